/*
 * Represents one post in a list of posts, with time, text, id and photos, all as Strings. A list
 * is built from JSON array text by fastjson, and single instances move between Android components
 * through a Parcel. The Parcel constructor and writeToParcel share one field order.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 附近人动态列表实体类
 */
public class NearPeopleBlogListEntity implements Parcelable, Serializable {


    /**
     * Serialization version for this class; changing it breaks reading older serialized data.
     */
    private static final long serialVersionUID = 533625395836384719L;


    private String add_time;
    private String blog_words;
    private String blog_id;
    private String blog_photos;

    @Override
    public String toString() {
        return "NearPeopleBlogListEntity{" +
                "add_time='" + add_time + '\'' +
                ", blog_words='" + blog_words + '\'' +
                ", blog_id='" + blog_id + '\'' +
                ", photos='" + blog_photos + '\'' +
                '}';
    }

    /**
     * JSON.parseArray is the same static method that JSONObject.parseArray inherits, so this
     * parses like the other entities. Each array element becomes one instance.
     */
    public static List<NearPeopleBlogListEntity> getNearPeopleBlogList(String data) {
        return JSON.parseArray(data, NearPeopleBlogListEntity.class);
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getBlog_words() {
        return blog_words;
    }

    public void setBlog_words(String blog_words) {
        this.blog_words = blog_words;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getBlog_photos() {
        return blog_photos;
    }

    /**
     * The parameter name differs, but the JSON property remains blog_photos because fastjson takes
     * it from the setter name.
     */
    public void setBlog_photos(String photos) {
        this.blog_photos = photos;
    }

    /**
     * Initialising to "" here means fastjson output keeps empty strings for missing keys.
     */
    public NearPeopleBlogListEntity() {
        add_time = "";
        blog_words = "";
        blog_id = "";
        blog_photos = "";
    }

    /**
     * Reads add_time, blog_words, blog_id, blog_photos, the exact order writeToParcel uses.
     */
    protected NearPeopleBlogListEntity(Parcel in) {
        add_time = in.readString();
        blog_words = in.readString();
        blog_id = in.readString();
        blog_photos = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(add_time);
        dest.writeString(blog_words);
        dest.writeString(blog_id);
        dest.writeString(blog_photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this public static CREATOR field to unparcel instances.
     */
    public static final Creator<NearPeopleBlogListEntity> CREATOR = new Creator<NearPeopleBlogListEntity>() {
        @Override
        public NearPeopleBlogListEntity createFromParcel(Parcel in) {
            return new NearPeopleBlogListEntity(in);
        }

        @Override
        public NearPeopleBlogListEntity[] newArray(int size) {
            return new NearPeopleBlogListEntity[size];
        }
    };


}
