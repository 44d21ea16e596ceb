/*
 * Sends a breed result through a Parcel as three strings followed by a string list. The Parcel
 * constructor reads them back in the same order.
 */
package com.mm.dogidentifier.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A breed result handed to ResultDescriptionActivity and its gallery in an intent or bundle.
 */
public class ParcelableResult implements Parcelable {
    private final String label;
    private final String family;
    private final String value;
    /**
     * The constructor keeps the caller's list itself, so changes made to it later are seen through
     * getImageUrls on this object.
     */
    private final List<String> imageUrls;

    public ParcelableResult(String label, String family, String value, List<String> imageUrls) {
        this.label = label;
        this.family = family;
        this.value = value;
        this.imageUrls = imageUrls;
    }

    protected ParcelableResult(Parcel in) {
        label = in.readString();
        family = in.readString();
        value = in.readString();
        // Paired with writeStringList, this returns a new ArrayList, or null when a null list was
        // written.
        imageUrls = in.createStringArrayList();
    }

    public static final Creator<ParcelableResult> CREATOR = new Creator<ParcelableResult>() {
        @Override
        public ParcelableResult createFromParcel(Parcel in) {
            return new ParcelableResult(in);
        }

        @Override
        public ParcelableResult[] newArray(int size) {
            return new ParcelableResult[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(family);
        dest.writeString(value);
        dest.writeStringList(imageUrls);
    }
}
