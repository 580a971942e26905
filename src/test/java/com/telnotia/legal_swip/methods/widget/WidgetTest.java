/*
 * Checks two custom widgets under Robolectric's paused main looper, moving its clock forward by
 * hand: a DelayedTextWatcher on an EditTextHelveticaNeue must report once, and only after typing
 * has paused for LegalSwipe.global_delay_time, and a CircularProgressBar must take the
 * intermediate values of an animated progress.
 */
package com.telnotia.legal_swip.methods.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.os.Looper;
import android.text.Editable;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.methods.widget.edittext.EditTextHelveticaNeue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void delayedWatcherFiresOnceAfterTypingPauses() {
        EditTextHelveticaNeue field = new EditTextHelveticaNeue(RuntimeEnvironment.getApplication());
        final List<String> saved = new ArrayList<>();
        field.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void afterTextChangedDelayed(Editable s) {
                saved.add(s.toString());
            }
        });
        // Each pause is half the delay, so every append restarts the wait before it runs out; with
        // a delay of 1000 ms the appends come at 0, 500 and 1000 ms, nothing has fired by 1999 ms,
        // and a single callback sees the whole text.
        long half = LegalSwipe.global_delay_time / 2;
        field.append("a@b");
        idle(half);
        field.append(".c");
        idle(half);
        field.append("om");
        idle(LegalSwipe.global_delay_time - 1);
        assertTrue(saved.isEmpty());
        idle(5 * LegalSwipe.global_delay_time);
        assertEquals(List.of("a@b.com"), saved);
    }

    @Test
    public void ringFollowsAnimatedProgress() {
        CircularProgressBar bar = new CircularProgressBar(RuntimeEnvironment.getApplication());
        // Animates the "progress" property from its current value to 1 over one second, through
        // the bar's own progress setter.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "progress", 1f);
        animator.setDuration(1000);
        final List<Float> drawn = new ArrayList<>();
        animator.addUpdateListener(a -> drawn.add(bar.getProgress()));
        animator.start();
        idle(1100);
        // A value near the middle shows the ring passed through intermediate values rather than
        // jumping, and the final value must be exactly 1.
        assertTrue(drawn.stream().anyMatch(p -> p > 0.4f && p < 0.6f));
        assertEquals(1f, bar.getProgress(), 0f);
    }
}
