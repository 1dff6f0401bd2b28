package de.talnolor.hci.service;

import de.talnolor.android.BuildConfig;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.net.ConnectionConfig;
import de.talnolor.net.hci.HciGson;
import de.talnolor.network.RequestToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Sends HCI requests to the journey-planning server: a JSON POST to the configured URL, answered
 * with the HCI result as bytes.
 */
public class HciService {

    /**
     * @return a request of one frame (id "0", default configuration) calling the method
     */
    public static HCIRequest createRequest(HCIServiceMethod method, HCIServiceRequest serviceRequest) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setMeth(method);
        frame.setId("0");
        frame.setCfg(new HCIRequestConfig());
        frame.setReq(serviceRequest);
        return createRequest(Collections.singletonList(frame));
    }

    /**
     * @return a request of the given frames, answered in their order
     */
    public static HCIRequest createRequest(List<HCIServiceRequestFrame> frames) {
        HCIClient client = new HCIClient();
        client.setId(BuildConfig.APPLICATION_ID);
        client.setType("AND");
        client.setV(BuildConfig.VERSION_CODE);

        HCIRequest request = new HCIRequest();
        request.setVer("1.0");
        request.setLang(Locale.getDefault().getLanguage());
        request.setClient(client);
        request.getSvcReqL().addAll(frames);
        return request;
    }

    /**
     * Blocks until the answer is read, the timeout passes or the token is cancelled.
     *
     * @return the server's answer (an HCI result in JSON)
     * @throws RequestError CANCELLED, NETWORK, or SERVER when the server answers with another
     *                      status than 200
     */
    public byte[] post(ConnectionConfig config, HCIRequest request, RequestToken token) throws RequestError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
            connection.setConnectTimeout(config.getTimeout());
            connection.setReadTimeout(config.getTimeout());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.connect();
            // Bound once connected, so that a cancel closes the connection's socket.
            if (!token.attach(connection)) {
                throw new RequestError(ErrorCode.CANCELLED, "cancelled");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(HciGson.get().toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new RequestError(ErrorCode.SERVER, "HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toByteArray();
        } catch (IOException | RuntimeException e) {
            // A cancel closes the connection under the reading thread, which then fails with
            // whatever the connection throws.
            if (token.isCancelled()) {
                throw new RequestError(ErrorCode.CANCELLED, e.toString());
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RequestError(ErrorCode.NETWORK, e.toString());
        } finally {
            token.attach(null);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
