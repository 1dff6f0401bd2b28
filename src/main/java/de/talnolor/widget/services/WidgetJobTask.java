/*
 * Wraps the inherited widget update: background work is started before it and stopped after it.
 * The task then reports the job finished to its WidgetJobService without asking for a reschedule.
 */
package de.talnolor.widget.services;

import android.app.job.JobParameters;
import android.content.Context;

import de.talnolor.utils.BackgroundWork;
import de.talnolor.widget.WidgetUpdateTask;

class WidgetJobTask extends WidgetUpdateTask {
	final WidgetJobService service;
	final JobParameters params;
	final boolean foreground;

	WidgetJobTask(WidgetJobService service, Context context, int[] appWidgetIds, boolean foreground, JobParameters params) {
		super(context, appWidgetIds);
		this.service = service;
		this.foreground = foreground;
		this.params = params;
	}

	@Override
	public void run() {
		BackgroundWork.start(service, foreground);
		super.run();
		BackgroundWork.stop(service);
		// Must come last, because the job stays active until this call.
		service.jobFinished(params, false);
	}
}
