/*
 * Opens the help and about screens directly, checks what each one shows, and checks that back
 * finishes each of them.
 */
package com.dalleVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 14 and 15: the help and about pages that the main menu opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {
    /**
     * Only finishing is checked here; no next screen is expected.
     */
    private static void pressBack(Activity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachHelpButtonShowsItsOwnImage() {
        UsemenuActivity help = Robolectric.buildActivity(UsemenuActivity.class).setup().get();
        int[] buttons = {R.id.button100, R.id.button101, R.id.button102, R.id.button103, R.id.button104, R.id.button105};
        int[] images = {R.drawable.menu_text1, R.drawable.menu_text2, R.drawable.menu_text3,
                R.drawable.menu_text4, R.drawable.menu_text5, R.drawable.menu_text6};
        ImageView image = (ImageView) help.findViewById(R.id.ImageView1);
        // The two arrays are paired by index. Each click must replace the drawable in the same
        // ImageView with the matching menu_text image.
        for (int i = 0; i < buttons.length; i++) {
            help.findViewById(buttons[i]).performClick();
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        pressBack(help);
    }

    @Test
    public void aboutPageOpensAndBackClosesIt() {
        aboutus about = Robolectric.buildActivity(aboutus.class).setup().get();
        // The page text is read from the first child of the window's content frame, which must be
        // a TextView that starts with Fastbook.
        TextView page = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getText().toString().startsWith("Fastbook"));
        pressBack(about);
    }
}
