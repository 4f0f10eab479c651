/*
 * Serves as the home screen. It starts the ads SDK and an entry ad, then wires buttons that open
 * MainActivity, with or without an address bar, and an external feedback page. Two one-time
 * notices, a message panel and a survey button, stay visible until dismissed and are hidden on
 * later launches through flags in the "fbVideoDownloader" preferences. InsideAppEvent is called in
 * onCreate and onBackPressed before the usual handling. createSpinnableText builds a sample styled
 * string using character offsets.
 */
package com.solrivo.videodownloaderforfacebook.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.solrivo.videodownloaderforfacebook.R;
import com.solrivo.videodownloaderforfacebook.util.AdsManager;
import com.solrivo.videodownloaderforfacebook.util.Utils;

import inside.android.sdk.InsideAppEvent;

public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InsideAppEvent.onCreateMainActivity(this);
        setContentView(R.layout.activity_home);
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_TEST_APP_ID");
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        AdsManager.getInstance().loadAdmobEnterAd(this);
        // CategoryVediosActivity reads its purchase flag from this same preference file. The
        // variable is final so the click listeners below can use it.
        final SharedPreferences prefs = getSharedPreferences("fbVideoDownloader",
                Context.MODE_PRIVATE);
        Button webBrowserBtn = (Button) findViewById(R.id.web_browser);
        webBrowserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                // This extra is the only difference from the page button below, which starts
                // MainActivity without it.
                intent.putExtra("ADDRESS_BAR", true);
                startActivity(intent);
            }
        });

        Button fbPageButton = (Button) findViewById(R.id.fb_page_button);
        fbPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        final Button surveyBtn = (Button) findViewById(R.id.survey_button);
        surveyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Utils.getFeedbackUrl();
                // The flag is written with commit, which saves synchronously before the browser
                // opens, so the button stays hidden even if the app is killed while the user is
                // away.
                prefs.edit().putBoolean("SHOW_SURVEY", false).commit();
                v.setVisibility(View.GONE);
                // ACTION_VIEW with a parsed URL lets the system choose a browser or app to show
                // the feedback page.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            }
        });
        Button gotItBtn = (Button) findViewById(R.id.btn_got_it);
        gotItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.home_msg_layout);
                layout.setVisibility(View.GONE);
                // With SHOW_MSG set to false, the panel stays hidden on every later onCreate.
                prefs.edit().putBoolean("SHOW_MSG", false).commit();
            }
        });
        // Both flags default to true, so a fresh install shows the message panel and the survey
        // button; a view is hidden only after a stored false is found.
        boolean showMsg = prefs.getBoolean("SHOW_MSG", true);
        boolean showSurvey = prefs.getBoolean("SHOW_SURVEY", true);
        if (!showMsg) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.home_msg_layout);
            layout.setVisibility(View.GONE);
        }
        if (!showSurvey) {
            surveyBtn.setVisibility(View.GONE);
        }
    }

    private void createSpinnableText() {
        SpannableString styledString
                = new SpannableString("Large\n\nBold\n\nUnderlined\n\nItalic\n\n" +
                "Strikethrough\n\nColored\n\nHighlighted\n\n" +
                "K Superscript\n\nK Subscript\n\nUrl\n\nClickable\n\n");

        // Span to highlight the text background
        final BackgroundColorSpan bcs = new BackgroundColorSpan(Color.CYAN);

        // Offsets count characters in the string above, where each label is followed by two
        // newlines, and end offsets are exclusive. For example, "Large" covers 0 to 5, and "Bold"
        // then starts at 7 (5 plus 2) and ends at 11.
        styledString.setSpan(new RelativeSizeSpan(2f), 0, 5, 0);
        styledString.setSpan(new StyleSpan(Typeface.BOLD), 7, 11, 0);
        styledString.setSpan(new UnderlineSpan(), 13, 23, 0);
        styledString.setSpan(new StyleSpan(Typeface.ITALIC), 25, 31, 0);
        styledString.setSpan(new StrikethroughSpan(), 33, 46, 0);
        styledString.setSpan(new ForegroundColorSpan(Color.GREEN), 48, 55, 0);
        styledString.setSpan(bcs, 57, 68, 0);
        // Starting at 72 rather than 70 skips "K ", so only "Superscript" is raised and halved in
        // size, up to 83. The subscript line does the same from 87 to 96.
        styledString.setSpan(new SuperscriptSpan(), 72, 83, 0);
        styledString.setSpan(new RelativeSizeSpan(.5f), 72, 83, 0);
        styledString.setSpan(new SubscriptSpan(), 87, 96, 0);
        styledString.setSpan(new RelativeSizeSpan(.5f), 87, 96, 0);


        // After the preceding double newlines, "Url" covers 98 to 101 and "Clickable" covers 103
        // to 112.
        styledString.setSpan(new URLSpan("http://www.google.com"), 98, 101, 0);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Toast.makeText(HomeActivity.this, "Clicked", Toast.LENGTH_SHORT).show();
            }
        };
        styledString.setSpan(clickableSpan, 103, 112, 0);

    }
    @Override
    public void onBackPressed() {
        InsideAppEvent.onBackPressedMainActivity(this);
        super.onBackPressed();
    }
}
