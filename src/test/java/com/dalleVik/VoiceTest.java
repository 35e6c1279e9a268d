/*
 * Drives the voice entry screen under Robolectric. Each test first opens Voice from the main
 * screen's add popup and gives it window focus. It then feeds phrases through the shadow speech
 * recognizer and checks how they fill the form, what gets saved, and the reminder alarm and
 * notification that follow.
 */
package com.dalleVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** Jobs 8 and 9: voice entry from the main screen's add popup, and the reminder it schedules. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private Fastbook2Activity main;
    private Voice voice;

    @Before
    public void openVoiceFromMainScreen() {
        main = Robolectric.buildActivity(Fastbook2Activity.class).setup().get();
        main.findViewById(R.id.openpopupwindow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_mouth).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Voice.class.getName(), intent.getComponent().getClassName());
        voice = Robolectric.buildActivity(Voice.class, intent).setup().windowFocusChanged(true).get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PopupWindow listeningPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The closevoicepop view marks this as the listening popup rather than the main screen's
        // add popup.
        assertTrue(popup.getContentView().findViewById(R.id.closevoicepop) != null);
        return popup;
    }

    private Intent lastListening() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
    }

    /**
     * Wraps the phrase as the single candidate under RESULTS_RECOGNITION and delivers it to the
     * latest recognizer's listener.
     */
    private void say(String phrase) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    /**
     * Joins the checked radio's label, the item and the price; when all are empty the result is
     * two spaces.
     */
    private String form() {
        int checked = ((RadioGroup) voice.findViewById(R.id.radiogroup)).getCheckedRadioButtonId();
        return (checked == -1 ? "" : ((android.widget.RadioButton) voice.findViewById(checked)).getText()) + " "
                + ((EditText) voice.findViewById(R.id.edtitem)).getText() + " "
                + ((EditText) voice.findViewById(R.id.edtPrice)).getText();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(voice.getSystemService(AlarmManager.class));
    }

    @Test
    public void spokenPhraseIsSavedForTheChosenDayAndSetsReminder() {
        PopupWindow popup = listeningPopup();
        assertTrue(popup.isShowing());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, lastListening().getAction());
        // End of speech must dismiss the listening popup.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnEndOfSpeech();
        assertFalse(popup.isShowing());

        // "食蛋糕50" must split into category 食, item 蛋糕 and price 50.
        say("食蛋糕50");
        assertEquals("食 蛋糕 50", form());
        voice.findViewById(R.id.btnAppend).performClick();
        assertTrue(voice.isFinishing());
        MyDB db = new MyDB(voice);
        db.open();
        // The row is looked up by Fastbook2Activity's static date fields, so it must be saved on
        // the chosen day.
        Cursor saved = db.get(Fastbook2Activity.myDay, Fastbook2Activity.myMonth, Fastbook2Activity.myYear);
        assertEquals(1, saved.getCount());
        assertEquals("食 蛋糕 50", saved.getString(1) + " " + saved.getString(2) + " " + saved.getInt(3));

        // Two days is 172,800,000 ms; the minute of slack allows for the time the test itself
        // takes.
        long twoDays = 2L * 24 * 60 * 60 * 1000;
        long inTwoDays = alarms().peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(Math.abs(inTwoDays - twoDays) < 60_000);
    }

    @Test
    public void reminderAlarmPostsNotification() {
        say("衣服300");
        voice.findViewById(R.id.btnAppend).performClick();
        // Firing the scheduled alarm must post exactly one notification, titled Fastbook, whose
        // tap targets the main screen.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Fastbook", shadowOf(reminder).getContentTitle());
        assertEquals(Fastbook2Activity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void phraseWithoutCategoryTakesItFromTheItemLists() {
        // With no leading category, 食 must be taken from the item 蛋糕.
        say("蛋糕50");
        assertEquals("食 蛋糕 50", form());
    }

    @Test
    public void phraseWithNothingUsableFailsAndListensAgain() {
        PopupWindow first = listeningPopup();
        // Confirming the failure dialog must bring up a new listening popup and send a new
        // recognizer intent; both are checked by identity against the earlier ones.
        say("你好");
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("偵測失敗", shadowOf(failed).getTitle());
        Intent before = lastListening();
        failed.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(first, listeningPopup());
        assertTrue(listeningPopup().isShowing());
        assertNotSame(before, lastListening());
    }

    @Test
    public void clearEmptiesTheFormAndListensAgain() {
        say("食蛋糕50");
        PopupWindow first = listeningPopup();
        Intent before = lastListening();
        // Clear must empty all three parts of the form and restart listening with a fresh popup
        // and a fresh recognizer intent.
        voice.findViewById(R.id.btnClear).performClick();
        assertEquals("  ", form());
        assertNotSame(first, listeningPopup());
        assertNotSame(before, lastListening());
    }
}
