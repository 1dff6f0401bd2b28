/*
 * Builds the SOAP POST requests and the HTTPS client used to reach the backend, and offers helpers
 * to inspect and log payloads. Each request builder sets Basic authentication, a content type and
 * a UTF-8 body, then passes the finished post through its logging helper before returning it.
 * Responses are inspected by reading the whole stream as text, which uses it up, so a stream
 * passed to hasError, hasFault or a response logger cannot be parsed afterwards. Checked
 * exceptions during setup are rethrown unchanged through rethrow, without being declared.
 */
package be.ralvorio.ilisa.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import be.ralvorio.ilisa.service.security.CustomSSLSocketFactory;
import be.ralvorio.ilisa.service.security.CustomX509TrustManager;
import be.ralvorio.ilisa.storage.sharedprefs.EnvironementStorage;
import be.ralvorio.ilisa.util.formatter.XmlFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

@SuppressLint("TrulyRandom")
public class HttpUtil {


    /* **********************************************************************
     * DECLARATION OF HTTP POST
     * ********************************************************************** */

    public static HttpPost getHttpPostAuthenticated(Context pContext, String pData) {
        // The endpoint URL comes from the stored backend environment.
        HttpPost post = new HttpPost(EnvironementStorage.getBackendEnvironement(pContext));
        String userPwd = "<USERNAME>:<PASSWORD>";
        // NO_WRAP keeps the Base64 output on one line; a line break inside it would corrupt the
        // header value.
        String credentials = "Basic " + Base64.encodeToString(userPwd.getBytes(), Base64.NO_WRAP);
        post.setHeader("Authorization", credentials);
        // The SOAP 1.2 content type; the other builder uses text/xml with a SOAPAction header, as
        // SOAP 1.1 does.
        post.setHeader("Content-Type", "application/soap+xml;charset=UTF-8");
        StringEntity e;
        try {
            e = new StringEntity(pData, HTTP.UTF_8);
        } catch (UnsupportedEncodingException ex) {
            // Java guarantees UTF-8 support, so this branch should not run in practice.
            throw HttpUtil.<RuntimeException>rethrow(ex);
        }
        post.setEntity(e);

        // Logging reads the entity's content, but a StringEntity returns a new stream on each
        // read, so the body is still whole when the request is sent.
        logRequest(post);
        return post;
    }
    public static HttpPost getHttpPostAuthenticatedMilan(Context pContext, String pData, String pUrl,String pSoapActionMethodName) {
        HttpPost post = new HttpPost(pUrl);
        // Here the user:password text comes from storage and the URL from the caller, not from
        // fixed values.
        String userPwd =EnvironementStorage.getBackendEnvironementLogin(pContext);
        String credentials = "Basic " + Base64.encodeToString(userPwd.getBytes(), Base64.NO_WRAP);
        post.setHeader("Authorization", credentials);
        post.setHeader("Content-Type", "text/xml;charset=UTF-8");
        // The action header is a fixed base with the method name appended directly, with no
        // separator added.
        post.setHeader("SOAPAction", "http://www.soap-portal.example/A1059/Portal/" + pSoapActionMethodName);
        StringEntity e;
        try {
            e = new StringEntity(pData, HTTP.UTF_8);
        } catch (UnsupportedEncodingException ex) {
            throw HttpUtil.<RuntimeException>rethrow(ex);
        }
        post.setEntity(e);

        logRequestMilan(post);
        return post;
    }


    /* **********************************************************************
     * DECLARATION OF HTTPS CLIENT
     * ********************************************************************** */

    public static HttpClient getHttpsClient() {
        HttpClient client = null;
        try {
            client = new DefaultHttpClient();
            // TLS 1.2 is requested by name, and the custom trust manager decides which server
            // certificates are accepted.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[]{new CustomX509TrustManager()}, new SecureRandom());
            CustomSSLSocketFactory sslFactory = new CustomSSLSocketFactory(sslContext);
            sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            // Registering https on port 443 in this connection manager's registry replaces the
            // default socket factory for https URLs.
            sr.register(new Scheme("https", sslFactory, 443));
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 20000);

            // With HTTP/1.0 and redirect handling turned off, a redirect response is returned to
            // the caller rather than followed.
            client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_0);
            client.getParams().setParameter("http.protocol.handle-redirects", false);
            client.getParams().setParameter("http.protocol.reject-relative-redirect", false);

