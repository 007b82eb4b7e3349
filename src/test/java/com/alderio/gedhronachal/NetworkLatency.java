package com.alderio.gedhronachal;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Robolectric's clock stands still while the main thread works, so a reply that a background
 * thread hands to the main looper would be stamped before the frames that the work in progress
 * asked for. On a device a network reply comes frames later: this stamps such posts a little later
 * on the main looper's clock.
 */
@Implements(value = MessageQueue.class, isInAndroidSdk = false)
public class NetworkLatency extends ShadowPausedMessageQueue {

    static final long LATENCY_MILLIS = 50;

    @RealObject
    MessageQueue queue;

    @Implementation
    @Override
    protected boolean enqueueMessage(Message msg, long when) {
        Looper main = Looper.getMainLooper();
        if (Thread.currentThread() != main.getThread() && queue == main.getQueue())
            when += LATENCY_MILLIS;
        return super.enqueueMessage(msg, when);
    }
}
