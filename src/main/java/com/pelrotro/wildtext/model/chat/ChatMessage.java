/*
 * A chat message model that moves as Gson JSON (key names set by SerializedName), as an Android
 * Parcel, or through Java serialization. A new instance gets a random UUID as its message id and a
 * creation timestamp in whole seconds. The other fields start empty and are filled by setters or
 * by the Parcel constructor, which reads values in the order writeToParcel writes them. Messages
 * are ordered by comparing their date and time strings joined together.
 */
package com.pelrotro.wildtext.model.chat;

import app.state.DateUtil;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class ChatMessage implements Parcelable, Serializable, Comparable<ChatMessage> {

    @SerializedName("from")
    private String from;
    @SerializedName("isRead")
    private boolean isRead;
    @SerializedName("isReadByFriend")
    private boolean isReadByFriend;
    @SerializedName("message")
    private String message;
    @SerializedName("type")
    private String type;
    @SerializedName("to")
    private String to;
    @SerializedName("messageID")
    private String messageID = UUID.randomUUID().toString();
    @SerializedName("time")
    private String time;
    @SerializedName("date")
    private String date;
    @SerializedName("timestamp")
    private Long timeStamp = System.currentTimeMillis() / 1000;

    public ChatMessage() {
    }

    /**
     * Android uses this to rebuild messages from a Parcel; it hands each parcel to the Parcel
     * constructor and makes empty arrays of the requested size.
     */
    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public String getDate() {
        return date;
    }

    public String getFormattedTime() {
        // Passes the stored time to DateUtil.getTimeWithOffset with the input pattern HHmmss and
        // the output pattern HH:mm. A null time returns an empty string and DateUtil is not
        // called.
        return time != null ? DateUtil.getTimeWithOffset("HHmmss", time, "HH:mm") : "";
    }

    public String getFrom() {
        return from;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getTime() {
        return time;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public Boolean isRead() {
        return isRead;
    }

    public boolean isReadByFriend() {
        return isReadByFriend;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead(Boolean read) {
        this.isRead = read;
    }

    public void setReadByFriend(boolean readByFriend) {
        this.isReadByFriend = readByFriend;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "from='" + from + '\'' +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", to='" + to + '\'' +
                ", messageID='" + messageID + '\'' +
                ", time='" + time + '\'' +
                ", date='" + date + '\'' +
                ", isRead='" + isRead + '\'' +
                ", isReadByFriend='" + isReadByFriend + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcels carry no field names, so this order must match the Parcel constructor exactly. Each
     * boolean is written as one byte, 1 for true and 2 for false, and the timestamp is unboxed to
     * a long.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(from);
        out.writeString(message);
        out.writeString(type);
        out.writeString(to);
        out.writeString(messageID);
        out.writeString(time);
        out.writeString(date);
        out.writeByte(isRead ? (byte) 1 : (byte) 2);
        out.writeByte(isReadByFriend ? (byte) 1 : (byte) 2);
        out.writeLong(timeStamp);
    }

    @Override
    public int compareTo(final ChatMessage o) {
        final String date1 = getDate();
        final String date2 = o.getDate();
        final String time1 = getTime();
        final String time2 = o.getTime();
        if (date1 != null && date2 != null && time1 != null && time2 != null) {
            return (date1 + time1).compareTo(date2 + time2);
        } else {
            return 0;
        }
    }

    /**
     * Reads values in the same order writeToParcel writes them; a read byte of 1 maps to true.
     */
    public ChatMessage(Parcel in) {
        this.from = in.readString();
        this.message = in.readString();
        this.type = in.readString();
        this.to = in.readString();
        this.messageID = in.readString();
        this.time = in.readString();
        this.date = in.readString();
        byte b1 = in.readByte();
        this.isRead = b1 == 0 ? null : b1 == 1;
        byte b2 = in.readByte();
        this.isReadByFriend = b2 == 0 ? null : b2 == 1;
        this.timeStamp = in.readLong();
    }
}
