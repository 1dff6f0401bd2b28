package com.op.android.activities.validation;

import android.text.TextWatcher;

/**
 * Marker interface which indicates that the implementation listen to form input changes.
 */
public interface FormWatcher extends TextWatcher {

}
