// Stand-in for the DashClock API's ExtensionData in the form the app's code uses it (the served
// dashclock-api jar has other member names).
package com.google.android.apps.dashclock.api;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data an extension publishes: whether it shows, its icon, status, expanded title and body,
 * and the intent a click starts. Setters return this, so calls can be chained.
 */
public class ExtensionData implements Parcelable {
    /** Rebuilds the data from a parcel, reading the fields in the order writeToParcel wrote them. */
    public static final Parcelable.Creator<ExtensionData> CREATOR = new ExtensionDataCreator();

    /** Whether the extension shows. */
    private boolean visible;
    /** The icon's drawable resource id. */
    private int icon;
    /** The short status text. */
    private String status;
    /** The expanded title. */
    private String expandedTitle;
    /** The expanded body. */
    private String expandedBody;
    /** The intent a click starts. */
    private Intent clickIntent;

    /**
     * Sets whether the extension shows.
     */
    public ExtensionData visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Sets the icon's drawable resource id.
     */
    public ExtensionData icon(int icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Sets the short status text.
     */
    public ExtensionData a(String status) {
        this.status = status;
        return this;
    }

    /**
     * Sets the expanded title.
     */
    public ExtensionData b(String expandedTitle) {
        this.expandedTitle = expandedTitle;
        return this;
    }

    /**
     * Sets the expanded body.
     */
    public ExtensionData c(String expandedBody) {
        this.expandedBody = expandedBody;
        return this;
    }

    /**
     * Sets the intent a click starts.
     */
    public ExtensionData clickIntent(Intent clickIntent) {
        this.clickIntent = clickIntent;
        return this;
    }

    /**
     * No file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in order; the creator reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(visible ? 1 : 0);
        parcel.writeInt(icon);
        parcel.writeString(status);
        parcel.writeString(expandedTitle);
        parcel.writeString(expandedBody);
        // Writes a null marker or the intent.
        parcel.writeTypedObject(clickIntent, flags);
    }
}
