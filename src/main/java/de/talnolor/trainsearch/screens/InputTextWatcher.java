/*
 * Keeps the request's train name in step with the start input field by copying the whole text on
 * every change. The before-change and after-change callbacks do nothing.
 */
package de.talnolor.trainsearch.screens;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher
{
    final RequestInputScreen screen;

    InputTextWatcher(RequestInputScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The full current text is used, not just the changed range described by start and count.
        String newInput = s.toString();
        screen.request.setTrainName(newInput);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void afterTextChanged(Editable s) {}
}
