/*
 * Robolectric tests that build the drum activity, fetch its pads and play buttons by id, feed them
 * synthetic touch events, and check which samples its two sound pools played, which streams they
 * stopped and how the buttons are scaled. The RecordingSoundPool shadow is installed for every
 * test through @Config, so each SoundPool the activity creates counts its own streams and logs its
 * stops. Before each test a fresh activity is built and set up, and the shadows of its "sp" and
 * "sp2" fields are kept as pads and loops, so stream numbers start again at 1 in every test.
 */
package com.talrivel.drums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the drum screen, pressed as a finger would under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Main3ActivityTest.RecordingSoundPool.class)
public class Main3ActivityTest {

    /**
     * Robolectric's SoundPool answers stream 1 to every play and does nothing on stop. This one
     * numbers the streams of each pool 1, 2, 3… in the order they start and records each stop.
     */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        /**
         * Starts at 0 and is pre-incremented, so a pool's first play returns 1 and its second
         * returns 2; the tests that check which stream was stopped rely on this numbering.
         */
        private int lastStream;
        final List<Integer> stopped = new ArrayList<>();

        @Override
        @Implementation(minSdk = 34)
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate,
                int playerId) {
            // The superclass call keeps Robolectric's playback record, which getResourcePlaybacks,
            // wasResourcePlayed and clearPlayed work on; without it assertOnePlay would find no
            // plays.
            super._play(soundId, left, right, priority, loop, rate, playerId);
            return ++lastStream;
        }

        @Implementation
        protected void stop(int streamId) {
            // Only records the id, without calling the superclass, and keeps duplicates, so a
            // stream stopped twice appears twice.
            stopped.add(streamId);
        }
    }

    private ActivityController<Main3Activity> controller;
    private Main3Activity activity;
    private RecordingSoundPool pads, loops;

    @Before
    public void openScreen() {
        controller = Robolectric.buildActivity(Main3Activity.class).setup();
        activity = controller.get();
        // The shadows are read through private fields by name, so renaming "sp" or "sp2" in the
        // activity breaks every test here.
        pads = Shadow.extract(ReflectionHelpers.getField(activity, "sp"));
        loops = Shadow.extract(ReflectionHelpers.getField(activity, "sp2"));
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private void touch(int id, int action) {
        // Builds an event with down and event times 0, at x 10 and y 10, with no meta keys, and
        // sends it straight to the button's touch handling.
        button(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /**
     * A full tap: the down event followed by the up event.
     */
    private void press(int id) {
        touch(id, MotionEvent.ACTION_DOWN);
        touch(id, MotionEvent.ACTION_UP);
    }

    /**
     * Passes only if the sound played exactly once, with the given loop count (0 plays once, -1
     * repeats until stopped) and at rate 1.
     */
    private void assertOnePlay(RecordingSoundPool pool, int sound, int loop) {
        List<Playback> plays = pool.getResourcePlaybacks(sound);
        assertEquals(1, plays.size());
        assertEquals(loop, plays.get(0).loop);
        assertEquals(1f, plays.get(0).rate, 0f);
    }

    /**
     * Scales are compared with zero tolerance: 0.9 marks the button currently shown as pressed,
     * and 1 marks every other button.
     */
    private void assertScales(float play1, float play2, float play3, float stop) {
        float[] expected = {play1, play2, play3, stop};
        int[] ids = {R.id.playButton1, R.id.playButton2, R.id.playButton3, R.id.stopButton};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], button(ids[i]).getScaleX(), 0f);
            assertEquals(expected[i], button(ids[i]).getScaleY(), 0f);
        }
    }

    @Test
    public void opensDrumScreen() {
        for (int id : new int[] {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
                R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12,
                R.id.playButton1, R.id.playButton2, R.id.playButton3, R.id.stopButton}) {
            assertNotNull(button(id));
        }
        assertEquals("Stop", button(R.id.stopButton).getText().toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        ActionBar actionBar = activity.getSupportActionBar();
        // DISPLAY_HOME_AS_UP is one bit of the display options mask, so only that bit is tested.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void padPlaysItsOwnSampleOnceOnPress() {
        touch(R.id.btn1, MotionEvent.ACTION_DOWN);
        assertOnePlay(pads, R.raw.sound13, 0);
        // The listener leaves the press to the button, which shows it pressed after a tap's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
        assertTrue(button(R.id.btn1).isPressed());

        touch(R.id.btn12, MotionEvent.ACTION_DOWN);
        assertOnePlay(pads, R.raw.sound24, 0);
        assertFalse(loops.wasResourcePlayed(R.raw.secuencia4));
    }

    @Test
    public void padPlaysNothingOnMoveOrRelease() {
        touch(R.id.btn5, MotionEvent.ACTION_DOWN);
        // Clears the down event's play, so any sample found afterwards could only come from the
        // move or the up.
        pads.clearPlayed();
        touch(R.id.btn5, MotionEvent.ACTION_MOVE);
        touch(R.id.btn5, MotionEvent.ACTION_UP);
        assertFalse(pads.wasResourcePlayed(R.raw.sound17));
    }

    @Test
    public void playButtonLoopsItsSequenceAndStopsTheRunningOne() {
        press(R.id.playButton2);
        assertOnePlay(loops, R.raw.secuencia5, -1);
        assertScales(1f, 0.9f, 1f, 1f);

        // Play 2's loop is stream 1; Play 3's is stream 2 and must keep running.
        press(R.id.playButton3);
        assertOnePlay(loops, R.raw.secuencia6, -1);
        // Play 2's loop was the pool's first play, so it is stream 1.
        assertTrue(loops.stopped.contains(1));
        assertFalse(loops.stopped.contains(2));
        assertScales(1f, 1f, 0.9f, 1f);
    }

    @Test
    public void stopStopsTheLoopAndShrinksWhileHeld() {
        press(R.id.playButton1);
        touch(R.id.stopButton, MotionEvent.ACTION_DOWN);
        // Play 1's loop is stream 1 here, and it must be stopped as soon as Stop goes down, before
        // the release.
        assertTrue(loops.stopped.contains(1));
        assertScales(1f, 1f, 1f, 0.9f);

        touch(R.id.stopButton, MotionEvent.ACTION_UP);
        assertScales(1f, 1f, 1f, 1f);
    }

    @Test
    public void stopWithNoLoopIsHarmless() {
        // No loop has been started, so Stop has no stream to stop; the tap must not throw and must
        // leave every scale at 1.
        press(R.id.stopButton);
        assertScales(1f, 1f, 1f, 1f);
    }

    @Test
    public void leavingTheScreenStopsTheLoop() {
        press(R.id.playButton3);
        // Pausing stands for leaving the screen; Play 3's loop, stream 1, must be stopped and its
        // pressed scale reset.
        controller.pause();
        assertTrue(loops.stopped.contains(1));
        assertScales(1f, 1f, 1f, 1f);
    }
}
