/*
 * Turns request and app failures into texts for the user. get maps each error code to a string
 * resource, with a general server error as the fallback; the other methods reach that mapping
 * through a result's or error's code, or pick a text directly.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppError;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestErrorType;
import de.talnolor.data.request.RequestResult;

public class ErrorMessages {

    /**
     * @return the text that tells the user why a request failed
     */
    public static CharSequence get(Context context, ErrorCode code) {
        // Codes without a case of their own read as a server error; a null code throws here, as a
        // switch on a null enum does.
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

    public static String getMessage(Context context, RequestResult result) {
        return get(context, result.getErrorCode()).toString();
    }

    /**
     * @return the text for a request that RequestTask could not complete
     */
    public static String getRequestErrorMessage(Context context, RequestErrorType type, Location2 location) {
        // Every type but DEVICE_OFFLINE reads as an unknown named location, and then location must
        // not be null, since its name is put into the text.
        return type == RequestErrorType.DEVICE_OFFLINE ? context.getString(R.string.haf_error_device_offline)
                : context.getString(R.string.haf_error_validator_named_location_unknown, location.getName());
    }

    public static String getMessage(Context context, RequestError error) {
        return get(context, error.getErrorCode()).toString();
    }

    /**
     * @return the text for a failure of the app itself while it handled an answer
     */
    public static String getMessage(Context context, AppError error) {
        // The error itself is not read: every app error gets the same server text.
        return context.getString(R.string.haf_error_server);
    }
}
