/*
 * Holds the server's reply to an update check: description, download URL, title and a type code.
 * PollingThread forwards the reply only when the type is 1. It travels in a Bundle as a
 * Parcelable. writeToParcel writes type first and then the three strings, and
 * UpdateResponseCreator must read them in that order.
 */
package com.evteria.sundry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新响应包
 */
public class UpdateResponse implements Parcelable {
    String des = "";
    String url = "";
    String title = "";
    /**
     * The default 0 means PollingThread does not forward the reply.
     */
    int type = 0;

    public static final Parcelable.Creator CREATOR = new UpdateResponseCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDes() {
        return des;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type goes first; the strings follow in the order des, url, title.
        dest.writeInt(type);
        dest.writeString(des);
        dest.writeString(url);
        dest.writeString(title);
    }
}
