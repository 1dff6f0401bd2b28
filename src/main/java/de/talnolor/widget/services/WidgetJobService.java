/*
 * Runs scheduled widget updates from the job scheduler. onStartJob reads widget ids and a
 * foreground flag from the job extras and starts a WidgetJobTask on a new thread. It returns true,
 * so the job stays active until the task calls jobFinished.
 */
package de.talnolor.widget.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.support.annotation.RequiresApi;

import de.talnolor.utils.BackgroundWork;

@RequiresApi(api = 23)
public class WidgetJobService extends JobService {
	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		final int[] appWidgetIds = jobParameters.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID);
		boolean foreground = jobParameters.getExtras().getBoolean("widget.foreground", false);
		WidgetJobTask task = new WidgetJobTask(this, this, appWidgetIds, foreground, jobParameters);
		Thread thread = new Thread(task);
		thread.start();
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters jobParameters) {
		// Ends the background work; returning false asks for no reschedule.
		BackgroundWork.stop(this);
		return false;
	}
}
