/*
 * Holds one article entry for browsing history, together with the time it was saved and a vip
 * flag, and parcels itself so it can travel between Android components. writeToParcel and the
 * Parcel constructor form one format: nine values in a fixed order of ints, strings, a long and a
 * single byte for the flag. Unlike the cache entry, it has no style or position field.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleHistoryBean implements Parcelable {
    public int id;
    public int type;
    public String imageUrl;
    public String title;
    public String date;
    public int openMode;
    public String openUrl;
    //浏览历史用的字段
    public long saveTime;
    public boolean vip;//是否是vip历史文章

    /**
     * The no-argument constructor leaves numbers at 0, strings null and vip false, for callers
     * that fill fields through setters.
     */
    public ArticleHistoryBean() {
    }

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

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeInt(openMode);
        dest.writeString(openUrl);
        dest.writeLong(saveTime);
        // vip is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (vip ? 1 : 0));
    }

    /**
     * Reads back in the same order as writeToParcel. saveTime must be read with readLong, since
     * reading it with a narrower call would shift every value after it, including the flag byte.
     */
    protected ArticleHistoryBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        imageUrl = in.readString();
        title = in.readString();
        date = in.readString();
        openMode = in.readInt();
        openUrl = in.readString();
        saveTime = in.readLong();
        // Any nonzero byte counts as true, which reverses the 1 or 0 written above.
        vip = in.readByte() != 0;
    }

    public static final Creator<ArticleHistoryBean> CREATOR = new Creator<ArticleHistoryBean>() {
        @Override
        public ArticleHistoryBean createFromParcel(Parcel in) {
            return new ArticleHistoryBean(in);
        }

        @Override
        public ArticleHistoryBean[] newArray(int size) {
            return new ArticleHistoryBean[size];
        }
    };

    @Override
    public String toString() {
        // id prints bare while type is quoted, and saveTime is the raw long, not formatted as a
        // date.
        return "ArticleHistoryBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", openMode=" + openMode +
                ", openUrl='" + openUrl + '\'' +
                ", saveTime=" + saveTime +
                ", isVip=" + vip +
                '}';
    }
}
