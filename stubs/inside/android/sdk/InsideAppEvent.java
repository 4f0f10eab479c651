package inside.android.sdk;

import android.app.Activity;

/**
 * Stand-in for an ad SDK's event reporter (not served anywhere): the screen events it is told of
 * go nowhere.
 */
public class InsideAppEvent {
    public static void onCreateMainActivity(Activity activity) {
    }

    public static void onBackPressedMainActivity(Activity activity) {
    }
}
