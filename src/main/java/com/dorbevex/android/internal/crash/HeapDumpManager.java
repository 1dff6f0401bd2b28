/*
 * Captures one heap dump of the app into a "heapdump" folder under the app's data directory, but
 * only while a persisted flag asks for it. It then cuts the dump into 30 MB chunk files, each with
 * an MD5 checksum stored in SharedPreferences under the chunk's file name, and uploads chunks one
 * at a time through RequestManager. The usual order is setShouldCreateHeapDump(true),
 * createHeapDump, splitHeapDumpIfNeeded, then uploadHeapDumpIfNeeded, which starts an
 * UploadHeapDumpTask and hands it this manager. The upload task reference is shared state guarded
 * by this object's monitor, and reset clears the flag, cancels the task and removes the files.
 */
package com.dorbevex.android.internal.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dorbevex.android.internal.network.RequestManager;
import com.dorbevex.android.internal.utils.Ln;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

public class HeapDumpManager {

    private Ln mLogger;
    private SharedPreferences mPreferences;
    private static final int HEAP_DUMP_CHUNK_SIZE_MB = 30;
    /**
     * 1024 * 1024 * 30 = 31,457,280 bytes, which is both the chunk size and the size of the read
     * buffer allocated for each split.
     */
    private static final int HEAP_DUMP_CHUNK_SIZE_BYTES = 1024 * 1024 * HEAP_DUMP_CHUNK_SIZE_MB;
    static final String PREF_SHOULD_CREATE_HEAP_DUMP = "ShouldCreateHeapDump";
    /**
     * Holds the dump flag plus one string entry per chunk, mapping the chunk file name to its
     * checksum.
     */
    static final String PREFERENCES = "com.norlenor.internal.crash.HeapDumpManager.preferences";
    private RequestManager mRequestManager;
    /**
     * Non-null from the moment an upload starts until setUploadHeapDumpTaskTerminated clears it.
     */
    private UploadHeapDumpTask mUploadHeapDumpTask;
    private Context mContext;

    private static final String HEAPDUMP_DIRECTORY = "heapdump";
    /**
     * Example names: dump file "heapdump-42.hprof", chunk folder "heapdump-42", chunk file
     * "heapdump-42.hprof.0001".
     */
    private static final String HEAPDUMP_DIRECTORY_REGEX = HEAPDUMP_DIRECTORY + "-[0-9]*";
    private static final String HEAPDUMP_FILENAME_REGEX = HEAPDUMP_DIRECTORY + "-[0-9]*\\.hprof";
    private static final String CHUNK_FILENAME_REGEX = HEAPDUMP_FILENAME_REGEX + ".[0-9]*";


