/* Stand-in for the info-flow SDK: a view that shows a scrolling list of cards. */
package atlas.moses.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taldario.common.card.Card;

import java.util.List;

public class AtlasInfoFlow extends FrameLayout {
    private final CardAdapter adapter = new CardAdapter();
    private RecyclerView recyclerView;

    public AtlasInfoFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Joins the inflated list (tagged "atlas_list") to the card adapter. */
    public CardAdapter bind() {
        recyclerView = (RecyclerView) findViewWithTag("atlas_list");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public RecyclerView getAtlasInfoFlowRecyclerView() {
        return recyclerView;
    }

    public void setCards(List cards) {
        adapter.setCards(cards);
    }

    /** The shown cards, top first. */
    public List<Card> getCards() {
        return adapter.getCards();
    }

    /** Adds the card on top. */
    public void addCard(Card card) {
        adapter.cards.add(0, card);
        adapter.notifyItemInserted(0);
    }

    public void replaceTopCard(Card card) {
        if (adapter.cards.isEmpty()) {
            addCard(card);
            return;
        }
        adapter.cards.set(0, card);
        adapter.notifyItemChanged(0);
    }

    public void removeCard(Card card) {
        int index = adapter.cards.indexOf(card);
        if (index >= 0) {
            adapter.cards.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }
}
