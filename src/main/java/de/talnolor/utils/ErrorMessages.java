package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.request.ErrorCode;

public class ErrorMessages {

    /**
     * @return the text that tells the user why a request failed
     */
    public static CharSequence get(Context context, ErrorCode code) {
        switch (code) {
            case DEVICE_OFFLINE:
                return context.getText(R.string.haf_error_device_offline);
            case NETWORK:
                return context.getText(R.string.haf_error_code_NO_RESPONSE);
            case NO_DATA:
                return context.getText(R.string.haf_error_code_RESPONSE_EMPTY);
            case LOCATION_UNKNOWN:
                return context.getText(R.string.haf_error_validator_location_unknown);
            case INVALID_REQUEST:
                return context.getText(R.string.haf_error_code_REQUEST_INVALID);
            case CANCELLED:
                return context.getText(R.string.haf_error_code_CANCELLED);
            default:
                return context.getText(R.string.haf_error_server);
        }
    }
}
