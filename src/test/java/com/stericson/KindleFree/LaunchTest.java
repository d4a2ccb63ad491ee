/*
 * Starts MainActivity and checks the tab titles in order, the Welcome text, and that selecting tab
 * 5 swaps in Miscellaneous.
 */
package com.stericson.KindleFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.widget.TextView;

import com.stericson.KindleFree.fragments.MiscellaneousFragment;
import com.stericson.KindleFree.fragments.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: MainActivity opens on the Welcome section, and the tabs switch sections.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void opensOnWelcomeAndSwitchesSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling commits the transaction from the initial tab selection. Before that,
        // findFragmentById can still return null.
        shadowOf(Looper.getMainLooper()).idle();

        ActionBar actionBar = activity.getActionBar();
        String[] titles = {"Welcome", "Launchers", "Launcher Setup", "Google Apps", "Google App Setup", "Miscellaneous"};
        assertEquals(titles.length, actionBar.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], actionBar.getTabAt(i).getText());
        }

        WelcomeFragment welcome = (WelcomeFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Welcome's root view is a TextView, so its text is read straight from getView().
        String shown = ((TextView) welcome.getView()).getText().toString();
        assertEquals(activity.getString(R.string.welcome), shown);
        // Printing only; the assertion above does the checking.
        System.out.println("Welcome section shows: " + shown);

        actionBar.selectTab(actionBar.getTabAt(5));
        // Idle again so the Miscellaneous transaction commits before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof MiscellaneousFragment);
    }
}
