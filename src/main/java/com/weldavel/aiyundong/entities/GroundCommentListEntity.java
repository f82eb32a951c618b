/*
 * Holds one comment record for a ground as fifteen String fields and moves it between three forms:
 * JSON text parsed by fastjson, an Android Parcel, and Java serialization.
 * getCommentListEntityList turns a JSON array into a list of instances through the no-argument
 * constructor and the setters. The Parcel constructor and writeToParcel must handle the fields in
 * exactly the same order, since a Parcel carries no field names. No field is validated or
 * converted, so callers receive the raw text of each value.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 运动场所评论列表
 */

public class GroundCommentListEntity implements Parcelable, Serializable {
    /**
     * Fixed serialization id: changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2394183024878913881L;

    /**
     * Every field, including the grade fields below, is kept as text, so any numeric grade must be
     * parsed by the caller.
     */
    private String comment_id;
    private String user_id;
    private String ground_id;
    private String content;
    private String add_time;
    private String blog_words;
    private String user_name;
    private String add_time_exp;
    private String avatar;
    private String nickname;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    /**
     * These fields are declared after their accessors, which Java allows, but in both Parcel
     * methods they come after nickname; a new field must be added at the same position in both
     * methods.
     */
    private String grade;
    private String grades;
    private String ground_grade;
    private String service_grade;
    private String equipment_grade;


    public String getGround_grade() {
        return ground_grade;
    }

    public void setGround_grade(String ground_grade) {
        this.ground_grade = ground_grade;
    }

    public String getService_grade() {
        return service_grade;
    }

    public void setService_grade(String service_grade) {
        this.service_grade = service_grade;
    }

    public String getEquipment_grade() {
        return equipment_grade;
    }

    public void setEquipment_grade(String equipment_grade) {
        this.equipment_grade = equipment_grade;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Starts every field as "" rather than null, so a key missing from parsed JSON leaves "" in
     * that field; a JSON null or a null setter argument can still store null.
     */
    public GroundCommentListEntity() {
        comment_id = "";
        user_id = "";
        ground_id = "";
        content = "";
        add_time = "";
        blog_words = "";
        user_name = "";
        add_time_exp = "";
        avatar = "";
        nickname = "";
        grade = "";
        grades = "";
        ground_grade = "";
        service_grade = "";
        equipment_grade = "";
    }

    /**
     * Reads the fifteen strings in the order writeToParcel writes them; reordering either side
     * without the other puts values into the wrong fields. A null written by writeString comes
     * back as null here, not as "".
     */
    public GroundCommentListEntity(Parcel source) {
        comment_id = source.readString();
        user_id = source.readString();
        ground_id = source.readString();
        content = source.readString();
        add_time = source.readString();
        blog_words = source.readString();
        user_name = source.readString();
        add_time_exp = source.readString();
        avatar = source.readString();
        nickname = source.readString();
        grade = source.readString();
        grades = source.readString();
        ground_grade = source.readString();
        service_grade = source.readString();
        equipment_grade = source.readString();

    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same fixed order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment_id);
        dest.writeString(user_id);
        dest.writeString(ground_id);
        dest.writeString(content);
        dest.writeString(add_time);
        dest.writeString(blog_words);
        dest.writeString(user_name);
        dest.writeString(add_time_exp);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(grade);
        dest.writeString(grades);
        dest.writeString(ground_grade);
        dest.writeString(service_grade);
        dest.writeString(equipment_grade);

    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray
     * supplies typed arrays when a Parcel holds several entries.
     */
    public static final Parcelable.Creator<GroundCommentListEntity> CREATOR = new Creator<GroundCommentListEntity>() {
        @Override
        public GroundCommentListEntity createFromParcel(Parcel source) {
            return new GroundCommentListEntity(source);
        }

        @Override
        public GroundCommentListEntity[] newArray(int size) {
            return new GroundCommentListEntity[size];
        }
    };

    /**
     * Parses a JSON array string into instances with fastjson; each element is built through the
     * no-argument constructor and the setters, so object keys must match the setter names, such as
     * comment_id for setComment_id.
     */
    public static List<GroundCommentListEntity> getCommentListEntityList(String data) {

        return JSONObject.parseArray(data, GroundCommentListEntity.class);
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGround_id() {
        return ground_id;
    }

    public void setGround_id(String ground_id) {
        this.ground_id = ground_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAdd_time_exp() {
        return add_time_exp;
    }

    public void setAdd_time_exp(String add_time_exp) {
        this.add_time_exp = add_time_exp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
