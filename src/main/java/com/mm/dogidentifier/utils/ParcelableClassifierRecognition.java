/*
 * Moves one recognition's id, title, confidence and box through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, because a Parcel carries no field names.
 */
package com.mm.dogidentifier.utils;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A classifier recognition that can be put in an Intent or a Bundle.
 */
public class ParcelableClassifierRecognition implements Parcelable {
    private final String id;
    private final String title;
    private final Float confidence;
    private final RectF location;

    public ParcelableClassifierRecognition(String id, String title, Float confidence, RectF location) {
        this.id = id;
        this.title = title;
        this.confidence = confidence;
        this.location = location;
    }

    protected ParcelableClassifierRecognition(Parcel in) {
        id = in.readString();
        title = in.readString();
        // writeValue and readValue store a type tag, so a null confidence survives the round trip,
        // which writeFloat could not carry.
        confidence = (Float) in.readValue(Float.class.getClassLoader());
        // RectF is itself Parcelable; a location written as null reads back as null.
        location = in.readParcelable(RectF.class.getClassLoader());
    }

    /**
     * Android finds this field by its name CREATOR when unparcelling, so it has to stay public
     * static final.
     */
    public static final Creator<ParcelableClassifierRecognition> CREATOR = new Creator<ParcelableClassifierRecognition>() {
        @Override
        public ParcelableClassifierRecognition createFromParcel(Parcel in) {
            return new ParcelableClassifierRecognition(in);
        }

        @Override
        public ParcelableClassifierRecognition[] newArray(int size) {
            return new ParcelableClassifierRecognition[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeValue(confidence);
        dest.writeParcelable(location, flags);
    }
}
