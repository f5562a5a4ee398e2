// Part of the stand-in for the DashClock API's ExtensionData: its parcel creator.
package com.google.android.apps.dashclock.api;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ExtensionData from a parcel, as ExtensionData.CREATOR.
 */
class ExtensionDataCreator implements Parcelable.Creator<ExtensionData> {

    /**
     * Reads one ExtensionData, its fields in the order ExtensionData.writeToParcel wrote them.
     */
    @Override
    public ExtensionData createFromParcel(Parcel parcel) {
        return new ExtensionData()
                .visible(parcel.readInt() != 0)
                .icon(parcel.readInt())
                .a(parcel.readString())
                .b(parcel.readString())
                .c(parcel.readString())
                .clickIntent(parcel.readTypedObject(Intent.CREATOR));
    }

    /**
     * Makes an empty array of the given size.
     */
    @Override
    public ExtensionData[] newArray(int size) {
        return new ExtensionData[size];
    }
}
