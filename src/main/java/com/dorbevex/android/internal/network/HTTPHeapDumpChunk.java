/*
 * Sends one heap dump chunk file as a PUT body. The dump date, the chunk's file name and its
 * checksum go into the URL's query string, next to the device identifiers.
 */
package com.dorbevex.android.internal.network;

import com.norlenor.NorleNor$ApiMode;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Configuration;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * PUT of one heap dump chunk; the query names the dump, the chunk and its MD5 checksum.
 */
class HTTPHeapDumpChunk extends HTTPMessage {

    HTTPHeapDumpChunk(@NonNull NorleNor$ApiMode apiMode, @NonNull URL url, @NonNull Date dumpDate, String checksum, @NonNull File chunk) {
        super(apiMode, HTTPMethod.PUT, withQuery(url, dumpDate, checksum, chunk), new HTTPBody(chunk));
    }

    private static URL withQuery(URL url, Date dumpDate, String checksum, File chunk) {
        // Uri.Builder percent-encodes each value, so a chunk name with spaces or "&" cannot break
        // the query; the result reads FAID=…&deviceId=…&dumpDate=…&chunk=…&checksum=….
        String query = new Uri.Builder()
                .appendQueryParameter("FAID", Configuration.getDorbeVexId())
                .appendQueryParameter("deviceId", Configuration.getDeviceId())
                .appendQueryParameter("dumpDate", String.valueOf(dumpDate.getTime()))
                .appendQueryParameter("chunk", chunk.getName())
                .appendQueryParameter("checksum", checksum)
                .build().getEncodedQuery();
        try {
            return new URL(url + "?" + query);
        } catch (MalformedURLException e) {
            // If the joined string is not a valid URL, the bare URL is used and the query is lost.
            return url;
        }
    }
}
