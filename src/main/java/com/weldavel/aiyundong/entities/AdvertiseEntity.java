/*
 * Holds one advertisement record as eight string fields. Instances come either from fastjson,
 * which turns a JSON array into a list through getAdvertiseEntityList, or from an Android Parcel
 * through CREATOR and the Parcel constructor. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, so the two methods have to change together. Because
 * the class is also Serializable, an instance can go into a Bundle either as a Parcelable or as a
 * Serializable.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 广告实体类
 */
public class AdvertiseEntity implements Parcelable,Serializable {

    /**
     * A fixed version id lets Java serialization keep accepting instances across compatible field
     * changes.
     */
    private static final long serialVersionUID = 3494076525054593525L;
    private String	id;
    private String	advertise_id;
    private String	title;
    private String	link;
    private String	image;
    private String	html;
    private String	update_time;
    private String	advertise_type_exp;

    /**
     * Fastjson builds instances through this constructor before it fills in keys, so any field
     * whose key is absent from the JSON keeps "" instead of null.
     */
    public AdvertiseEntity(){
        this.id				=		"";
        this.advertise_id	=		"";
        this.title			=		"";
        this.link			=		"";
        this.image			=		"";
        this.html			=		"";
        this.update_time	=		"";
        this.advertise_type_exp =	"";
    }
    /**
     * Reads eight strings in writeToParcel's order. If the title and link reads were swapped,
     * title would receive the link text. A null that was written comes back as null, not "".
     */
    public AdvertiseEntity(Parcel source){
        this.id = source.readString();
        this.advertise_id = source.readString();
        this.title = source.readString();
        this.link = source.readString();
        this.image = source.readString();
        this.html = source.readString();
        this.update_time = source.readString();
        this.advertise_type_exp = source.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.advertise_id);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.image);
        dest.writeString(this.html);
        dest.writeString(this.update_time);
        dest.writeString(this.advertise_type_exp);
    }

    public static final Creator<AdvertiseEntity> CREATOR = new Creator<AdvertiseEntity>() {

        @Override
        public AdvertiseEntity[] newArray(int size) {
            return new AdvertiseEntity[size];
        }

        @Override
        public AdvertiseEntity createFromParcel(Parcel source) {
            return new AdvertiseEntity(source);
        }
    };
    /**
     * 解析多个广告
     */
    public static List<AdvertiseEntity> getAdvertiseEntityList(String advertise){
        // Each array element becomes one entity, matched to fields by key name through the
        // setters. Any exception fastjson throws on malformed text is not caught here and reaches
        // the caller.
        return JSONObject.parseArray(advertise, AdvertiseEntity.class);
    }
    /*********************************************************************Getter Setter******************************************************************************************/
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getAdvertise_id() {
        return advertise_id;
    }
    public void setAdvertise_id(String advertise_id) {
        this.advertise_id = advertise_id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getHtml() {
        return html;
    }
    public void setHtml(String html) {
        this.html = html;
    }
    public String getUpdate_time() {
        return update_time;
    }
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public String getAdvertise_type_exp() {
        return advertise_type_exp;
    }
    public void setAdvertise_type_exp(String advertise_type_exp) {
        this.advertise_type_exp = advertise_type_exp;
    }


}
