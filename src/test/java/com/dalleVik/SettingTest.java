/*
 * Checks the budget screen under Robolectric. Its six fields map by index to the six categories in
 * FIELDS and CATEGORIES. The first opening stores and shows the defaults, saving writes the typed
 * values to BudgetDB and finishes, and the saved budgets change MonthTotal's images.
 */
package com.dalleVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the six monthly budgets, which MonthTotal compares against. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static final int[] FIELDS = {R.id.setting_eat, R.id.setting_cloth, R.id.setting_live,
            R.id.setting_traffic, R.id.setting_ent, R.id.setting_other};
    private static final String[] CATEGORIES = {"食", "衣", "住", "行", "樂", "其"};

    private static Setting open() {
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static String fields(Setting setting) {
        StringBuilder s = new StringBuilder();
        for (int id : FIELDS) {
            s.append(((EditText) setting.findViewById(id)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    private static void type(Setting setting, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) setting.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /**
     * Opens its own BudgetDB and reads column 1 (money) from the row that get has already moved to
     * for each category, joined in FIELDS order.
     */
    private static String stored() {
        BudgetDB bdb = new BudgetDB(RuntimeEnvironment.getApplication());
        bdb.open();
        StringBuilder s = new StringBuilder();
        for (String category : CATEGORIES) {
            s.append(bdb.get(category).getInt(1)).append(' ');
        }
        bdb.close();
        return s.toString().trim();
    }

    @Test
    public void firstRunStoresDefaultsAndSavedBudgetsDriveMonthTotal() {
        Setting setting = open();
        assertEquals("6000 2000 5000 3000 2000 1000", fields(setting));
        assertEquals("6000 2000 5000 3000 2000 1000", stored());
        RoboMenu menu = new RoboMenu(setting);
        assertTrue(setting.onCreateOptionsMenu(menu));
        assertEquals("預算設定", menu.findItem(R.id.action_settings).getTitle().toString());

        // The leading zero in 0200 must be dropped, since budgets are stored as integers, and
        // reopening the screen must show the stored values instead of the defaults.
        type(setting, "100", "0200", "300", "400", "500", "600");
        setting.findViewById(R.id.setting_btnAppend).performClick();
        assertTrue(setting.isFinishing());
        assertEquals("100 200 300 400 500 600", stored());
        assertEquals("100 200 300 400 500 600", fields(open()));

        // With 衣 lowered to 200, a single 250 row this month passes the budget, whereas under the
        // 2000 default it would not. MonthTotal's main slot must therefore show poor_cloth.
        Calendar c = Calendar.getInstance();
        MyDB db = new MyDB(RuntimeEnvironment.getApplication());
        db.open();
        db.append("衣", "襪子", 250, c.get(Calendar.MONTH) + 1, 1, c.get(Calendar.YEAR));
        MonthTotal total = Robolectric.buildActivity(MonthTotal.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.poor_cloth,
                shadowOf(total.findViewById(R.id.monthtotal_normal).getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyFieldSavesNothingAndClearEmptiesAll() {
        Setting setting = open();
        // One empty field must reject the whole save: the incomplete-data dialog shows, the screen
        // stays open and all six stored defaults stay unchanged.
        type(setting, "100", "200", "", "400", "500", "600");
        setting.findViewById(R.id.setting_btnAppend).performClick();
        assertEquals("資料不完整!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertFalse(setting.isFinishing());
        assertEquals("6000 2000 5000 3000 2000 1000", stored());

        // fields trims the joined text, so six empty fields compare equal to "".
        setting.findViewById(R.id.setting_btnClear).performClick();
        assertEquals("", fields(setting));
    }
}
