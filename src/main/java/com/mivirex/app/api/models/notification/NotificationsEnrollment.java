/*
 * Pairs a push notification topic id with an opt-in flag, mapped by Moshi from the JSON keys optIn
 * and pushNotificationTopicId. The two fields are parceled in a fixed order.
 */
package com.mivirex.app.api.models.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class NotificationsEnrollment implements Parcelable {
    @Json(name = "optIn")
    private boolean isOptIn;

    @Json(name = "pushNotificationTopicId")
    private int id;

    /**
     * The constructor takes id first and then the flag, the reverse of the field declaration
     * order.
     */
    public NotificationsEnrollment(int id, boolean isOptIn) {
        this.isOptIn = isOptIn;
        this.id = id;
    }

    public boolean isOptIn() {
        return isOptIn;
    }

    public void setOptIn(boolean optIn) {
        isOptIn = optIn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "NotificationsModel{" +
                ", isOptIn=" + isOptIn +
                ", id=" + id +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true. The byte must come before the id on both sides.
        dest.writeByte(this.isOptIn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
    }

    protected NotificationsEnrollment(Parcel in) {

        this.isOptIn = in.readByte() != 0;
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<NotificationsEnrollment> CREATOR = new Parcelable.Creator<NotificationsEnrollment>() {
        @Override
        public NotificationsEnrollment createFromParcel(Parcel source) {
            return new NotificationsEnrollment(source);
        }

        @Override
        public NotificationsEnrollment[] newArray(int size) {
            return new NotificationsEnrollment[size];
        }
    };
}
