/*
 * Checks the start-up path under Robolectric. The package's launch intent must target Splash,
 * which logs once under the Bootstrap tag and starts the main screen only after its delay. Splash
 * must also hold that start while it is stopped.
 */
package com.dalleVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Job 1: the launcher starts Splash, which opens the main screen after its delay. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launcherSplashOpensMainScreenAfterDelay() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalleVik");
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertEquals(1, ShadowLog.getLogsForTag("Bootstrap").size());

        // Nothing may start by 2400 ms, and the main screen must have started by 2500 ms.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Fastbook2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen built from Splash's intent must show today's date on its button, with
        // Calendar's zero-based month shifted by one.
        Fastbook2Activity main = Robolectric.buildActivity(Fastbook2Activity.class, next).setup().get();
        Calendar c = Calendar.getInstance();
        assertEquals(c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH),
                ((Button) main.findViewById(R.id.datepickerbutton)).getText().toString());
    }

    @Test
    public void leavingSplashBeforeTheDelayHoldsTheMainScreenUntilItIsBack() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        // While Splash is stopped, even 5000 ms must start nothing; after it resumes, 2500 ms must
        // be enough to start the main screen.
        controller.pause().stop();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        controller.restart().resume();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(Fastbook2Activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
