/*
 * Holds two strings, offical and normal, parsed from a JSON object by fastjson, passed through an
 * Android Parcel, or serialized. The Parcel constructor reads the two values in the same order
 * writeToParcel writes them, and toString prints both.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 圈子列表
 */

public class GroupListEntity implements Serializable,Parcelable {
    private static final long serialVersionUID = 2586462507235922L;

    public String getOffical() {
        return offical;
    }

    public void setOffical(String offical) {
        this.offical = offical;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    /**
     * Both values are kept as unparsed text, so any nested content they hold must be parsed by the
     * caller.
     */
    private String offical;
    private String normal;


    public GroupListEntity() {
        offical = "";
        normal = "";
    }

    /**
     * Protected, so outside the package and subclasses instances come from a Parcel only through
     * CREATOR; it reads offical before normal, matching writeToParcel.
     */
    protected GroupListEntity(Parcel in) {
        offical = in.readString();
        normal = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offical);
        dest.writeString(normal);
    }
/**
 * 数据集合
 */
    public static GroupListEntity getGroupListEntity(String data) {
        // Built through the no-argument constructor and the setters, so a missing key leaves that
        // field as "".
        return JSONObject.parseObject(data, GroupListEntity.class);
    }

    public static final Creator<GroupListEntity> CREATOR = new Creator<GroupListEntity>() {
        @Override
        public GroupListEntity createFromParcel(Parcel in) {
            return new GroupListEntity(in);
        }

        @Override
        public GroupListEntity[] newArray(int size) {
            return new GroupListEntity[size];
        }
    };

    /**
     * Quotes each value, so an empty field prints as offical='' and is easy to tell apart from a
     * missing one.
     */
    @Override
    public String toString() {
        return "GroupListEntity{" +
                "offical='" + offical + '\'' +
                ", normal='" + normal + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
