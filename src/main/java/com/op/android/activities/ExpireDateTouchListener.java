package com.op.android.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.op.android.controls.OPDialogDateExpire;

class ExpireDateTouchListener implements
        android.view.View.OnTouchListener {

    final OPCreditCardActivity activity;

    ExpireDateTouchListener(OPCreditCardActivity c) {
        activity = c;
    }

    /**
     * awaitingResult stops repeated touch events from opening more pickers until it is cleared.
     * Returns false so the view still gets the touch.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (!activity.awaitingResult) {
            activity.awaitingResult = true;
            activity.startActivityForResult(new Intent(activity
                    .getApplicationContext(), OPDialogDateExpire.class), 1);
        }
        return false;
    }
}
