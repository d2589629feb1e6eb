package com.facebook.ads.internal.timer;

import android.os.Handler;

public class CountdownTimer {

    private final Handler handler;

    private final TickListener listener;

    private int remaining;

    private boolean running = false;

    private boolean finished;

    public CountdownTimer(int remaining, TickListener tickListener) {
        this(remaining, tickListener, new Handler());
    }

    CountdownTimer(int remaining, TickListener tickListener, Handler handler) {
        this.remaining = remaining;
        this.listener = tickListener;
        this.handler = handler;
    }

    public boolean start() {

        // A timer created at zero or below reports onFinish on its first start, since the tick
        // loop never runs to report it; the finished flag keeps that to a single call.
        if (isFinished() && !finished) {
            finished = true;
            listener.onFinish();
        }

        if (isFinished() || isRunning()) {
            return false;
        }

        running = true;
        listener.onTick(remaining);

        // Ticks once per second until paused or the countdown reaches zero.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isRunning()) {
                    remaining--;
                    listener.onTick(remaining);

                    // remaining reaches exactly zero only when counting down from a positive
                    // start; the finished flag keeps onFinish to a single call.
                    if (remaining == 0 && !finished) {
                        finished = true;
                        listener.onFinish();
                        running = false;
                    }

                    // The reposted tick does nothing after finish, because its isRunning check
                    // fails; pause removes it.
                    handler.postDelayed(this, 1000);
                }

            }
        }, 1000);

        return true;
    }

    public boolean pause() {

        if (!isRunning()) {
            return false;
        }

        // Removing the tick already posted, so a start right after runs a single tick chain.
        handler.removeCallbacksAndMessages(null);
        running = false;

        return true;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return remaining <= 0;
    }

    public int getRemaining() {
        return remaining;
    }

    public static interface TickListener {

        void onTick(int remaining);

        void onFinish();
    }
}
