package inside.android.sdk.ads;

import android.app.Activity;

/**
 * Stand-in for an ad SDK's interstitials (not served anywhere): nothing is loaded and nothing is
 * shown.
 */
public class InsideAd {
    public static void loadInterstitialAd(Activity activity, String adTag) {
    }

    public static void showInterstitialAd(Activity activity, String adTag) {
    }
}
