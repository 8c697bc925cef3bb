/*
 * Describes one push notification topic as read from JSON through Moshi: its name, description,
 * code, numeric id and whether the user is enrolled. It can pass through a Parcel on its own or
 * inside the list held by NotificationsTopicsModel. Its setters change name, description,
 * enrollment and id in place.
 */
package com.mivirex.app.api.models.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class NotificationsModel implements Parcelable {
    @Json(name = "topicName")
    private String topicName;
    @Json(name = "topicDescription")
    private String topicDescription;
    @Json(name = "isEnrolled")
    private boolean isEnrolled;
    /**
     * The JSON key for id matches the key that NotificationsEnrollment uses for its own id.
     */
    @Json(name = "pushNotificationTopicId")
    private int id;
    @Json(name = "topicCode")
    private String topicCode;

    /**
     * Only name and description are set here: isEnrolled starts false, id starts at 0 and
     * topicCode starts null. topicCode has no setter, so it is filled only by Moshi or by a
     * Parcel.
     */
    public NotificationsModel(String topicName, String topicDescription) {
        this.topicName = topicName;
        this.topicDescription = topicDescription;
    }

    public String getTopicCode() {
        return topicCode;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicDescription() {
        return topicDescription;
    }

    public void setTopicDescription(String topicDescription) {
        this.topicDescription = topicDescription;
    }

    public boolean isEnrolled() {
        return isEnrolled;
    }

    public void setEnrolled(boolean enrolled) {
        isEnrolled = enrolled;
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
                "topicName='" + topicName + '\'' +
                ", topicDescription='" + topicDescription + '\'' +
                ", isEnrolled=" + isEnrolled +
                ", id=" + id +
                ", topicCode='" + topicCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topicName);
        dest.writeString(this.topicDescription);
        // Five values are written in a fixed order, with the flag as a single byte. The Parcel
        // constructor reads the same sequence, so any new field must be added at the same position
        // in both.
        dest.writeByte(this.isEnrolled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.topicCode);
    }

    protected NotificationsModel(Parcel in) {
        this.topicName = in.readString();
        this.topicDescription = in.readString();
        this.isEnrolled = in.readByte() != 0;
        this.id = in.readInt();
        this.topicCode = in.readString();
    }

    public static final Parcelable.Creator<NotificationsModel> CREATOR = new Parcelable.Creator<NotificationsModel>() {
        @Override
        public NotificationsModel createFromParcel(Parcel source) {
            return new NotificationsModel(source);
        }

        @Override
        public NotificationsModel[] newArray(int size) {
            return new NotificationsModel[size];
        }
    };
}
