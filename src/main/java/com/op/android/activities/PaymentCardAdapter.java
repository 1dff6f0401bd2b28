/*
 * Feeds the payment method list by keeping a private copy of only the visible CardItems. Each one
 * is rendered as a PaymentItemView with the given odd, even and selector colors and text style.
 * The ArrayAdapter base receives no items, so getCount and getView work only from this copy.
 */
package com.op.android.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.op.android.model.CardItem;
import com.op.android.util.TextStyle;

import java.util.ArrayList;
import java.util.List;

class PaymentCardAdapter extends ArrayAdapter<CardItem> {

    private ArrayList<CardItem> cards;
    private Context context;
	private int oddColor;
	private int evenColor;
	private int selectorColor;
	private TextStyle textStyle;

    public PaymentCardAdapter(Context context, int resource, List<CardItem> cards, int oddColor, int evenColor, int selectorColor, TextStyle textStyle) {
        super(context, resource);

        // The list is filtered once here, so later changes to the caller's list or to a card's
        // visibility are not reflected.
        this.cards = new ArrayList<CardItem>();
        for (CardItem card : cards) {
            if (card.isVisible()) {
                this.cards.add(card);
            }
        }
        this.context = context;
        
        this.oddColor = oddColor;
        this.evenColor = evenColor;
        this.selectorColor = selectorColor;
        this.textStyle = textStyle;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused and rebound below; the flag is true for even positions, so
        // position 2 gives true and position 3 gives false.
        if (convertView == null)
            convertView = new PaymentItemView(context, cards.get(position), (position % 2 == 0), oddColor, evenColor, selectorColor, textStyle);

        CardItem card = cards.get(position);
        if (card != null)
            ((PaymentItemView) convertView).bind(card, (position % 2 == 0));

        return convertView;
    }
}
