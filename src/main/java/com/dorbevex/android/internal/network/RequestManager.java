/*
 * Wraps the SDK's server calls: each method builds a request object from the API mode and a URL
 * taken from the UrlManager, sends it through the shared HttpRequester, casts the reply to the
 * expected HTTPResponse type and usually reads its "success" flag. The collaborators are fetched
 * from the Hub once in the constructor. Several calls write results back into shared state: the
 * hub's country code, the UrlManager's redirection token, a Session's id, the database policy and
 * the in-app template files on disk. Most methods report failure as false, null or an empty list,
 * while the heap dump methods throw instead.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlenor.NorleNor;
import com.norlenor.datawallet.Policy;
import com.dorbevex.android.MessageHandler;
import com.dorbevex.android.internal.DataWallet;
import com.dorbevex.android.internal.GDPR;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.UrlManager;
import com.dorbevex.android.internal.attribute.FAAttribute;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.Session;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.UnzipUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager for HTTP requests. Encapsulate below classes :
 * {@link HTTPAuhtorization}</li>
 * {@link HTTPCampaign}</li>
 * {@link HTTPDevice}</li>
 * {@link HTTPLogs}</li>
 * {@link HTTPPushNotification}</li>
 * {@link HTTPSession}</li>
 */
public class RequestManager {
    private static final Ln logger = new Ln(RequestManager.class);

    private final UrlManager urlManager;
    private final HttpRequester httpRequester;
    private final NorleNor$ApiMode apiMode;
    private final Hub hub;
    private final MessageHandler messageHandler;
    private final DataWallet dataWallet;

    /**
     * RequestManager constructor.
     * It will create RequestManager default HttpRequester
     * @param hub The app session hub
     */
    public RequestManager(@NonNull Hub hub) {
        this(null, hub);
    }

    /**
     * RequestManager constructor with an {@link HttpRequester}.
     * It will use a default {@link HttpRequester} if no instance passed in argument
     * @param httpRequester an HttpRequester
     * @param hub The app session hub
     */
    public RequestManager(@Nullable HttpRequester httpRequester, @NonNull Hub hub) {
        this.urlManager = hub.getUrlManager();
        this.dataWallet = hub.getDataWallet();
        this.messageHandler = hub.getMessageHandler();
        // A caller-supplied requester takes precedence; null falls back to one built on the hub's
        // context.
        this.httpRequester = httpRequester != null ? httpRequester : new HttpRequester(hub.getContext());
        this.apiMode = hub.getNorleNorConfiguration().getApiMode();
        this.hub = hub;
    }

    /**
     * Authorize application
     */
    public boolean callAuth() {
        HTTPAuhtorization httpAuthorization = new HTTPAuhtorization(apiMode, urlManager.getAuthUrl());
        // The cast assumes the requester returns a JSON response for this request type; a null
        // response or a null result both mean the call failed.
        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpAuthorization);
        if (response == null) {
            return false;
        }
        JSONObject result = response.getResult();
        if (result == null) {
            return false;
        }

        try {
            if (result.getBoolean("success")) {
                JSONObject authInfo = result.getJSONObject("result");
                String countryCode = authInfo.getString("countryCode");
                String token = authInfo.getString("service_domain");

                // Both keys are read before either value is applied, so a missing key makes
                // getString throw, the call returns false and nothing changes; an empty value only
                // skips that one update.
                if (!TextUtils.isEmpty(countryCode)) {
                    hub.setCountryCode(countryCode);
                }

                if (!TextUtils.isEmpty(token)) {
                    urlManager.setRedirectionToken(token);
                }
                return true;
            }
        } catch (JSONException e) {
            logger.e("Cannot read JSON for Subdomain request", e);
        }

