/*
 * Image button used as a picker's up or down control that ends the owner's auto-repeat when
 * released. Touch or trackball up and cancel events, and key-up of the centre or enter key, all
 * lead to releaseRepeat. That method checks the button's own view id to decide whether to clear
 * the owner's incrementing or decrementing flag. setOwner must be called before any release, as
 * OPNumberPicker does in its constructor.
 */
package com.op.android.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

class OPNumberPickerButton extends ImageButton implements View.OnClickListener {

    private OPNumberPicker owner;

    public OPNumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OPNumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OPNumberPickerButton(Context context) {
        super(context);
    }

    /**
     * Does nothing; clicks on these buttons go to the listener that OPNumberPicker registers.
     */
    @Override
    public void onClick(View v) {

    }

    public void setOwner(OPNumberPicker owner) {
        this.owner = owner;
    }

    /*
     * Stop the auto-repeat when the touch is released or cancelled.
     */
    @SuppressWarnings("all")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared before the base class sees the event, and the event is still passed
        // on so normal press and click handling continue.
        handleRelease(event);
        return super.onTouchEvent(event);
    }

    /*
     * Stop the auto-repeat when the trackball is released or cancelled.
     */
    @SuppressWarnings("all")
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        handleRelease(event);
        return super.onTrackballEvent(event);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the centre and enter keys count as releasing the button; other keys leave any
        // repeat running.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            releaseRepeat();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void handleRelease(MotionEvent event) {

        // Down and move events pass through untouched; only up and cancel end the repeat.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            releaseRepeat();
        }

    }

    private void releaseRepeat() {

        // The id check means a button whose id is neither "increment" nor "decrement" stops
        // nothing.
        if (PaymentUtils.getResourceId(getContext(), ResourceType.ID, "increment") == getId()) {
            owner.stopIncrementing();
        } else if (PaymentUtils.getResourceId(getContext(), ResourceType.ID, "decrement") == getId()) {
            owner.stopDecrementing();
        }
    }

}
