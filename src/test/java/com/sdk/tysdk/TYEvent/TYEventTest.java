/*
 * Checks the SDK event bus with one subscriber. Events reach the @Subscribe method whose parameter
 * type they fit. A MAIN-mode method posted from another thread runs only once the main looper is
 * idled. Unregistering stops delivery.
 */
package com.sdk.tysdk.TYEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TYEventTest {

    /**
     * Keeps what each handler receives in its own list, so the two thread modes can be checked
     * apart.
     */
    public static class Subscriber {
        final List<Object> posting = new ArrayList<>();
        final List<Object> main = new ArrayList<>();
        Thread mainThread;

        @Subscribe
        public void onEvent(CharSequence event) {
            posting.add(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(Integer event) {
            main.add(event);
            mainThread = Thread.currentThread();
        }
    }

    @Test
    public void dispatchesByTypeOnTheRightThreadUntilUnregistered() throws Exception {
        final Subscriber s = new Subscriber();
        TYEvent.getDefault().register(s);

        TYEvent.getDefault().post("text");        // String is a CharSequence
        TYEvent.getDefault().post(1.5);           // nobody takes a Double
        assertEquals(1, s.posting.size());
        assertEquals(0, s.main.size());

        // Joining before the checks means the post has returned, so an empty main list shows the
        // delivery is queued on the looper rather than lost.
        Thread worker = new Thread(() -> TYEvent.getDefault().post(7));
        worker.start();
        worker.join();
        assertEquals(0, s.main.size());           // waits for the main looper
        ShadowLooper.idleMainLooper();
        assertEquals(1, s.main.size());
        assertSame(Looper.getMainLooper().getThread(), s.mainThread);
        assertNotSame(worker, s.mainThread);

        // Once unregistered, the CharSequence handler stays at its one event.
        TYEvent.getDefault().unregister(s);
        TYEvent.getDefault().post("again");
        assertEquals(1, s.posting.size());
    }
}
