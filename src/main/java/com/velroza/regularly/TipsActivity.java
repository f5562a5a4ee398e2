package com.velroza.regularly;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Screen of tips on using the app, with a button for sending feedback by e-mail
 */
public class TipsActivity extends SherlockActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set the theme by the font weight setting (before super.onCreate)
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getString("theme_font_weight", "-1").equals("1")) {
            setTheme(R.style.RegularlyTheme_SansSerifLight);
        } else {
            setTheme(R.style.RegularlyTheme);
        }

        super.onCreate(savedInstanceState);

        // Apply the locale
        RegularlyPreferences.applyLocale(getResources(), prefs);

        // Show the tips
        setContentView(R.layout.tips_activity);
        setTitle(R.string.tips_title);

        // Set up the feedback button
        findViewById(R.id.tips_feedback_button).setOnClickListener(
                new SendFeedbackClickListener(this, getResources()));
    }
}
