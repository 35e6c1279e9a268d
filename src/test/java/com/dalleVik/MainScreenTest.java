/*
 * Exercises the main screen under Robolectric against rows written straight into MyDB. It covers
 * the day list and its sum, the date picker, the hand-entry form opened from the add popup, row
 * detail on tap, long-press edit and delete, the long-press menu and the exit prompt. Dates come
 * from today's calendar, so the expected rows match whatever day the run falls on. The main looper
 * is idled after start so queued work has run before any view is read.
 */
package com.dalleVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 7, 13 and 16, all started from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Calendar today = Calendar.getInstance();
    /**
     * Calendar.MONTH is zero-based, hence + 1, to match the one-based months that MyDB.append and
     * the date button use.
     */
    private final int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1,
            day = today.get(Calendar.DAY_OF_MONTH);
    private MyDB db;
    private ActivityController<Fastbook2Activity> controller;
    private Fastbook2Activity main;

    @Before
    public void openDb() {
        db = new MyDB(RuntimeEnvironment.getApplication());
        db.open();
    }

    private void startMain() {
        controller = Robolectric.buildActivity(Fastbook2Activity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.lstprefer);
    }

    private String total() {
        return ((TextView) main.findViewById(R.id.total)).getText().toString().trim();
    }

    /**
     * Renders the adapter's view for a position without layout, then joins category, item and
     * price, for example "食 蛋糕 50".
     */
    private String row(int position) {
        View v = list().getAdapter().getView(position, null, list());
        return ((TextView) v.findViewById(R.id.catalog1)).getText() + " "
                + ((TextView) v.findViewById(R.id.item1)).getText() + " "
                + ((TextView) v.findViewById(R.id.price1)).getText();
    }

    /**
     * getChildAt counts visible child views, which matches list positions here because the lists
     * are short enough that row 0 is on screen.
     */
    private PopupWindow longPressRow(int position) {
        list().getChildAt(position).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void dayListShowsTodaysRowsAndTheirSum() {
        db.append("食", "蛋糕", 50, month, day, year);
        db.append("行", "公車", 15, month, day, year);
        // This is day 1, or day 2 when today is the 1st, so the 衣 row always lands on another day
        // and must be left out; the list then holds two rows summing to 50 + 15 = 65.
        db.append("衣", "襪子", 99, month, day == 1 ? 2 : 1, year);
        startMain();
        assertEquals(year + "/" + month + "/" + day,
                ((Button) main.findViewById(R.id.datepickerbutton)).getText().toString());
        assertEquals(2, list().getCount());
        assertEquals("食 蛋糕 50", row(0));
        assertEquals("行 公車 15", row(1));
        assertEquals("65", total());
    }

    @Test
    public void pickedDateShowsThatDaysList() {
        // DatePicker months are zero-based, so updateDate(2024, 2, 7) picks March 7. The button
        // then shows 2024/3/7, which matches the row appended with month 3.
        db.append("樂", "電影", 300, 3, 7, 2024);
        startMain();
        main.findViewById(R.id.datepickerbutton).performClick();
        assertEquals("您目前進行日期選擇", ShadowToast.getTextOfLatestToast());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 7);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024/3/7", ((Button) main.findViewById(R.id.datepickerbutton)).getText().toString());
        assertEquals(1, list().getCount());
        assertEquals("樂 電影 300", row(0));
        assertEquals("300", total());
    }

    @Test
    public void cancelledPickerKeepsTheChosenDay() {
        db.append("食", "蛋糕", 50, month, day, year);
        startMain();
        main.findViewById(R.id.datepickerbutton).performClick();
        // After a cancel, a pause and a resume, the static chosen month must still be the current
        // one, and today's row must still be listed.
        ShadowDialog.getLatestDialog().cancel();
        controller.pause().resume();
        assertEquals(month, Fastbook2Activity.myMonth);
        assertEquals(1, list().getCount());
    }

    private SQLite3Activity openHandForm() {
        main.findViewById(R.id.openpopupwindow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_hands).performClick();
        // The hand option must start SQLite3Activity with mode "0", as opposed to the edit flow's
        // "1", and must dismiss the popup.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SQLite3Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("mode"));
        assertFalse(popup.isShowing());
        return Robolectric.buildActivity(SQLite3Activity.class, intent).setup().get();
    }

    /**
     * Sets the category, item and price without submitting.
     */
    private static void fill(android.app.Activity form, int radio, String item, String price) {
        ((RadioGroup) form.findViewById(R.id.radiogroup)).check(radio);
        ((EditText) form.findViewById(R.id.edtitem)).setText(item);
        ((EditText) form.findViewById(R.id.edtPrice)).setText(price);
    }

    @Test
    public void handEntryIsSavedForTheChosenDay() {
        startMain();
        SQLite3Activity form = openHandForm();
        fill(form, R.id.radiotraffic, "捷運", "35");
        form.findViewById(R.id.btnAppend).performClick();
        assertTrue(form.isFinishing());
        // The test relies on this stop and restart cycle to make the main screen list the newly
        // saved row.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("行 捷運 35", row(0));
        assertEquals("35", total());
    }

    @Test
    public void handEntryWithEmptyFieldSavesNothingAndClearEmptiesForm() {
        startMain();
        SQLite3Activity form = openHandForm();
        // An empty item must show the error dialog, keep the form open and leave MyDB empty.
        fill(form, R.id.radioeat, "", "35");
        form.findViewById(R.id.btnAppend).performClick();
        assertEquals("輸入錯誤!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertFalse(form.isFinishing());
        assertEquals(0, db.getAll().getCount());

        fill(form, R.id.radioeat, "早餐", "35");
        form.findViewById(R.id.btnClear).performClick();
        // -1 is RadioGroup's value when no button is checked.
        assertEquals(-1, ((RadioGroup) form.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        assertEquals("", ((EditText) form.findViewById(R.id.edtitem)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.edtPrice)).getText().toString());
        // Clearing also empties the category, so a retyped item and price alone cannot be saved.
        ((EditText) form.findViewById(R.id.edtitem)).setText("早餐");
        ((EditText) form.findViewById(R.id.edtPrice)).setText("35");
        form.findViewById(R.id.btnAppend).performClick();
        assertEquals(0, db.getAll().getCount());
    }

    @Test
    public void tappingRowShowsItsDetail() {
        db.append("食", "蛋糕", 50, month, day, year);
        db.append("衣", "帽子", 250, month, day, year);
        startMain();
        // Position 1 is the second row, so the detail must show 帽子, then the price followed by 元
        // on a new line.
        list().performItemClick(list().getChildAt(1), 1, 0);
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("詳細資料", shadowOf(detail).getTitle());
        assertEquals("帽子\n250元", shadowOf(detail).getMessage());
    }

    @Test
    public void longPressEditOverwritesThatRow() {
        db.append("食", "蛋糕", 50, month, day, year);
        // The new row id returned here must come back as the edit intent's "id" extra, as a
        // string.
        long id = db.append("衣", "帽子", 250, month, day, year);
        startMain();
        PopupWindow popup = longPressRow(1);
        // The long press must vibrate for 40 ms.
        assertEquals(40, shadowOf(main.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        popup.getContentView().findViewById(R.id.popup_motify).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("mode"));
        assertEquals(String.valueOf(id), intent.getStringExtra("id"));
        SQLite3Activity form = Robolectric.buildActivity(SQLite3Activity.class, intent).setup().get();
        assertEquals(R.id.radiocloth, ((RadioGroup) form.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        assertEquals("帽子", ((EditText) form.findViewById(R.id.edtitem)).getText().toString());
        assertEquals("250", ((EditText) form.findViewById(R.id.edtPrice)).getText().toString());

        fill(form, R.id.radioent, "唱歌", "400");
        form.findViewById(R.id.btnAppend).performClick();
        assertTrue(form.isFinishing());
        // Editing overwrites in place: the count stays 2, and the same id now reads 樂 at column 1
        // and 400 at column 3.
        assertEquals(2, db.getAll().getCount());
        assertEquals("樂", db.get(id).getString(1));
        assertEquals(400, db.get(id).getInt(3));
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("樂 唱歌 400", row(1));

        // The close control must dismiss the popup.
        popup = longPressRow(0);
        popup.getContentView().findViewById(R.id.closethewindow).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void longPressDeleteRemovesThatRow() {
        db.append("食", "蛋糕", 50, month, day, year);
        long kept = db.append("衣", "帽子", 250, month, day, year);
        startMain();
        // Deleting row 0 removes only the 食 row, so the kept id still finds one row and the list
        // and total drop to 衣 250.
        longPressRow(0).getContentView().findViewById(R.id.popup_delete).performClick();
        assertEquals(1, db.getAll().getCount());
        assertEquals(1, db.get(kept).getCount());
        assertEquals(1, list().getCount());
        assertEquals("衣 帽子 250", row(0));
        assertEquals("250", total());
    }

    /**
     * A plain click only relabels the button to ask for a long press; the long press opens the
     * menu dialog, which is read after idling.
     */
    private Dialog longPressMenu() {
        Button menu = (Button) main.findViewById(R.id.menubutton);
        menu.performClick();
        assertEquals("請長按!", menu.getText().toString());
        menu.performLongClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuLongPressListsFourItemsThatOpenTheirScreens() {
        startMain();
        Dialog menu = longPressMenu();
        ListView items = ((AlertDialog) menu).getListView();
        assertEquals(4, items.getCount());
        // Once the menu opens, the button label must be back to MENU.
        assertEquals("MENU", ((Button) main.findViewById(R.id.menubutton)).getText().toString());
        String[] titles = {"使用說明", "關於我們", "下載離線語音資料庫", "預算設定"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], items.getAdapter().getItem(i).toString());
        }
        // The dialog closes after each pick, so it is reopened for every item except the first.
        // null marks the third item, which opens the system settings screen with a toast pointing
        // to the help page.
        String[] opened = {UsemenuActivity.class.getName(), aboutus.class.getName(), null, Setting.class.getName()};
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                items = ((AlertDialog) longPressMenu()).getListView();
            }
            items.performItemClick(items.getChildAt(i), i, i);
            idle();
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (opened[i] == null) {
                assertEquals(android.provider.Settings.ACTION_SETTINGS, intent.getAction());
                assertEquals("請先至 '使用說明'參閱詳細下載步驟哦", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(opened[i], intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        startMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("離開", shadowOf(ask).getTitle());
        assertEquals("確定要離開?", shadowOf(ask).getMessage());
        // The negative button must keep the main screen open; the positive button, after a second
        // back press, must finish it.
        ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
