package de.talnolor.ui.screen;

import android.view.View;

/**
 * A screen with a request form.
 */
public interface RequestScreen {

    /**
     * @return the form's view, or null before it is built
     */
    View getInputView();
}
