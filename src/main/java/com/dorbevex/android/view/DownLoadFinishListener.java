package com.dorbevex.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Download Finish Listener <br/>
 * {@link DownLoadFinishListener#onReceive(Context, Intent)} refreshes the embedded view when campaign loading is finished
 */
class DownLoadFinishListener extends BroadcastReceiver {
    /**
     * Holds a strong reference to the view for as long as the receiver stays registered.
     */
    final EmbeddedView embeddedView;

    DownLoadFinishListener(EmbeddedView embeddedView) {
        super();
        this.embeddedView = embeddedView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EmbeddedView.logger.d("EmbeddedView DownLoadFinishListener received");
        embeddedView.refresh();
    }
}