            // The second client is built on the same connection manager and parameters, so the
            // https scheme, the 20000 ms (20 second) connect and read timeouts, and the protocol
            // settings carry over.
            client = new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception e) {
            // Any failure, for example TLSv1.2 being unavailable, surfaces as the original
            // exception without being wrapped.
            throw HttpUtil.<RuntimeException>rethrow(e);
        }
        return client;

    }

    /* Rethrows a checked exception without having to declare it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable pThrown) throws T {
        // Because T is erased, the cast is not checked at run time and the checked exception is
        // thrown as it is; the RuntimeException return type only lets callers write throw
        // rethrow(e), and no value is ever returned.
        throw (T) pThrown;
    }


    /* **********************************************************************
     * HANDLES ERRORS PRESENTS IN THE RESPONSE
     * ********************************************************************** */

    public static Boolean hasError(InputStream pResponse) {
        try {
            // The whole stream is read into a string in the platform charset and searched as plain
            // text, so "<error" anywhere in the body, even as the start of a longer tag such as
            // "<errors", counts.
            if (IOUtils.toString(pResponse).contains("<error")) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            // Returns null when reading fails; a caller that unboxes the result into a boolean
            // then gets a NullPointerException.
            return null;
        }
    }


    public static Boolean hasFault(InputStream pResponse) {
        try {
            if (IOUtils.toString(pResponse).contains("<faultstring")) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            return null;
        }
    }


    /* **********************************************************************
     * NETWORK UTILITIES
     * ********************************************************************** */

    public static boolean isNetworkAvaillable(Context pContext) {

        ConnectivityManager connectivityManager = (ConnectivityManager)pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Gives false when there is no active network, and also when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }


    /* **********************************************************************
     * LOGGING UTILITIES
     * ********************************************************************** */

    public static boolean isReferenceCode(String pReference) {
        boolean isLong;
        try {
            // Only parsing matters: "12345" and "-7" give true, while "12a", "", null and values
            // beyond the long range give false, because Long.valueOf throws NumberFormatException
            // for them.
            Long.valueOf(pReference);
            isLong = true;
        } catch (Exception e) {
            isLong = false;
        }
        return isLong;
    }

    public static void logRequest(HttpPost pPost) {
        try {
            InputStream inputStream = pPost.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            StringBuilder sb = new StringBuilder("\n");
            // Lines are appended without separators, so the line breaks in the body are dropped
            // before formatting.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            sb.append("\n");

            inputStream.close();

            String xmlText = "Request: " + XmlFormatter.formatXml(sb.toString());
        } catch (Exception ex) {
            // The failure is logged and swallowed, so building a request never fails because of
            // logging.
            Log.e("TVN", "Could not log request!");
        }
    }
    public static void logRequestMilan(HttpPost pPost) {
        try {
            InputStream inputStream = pPost.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            StringBuilder sb = new StringBuilder("\n");
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            sb.append("\n");

            inputStream.close();

            String xmlText = "Request: " + XmlFormatter.formatXml(sb.toString());
        } catch (Exception ex) {
            Log.e("MILAN", "Could not log request!");
        }
    }

    public static void logResponse(InputStream pStream) {
        try {
            // Reading moves pStream to its end, so it cannot be parsed again after this call.
            XmlFormatter.formatXml( "\n" + IOUtils.toString(pStream) + "\n");
        } catch (IOException ex) {
            Log.e("TVN", "Could not log response!");
        }
    }
    public static void logResponseMilan(InputStream pStream) {
        try {
            XmlFormatter.formatXml( "\n" + IOUtils.toString(pStream) + "\n");
        } catch (IOException ex) {
            Log.e("MILAN", "Could not log response!");
        }
    }
}
