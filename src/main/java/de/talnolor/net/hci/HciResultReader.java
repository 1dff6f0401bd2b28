/*
 * Turns the raw server answer into an HCIResult, checking only the first service frame. Malformed
 * JSON, a null result, an empty frame list or a frame without a result raise RequestError SERVER.
 * A frame error other than "OK" raises ServiceError with a mapped error code, so callers can read
 * getSvcResL().get(0).getRes() without further checks.
 */
package de.talnolor.net.hci;

import android.content.Context;

import com.google.gson.JsonParseException;

import de.talnolor.app.ServiceError;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.nio.charset.StandardCharsets;

/**
 * Reads the server's answer to a one-frame request.
 */
public class HciResultReader {

    /**
     * The context is not read.
     */
    public HciResultReader(Context context) {
    }

    /**
     * @throws ServiceError if the server reported an error for the frame
     * @throws RequestError SERVER if the answer is no HCI result
     */
    public HCIResult read(byte[] data) throws RequestError {
        HCIResult result;
        try {
            result = HciGson.get().fromJson(new String(data, StandardCharsets.UTF_8), HCIResult.class);
        } catch (JsonParseException e) {
            throw new RequestError(ErrorCode.SERVER, e.toString());
        }
        if (result == null || result.getSvcResL().isEmpty()) {
            throw new RequestError(ErrorCode.SERVER, "no result frame");
        }
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        // A null error text also fails this check and reaches toErrorCode.
        if (!"OK".equals(frame.getErr())) {
            throw new ServiceError(toErrorCode(frame.getErr()), frame.getErrTxt());
        }
        if (frame.getRes() == null) {
            throw new RequestError(ErrorCode.SERVER, "no result");
        }
        return result;
    }

    private static ErrorCode toErrorCode(String err) {
        // String.valueOf turns null into "null", which falls to SERVER instead of making the
        // switch throw.
        switch (String.valueOf(err)) {
            case "PARAM":
            case "METHOD_NA":
                return ErrorCode.INVALID_REQUEST;
            case "LOC_UNKNOWN":
                return ErrorCode.LOCATION_UNKNOWN;
            case "NO_MATCH":
            case "NO_CON":
            case "R_FAIL":
                return ErrorCode.NO_DATA;
            default:
                return ErrorCode.SERVER;
        }
    }
}
