/*
 * Holds the information about one nearby person's posts as five String fields, one of which,
 * blogs, carries the post content as text. Unlike the list entities here, it is parsed from a
 * single JSON object, not an array. It travels through a Parcel with a fixed field order shared by
 * writeToParcel and the Parcel constructor.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 附近人动态实体类
 */
public class NearPeopleBlogEntity implements Parcelable, Serializable {

    /**
     * Version stamp for Java serialization of this class.
     */
    private static final long serialVersionUID = 533625432056384719L;

    /**
     * These fields have no initializer; the no-argument constructor sets them to "", while the
     * Parcel constructor may leave them null.
     */
    private String issubscribe;
    private String userinfo;
    private String blogs;
    private String is_own;
    private String is_follow;

    @Override
    public String toString() {
        return "NearPeopleBlogEntity{" +
                "userinfo='" + userinfo + '\'' +
                ", issubscribe='" + issubscribe + '\'' +
                ", blogs='" + blogs + '\'' +
                ", is_own='" + is_own + '\'' +
                ", is_follow='" + is_follow + '\'' +
                '}';
    }

    public String getIs_own() {
        return is_own;
    }

    public void setIs_own(String is_own) {
        this.is_own = is_own;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public String getIssubscribe() {
        return issubscribe;
    }

    public void setIssubscribe(String issubscribe) {
        this.issubscribe = issubscribe;
    }

    public String getBlogs() {
        return blogs;
    }

    public void setBlogs(String blogs) {
        this.blogs = blogs;
    }

    /**
     * fastjson uses this constructor, so keys missing from the JSON stay "" instead of null.
     */
    public NearPeopleBlogEntity() {
        userinfo = "";
        issubscribe = "";
        blogs = "";
        is_own = "";
        is_follow = "";
    }

    /**
     * Reads in the order userinfo, issubscribe, blogs, is_own, is_follow, which matches
     * writeToParcel but not the declaration order above. Keep it aligned with the writes, not the
     * declarations.
     */
    protected NearPeopleBlogEntity(Parcel in) {
        userinfo = in.readString();
        issubscribe = in.readString();
        blogs = in.readString();
        is_own = in.readString();
        is_follow = in.readString();
    }

    /**
     * Parses one JSON object into a single entity and does not accept an array.
     */
    public static NearPeopleBlogEntity getNearPeopleBlogEntity(String data) {
        return JSONObject.parseObject(data, NearPeopleBlogEntity.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userinfo);
        parcel.writeString(issubscribe);
        parcel.writeString(blogs);
        parcel.writeString(is_own);
        parcel.writeString(is_follow);
    }


    /**
     * Android finds this field by the name CREATOR when recreating the entity from a Parcel.
     */
    public static final Creator<NearPeopleBlogEntity> CREATOR = new Creator<NearPeopleBlogEntity>() {
        @Override
        public NearPeopleBlogEntity createFromParcel(Parcel in) {
            return new NearPeopleBlogEntity(in);
        }

        @Override
        public NearPeopleBlogEntity[] newArray(int size) {
            return new NearPeopleBlogEntity[size];
        }
    };

}
