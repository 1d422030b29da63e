package com.pubmatic.sdk.common.utility;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This helper class handles some of same operations involved with TimerTask.
 */
public class TimeoutHandler {

    /**
     * Interface to get notified on the task completion.
     */
    public interface TimeoutListener {

        /**
         * Called when the task completes with timeout.
         */
        @MainThread
        void onTimeout();
    }

    /**
     * @param timeoutListener {@link TimeoutListener} to notify the completion of task.
     */
    public TimeoutHandler(@NonNull TimeoutListener timeoutListener) {
        listener = timeoutListener;
    }

    @Nullable
    private Timer timer;
    @NonNull
    private final TimeoutListener listener;

    private TimerTask createTimerTask() {
        // A new task is built per start because a TimerTask can be scheduled only once.
        return new TimerTask() {
            @Override
            public void run() {
                // Deliver the timeout callback on the main thread
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeout();
                    }
                });
            }
        };
    }

    /**
     * Call to start timer with given timeout.
     * @param timeout timeout.
     * @return {@code true} if timeout started successfully, {@code false} otherwise.
     */
    public boolean startTimeout(long timeout) {
        try {
            // Drops any running timer first, so each handler has at most one Timer thread and one
            // pending task.
            cancelTimeout();
            // A cancelled Timer cannot schedule again, so a fresh one is created on every start.
            timer = new Timer();
            timer.schedule(createTimerTask(), timeout);
            return true;
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException ex) {
            POBLog.debug("POBMAXTimeoutHandler", "Can not start timer task due to %s", ex.getMessage());
            // A negative timeout throws from schedule; cancelling stops the new Timer's thread and
            // leaves the field null.
            cancelTimeout();
            return false;
        }
    }

    /**
     * Call to stop the timer.
     */
    public void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            // Clearing the field makes later cancels no-ops.
            timer = null;
        }
    }

    /**
     * Call to start the repeating timer.
     *
     * @param delayMilliseconds The delay in milliseconds before task is to be executed.
     * @param periodMilliseconds The time in milliseconds between successive task executions.
     */
    public void startRepeating(long delayMilliseconds, long periodMilliseconds) {
        try {
            cancelTimeout();
            timer = new Timer();
            // A period of zero or less, or a negative delay, throws; failure is only logged.
            timer.scheduleAtFixedRate(createTimerTask(), delayMilliseconds, periodMilliseconds);
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException ex) {
            POBLog.debug("POBMAXTimeoutHandler", "Can not start timer task due to %s", ex.getMessage());
            cancelTimeout();
        }
    }
}
