/*
 * Answers a dashboard connection request. It takes the data item currently at the phone dashboard
 * path and checks that its stored connection has the same id as the requested one. If so, it
 * builds a new request from the requested connection, deletes the old item at that exact path, and
 * passes the new request to DashboardRetryCallback together with the deletion result. Errors are
 * ignored.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.conversion.ConnectionConverter;
import de.talnolor.utils.ConnectionCodec;

class DashboardConnectionListener implements ResultCallback<DataItem> {

	final WearDataSync owner;
	final ConnectionRef connection;
	final WearClient wearClient;
	final ResultCallback callback;

	DashboardConnectionListener(WearDataSync owner,
			ConnectionRef connection, WearClient wearClient,
			ResultCallback callback) {
		this.owner = owner;
		this.connection = connection;
		this.wearClient = wearClient;
		this.callback = callback;

	}

	@Override
	public void onResult(DataItem dataItem) {

		// A missing item, or one without a connection entry, ends the request without calling the
		// callback.
		if (dataItem == null) {
			return;
		}

		DataMap dataMap = DataMap.fromByteArray(dataItem.getData());

		if (dataMap == null || !dataMap.containsKey("dashboard_connection")) return;


		// Only a stored connection with the same id goes on; one with a different id is left as it
		// is.
		if (!ConnectionConverter.fromSerializable(ConnectionCodec.fromBytes(dataMap.getByteArray("dashboard_connection"))).getId().equals(connection.getId())) return;

		PutDataMapRequest request = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");

		DataMap phoneDataMap = request.getDataMap();
		phoneDataMap.putByteArray("dashboard_connection", ConnectionCodec.toBytes(ConnectionConverter.toSerializable(connection)));
		request.setUrgent();
		// The fresh timestamp makes the new content differ from the old item even when the
		// connection bytes are identical.
		phoneDataMap.putLong("system", System.currentTimeMillis());

		// Literal delete of only this path, not of items below it.
		wearClient.deleteDataItems(request.getUri(), false, new DashboardRetryCallback(this, request));
	}

	@Override
	public void onError(int errorCode) {

	}
}
