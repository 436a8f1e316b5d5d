/* Stand-in for the info-flow SDK: the handle of an attached flow. */
package atlas.moses.core;

import atlas.moses.view.CardAdapter;

public class InfoFlowController {
    public final CardAdapter cardAdapter;
    boolean destroyed;

    InfoFlowController(CardAdapter cardAdapter) {
        this.cardAdapter = cardAdapter;
    }

    public void destroy() {
        destroyed = true;
        cardAdapter.setCards(null);
    }
}
