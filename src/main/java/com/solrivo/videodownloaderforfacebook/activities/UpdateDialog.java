/*
 * Declares an Activity that adds no behaviour beyond Activity's defaults.
 */
package com.solrivo.videodownloaderforfacebook.activities;

import android.app.Activity;

public class UpdateDialog extends Activity {
}
