/*
 * Holds one article entry and moves it between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order that writeToParcel writes them, so the two must
 * change together. CREATOR is the hook the platform uses to rebuild instances. position is public
 * and settable but is neither written nor read, so a copy that went through a parcel has position
 * 0.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleCacheBean implements Parcelable {
    public int id;
    public int type;
    public String style;
    public String imageUrl;
    public String title;
    public String date;
    public int openMode;
    public String openUrl;
    /**
     * Not part of the parcel form, so it survives only while the same object is passed by
     * reference.
     */
    public int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public ArticleCacheBean() {

    }

    /**
     * Must read id, type, style, imageUrl, title, date, openMode and openUrl in this order. A read
     * out of step with writeToParcel shifts every later field, for example by reading a string
     * where an int was written.
     */
    protected ArticleCacheBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        style = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        date = in.readString();
        openMode = in.readInt();
        openUrl = in.readString();
    }

    public static final Creator<ArticleCacheBean> CREATOR = new Creator<ArticleCacheBean>() {
        @Override
        public ArticleCacheBean createFromParcel(Parcel in) {
            return new ArticleCacheBean(in);
        }

        @Override
        public ArticleCacheBean[] newArray(int size) {
            return new ArticleCacheBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(style);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeInt(openMode);
        dest.writeString(openUrl);
    }

    @Override
    public String toString() {
        // Every int is wrapped in quotes like the strings, except openMode, and null strings print
        // as null.
        return "ArticleCacheBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", style='" + style + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", openMode=" + openMode +
                ", openUrl='" + openUrl + '\'' +
                '}';
    }
}
