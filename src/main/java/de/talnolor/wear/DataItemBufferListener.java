/*
 * Scans every data item returned by getDataItems for the first one whose URI path equals the
 * requested path and delivers it to the callback; code 2 is reported if none matches.
 */
package de.talnolor.wear;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;

class DataItemBufferListener implements OnSuccessListener<DataItemBuffer> {

	final WearClient client;
	final String path;
	final ResultCallback callback;

	DataItemBufferListener(WearClient client, String path,
			ResultCallback callback) {
		this.client = client;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void onSuccess(DataItemBuffer dataItems) {

		boolean found = false;

		for (DataItem dataItem : dataItems) {
			// Later items with the same path are skipped, so onResult is called at most once.
			if (dataItem.getUri().getPath().equals(path) && !found) {
				found = true;
				if (callback != null) {
					callback.onResult(dataItem);
				}
			}
		}

		if (callback != null && !found)
			callback.onError(2);
		// The release comes after the callbacks, so a delivered DataItem is only meant to be used
		// during onResult.
		dataItems.release();
	}
}
