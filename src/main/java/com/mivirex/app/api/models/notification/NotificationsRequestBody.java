/*
 * Pairs a push notification message id with a long status time, which Moshi serialises under the
 * keys pushNotificationMessageId and statusDateTime. The pair can also pass through a Parcel.
 */
package com.mivirex.app.api.models.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class NotificationsRequestBody implements Parcelable {
    @Json(name = "pushNotificationMessageId")
    private int id;

    /**
     * Nothing here converts statusDateTime, so it goes to JSON in whatever unit the caller passed.
     */
    @Json(name = "statusDateTime")
    private long statusDateTime;

    public NotificationsRequestBody(int id, long statusDateTime) {
        this.id = id;
        this.statusDateTime = statusDateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStatusDateTime() {
        return statusDateTime;
    }

    public void setStatusDateTime(long statusDateTime) {
        this.statusDateTime = statusDateTime;
    }

    @Override
    public String toString() {
        return "NotificationsRequestBody{" +
                "id=" + id +
                ", statusDateTime=" + statusDateTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The int id is written before the long time, and the Parcel constructor reads them in
        // that order; changing either side would misread both values.
        dest.writeInt(this.id);
        dest.writeLong(this.statusDateTime);
    }

    protected NotificationsRequestBody(Parcel in) {

        this.id = in.readInt();
        this.statusDateTime = in.readLong();
    }

    public static final Parcelable.Creator<NotificationsRequestBody> CREATOR = new Parcelable.Creator<NotificationsRequestBody>() {
        @Override
        public NotificationsRequestBody createFromParcel(Parcel source) {
            return new NotificationsRequestBody(source);
        }

        @Override
        public NotificationsRequestBody[] newArray(int size) {
            return new NotificationsRequestBody[size];
        }
    };
}
