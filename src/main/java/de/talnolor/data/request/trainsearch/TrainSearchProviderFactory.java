/*
 * Always hands out a new HciTrainSearchProvider for the request, whatever the request holds.
 */
package de.talnolor.data.request.trainsearch;

import android.content.Context;

public final class TrainSearchProviderFactory {

    private TrainSearchProviderFactory() {
    }

    public static TrainSearchProvider create(Context context, TrainSearchRequest request) {
        return new HciTrainSearchProvider(context, request);
    }
}
