/*
 * Sends HTTPMessage objects and turns the replies into HTTPResponse values, retrying failures with
 * a growing pause. send loops over request, which gets the connection from
 * HTTPMessage.createRequest and reads the status. request then either parses the body as JSON or,
 * for in-app template campaign messages, saves it to a file in a downloads folder under the
 * external cache. The downloads folder is resolved once per instance and kept in
 * downloadsDirectory.
 */
package com.dorbevex.android.internal.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.utils.Ln;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpRequester {

    /**
     * Total number of attempts, read once from Configuration when the class loads; if it is zero
     * or less, send makes no attempt and returns null.
     */
    private static final int MAX_RETRY_REQUEST = Configuration.getRequestRetryCount();
    /**
     * Base step in milliseconds for the pause between attempts; the formula is in send.
     */
    private static final int STEP_WAIT_TIME_BETWEEN_RETRY = 5000;
    private static final int MAX_WAIT_TIME_BETWEEN_RETRY = 300000;
    private static final int BUFFER_SIZE = 65536;
    private static final String DOWNLOADS_FOLDER_NAME = "DownloadsNorleNor";
    private final static Ln logger = new Ln(HttpRequester.class);
    private final Context context;
    private File downloadsDirectory = null;

    public HttpRequester(@NonNull Context context) {
        this.context = context;
    }

    @VisibleForTesting
    @Nullable
    public HTTPResponse send(HTTPMessage messageToSend) {
        // Returns the first response whose status is neither -1 nor in 400–599, so 304 and other
        // 2xx or 3xx codes count as success; returns null when every attempt fails or the wait is
        // interrupted.
        int retryCount = 0;
        HTTPResponse  matchingResponse = null;
        while (retryCount < MAX_RETRY_REQUEST) {
            URL destinationUrl = messageToSend.getUrl();
            logger.d("[" + destinationUrl + "] Launch request " + retryCount);

            if (messageToSend.getMethod().equals(HTTPMethod.POST)) {
                logger.d("[" + destinationUrl + "] Content to send :" + messageToSend.getBody().getJson());
            }

            HTTPResponse response = request(messageToSend);
            int response_code = response.getStatusCode();
            logger.d("[" + destinationUrl + "] HTTP code status : " + response_code);
            if (response_code != -1 && (response_code < 400 || response_code >= 600)) {
                logger.d("[" + messageToSend.getUrl() + "] Response received : " + (response.getResponse() != null ? response.getResponse().toString() : ""));
                matchingResponse = response;
                break;
            }

            retryCount++;
            // Example: after the first failure retryCount is 1 and the wait is 5 s, after the
            // second 20 s, after the third 45 s; from the eighth on 5000*64 = 320000 exceeds the
            // cap, so it stays at 300000 ms.
            int waitTime = Math.min(STEP_WAIT_TIME_BETWEEN_RETRY * retryCount * retryCount, MAX_WAIT_TIME_BETWEEN_RETRY);
            logger.d("[" + messageToSend.getUrl() + "] Request attempt n°" + (retryCount - 1)
                    + " failed. Will retry in " + waitTime * 1.0 / 1000 + " seconds");
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching cleared, so code further up the stack
                // can still see the interruption.
                Thread.currentThread().interrupt();
                logger.e("Exception while waiting for next retry", e);
                matchingResponse = null;
                break;
            }
        }

        return matchingResponse;
    }

    @NonNull
    private HTTPResponse request(HTTPMessage messageToSend) {
        HTTPResponse result;
        // createRequest has already written any body; a null connection means opening it failed.
        HttpURLConnection connection = messageToSend.createRequest();

        if (connection == null) {
            result = new HTTPResponse();
            logger.e("Error occurred connecting to server.");
        } else {
            try {
                // connect does nothing if writing the body already connected, and getResponseCode
                // sends the request if that is still needed.
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Error statuses and 304 Not Modified keep no content, so their body is never
                // read.
                if ((responseCode >= 400 && responseCode < 600) ||
                        responseCode == 304) {
                    result = new HTTPResponse.JSON(responseCode, null);
                } else {
                    // Only in-app template messages are downloaded to a file; every other success
                    // body is parsed as JSON.
                    if (messageToSend instanceof HTTPCampaign.InAppTemplate) {
                        File response = getFileResult(((HTTPCampaign.InAppTemplate) messageToSend).getCampaign().getIdentifier(), connection);
                        result = new HTTPResponse.File(responseCode, response);
                    } else {
                        JSONObject resultContent = getJSONResult(connection);
                        result = new HTTPResponse.JSON(responseCode, resultContent);
                    }
                }
            } catch (Exception e) {
                // Any exception here yields a plain HTTPResponse built with its no-argument
                // constructor.
                result = new HTTPResponse();
                logger.e("Error occurred connecting to server.", e);
            }
        }
        // The connection is released on every path, after success or failure.
        if (connection != null) {
            connection.disconnect();
        }
        return result;
    }

    @NonNull
    private JSONObject getJSONResult(HttpURLConnection connection) {
        JSONObject result;

        // Lines are joined without separators, which does not matter for JSON, where line breaks
        // outside strings are only whitespace.
        StringBuilder responseBuffer = new StringBuilder(1024);
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = new BufferedInputStream(connection.getInputStream());
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String inputLine;

            while ((inputLine = bufferedReader.readLine()) != null) {
                responseBuffer.append(inputLine);
            }

        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                logger.e("Timeout raised from reading the result of the following request " + connection.getURL(), e);
            } else {
                logger.e("I/O error exception occurred.", e);
            }
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                logger.e(e.toString());
            }
        }

        // A read error leaves whatever text arrived; an empty or malformed text fails to parse and
        // yields an empty JSONObject, so the result is never null.
        try {
            result = new JSONObject(new JSONTokener(responseBuffer.toString()));
        } catch (JSONException e) {
            result = new JSONObject();
            logger.e("Failed to parse the server response for the following request " + connection.getURL(), e);
        }

        return result;
    }

    /**
     * Replaces each character the pattern does not allow with '_', so 'a/b c' becomes 'a_b_c' and
     * a '/' never reaches the path.
     */
    private static String toFileName(String campaignIdentifier) {
        return campaignIdentifier.replaceAll("[^a-zA-Z0-9-_\\.]", "_");
    }

    @Nullable
    private File getFileResult(String campaignIdentifier, HttpURLConnection connection) {
        File downZip = null;

        // Created on the first download and reused afterwards; if it is still not a directory, for
        // example because mkdirs failed, no file is written and null is returned.
        if (downloadsDirectory == null) {
            downloadsDirectory = new File(context.getExternalCacheDir(), DOWNLOADS_FOLDER_NAME);
            if (!downloadsDirectory.exists()) {
                downloadsDirectory.mkdirs();
            }
        }

        if (downloadsDirectory.isDirectory()) {
            File dest = new File(downloadsDirectory, toFileName(campaignIdentifier));
            logger.d("File destination : " + dest.getAbsolutePath());
            boolean fileDownloaded = false;
            try {
                // createNewFile returns false when the file already exists, and then nothing is
                // downloaded.
                fileDownloaded = dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            if (fileDownloaded) {
                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    is = connection.getInputStream();
                    fos = new FileOutputStream(dest);
                    byte[] data = new byte[BUFFER_SIZE];
                    int size;

                    // Copies in chunks of BUFFER_SIZE (65536 bytes) until read returns -1.
                    while ((size = is.read(data)) > 0) {
                        fos.write(data, 0, size);
                    }
                    fos.close();
                    is.close();
                    logger.d("Downloaded campaign file with success.");
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.d("Error in downloading campaign file:" + e.getMessage());
                    // A partly written file is removed so a later call can create it and download
                    // it again.
                    if (dest.exists()) {
                        dest.delete();
                    }
                    return null;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        logger.e(e.toString());
                    }
                }

            } else {
                logger.e("Error in creating the file to the following destination : " + dest.getAbsolutePath()
                        + ". File already exists.");
            }
            // The destination is returned as well when it already existed
            downZip = dest;
        }
        return downZip;
    }
}
