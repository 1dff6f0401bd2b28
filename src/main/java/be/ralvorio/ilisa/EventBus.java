/*
 * Gives one shared Otto bus and delivers every posted event on the main thread: calls already on
 * the main looper post at once, and calls from other threads are handed to a main-looper Handler.
 */
package be.ralvorio.ilisa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Event bus that always posts the events on the main thread.
 */
public class EventBus extends Bus
{
	private static EventBus sInstance = null;

	private final Handler mainThread = new Handler(Looper.getMainLooper());

	private EventBus()
	{

	}

	public static EventBus getInstance(Context pContext)
	{
		if (sInstance == null)
		{
			sInstance = new EventBus();
		}
		return sInstance;
	}

	@Override
	public void post(final Object pEvent)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			super.post(pEvent);
		}
		else
		{
			mainThread.post(new Runnable()
			{
				@Override
				public void run()
				{
					// EventBus.super calls Bus.post directly, so the deferred post does not go
					// through this override again.
					EventBus.super.post(pEvent);
				}
			});
		}
	}
}
