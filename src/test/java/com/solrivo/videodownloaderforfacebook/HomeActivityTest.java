/*
 * Robolectric tests of HomeActivity, the manifest's launcher activity. They check its four buttons
 * are shown, which buttons start MainActivity with or without the ADDRESS_BAR extra, and that the
 * got-it and survey buttons each hide only their own view. Building a second HomeActivity shows
 * each hidden state lasts beyond the activity that set it.
 */
package com.solrivo.videodownloaderforfacebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrivo.videodownloaderforfacebook.activities.HomeActivity;
import com.solrivo.videodownloaderforfacebook.activities.MainActivity;
import com.solrivo.videodownloaderforfacebook.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The README's start command: the launcher activity that the manifest names opens. */
    @Test
    public void appStartsFromItsLauncherActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry the manifest declares for this package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.web_browser, R.id.fb_page_button, R.id.survey_button, R.id.btn_got_it}) {
            assertTrue(home.findViewById(id).isShown());
            // Prints each button's label to the test output.
            System.out.println("HomeActivity shows: " + ((android.widget.Button) home.findViewById(id)).getText());
        }
    }

    @Test
    public void buttonsOpenMainActivityWithAndWithoutTheAddressBar() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.web_browser).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), browser.getComponent().getClassName());
        // The web browser button asks for the address bar; the page button sends no ADDRESS_BAR
        // extra at all.
        assertTrue(browser.getBooleanExtra("ADDRESS_BAR", false));
        home.findViewById(R.id.fb_page_button).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        assertFalse(page.hasExtra("ADDRESS_BAR"));
    }

    @Test
    public void gotItHidesTheMessageForGood() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_got_it).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.home_msg_layout).getVisibility());
        // A new instance still hides the message, so the choice was stored. The survey button is
        // unaffected.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.home_msg_layout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.survey_button).getVisibility());
    }

    @Test
    public void surveyOpensTheFeedbackAddressOfTheLanguageAndHidesForGood() {
        // The default locale is shared across the whole JVM, so it is restored in finally;
        // otherwise "ar" would carry into later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.survey_button).performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Under an Arabic default locale the feedback address is REMOTE_URL_AR.
            assertEquals(Utils.REMOTE_URL_AR, view.getDataString());
            assertEquals(View.GONE, home.findViewById(R.id.survey_button).getVisibility());
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The survey stays hidden in a new instance while the message layout stays visible.
            assertEquals(View.GONE, again.findViewById(R.id.survey_button).getVisibility());
            assertEquals(View.VISIBLE, again.findViewById(R.id.home_msg_layout).getVisibility());
        } finally {
            Locale.setDefault(before);
        }
    }
}
