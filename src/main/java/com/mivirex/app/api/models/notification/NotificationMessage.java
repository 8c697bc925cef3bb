/*
 * Models one received notification with its text, title, link, read flag and a timestamp stored in
 * whole seconds, and carries it through a Parcel. Instances sort newest first through compareTo,
 * which reads the other message's timestamp through getMessageDate. formattedDate turns the
 * seconds into display text through Utils. The read flag starts false, and it is the only field
 * with a setter.
 */
package com.mivirex.app.api.models.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivirex.app.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationMessage implements Parcelable, Comparable<NotificationMessage> {
    private String message;
    private String title;
    private String url;
    private Boolean hasBeenRead;
    private int messageId;
    private Long messageDate;
    private Integer showYear;

    public NotificationMessage(String message, String title, String url, int messageId) {
        this.message = message;
        this.title = title;
        this.url = url;
        this.messageId = messageId;
        this.hasBeenRead = false;
        // Integer division drops the milliseconds, so a clock reading of 12345678 ms stores 12345.
        this.messageDate =  System.currentTimeMillis()/1000;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored timestamp in seconds, not milliseconds; a caller that needs a Date must
     * multiply by 1000, as formattedDate does.
     */
    public Long getMessageDate() {

        Date date = new Date(messageDate * 1000);
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            sdf.parse(formattedDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return messageDate;
    }

    public String formattedDate(){
        // messageDate holds seconds; Date takes milliseconds.
        Date date = new Date(messageDate * 1000);
        return Utils.getEpochDateAndTime(date);

    }
    @Override
    public int compareTo(NotificationMessage notificationMessage) {
        // Compares the other message's date to this one, which reverses the natural order. With
        // this at 200 and the other at 100, the result is negative, so the newer message sorts
        // first.
        return notificationMessage.getMessageDate().compareTo(this.messageDate);
    }

    public int getMessageId() {
        return messageId;
    }

    public Boolean getHasBeenRead() {
        return hasBeenRead;
    }

    public void setHasBeenRead(Boolean hasBeenRead) {
        this.hasBeenRead = hasBeenRead;
    }

    @Override
    public String toString() {
        return "NotificationMessage{" +
                "message='" + message + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", hasBeenRead=" + hasBeenRead +
                ", messageId='" + messageId +
                ", messageDate=" + messageDate +
                ", showYear=" + showYear +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeString(this.url);
        // Boxed fields go through writeValue, which records the type with the value and also
        // accepts null. The Parcel constructor must read them back in this same order.
        dest.writeValue(this.hasBeenRead);
        dest.writeInt(this.messageId);
        dest.writeValue(this.messageDate);
        dest.writeValue(this.showYear);
    }

    protected NotificationMessage(Parcel in) {
        this.message = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.hasBeenRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.messageId = in.readInt();
        this.messageDate = (Long) in.readValue(Long.class.getClassLoader());
        this.showYear = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<NotificationMessage> CREATOR = new Parcelable.Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

}
