/*
 * Holds a device id and a push token as two strings and passes them between Android components as
 * a Parcelable. Both fields are set once, by a constructor, and are only read afterwards;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.mivirex.app.api.models.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class DevicePushToken implements Parcelable {

    private String deviceId;
    private String token;


    public DevicePushToken(String deviceId, String token) {
        this.deviceId = deviceId;
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public static Creator<DevicePushToken> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "DevicePushToken{" +
                "deviceId='" + deviceId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // deviceId is written first and token second, and the Parcel constructor reads them in
        // that order, so reordering either side would swap the two values.
        dest.writeString(this.deviceId);
        dest.writeString(this.token);
    }

    protected DevicePushToken(Parcel in) {
        this.deviceId = in.readString();
        this.token = in.readString();
    }

    public static final Parcelable.Creator<DevicePushToken> CREATOR = new Parcelable.Creator<DevicePushToken>() {
        @Override
        public DevicePushToken createFromParcel(Parcel source) {
            return new DevicePushToken(source);
        }

        @Override
        public DevicePushToken[] newArray(int size) {
            return new DevicePushToken[size];
        }
    };
}
