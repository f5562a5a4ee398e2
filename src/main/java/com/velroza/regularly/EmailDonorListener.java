package com.velroza.regularly;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Click listener for emailing the developer
 */
class EmailDonorListener implements DialogInterface.OnClickListener {

    /** Reference to the activity for starting the email and clearing its dialog reference */
    final TaskListActivity activity;

    /**
     * Constructs a new instance
     * @param activity Reference to the activity for starting the email and clearing its dialog
     * reference
     */
    EmailDonorListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A mailto URI with ACTION_SENDTO limits the chooser to email apps.
        Intent emailDeveloper = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:contact@mail.example"));
        String subject = activity.getString(R.string.donatedialog_emailsubject);
        emailDeveloper.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The email app is started before the dialog is dismissed and its reference cleared.
        activity.startActivity(emailDeveloper);
        dialog.dismiss();
        activity.dialog = null;
    }
}
