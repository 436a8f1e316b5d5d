/* Stand-in for the info-flow SDK: shows the flow's cards, each with its own layout. */
package atlas.moses.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.common.card.Card;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.Holder> {
    final List<Card> cards = new ArrayList<>();

    public void setCards(List cards) {
        this.cards.clear();
        if (cards != null) {
            this.cards.addAll(cards);
        }
        notifyDataSetChanged();
    }

    public List<Card> getCards() {
        return new ArrayList<>(cards);
    }

    public void notifyCardChanged(Card card) {
        int index = cards.indexOf(card);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).getLayoutId();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        cards.get(position).bindView(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
