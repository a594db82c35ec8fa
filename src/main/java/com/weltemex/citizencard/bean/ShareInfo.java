/*
 * Travels through an Intent as a Parcelable. writeToParcel writes the four strings, and the Parcel
 * constructor reads them back in the same order: url, imageurl, text, title. The two lists must
 * change together.
 */
package com.weltemex.citizencard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容（链接、图片地址、文字、标题），放在 Intent 里传给详情页
 */
public class ShareInfo implements Parcelable {

    private String url;
    private String imageurl;
    private String text;
    private String title;

    public ShareInfo() {
    }

    /**
     * Reads strictly in writeToParcel's order; a field read at another position would take a
     * neighbour's value.
     */
    protected ShareInfo(Parcel in) {
        url = in.readString();
        imageurl = in.readString();
        text = in.readString();
        title = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor above.
        dest.writeString(url);
        dest.writeString(imageurl);
        dest.writeString(text);
        dest.writeString(title);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