    public HeapDumpManager(Context context, RequestManager requestManager) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        mLogger = new Ln(HeapDumpManager.class);
        mRequestManager = requestManager;
    }


    synchronized boolean isUploadHeapDumpTaskRunning() {
        return mUploadHeapDumpTask != null;
    }

    synchronized void setUploadHeapDumpTaskTerminated() {
        mUploadHeapDumpTask = null;
    }

    synchronized void cancelUploadHeapDumpTask() {
        if (mUploadHeapDumpTask != null) {
            // The reference is kept after cancelling, so isUploadHeapDumpTaskRunning stays true
            // until setUploadHeapDumpTaskTerminated runs.
            mUploadHeapDumpTask.cancel(true);
        }
    }

    @SuppressLint("ApplySharedPref")
    synchronized void setShouldCreateHeapDump(boolean value) {
        // commit writes synchronously, so the flag is stored by the time this returns; the lint
        // warning about commit is suppressed above.
        mPreferences.edit().putBoolean(PREF_SHOULD_CREATE_HEAP_DUMP, value).commit();
    }

    synchronized boolean getShouldCreateHeapDump() {
        return mPreferences.getBoolean(PREF_SHOULD_CREATE_HEAP_DUMP, false);
    }

    void createHeapDump() throws IOException {
        if (!getShouldCreateHeapDump()) {
            return;
        }
        // Counts either a whole dump or leftover chunks, so the device holds at most one dump in
        // either form.
        if (hasHeapDump()) {
            mLogger.d("Will not save several heap dumps on the device");
            return;
        }
        File dir = new File(getHeapDumpDirectory());
        // mkdirs also returns false when the folder already exists, so a false result only logs; a
        // truly missing folder makes dumpHprofData throw IOException to the caller.
        if (!dir.mkdirs()) {
            mLogger.e("Unable to create directory " + dir.getAbsolutePath());
        }
        // The suffix is epoch milliseconds, for example "heapdump-42.hprof"; getDateFromFileName
        // later reads the 42 back.
        String heapDumpFilename = HEAPDUMP_DIRECTORY + "-" + new Date().getTime() + ".hprof";
        File heapDumpDestination = new File(dir, heapDumpFilename);
        String heapDumpFilenameString = heapDumpDestination.getAbsolutePath();
        mLogger.d("Will save heap dump to " + heapDumpFilenameString);
        Debug.dumpHprofData(heapDumpFilenameString);
    }

    @Nullable
    private File[] getHeapDumps() {
        // listFiles returns null when the folder is absent or cannot be read, hence the nullable
        // result.
        return new File(getHeapDumpDirectory()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().matches(HEAPDUMP_FILENAME_REGEX);
            }
        });
    }

    @Nullable
    private File[] getChunksDirs() {
        return new File(getHeapDumpDirectory()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() && f.getName().matches(HEAPDUMP_DIRECTORY_REGEX);
            }
        });
    }

    @Nullable
    private File[] getChunks(@NonNull File chunksDir) {
        return chunksDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().matches(CHUNK_FILENAME_REGEX);
            }
        });
    }

    @Nullable
    File getHeapDump() {
        File[] heapDumps = getHeapDumps();
        if (heapDumps != null && heapDumps.length > 0) {
            // listFiles order is unspecified, but the hasHeapDump guard in createHeapDump normally
            // leaves at most one dump here.
            File firstFound = heapDumps[0];
            return firstFound;
        }
        return null;
    }

    @Nullable
    private File getChunksDir() {
        File[] heapDumpDirs = getChunksDirs();
        if (heapDumpDirs != null && heapDumpDirs.length > 0) {
            return heapDumpDirs[0];
        }
        return null;
    }

    @Nullable
    File[] getChunks() {
        File chunksDir = getChunksDir();
        if (chunksDir != null) {
            return getChunks(chunksDir);
        }
        return null;
    }

    void splitHeapDumpIfNeeded() {
        File heapDump = getHeapDump();
        if (heapDump != null) {
            // The whole dump is deleted only after every chunk is written; if splitting throws,
            // the dump is kept and the error is only logged.
            try {
                splitFile(heapDump);
                if (!heapDump.delete()) {
                    mLogger.e("Failed to delete heap dump " + heapDump.getAbsolutePath());
                }
            } catch (Exception e) {
                mLogger.e("Failed to split heap dump " + heapDump.getAbsolutePath(), e);
            }
        } else {
            mLogger.d("No heap dump to split");
        }
    }

    boolean hasHeapDump() {
        File[] chunks = getChunks();
        return getHeapDump() != null || chunks != null && chunks.length > 0;
    }

    /**
     * Writes chunks into a folder named after the dump minus its extension, then records each
     * chunk's MD5 so an upload can send it with the chunk.
     */
    private void splitFile(File inputFile) throws Exception {
        if (inputFile.isDirectory()) {
            throw new Exception("File is a directory");
        }

        String outputDirectory = getHeapDumpChunkDirPath(inputFile);
        mLogger.d("Splitting " + inputFile.getName() + " into chunks of " + HEAP_DUMP_CHUNK_SIZE_MB + "MB in " + outputDirectory);
        // mkdir, not mkdirs, so the parent must exist and the chunk folder must not already exist,
        // otherwise splitting stops here.
        if (!new File(outputDirectory).mkdir()) {
            throw new Exception("Unable to create chunks destination directory");
        }
        FileInputStream fileInputStream = new FileInputStream(inputFile);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
        try {
            byte[] buffer = new byte[HEAP_DUMP_CHUNK_SIZE_BYTES];
            int index = 1;
            int bytesRead;
            // read returns -1 at end of file, which ends the loop; the buffer is never empty, so 0
            // cannot occur.
            while ((bytesRead = bufferedInputStream.read(buffer)) > 0) {
                // We append 0 if the chunk is full, else 1
                String separator = bytesRead == HEAP_DUMP_CHUNK_SIZE_BYTES ? "0" : "1";
                // A 70 MB dump read in full buffers gives 30, 30 and 10 MB, named
                // "heapdump-42.hprof.0001", ".0002" and ".1003"; the last one marks the short
                // final chunk.
                File outputFile = new File(outputDirectory + File.separator +
                        inputFile.getName() +
                        "." +
                        String.format(Locale.US, "%s%03d", separator, index));
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                try {
                    fileOutputStream.write(buffer, 0, bytesRead);
                } finally {
                    fileOutputStream.close();
                }
                // Hashes exactly the bytesRead bytes just written, not the whole buffer, which may
                // still hold data from the previous chunk.
                String checksumString = getMD5ChecksumString(buffer, bytesRead);
                mLogger.d("Chunk " + outputFile.getName() + " saved, checksum = " + checksumString);
                // apply stores asynchronously; getChecksum and uploadChunk look the value up by
                // this same file name.
                mPreferences.edit().putString(outputFile.getName(), checksumString).apply();
                index++;
            }
        } finally {
            bufferedInputStream.close();
            fileInputStream.close();
        }
    }

    @NonNull
    private static String getHeapDumpChunkDirPath(@NonNull File inputFile) {
        // Cuts at the last dot, e.g. ".../heapdump/heapdump-42.hprof" becomes
        // ".../heapdump/heapdump-42".
        return inputFile.getAbsolutePath().substring(0, inputFile.getAbsolutePath().lastIndexOf('.'));
    }

    String getChecksum(File file) {
        return mPreferences.getString(file.getName(), null);
    }


    private static String getMD5ChecksumString(byte[] data, int length) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(data, 0, length);
        byte[] messageDigest = digest.digest();
        // Signum 1 keeps the value positive; toString(16) drops leading zeros, so a digest
        // starting with byte 0x0A gives 31 hex digits and the loop prepends one "0" to reach 32.
        BigInteger number = new BigInteger(1, messageDigest);
        String md5 = number.toString(16);
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }


    /**
     * Deletes files before folders because File.delete fails on a non-empty folder, and the top
     * "heapdump" folder goes last; each failure is only logged.
     */
    void deleteHeapDumpsData() {
        // Delete heapdump file
        File[] heapDumps = getHeapDumps();
        if (heapDumps != null) {
            deleteFiles(heapDumps);
        }
        // Delete heapdump folder and files
        File[] chunksDirs = getChunksDirs();
        if (chunksDirs != null) {
            for (File chunkDir : chunksDirs) {
                File[] chunks = getChunks(chunkDir);
                if (chunks != null) {
                    deleteFiles(chunks);
                }
            }
            deleteFiles(chunksDirs);
        }
        deleteFile(new File(getHeapDumpDirectory()));
    }

    private void deleteFile(@NonNull File file) {
        if (!file.delete()) {
            mLogger.e("Can't delete " + file.getAbsolutePath());
        }
    }

    private void deleteFiles(@NonNull File files[]) {
        for (File file : files) {
            deleteFile(file);
        }
    }

    /**
     * Returns either the new task or the one already running, and the new task is given this
     * manager, the RequestManager and the Context.
     */
    public UploadHeapDumpTask uploadHeapDumpIfNeeded() {
        if (!isUploadHeapDumpTaskRunning()) {
            synchronized (this) {
                mUploadHeapDumpTask = new UploadHeapDumpTask();
                mUploadHeapDumpTask.execute(this, mRequestManager, mContext);
            }
        } else {
            mLogger.d("UploadHeapDumpTask already running, will not start it again");
        }
        return mUploadHeapDumpTask;
    }

    /**
     * Returns true only when RequestManager reports success; a missing checksum, a bad file name
     * or a failed upload are all caught, logged, and return false with the chunk left on disk.
     */
    boolean uploadChunk(File file) {
        boolean success = false;
        try {
            Date heapDumpDate = getDateFromFileName(file.getName());
            String checksum = mPreferences.getString(file.getName(), null);
            if (checksum == null) {
                throw new Exception("Checksum not found for chunk " + file.getAbsolutePath());
            }
            success = mRequestManager.uploadHeapDumpChunk(heapDumpDate, file, checksum);
            if (success) {
                mLogger.d("Successfully uploaded chunk " + file.getAbsolutePath());
                // The chunk is removed only after a successful upload, so a failed chunk stays for
                // a later attempt.
                if (!file.delete()) {
                    mLogger.e("Failed to delete chunk " + file.getAbsolutePath());
                }
            } else {
                throw new Exception("Error while uploading chunk " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            mLogger.e("Failed to upload chunks", e);
        }
        return success;
    }

    @VisibleForTesting
    void setRequestManager(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * Clears the flag first so no new dump is made while the task is cancelled and the files are
     * deleted.
     */
    public void reset() {
        setShouldCreateHeapDump(false);
        cancelUploadHeapDumpTask();
        deleteHeapDumpsData();
    }

    Date getDateFromFileName(String filename) {
        // For "heapdump-42.hprof.0001": split on "-" gives "42.hprof.0001", split on "." gives
        // "42", so the result is Date(42); a name without a hyphen throws.
        return new Date(Long.parseLong(filename.split("-")[1].split("\\.")[0]));
    }

    private String getHeapDumpDirectory() {
        // Resolves to the app's data directory plus "/heapdump", the one root for dumps and chunk
        // folders.
        return mContext.getApplicationInfo().dataDir + File.separator + HEAPDUMP_DIRECTORY;
    }
}
