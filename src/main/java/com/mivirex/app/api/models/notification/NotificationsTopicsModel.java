/*
 * Wraps a list of topic models so the whole list can pass through one Parcel. The constructor
 * stores the given list reference as it is, and the getter returns that same reference.
 */
package com.mivirex.app.api.models.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NotificationsTopicsModel implements Parcelable {

    private List<NotificationsModel> notificationsList;

    public NotificationsTopicsModel(List<NotificationsModel> notificationsList) {
        this.notificationsList = notificationsList;
    }

    public List<NotificationsModel> getNotificationsList() {
        return notificationsList;
    }

    @Override
    public String toString() {
        return "NotificationsTopicsModel{" +
                "notificationsList=" + notificationsList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each NotificationsModel through its own
        // writeToParcel. A null list is written as -1, and createTypedArrayList then returns null
        // rather than an empty list.
        dest.writeTypedList(this.notificationsList);
    }

    protected NotificationsTopicsModel(Parcel in) {
        this.notificationsList = in.createTypedArrayList(NotificationsModel.CREATOR);
    }

    public static final Parcelable.Creator<NotificationsTopicsModel> CREATOR = new Parcelable.Creator<NotificationsTopicsModel>() {
        @Override
        public NotificationsTopicsModel createFromParcel(Parcel source) {
            return new NotificationsTopicsModel(source);
        }

        @Override
        public NotificationsTopicsModel[] newArray(int size) {
            return new NotificationsTopicsModel[size];
        }
    };
}
