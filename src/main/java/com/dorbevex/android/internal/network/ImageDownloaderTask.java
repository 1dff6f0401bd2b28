/*
 * Fetches an image over HttpURLConnection on a background thread and decodes it into a Bitmap. Its
 * size is capped twice, first by the declared length and then by the bytes read. Any failure, or
 * an image over the cap, gives null.
 */
package com.dorbevex.android.internal.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a push image. Images larger than the given number of bytes are dropped.
 */
public class ImageDownloaderTask extends AsyncTask<Void, Void, Bitmap> {

    private final String url;
    private final int maxBytes;

    public ImageDownloaderTask(String url, int maxBytes) {
        this.url = url;
        this.maxBytes = maxBytes;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength is -1 when the server gives no length, so this check passes and the
            // loop below enforces the cap.
            if (connection.getContentLength() > maxBytes) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                // E.g. with maxBytes 20000 and full 8192-byte reads, the total is 24576 after the
                // third read, which exceeds the cap, so null is returned.
                if (out.size() > maxBytes) {
                    in.close();
                    return null;
                }
            }
            in.close();
            byte[] data = out.toByteArray();
            // decodeByteArray gives null for data it cannot decode.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
