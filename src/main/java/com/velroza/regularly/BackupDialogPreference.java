/*
 * Dialog preference that stores the string "yes" under its key when the positive button is
 * pressed; any other button leaves the stored value unchanged.
 */
package com.velroza.regularly;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class BackupDialogPreference extends DialogPreference {

    public BackupDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray attributes, int index) {
        // Reads the default from the XML attribute as a string, matching the string type written
        // in onClick.
        return(attributes.getString(index));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which==DialogInterface.BUTTON_POSITIVE) {
            SharedPreferences.Editor editor = getEditor();
            editor.putString(getKey(), "yes");
            editor.commit();
        }
    }

}
