package de.talnolor.trainsearch.screens;

/**
 * Shows on the overview's list whether its search still runs; run on the UI thread.
 */
class LoadingIndicatorUpdater implements Runnable
{
    final TrainSearchOverviewScreen screen;
    private final boolean loading;

    LoadingIndicatorUpdater(TrainSearchOverviewScreen screen, boolean loading)
    {
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public void run()
    {
        screen.adapter.setLoading(loading);
    }
}
