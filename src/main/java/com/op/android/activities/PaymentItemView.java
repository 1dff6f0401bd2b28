/*
 * A list row that inflates a named layout resource into itself, keeps its name text view and icon
 * view, and stores the colours and text style given to the constructor. bind then fills the row
 * from a card: it applies the style, shows the card's brand name and logo, and sets a
 * pressed-and-default background. A colour value of 0 counts as not given, so a named colour
 * resource chosen by row parity is used instead.
 */
package com.op.android.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.op.android.model.CardItem;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;
import com.op.android.util.TextStyle;

/**
 * The View for each item in the payment list. 
 */
class PaymentItemView extends RelativeLayout {
	private CardItem card;
	private OPFontTextView nameView;
	private ImageView iconView;
	private Context context;
	private int normalColor;
	private int selectedColor;
	private int pressedColor;
	private TextStyle style;

	public PaymentItemView(Context context, CardItem card, boolean odd, int selectedColor, int normalColor, int pressedColor, TextStyle style) {
		super(context);
		this.context = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children directly to the row, so the
		// lookups below search inside this view.
		View root = inflater.inflate(PaymentUtils.getResourceId(context, ResourceType.LAYOUT, "payment_item"), this);
		
		nameView = (OPFontTextView) root.findViewById(PaymentUtils.getResourceId(context, ResourceType.ID, "card_name"));
		iconView = (ImageView) root.findViewById(PaymentUtils.getResourceId(context, ResourceType.ID, "card_icon"));
		
		this.selectedColor = selectedColor;
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
		this.style = style;
		
		// bind reads the colour and style fields, so they must be assigned first; called earlier,
		// it would see 0 colours and a null style.
		bind(card, odd);
	}

	public CardItem getCard() {
		return card;
	}

	public void bind(CardItem card, boolean odd) {
		this.card = card;
		
		// With a null style the text view keeps whatever attributes the layout gave it.
		if (style != null) {
    		nameView.setTextColor(style.getTextColor());
    		nameView.setTextSize(style.getTextSize());
    		if (style.hasShadow()) {
    			nameView.setShadowLayer(1.0f, style.getShadowDx(), style.getShadowDy(), Color.BLACK);
    		}
    		if (style.isBold() && style.isItalic()) {
    			nameView.setTypeface(null, Typeface.BOLD_ITALIC);
    		} else if (style.isBold()) {
    			nameView.setTypeface(null, Typeface.BOLD);
    		} else if (style.isItalic()) {
    			nameView.setTypeface(null, Typeface.ITALIC);
    		}
    		if (!TextUtils.isEmpty(style.getFontName())) {
    			nameView.applyFont(style.getFontName());
    		}
    	}
		
		nameView.setText(card.getBrandName(context));
		iconView.setImageDrawable(card.getBrandLogo(context));
		
		// Built anew on every bind, so a reused row gets a fresh background for its new parity.
		StateListDrawable drawable = new StateListDrawable();
		
		// The pressed colour ignores parity when set; otherwise odd rows use the "odd" colour
		// resource and even rows use "two".
		if (pressedColor != 0) {
			drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		} else if (odd) {
			drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(getResources().getColor(PaymentUtils.getResourceId(context, ResourceType.COLOR, "odd"))));
		} else {
			drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(getResources().getColor(PaymentUtils.getResourceId(context, ResourceType.COLOR, "two"))));
		}
		
		// The empty state set matches every state, so it is added after the pressed entry; a
		// StateListDrawable uses the first entry that matches. selectedColor only affects odd rows
		// and normalColor only even rows. For example, odd with selectedColor 0 gives the "odd"
		// resource as the default colour.
		if (odd && selectedColor != 0) {
			drawable.addState(new int[] { }, new ColorDrawable(selectedColor));
		} else if (odd) {
			drawable.addState(new int[] { }, new ColorDrawable(getResources().getColor(PaymentUtils.getResourceId(context, ResourceType.COLOR, "odd"))));
		} else if (normalColor != 0) {
			drawable.addState(new int[] { }, new ColorDrawable(normalColor));
		} else {
			drawable.addState(new int[] { }, new ColorDrawable(getResources().getColor(PaymentUtils.getResourceId(context, ResourceType.COLOR, "two"))));
		}
		
    	setBackgroundDrawable(drawable);
	}
}
