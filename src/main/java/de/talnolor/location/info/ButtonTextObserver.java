/*
 * Keeps a button's label in step with observed external content: each value the observer receives
 * is cast to ExternalContent, and its title becomes the button text.
 */
package de.talnolor.location.info;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.widget.Button;

import de.talnolor.data.ExternalContent;

class ButtonTextObserver implements Observer {
    final LocationInfoFragment fragment;
    final Button button;

    ButtonTextObserver(LocationInfoFragment fragment, Button external) {
        this.fragment = fragment;
        this.button = external;
    }

    @Override
    public void onChanged(@Nullable Object buttonpanel) {
        setButtonText((ExternalContent)buttonpanel);
    }

    /**
     * A null value leaves whatever label the button already has.
     */
    public void setButtonText(@Nullable ExternalContent data) {
        if (data != null) {
            button.setText(data.getTitle());
        }
    }
}
