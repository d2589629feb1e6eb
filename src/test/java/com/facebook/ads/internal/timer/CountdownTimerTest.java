/*
 * Checks CountdownTimer against Robolectric's paused main looper, whose clock moves only when wait
 * is called. The listener records each tick's remaining count and counts finishes, so each test
 * can compare the whole tick sequence. The tests cover a pause and resume, a pause followed at
 * once by a start, and a timer that starts at zero.
 */
package com.facebook.ads.internal.timer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    private final List<Integer> ticks = new ArrayList<>();
    private int finishes;

    private final CountdownTimer.TickListener listener = new CountdownTimer.TickListener() {
        @Override
        public void onTick(int remaining) {
            ticks.add(remaining);
        }

        @Override
        public void onFinish() {
            finishes++;
        }
    };

    /**
     * Advances the looper clock by the given seconds and runs every callback that falls due in
     * that span.
     */
    private void wait(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void ticksEachSecondPausesAndFinishesOnce() {
        CountdownTimer timer = new CountdownTimer(3, listener);
        timer.start();
        wait(1);
        // A start reports the current count at once and then one tick per second: 3 at the start,
        // 2 after one second.
        assertEquals(Arrays.asList(3, 2), ticks);

        timer.pause();
        wait(3);
        // While paused, three seconds pass with no tick.
        assertEquals(Arrays.asList(3, 2), ticks);

        timer.start();
        wait(5);
        // The restart reports the remaining 2 again, then 1 and 0 a second apart; onFinish runs
        // once even though five seconds pass.
        assertEquals(Arrays.asList(3, 2, 2, 1, 0), ticks);
        assertEquals(1, finishes);
        // Once finished, start returns false.
        assertFalse(timer.start());
    }

    @Test
    public void startRightAfterPauseKeepsOneTickPerSecond() {
        CountdownTimer timer = new CountdownTimer(5, listener);
        timer.start();
        wait(1);
        timer.pause();
        timer.start();
        wait(1);
        // After the pause and restart, 4 is reported again and 3 follows one full second later,
        // not two ticks, so the tick pending before the pause does not also fire.
        assertEquals(Arrays.asList(5, 4, 4, 3), ticks);
    }

    @Test
    public void timerAtZeroFinishesOnceOverTwoStarts() {
        // With a count of zero, each start returns false, onFinish runs only on the first start,
        // and no tick is reported.
        CountdownTimer timer = new CountdownTimer(0, listener);
        assertFalse(timer.start());
        assertFalse(timer.start());
        assertEquals(1, finishes);
        assertEquals(0, ticks.size());
    }
}
