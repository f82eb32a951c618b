/*
 * Holds the details of one sports ground as twenty-six String fields and converts them between
 * fastjson JSON, an Android Parcel and Java serialization. getGroundDetailEntity builds a single
 * instance from a JSON object through the no-argument constructor and the setters. The Parcel
 * constructor and writeToParcel share one field order that does not match the declaration order,
 * because avg is declared first but is parcelled after is_grade. No value is validated or
 * converted.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 运动场所详情
 */

public class GroundDetailEntity implements Parcelable, Serializable {
    /**
     * Fixed serialization id: changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8105864726882354188L;
    /**
     * Declared first, but in both Parcel methods it is the 24th string, after is_grade and before
     * traffic.
     */
    private String avg;

    /**
     * Coordinates, price, status and grade flags are all kept as strings; callers do any numeric
     * or boolean parsing.
     */
    private String ground_id;
    private String user_id;
    private String ground_name;
    private String ground_desc;
    private String thumb;
    private String address;
    private String contact_name;
    private String contact_phone;
    private String contact_email;
    private String location_x;
    private String location_y;
    private String service_id;
    private String open_time;
    private String price;
    private String feature;
    private String add_time;
    private String status;
    private String user_name;
    private String status_exp;
    private String service_list;
    private String grade;
    private String grades;
    private String is_grade;
    private String traffic;
    private String equipment;

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }


    public String getIs_grade() {
        return is_grade;
    }

    public void setIs_grade(String is_grade) {
        this.is_grade = is_grade;
    }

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
     * Starts all twenty-six fields as "", so keys absent from parsed JSON read back as "" instead
     * of null.
     */
    public GroundDetailEntity() {
        avg = "";
        ground_id = "";
        user_id = "";
        ground_name = "";
        ground_desc = "";
        thumb = "";
        address = "";
        contact_name = "";
        contact_phone = "";
        contact_email = "";
        location_x = "";
        location_y = "";
        service_id = "";
        open_time = "";
        price = "";
        feature = "";
        add_time = "";
        status = "";
        user_name = "";
        status_exp = "";
        service_list = "";
        grade = "";
        grades = "";
        is_grade = "";
        traffic = "";
        equipment = "";
    }

    /**
     * The read order must match writeToParcel one for one: ground_id through is_grade, then avg,
     * then traffic and equipment. Moving avg back to its declaration position on only one side
     * would shift every later value into the wrong field.
     */
    public GroundDetailEntity(Parcel in) {
        ground_id = in.readString();
        user_id = in.readString();
        ground_name = in.readString();
        ground_desc = in.readString();
        thumb = in.readString();
        address = in.readString();
        contact_name = in.readString();
        contact_phone = in.readString();
        contact_email = in.readString();
        location_x = in.readString();
        location_y = in.readString();
        service_id = in.readString();
        open_time = in.readString();
        price = in.readString();
        feature = in.readString();
        add_time = in.readString();
        status = in.readString();
        user_name = in.readString();
        status_exp = in.readString();
        service_list = in.readString();
        grade = in.readString();
        grades = in.readString();
        is_grade = in.readString();
        // Read here, not first, to match the write position of avg in writeToParcel.
        avg = in.readString();
        traffic = in.readString();
        equipment = in.readString();
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads; any new field must be appended at the
     * same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ground_id);
        dest.writeString(user_id);
        dest.writeString(ground_name);
        dest.writeString(ground_desc);
        dest.writeString(thumb);
        dest.writeString(address);
        dest.writeString(contact_name);
        dest.writeString(contact_phone);
        dest.writeString(contact_email);
        dest.writeString(location_x);
        dest.writeString(location_y);
        dest.writeString(service_id);
        dest.writeString(open_time);
        dest.writeString(price);
        dest.writeString(feature);
        dest.writeString(add_time);
        dest.writeString(status);
        dest.writeString(user_name);
        dest.writeString(status_exp);
        dest.writeString(service_list);
        dest.writeString(grade);
        dest.writeString(grades);
        dest.writeString(is_grade);
        // Kept between is_grade and traffic to match the read order.
        dest.writeString(avg);
        dest.writeString(traffic);
        dest.writeString(equipment);

    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray
     * supplies typed arrays for parcelled collections.
     */
    public static final Creator<GroundDetailEntity> CREATOR = new Creator<GroundDetailEntity>() {
        @Override
        public GroundDetailEntity createFromParcel(Parcel in) {
            return new GroundDetailEntity(in);
        }

        @Override
        public GroundDetailEntity[] newArray(int size) {
            return new GroundDetailEntity[size];
        }
    };

    /**
     * Parses one JSON object with fastjson through the no-argument constructor and the setters, so
     * the JSON keys must match setter names such as ground_name and location_x.
     */
    public static GroundDetailEntity getGroundDetailEntity(String data) {

        return JSONObject.parseObject(data, GroundDetailEntity.class);
    }


    public String getGround_id() {
        return ground_id;
    }

    public void setGround_id(String ground_id) {
        this.ground_id = ground_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGround_name() {
        return ground_name;
    }

    public void setGround_name(String ground_name) {
        this.ground_name = ground_name;
    }

    public String getGround_desc() {
        return ground_desc;
    }

    public void setGround_desc(String ground_desc) {
        this.ground_desc = ground_desc;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getLocation_x() {
        return location_x;
    }

    public void setLocation_x(String location_x) {
        this.location_x = location_x;
    }

    public String getLocation_y() {
        return location_y;
    }

    public void setLocation_y(String location_y) {
        this.location_y = location_y;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getStatus_exp() {
        return status_exp;
    }

    public void setStatus_exp(String status_exp) {
        this.status_exp = status_exp;
    }

    public String getService_list() {
        return service_list;
    }

    public void setService_list(String service_list) {
        this.service_list = service_list;
    }
}
