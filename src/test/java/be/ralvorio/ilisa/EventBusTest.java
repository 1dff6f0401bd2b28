/*
 * Checks that the app's EventBus delivers a post made on the main thread at once, and hands a post
 * made on another thread to the main looper to be delivered there. A recording subscriber is
 * registered, the test posts from both threads and drains the main looper with Robolectric's
 * shadow. It then compares the recorded threads, unregisters in a finally block and posts once
 * more to show that nothing further arrives.
 */
package be.ralvorio.ilisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Records each delivered event together with the thread that ran the handler, in delivery
     * order, so that index 1 of both lists belongs to the worker's post.
     */
    public static class Subscriber {
        final List<Object> events = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onString(String event) {
            events.add(event);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void deliversOnTheMainThreadWhereverItIsPosted() throws Exception {
        // getInstance returns the bus that the whole application shares, so the subscriber must be
        // unregistered in the finally block or it would keep receiving events after the test.
        final EventBus bus = EventBus.getInstance(RuntimeEnvironment.getApplication());
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        try {
            bus.post("on main");
            // A post made on the main thread reaches the handler before post returns, so the count
            // is already 1 here.
            assertEquals(1, subscriber.events.size());

            Thread worker = new Thread(() -> bus.post("from worker"));
            worker.start();
            // join waits until the worker has finished posting, so the assertion below checks that
            // the event is queued and does not race the worker.
            worker.join();
            // Queued for the main thread: not delivered before the main looper runs.
            assertEquals(1, subscriber.events.size());

            // idle runs the tasks queued on the paused main looper, which is where the worker's
            // event is delivered; after it the count is 2.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("from worker", subscriber.events.get(1));
            assertSame(Looper.getMainLooper().getThread(), subscriber.threads.get(1));
        } finally {
            bus.unregister(subscriber);
        }
        // An unregistered subscriber gets nothing more.
        bus.post("after");
        assertEquals(2, subscriber.events.size());
    }
}
