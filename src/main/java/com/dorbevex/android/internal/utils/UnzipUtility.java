/*
 * Extracts the entries of the zip file at the origin path into the destination folder, recreating
 * parent folders and streaming each file entry through a 16 KiB buffer. Before anything is
 * written, isPathFileSafe checks each entry's canonical target path. The first entry that resolves
 * outside the destination stops extraction, and its name is kept for
 * getPathFileWithZipSlipVulnerability. unzip returns true only when at least one file was written
 * and neither a rejected entry nor an IOException occurred.
 */
package com.dorbevex.android.internal.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzip utility
 */

public final class UnzipUtility {

    /**
     * Size of the buffer to read/write data
     */
    private static final int BUFFER = 16 * 1024;

    @NonNull
    private final String mOrigin;
    private final String mDestination;
    /**
     * Stays null unless unzip rejects an entry; it holds the raw entry name, not the resolved
     * path.
     */
    @Nullable
    String mPathFileWithZipSlipVulnerability = null;

    public UnzipUtility(@NonNull String origin, String destination) {
        super();
        mOrigin = origin;
        mDestination = destination;
    }

    /**
     * Unzip origin to destination file
     */
    public boolean unzip() {
        File originFile = new File(mOrigin);
        // Stays false when the origin file does not exist or the archive holds only directory
        // entries.
        boolean result = false;
        BufferedOutputStream bufferedOutput = null;
        FileOutputStream fileOutput = null;
        BufferedInputStream bufferedInput = null;
        ZipFile zipFile = null;
        try {
            if (originFile.exists()) {
                zipFile = new ZipFile(originFile);
                ZipEntry entry;
                Enumeration zipFileEntries = zipFile.entries();
                // process each entry
                while (zipFileEntries.hasMoreElements()) {
                    // grab a zip file entry
                    entry = (ZipEntry) zipFileEntries.nextElement();
                    String currentEntry = entry.getName();
                    // Entry names may contain "../" segments, so this path is only resolved and
                    // checked in the next step.
                    File destFile = new File(mDestination, currentEntry);
                    // Reject entries resolving outside the destination folder (Zip Slip)
                    if (isPathFileSafe(destFile)) {
                        File destinationParent = destFile.getParentFile();
                        // create the parent directory structure if needed
                        destinationParent.mkdirs();
                        // Directory entries write nothing; only their parent folders are created
                        // above.
                        if (!entry.isDirectory()) {
                            bufferedInput = new BufferedInputStream(zipFile.getInputStream(entry));
                            int currentByte;
                            // establish buffer for writing file
                            byte[] data = new byte[BUFFER];
                            fileOutput = new FileOutputStream(destFile);
                            bufferedOutput = new BufferedOutputStream(fileOutput, BUFFER);
                            // write the current file to disk
                            while ((currentByte = bufferedInput.read(data, 0, BUFFER)) != -1) {
                                // read returns the number of bytes actually filled, which can be
                                // fewer than BUFFER, so only that many are written.
                                bufferedOutput.write(data, 0, currentByte);
                            }
                            // close BufferedOutputStream
                            bufferedOutput.flush();
                            // Closing the buffered stream also closes the FileOutputStream it
                            // wraps.
                            bufferedOutput.close();
                            // close the entry input stream
                            bufferedInput.close();

                            // Later entries do not reset this; only a rejected entry or an
                            // IOException sets it back to false.
                            result = true;
                        }

                    } else {
                        // Files extracted from earlier entries stay on disk, and later entries are
                        // not processed.
                        mPathFileWithZipSlipVulnerability = currentEntry;
                        result = false;
                        break;
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Only the streams of the last opened entry can still be open here, because each
            // earlier one was closed inside the loop.
            try {
                if (bufferedInput != null) {
                    bufferedInput.close();
                }
                if (fileOutput != null) {
                    fileOutput.close();
                }
                if (bufferedOutput != null) {
                    bufferedOutput.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    @VisibleForTesting
    boolean isPathFileSafe(File destFile) throws IOException {
        String basePath = new File(mDestination, "").getCanonicalPath();
        String filePath = destFile.getCanonicalPath();
        // The separator suffix keeps a sibling folder from passing as inside:
        // "/data/outside/x".startsWith("/data/out/") is false, while a check against "/data/out"
        // alone would match.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Canonical paths resolve ".." and symbolic links, so an entry "../a" under /data/out
        // becomes /data/a and is rejected.
        return filePath.equals(basePath) || filePath.startsWith(basePrefix);
    }

    @Nullable
    public String getPathFileWithZipSlipVulnerability() {
        return mPathFileWithZipSlipVulnerability;
    }
}
