/*
 * Checks the token-based result delivery of Event and AutoBindEvent. A result triggered before any
 * binder exists is held, then delivered in the order its tokens were taken. AutoBindEvent delivers
 * only while its SubscriptionHolder is resumed, and queues results while paused. A holder saved to
 * a Bundle and loaded into a new holder lets a rebuilt screen receive the reply to a request made
 * before it was rebuilt.
 */
package com.prilelin.share;

import android.os.Bundle;
import android.os.Parcel;

import com.prilelin.generatedAPI.template.ModelUpdateBinder;
import com.prilelin.share.RxJava.AutoBindEvent;
import com.prilelin.share.RxJava.Event;
import com.prilelin.share.RxJava.SubscriptionHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = ShareTestApplication.class)
public class RxEventTest {

    /**
     * Records every value bound to it, in arrival order.
     */
    static class Recorder implements ModelUpdateBinder<String> {
        final List<String> got = new ArrayList<>();

        @Override
        public void bind(String values) {
            got.add(values);
        }
    }

    @Test
    public void resultsWaitForABinderAndComeInRequestOrder() {
        Event<String> event = new Event<>();
        // Tokens are taken in request order, and results are delivered in that order even when
        // they are triggered in reverse.
        long first = event.getToken();
        long second = event.getToken();
        event.trigger("second", second);
        event.trigger("first", first);

        Recorder recorder = new Recorder();
        Subscription subscription = event.registerViewBinder(recorder);
        assertEquals(Arrays.asList("first", "second"), recorder.got);
        subscription.unsubscribe();
        // After unsubscribe, the old recorder gets nothing more, and the value is held for the
        // next binder.
        event.instantTrigger("later");
        assertEquals(2, recorder.got.size());

        Recorder next = new Recorder();
        event.registerViewBinder(next);
        assertEquals(Arrays.asList("later"), next.got);
    }

    @Test
    public void holderBindsOnlyWhileResumed() {
        SubscriptionHolder holder = new SubscriptionHolder();
        Recorder recorder = new Recorder();
        AutoBindEvent<String> event = new AutoBindEvent<>(holder, recorder);
        event.instantTrigger("before resume");
        // Before the first resume nothing is delivered; the value is queued.
        assertTrue(recorder.got.isEmpty());

        holder.onResume();
        event.instantTrigger("resumed");
        // A value triggered while paused waits for the next resume.
        holder.onPause();
        event.instantTrigger("paused");
        assertEquals(Arrays.asList("before resume", "resumed"), recorder.got);
        holder.onResume();
        assertEquals(Arrays.asList("before resume", "resumed", "paused"), recorder.got);
    }

    @Test
    public void restoredScreenReceivesResultOfEarlierRequest() {
        SubscriptionHolder oldHolder = new SubscriptionHolder();
        AutoBindEvent<String> oldEvent = new AutoBindEvent<>(oldHolder, new Recorder());
        oldHolder.onResume();
        // The token is taken while the old screen is resumed, then the holder is saved with its
        // pending state.
        long token = oldEvent.getToken();
        oldHolder.onPause();
        Bundle saved = new Bundle();
        oldHolder.saveToBundle(saved);

        // Writing the Bundle to a Parcel and reading it back makes the test use real serialised
        // data rather than the same Bundle object.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        SubscriptionHolder newHolder = new SubscriptionHolder();
        newHolder.loadFromBundle(restored);
        Recorder recorder = new Recorder();
        new AutoBindEvent<>(newHolder, recorder);
        // The reply comes through the old event after the new screen exists and reaches the new
        // recorder once the new holder resumes.
        oldEvent.trigger("reply", token);
        newHolder.onResume();
        assertEquals(Arrays.asList("reply"), recorder.got);
    }
}