        return false;
    }

    public boolean getSessionId(Session session) {
        HTTPSession httpSession = new HTTPSession(apiMode, session, urlManager.getSessionIdUrl());
        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpSession);
        if (response == null) {
            return false;
        }
        JSONObject result = response.getResult();
        if (result == null) {
            return false;
        }

        try {
            if (result.getBoolean("success")) {
                JSONObject sessionInfo = result.getJSONObject("result");
                // The session is updated in place; the boolean only tells whether that happened.
                session.setSessionId(sessionInfo.getString("sessionId"));
                return true;
            }
        } catch (JSONException e) {
            logger.e("Cannot read JSON for SessionId request", e);
        }
        return false;
    }

    public boolean upload(List<FAAttribute> attributes, String token) {
        HTTPAttribute httpAttributes = new HTTPAttribute(apiMode, attributes, urlManager.getUploadAttributeUrl(), token);

        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpAttributes);
        if (response == null) {
            return false;
        }
        JSONObject result = response.getResult();
        if (result == null) {
            return false;
        }

        try {
            // A missing or non-boolean success key is logged together with the full body and
            // treated as failure.
            return result.getBoolean("success");
        } catch (Exception e) {
            logger.e("Cannot read attributes upload responses : " + result.toString());
        }
        return false;
    }

    public JSONObject registerDevice(String token) {
        HTTPDevice.Register httpDevice = new HTTPDevice.Register(apiMode, token, urlManager.getDeviceRegistrationURL());
        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpDevice);
        if (response == null) {
            return null;
        }
        JSONObject result = response.getResult();
        if (result == null) {
            return null;
        }
        // Unlike the other calls, the body is returned whatever its success flag says, so
        // interpreting it is left to the caller.
        return result;
    }

    public boolean sendLogsToServer(List<Session> sessions) {
        // An empty list counts as success without contacting the server; a null list is not
        // checked and throws here.
        if(sessions.size() == 0) {
            logger.d("No session to send, skipping");
            return true;
        }
        HTTPLogs httpSession = new HTTPLogs(apiMode, sessions, urlManager.getSendLogsUrl());

        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpSession);
        if (response == null) {
            return false;
        }
        JSONObject result = response.getResult();
        if (result == null) {
            return false;
        }
        try {
            return result.getBoolean("success");
        } catch (JSONException e) {
            logger.d("Cannot read JSON for SessionId request " + e);
        }
        return false;
    }

    public boolean sendNotificationToken(String token) {
        logger.d("sendNotificationToken for (token = " + token + ")");
        HTTPPushNotification httpPushNotification = new HTTPPushNotification(apiMode, token, urlManager.getNotificationsUrl());
        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpPushNotification);
        if (response == null) {
            return false;
        }
        JSONObject result = response.getResult();
            if (result == null) {
                return false;
            }
        try {
            return result.getBoolean("success");
        } catch (JSONException e) {
            logger.e("Cannot read JSON result for Notification token", e);
        }
        return false;
    }

    @NonNull
    public List<Campaign> getCampaigns() {
        // The list starts empty so that every failure path still returns a non-null list.
        List<Campaign> campaigns = new ArrayList<>();

        HTTPCampaign httpCampaign = new HTTPCampaign(apiMode, urlManager.getCampaignsUrl());

        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpCampaign);
        if (response == null) {
            return campaigns;
        }
        JSONObject result = response.getResult();
        if (result == null) {
            return campaigns;
        }
        try {
            if (result.getBoolean("success")) {
                // If parseList throws, the assignment never happens and the list stays empty, so a
                // partly parsed reply yields no campaigns.
                campaigns = Campaign.parseList(result.getJSONObject("result"), messageHandler);
            }
        } catch (JSONException e) {
            logger.e("Cannot read JSON for Campaigns request", e);
        }
        return campaigns;
    }

    /*
     |-------------------------------------------------------------------------------------------------------
     | Log methods tools
     |-------------------------------------------------------------------------------------------------------
     */

    public int getSessionsByteSize(List<Session> sessions) {
        final JSONArray httpPayload = HTTPLogs.sessionsToJSON(sessions);
        // Measures the payload built by the same HTTPLogs helper used for log upload; getBytes
        // uses the default charset, so non-ASCII characters can count for more than one byte each.
        return httpPayload.toString().getBytes().length;
    }

    public int getSessionByteSize(Session session) {
        final JSONObject httpPayload = HTTPLogs.sessionToJSON(session);
        return httpPayload.toString().getBytes().length;
    }

    /*
     |-------------------------------------------------------------------------------------------------------
     | Download InApp htmls zipped
     |-------------------------------------------------------------------------------------------------------
     */

    public void getInAppTemplate(List<InAppTemplateCampaign> inAppTemplateCampaigns) {
        for (InAppTemplateCampaign inAppTemplateCampaign : inAppTemplateCampaigns) {
            // Each campaign is handled on its own: a failed download, rename or unzip affects only
            // that campaign, and the loop moves on.
            HTTPCampaign.InAppTemplate httpInAppTemplateCall = new HTTPCampaign.InAppTemplate(apiMode, inAppTemplateCampaign);

            HTTPResponse.File response = (HTTPResponse.File) httpRequester.send(httpInAppTemplateCall);
            if (response == null) {
                continue;
            }
            File zipFile = response.getResult();
            if (zipFile == null) {
                continue;
            }

            // We need to rename this zip with the campaign id in its name
            String campaignId = inAppTemplateCampaign.getIdentifier();
            File newZipFileFile = InAppTemplateManager.getZipFile(campaignId);
            // If the rename fails, the downloaded file stays where it is and nothing is unzipped
            // for this campaign.
            if (!zipFile.renameTo(newZipFileFile)) {
                continue;
            }

            // Once it has been renamed, we are going to unzip it
            File outputFolder = InAppTemplateManager.getOutFolder(campaignId);
            UnzipUtility unzipUtility = new UnzipUtility(newZipFileFile.getAbsolutePath(), outputFolder.getAbsolutePath());
            // A false result from unzip is treated as a zip slip finding: the offending entry path
            // and the campaign id are logged as an automatic event before the campaign is removed.
            if (!unzipUtility.unzip()) {
                logger.d("NorleNor SDK found a zip slip security issue while unzipping InAppTemplate campaign with id " +
                        campaignId);

                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("campaignId", campaignId);
                infoMap.put("traversalFilePath", unzipUtility.getPathFileWithZipSlipVulnerability());

                hub.getLogManager().log(Log$Type.AUTOMATIC, "FALogNameZipSlipVulnerability",
                        new JSONObject(infoMap));

                // The in app template hasn't unzipped correctly. It cannot be shown then.
                inAppTemplateCampaign.delete(hub.getDatabase());
            }
        }
    }

    public void retrieveDataWalletPolicy(Database database) {
        // The local version is sent with the request and is also the baseline for deciding whether
        // the returned policy is newer.
        final String localPolicyVersion = database.getPolicyVersion();

        final HTTPDataWallet.RetrievePolicy httpRetrievePolicy = new HTTPDataWallet.RetrievePolicy(apiMode, localPolicyVersion, urlManager.getDataWalletPolicyUrl());
        final HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpRetrievePolicy);
        if (response == null) {
            return;
        }

        final JSONObject result = response.getResult();
        if (result == null) {
            return;
        }

        final boolean success = result.optBoolean("success", false);
        if (!success) {
            return;
        }

        final JSONObject policyJson = result.optJSONObject("result");
        final Policy generatedPolicy = Policy.fromJson(policyJson);

        // Versions are compared as floats, and the integer part separates major from minor
        // updates. For example, local 1.2 and remote 1.5 is a minor update, and local 1.5 and
        // remote 2.0 is a major one. A remote version equal to or below the local one changes
        // nothing.
        final Float newPolicyVersion = Float.valueOf(generatedPolicy.getVersion());
        final Float oldNPolicyVersion = Float.valueOf(localPolicyVersion);

        if (!(newPolicyVersion > oldNPolicyVersion)) {
            return;
        }

        if (newPolicyVersion.intValue() > oldNPolicyVersion.intValue()) {
            // major version !
            boolean ok = database.updatePolicy(generatedPolicy.getVersion(), generatedPolicy.toString(), false);
            // The major-version callback fires only when the database update reports success;
            // minor updates trigger no callback.
            if (ok) {
                dataWallet.callbackMajorPolicy();
            }
        } else {
            // minor version !
            database.updatePolicy(generatedPolicy.getVersion(), generatedPolicy.toString());
        }
    }

    /**
     * send GDPR data collect request
     * @param gdpr the data useful for the GDPR request
     * @return the "success" value of the response, false if there is none
     */
    public boolean GDPRData(GDPR gdpr) {
        // Both the data collect URL and the delete URL go into the one request. A missing
        // response, body or success flag all give false.
        HTTPGDPR HTTPGdpr = new HTTPGDPR(apiMode, gdpr, urlManager.getGDPRDataCollectUrl(), urlManager.getGDPRDeleteDataUrl());
        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(HTTPGdpr);
        return response != null && response.getResult() != null ? response.getResult().optBoolean("success", false) : false;
    }

    @Nullable
    public String[] getHeapDumpChunksUploadingProgress(@NonNull Date dumpDate) throws Exception {
        HTTPHeapDump httpHeapDump = new HTTPHeapDump(apiMode, urlManager.getHeapDumpUrl(), dumpDate);
        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpHeapDump);
        // The heap dump calls throw rather than return false, so callers can tell a transport or
        // parse error from a negative server answer.
        if (response == null) {
            throw new Exception("HTTPRequester.send() for HeapDump request returned a null HTTPResponse");
        }

        JSONObject result = response.getResult();
        if (result == null) {
            throw new Exception("HTTPResponse.getResult() for HeapDump request returned a null JSONObject");
        }

        try {
            if (result.getBoolean("success")) {
                boolean sendFile = result.getBoolean("send_file");
                // Returns the names of the chunks the server already has, or an empty array if it
                // lists none. Null means success was false or send_file was false.
                if (sendFile) {
                    JSONArray uploadedChunksJson = result.getJSONArray("uploaded_chunks");
                    String[] uploadedChunksNames = new String[uploadedChunksJson.length()];
                    for (int i = 0; i < uploadedChunksJson.length(); i++) {
                        uploadedChunksNames[i] = uploadedChunksJson.getString(i);
                    }

                    return uploadedChunksNames;
                }
            }
        } catch (JSONException e) {
            throw new Exception("Error parsing JSON for HeapDump request", e);
        }

        return null;
    }

    @Nullable
    public boolean getHeapDumpUploadingAuthorization() throws Exception {
        // Built with a null dump date, unlike the progress query; the result is the send_file flag
        // when success is true and false otherwise.
        HTTPHeapDump httpHeapDump = new HTTPHeapDump(apiMode, urlManager.getHeapDumpUrl(), null);
        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpHeapDump);
        if (response == null) {
            throw new Exception("HTTPRequester.send() for HeapDump request returned a null HTTPResponse");
        }

        JSONObject result = response.getResult();
        if (result == null) {
            throw new Exception("HTTPResponse.getResult() for HeapDump request returned a null JSONObject");
        }

        try {
            if (result.getBoolean("success")) {
                boolean sendFile = result.getBoolean("send_file");
                return sendFile;
            }
        } catch (JSONException e) {
            throw new Exception("Error parsing JSON for HeapDump request", e);
        }

        return false;
    }

    @Nullable
    public boolean uploadHeapDumpChunk(Date dumpDate, File heapDumpChunkFile, String currentlyUploadingHeapDumpDate) throws Exception {
        // The dump date and the date string of the dump currently being uploaded are sent together
        // with the chunk file, whose path appears in the error messages.
        HTTPHeapDumpChunk httpHeapDumpChunk = new HTTPHeapDumpChunk(apiMode, urlManager.getHeapDumpUrl(), dumpDate,
                currentlyUploadingHeapDumpDate, heapDumpChunkFile);
        HTTPResponse.JSON response = (HTTPResponse.JSON) httpRequester.send(httpHeapDumpChunk);
        if (response == null) {
            throw new Exception("HTTPRequester.send() for HeapDumpChunk request returned a null HTTPResponse (" +
                    heapDumpChunkFile.getAbsolutePath() + ")");
        }

        JSONObject result = response.getResult();
        if (result == null) {
            throw new Exception("HTTPResponse.getResult() for HeapDumpChunk request returned a null JSONObject (" +
                    heapDumpChunkFile.getAbsolutePath() + ")");
        }

        try {
            // True only for an explicit success; a false flag returns false, and a missing or
            // non-boolean one throws.
            if (result.getBoolean("success")) {
                return true;
            }
        } catch (JSONException e) {
            throw new Exception("Error parsing JSON for HeapDumpChunk request", e);
        }

        return false;
    }
}
