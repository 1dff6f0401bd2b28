/*
 * Holds the description of one HTTP request (method, URL, header, body) and turns it into an open
 * HttpURLConnection. createRequest opens the connection and applies the timeout, the method and
 * each header entry. It then writes the body: the JSON text for POST, or the file's bytes for PUT.
 * The connection is kept in mRequest so getOutputStream can reach it while the body is written.
 * Equality is based on toString, which covers only the URL and, for POST or PUT, the body.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.norlenor.NorleNor;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.utils.Ln;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

public class HTTPMessage {

    private final Ln logger = new Ln(getClass());

    private HTTPMethod method;
    private URL url;
    private HTTPHeader header;
    private HTTPBody body;
    private HttpURLConnection mRequest;

    /**
     * Builds the header from the API mode; the other constructor takes a header that is already
     * made.
     */
    HTTPMessage(NorleNor$ApiMode apiMode, HTTPMethod method, @NonNull URL url, HTTPBody body) {
        this.method = method;
        this.url = url;
        this.header = new HTTPHeader(apiMode);
        this.body = body;
    }

    HTTPMessage(HTTPMethod method, @NonNull URL url, HTTPHeader header, HTTPBody body) {
        this.method = method;
        this.url = url;
        this.header = header;
        this.body = body;
    }

    protected HTTPMethod getMethod() {
        return method;
    }

    public URL getUrl() {
        return url;
    }

    protected HTTPHeader getHeader() {
        return header;
    }

    public HTTPBody getBody() {
        return body;
    }

    /*
     * Init a default HttpURLConnection
     * Parse the HTTPHeader to add header param into the request
     * If the method is POST :
     *      Parse HTTPBody to add it as the content body
     * If the method is PUT :
     *      Stream the file of the HTTPBody as the content body
     */
    @Nullable
    public HttpURLConnection createRequest() {
        // mRequest is set as soon as the connection opens, so a failure later, while writing the
        // body, still returns that connection; only a failure in openConnection returns null.
        mRequest = null;

        OutputStream os = null;
        try {
            mRequest = (HttpURLConnection) url.openConnection();
            mRequest.setConnectTimeout(Configuration.getRequestTimeout());
            mRequest.setRequestMethod(method.toString());

            for (Map.Entry<String, String> header : header.get().entrySet()) {
                mRequest.setRequestProperty(header.getKey(), header.getValue());
            }

            // A POST without JSON or a PUT without a file sends no body, and other methods never
            // write one.
            if (method.equals(HTTPMethod.POST) && body.getJson() != null) {
                mRequest.setDoOutput(true);
                os = getOutputStream();
                // getBytes encodes the JSON text with the platform default charset.
                os.write(body.getJson().toString().getBytes());
                os.flush();
            } else if (method.equals(HTTPMethod.PUT) && body.getFile() != null) {
                mRequest.setDoOutput(true);
                os = getOutputStream();
                FileInputStream fos = new FileInputStream(body.getFile());
                BufferedInputStream bis = new BufferedInputStream(fos);

                // The file is copied in chunks of up to 1048576 bytes; read returns -1 at end of
                // file, which ends the loop.
                byte[] datas = new byte[1048576];
                int size;
                try {
                    while ((size = bis.read(datas)) > 0) {
                        os.write(datas, 0, size);
                    }
                } finally {
                    bis.close();
                    fos.close();
                }
            }
        } catch (IOException e) {
            if (e instanceof ProtocolException) {
                logger.e("Invalid HTTP protocol ");
            } else {
                logger.e("Cannot open connection", e);
            }
        } finally {
            // Closing here covers both body paths and the case where writing failed midway.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mRequest;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        // Headers are left out of this string, so under equals two messages that differ only in
        // their header are equal.
        if (method.equals(HTTPMethod.POST)) {
            builder.append(body.getJson());
        }
        if (method.equals(HTTPMethod.PUT)) {
            builder.append(body.getFile());
        }
        return builder.toString();
    }

    /**
     * Reads mRequest, so it works only after createRequest has opened the connection.
     */
    @VisibleForTesting
    OutputStream getOutputStream() throws IOException {
        return mRequest.getOutputStream();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof HTTPMessage)) {
            return false;
        }

        HTTPMessage httpMessage = (HTTPMessage) obj;
        return this.toString().equals(httpMessage.toString());
    }
}
