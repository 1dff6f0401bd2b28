package com.op.android.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * TextView that loads its font from the app's assets instead of the system fonts.
 */
class OPFontTextView extends TextView {

    private Context context;

    public OPFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

        this.context = context;
        String fontName = "verdana";
        // default font for every instance
    	Typeface myTypeface = createTypeface(context, fontName);
    	Log.i("font", ""+myTypeface);
        setTypeface(myTypeface);
    }

    /**
     * Creates a typeface from a font file in the assets directory.
     * 
     * @param context
     *            the context
     * @param fontName
     *            the font name, NOT including the .ttf extension
     * @return reference to created <code>Typeface</code> or null on failure
     */
    public static Typeface createTypeface(Context context, String fontName) {
        try {
            // Any failure, such as a missing asset, yields null instead of an exception.
            return Typeface.createFromAsset(context.getAssets(), fontName + ".ttf");
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Sets the font if it can be loaded. The .ttf file must be included in the assets directory.
     * 
     * @param fontName
     *            the font name, without extension
     */
    public void applyFont(String fontName) {
    	Typeface myTypeface = createTypeface(context, fontName);
    	// On failure, the current typeface is kept.
    	if (myTypeface != null)
    		setTypeface(myTypeface);
    }
}
