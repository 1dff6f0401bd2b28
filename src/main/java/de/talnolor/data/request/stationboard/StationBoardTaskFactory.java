package de.talnolor.data.request.stationboard;

import android.content.Context;

public final class StationBoardTaskFactory {

    private StationBoardTaskFactory() {
    }

    /**
     * @return the task, or null if the request names no station
     */
    public static StationBoardTask create(Context context, StationBoardRequest request) {
        return request.getLocation() != null ? new StationBoardTask(context, request) : null;
    }
}
