/*
 * Starts an email compose intent for feedback, with the app name as subject, from the given
 * activity.
 */
package com.velroza.regularly;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

class SendFeedbackClickListener implements View.OnClickListener {
    final TipsActivity activity;
    private final Resources resources;

    SendFeedbackClickListener(TipsActivity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") View v) {
        // ACTION_SENDTO with a mailto URI limits handlers to email apps; if none is installed,
        // startActivity throws ActivityNotFoundException, which is not caught in onClick.
        Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:feedback@app.example"));
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT,
                resources.getString(R.string.app_name));
        activity.startActivity(feedbackIntent);
    }
}
