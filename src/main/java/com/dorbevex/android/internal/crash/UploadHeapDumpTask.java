/*
 * Runs the heap dump upload on AsyncTask's thread pool. It asks the server for permission and
 * records the answer on the HeapDumpManager. When upload is allowed and a dump exists, it splits
 * the dump, asks which chunks the server already has, uploads the rest, and then deletes the local
 * dump data. In every case, including failure and cancellation, the HeapDumpManager is told the
 * task has ended.
 */
package com.dorbevex.android.internal.crash;

import android.content.Context;
import android.os.AsyncTask;

import com.dorbevex.android.internal.network.RequestManager;
import com.dorbevex.android.internal.utils.Ln;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the server whether heap dumps may be sent, then uploads the chunks of the stored dump that
 * the server does not hold yet.
 */
public class UploadHeapDumpTask extends AsyncTask<Object, Void, Void> {

    private static final Ln logger = new Ln(UploadHeapDumpTask.class);

    @Override
    protected Void doInBackground(Object... params) {
        // Params must be in the order execute passes them: the manager first, then the request
        // manager.
        HeapDumpManager heapDumpManager = (HeapDumpManager) params[0];
        RequestManager requestManager = (RequestManager) params[1];
        try {
            boolean allowed = requestManager.getHeapDumpUploadingAuthorization();
            heapDumpManager.setShouldCreateHeapDump(allowed);
            if (allowed && heapDumpManager.hasHeapDump()) {
                heapDumpManager.splitHeapDumpIfNeeded();
                File[] chunks = heapDumpManager.getChunks();
                if (chunks != null && chunks.length > 0) {
                    String[] uploaded = requestManager.getHeapDumpChunksUploadingProgress(
                            heapDumpManager.getDateFromFileName(chunks[0].getName()));
                    // A null answer leaves uploadedNames null, so every chunk is sent; chunks are
                    // matched by file name.
                    List<String> uploadedNames = uploaded == null ? null : Arrays.asList(uploaded);
                    for (File chunk : chunks) {
                        // Cancelling returns before deleteHeapDumpsData, so the dump data is kept;
                        // finally still runs.
                        if (isCancelled()) {
                            return null;
                        }
                        if (uploadedNames == null || !uploadedNames.contains(chunk.getName())) {
                            heapDumpManager.uploadChunk(chunk);
                        }
                    }
                }
            }
            heapDumpManager.deleteHeapDumpsData();
        } catch (Exception e) {
            logger.e("Heap dump upload failed", e);
        } finally {
            heapDumpManager.setUploadHeapDumpTaskTerminated();
        }
        return null;
    }

    public void execute(HeapDumpManager heapDumpManager, RequestManager requestManager, Context context) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, heapDumpManager, requestManager, context);
    }
}
