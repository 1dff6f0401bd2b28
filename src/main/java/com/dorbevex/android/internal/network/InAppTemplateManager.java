/*
 * Computes and manages the on-disk locations of in-app template campaigns: a zip under the fa_in
 * folder and an extracted folder under fa_out, both in the external cache and both named from a
 * sanitized campaign id. init creates the two folders and must run before the path getters, since
 * inFile and outFile are their parents. isReadyForDisplay and getIndexUrl look for index.html in
 * the extracted folder. deleteFiles removes both the zip and the folder.
 */
package com.dorbevex.android.internal.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.utils.FileSystem;
import com.dorbevex.android.internal.utils.Ln;

import java.io.File;

public class InAppTemplateManager {
    private static final Ln logger = new Ln(InAppTemplateManager.class);
    private static File inFile = null;
    private static File outFile = null;
    private static final String IN_FOLDER = "fa_in";
    private static final String OUT_FOLDER = "fa_out";


    public static void init(Context context) {
        inFile = new File(context.getExternalCacheDir(), IN_FOLDER);
        if (!inFile.exists()) {
            inFile.mkdirs();
        }
        outFile = new File(context.getExternalCacheDir(), OUT_FOLDER);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        logger.d("INDEX OUTPUT :" + outFile.getAbsolutePath());
    }

    public static String getIndexUrl(String campaignIdentifier) {
        return "file://" + getOutFolder(campaignIdentifier).getAbsolutePath() + "/index.html";
    }

    public static boolean isReadyForDisplay(Campaign campaign) {
        // Campaigns of any other type need no files and always count as ready.
        if (campaign instanceof InAppTemplateCampaign) {
            File outFolder = getOutFolder(campaign.getIdentifier());
            if (!outFolder.exists()) {
                return false;
            }

            File indexFile = new File(outFolder.getAbsolutePath() + "/index.html");
            if (!indexFile.exists()) {
                return false;
            }
        }
        return true;
    }

    private static String getSafeFileName(String campaignIdentifier) {
        // Same replacement as HttpRequester.toFileName, so both classes map an id to the same
        // name.
        return campaignIdentifier.replaceAll("[^a-zA-Z0-9-_\\.]", "_");
    }


    public static File getZipFile(String campaignIdentifier) {
        return new File(inFile, getSafeFileName(campaignIdentifier) + ".zip");
    }

    public static File getOutFolder(String campaignIdentifier) {
        return new File(outFile, getSafeFileName(campaignIdentifier));
    }

    public static void deleteFiles(@NonNull String identifierCampaign) {
        File zipFile = getZipFile(identifierCampaign);
        File outFolder = getOutFolder(identifierCampaign);

        // Missing files are skipped silently; a failed delete is only logged and never reported to
        // the caller.
        if (zipFile.exists()) {
            if (zipFile.delete()) {
                logger.d("Zip file for this identifier campaign " + identifierCampaign + " deleted.");
            } else {
                logger.d("Zip file for this identifier campaign " + identifierCampaign + " could not be deleted.");
            }
        }

        if (outFolder.exists()) {
            if (FileSystem.delete(outFolder)) {
                logger.d("Folder with this identifier campaign " + identifierCampaign + " deleted.");
            } else {
                logger.d("Folder with this identifier campaign " + identifierCampaign + " could not be deleted.");
            }
        }
    }
}
