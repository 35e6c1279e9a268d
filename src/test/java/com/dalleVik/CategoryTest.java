/*
 * Drives the shake-to-categories flow under Robolectric. Two accelerometer readings taken 100 ms
 * apart on the main screen must start Shake and finish the main screen. Shake lists the current
 * month's rows for one category with their sum. MonthTotal shows month sums and swaps images for
 * categories that reach their budget. Each test writes its rows straight into MyDB, dated with the
 * current year and month, so the results do not depend on the run date.
 */
package com.dalleVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Jobs 10 and 11: shaking the main screen opens the category view, which leads to the month total. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;
    /**
     * This is a month other than the current one, in the same year: January maps to 2, and any
     * other month maps to the one before it, so 5 gives 4.
     */
    private final int otherMonth = month == 1 ? 2 : month - 1;
    private MyDB db;

    @Before
    public void openDb() {
        db = new MyDB(RuntimeEnvironment.getApplication());
        db.open();
    }

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private SensorManager sensors;

    /** The accelerometer has to be there before the main screen starts. */
    @Before
    public void addAccelerometer() {
        sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(accelerometer);
    }

    /**
     * Advances the main looper's fake clock and runs posted work that falls due in that time;
     * idle(0) runs only work that is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static int background(Activity activity, int id) {
        // Reads which drawable resource the background was created from, so the tests compare
        // R.drawable ids instead of pixels.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String started(Activity activity) {
        // Pops the latest started intent and returns its target class; if nothing was started, the
        // null intent makes this throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The main screen measures shakes by the wall clock, so the two readings are 100 ms apart for real. */
    private void shakePhone() throws InterruptedException {
        // A reading of 0 on all three axes followed by 1000 on all three gives a large jump
        // between consecutive samples.
        for (float g : new float[] {0, 1000}) {
            Thread.sleep(100);
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {g, g, g}).build());
        }
    }

    private Shake shake() throws InterruptedException {
        Fastbook2Activity main = Robolectric.buildActivity(Fastbook2Activity.class).setup().get();
        shakePhone();
        // The shake must both start Shake and finish the main screen, and Shake is built from the
        // captured intent so it receives any extras the main screen put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Shake.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(Shake.class, intent).setup().get();
    }

    @Test
    public void shakeWhileAnotherScreenIsInFrontIsIgnoredUntilMainScreenIsBack() throws InterruptedException {
        // Readings that arrive while the main screen is stopped must start nothing and must not
        // finish it; after restart and resume, the same shake must open Shake.
        ActivityController<Fastbook2Activity> controller = Robolectric.buildActivity(Fastbook2Activity.class).setup();
        controller.pause().stop();
        shakePhone();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());

        controller.restart().resume();
        shakePhone();
        assertEquals(Shake.class.getName(), started(controller.get()));
    }

    /**
     * Renders the adapter's view for a position without any layout pass, then joins item, price
     * and day, for example "早餐 60 3".
     */
    private static String shakeRow(Shake shake, int position) {
        ListView list = (ListView) shake.findViewById(R.id.lst_shake);
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.item_shake)).getText() + " "
                + ((TextView) v.findViewById(R.id.price_shake)).getText() + " "
                + ((TextView) v.findViewById(R.id.day_shake)).getText();
    }

    @Test
    public void shakeListsThisMonthsCategoryRowsAndSwitchesCategory() throws InterruptedException {
        // Only the two 食 rows of this month count, so the total is 100 + 60 = 160, and row 0 is
        // the day 3 entry even though it was appended after the day 9 one.
        db.append("食", "午餐", 100, month, 9, year);
        db.append("食", "早餐", 60, month, 3, year);
        db.append("衣", "帽子", 300, month, 5, year);
        db.append("食", "晚餐", 500, otherMonth, 3, year);
        Shake shake = shake();
        assertEquals(2, ((ListView) shake.findViewById(R.id.lst_shake)).getCount());
        assertEquals("早餐 60 3", shakeRow(shake, 0));
        assertEquals("160", text(shake, R.id.total_shake));

        // Tapping 衣 must switch the list and total to the single 300 row, give the tapped button
        // cloth_c, return 食 to eat_new and set widgetcloth_thispage to cloth123.
        shake.findViewById(R.id.widgetcloth_cloth).performClick();
        assertEquals("帽子 300 5", shakeRow(shake, 0));
        assertEquals("300", text(shake, R.id.total_shake));
        assertEquals(R.drawable.cloth_c, background(shake, R.id.widgetcloth_cloth));
        assertEquals(R.drawable.eat_new, background(shake, R.id.widgetcloth_eat));
        assertEquals(R.drawable.cloth123, background(shake, R.id.widgetcloth_thispage));

        shake.findViewById(R.id.widgetcloth_eat).performClick();
        assertEquals("160", text(shake, R.id.total_shake));
        assertEquals(R.drawable.eat_c, background(shake, R.id.widgetcloth_eat));

        // The month total button must start MonthTotal and finish Shake.
        shake.findViewById(R.id.monthtotal).performClick();
        assertEquals(MonthTotal.class.getName(), started(shake));
        assertTrue(shake.isFinishing());
    }

    @Test
    public void backFromShakeReturnsToMainScreen() throws InterruptedException {
        Shake shake = shake();
        // Back must start the main screen explicitly as well as finish Shake.
        shake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Fastbook2Activity.class.getName(), started(shake));
        assertTrue(shake.isFinishing());
    }

    private MonthTotal monthTotal() {
        // Runs any work already queued on the main looper before the test reads totals and images.
        MonthTotal total = Robolectric.buildActivity(MonthTotal.class).setup().get();
        idle(0);
        return total;
    }

    @Test
    public void monthTotalShowsThisMonthAndSpinnerSwitchesMonth() {
        // This month sums to 60 + 4000 = 4060. The spinner is zero-based, so position otherMonth -
        // 1 must show only the same-year 1490 row; the 15 row belongs to last year.
        db.append("食", "早餐", 60, month, 3, year);
        db.append("住", "房租", 4000, month, 1, year);
        db.append("行", "高鐵", 1490, otherMonth, 2, year);
        db.append("行", "公車", 15, otherMonth, 2, year - 1);
        MonthTotal total = monthTotal();
        assertEquals("4060", text(total, R.id.monthtotal_total));
        ((Spinner) total.findViewById(R.id.monthtotal_month)).setSelection(otherMonth - 1);
        idle(0);
        assertEquals("1490", text(total, R.id.monthtotal_total));

        total.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Fastbook2Activity.class.getName(), started(total));
        assertTrue(total.isFinishing());
    }

    @Test
    public void categoriesAtTheirBudgetTurnPoorAndTheMostOverMovesIntoMainImage() {
        db.append("衣", "外套", 2000, month, 3, year);
        db.append("食", "大餐", 7000, month, 4, year);
        db.append("樂", "演唱會", 2600, month, 5, year);
        MonthTotal total = monthTotal();
        assertEquals(R.drawable.poor_eat, background(total, R.id.monthtotal_normal));
        assertEquals(R.drawable.normal_gray, background(total, R.id.monthtotal_eat));
        assertEquals(R.drawable.poor_cloth, background(total, R.id.monthtotal_cloth));
        assertEquals(R.drawable.poor_ent, background(total, R.id.monthtotal_ent));
        assertEquals(R.drawable.live123, background(total, R.id.monthtotal_live));
    }

    @Test
    public void monthUnderEveryBudgetKeepsTheNormalImage() {
        // 60 stays under every budget, so both the main slot and the 食 slot keep their plain
        // images.
        db.append("食", "早餐", 60, month, 3, year);
        MonthTotal total = monthTotal();
        assertEquals(R.drawable.normal, background(total, R.id.monthtotal_normal));
        assertEquals(R.drawable.eat123, background(total, R.id.monthtotal_eat));
    }
}
