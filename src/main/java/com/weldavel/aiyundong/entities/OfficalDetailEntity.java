/*
 * Holds one record of eighteen string fields and moves it in three ways: getOfficalDetailEntity
 * builds it from JSON object text with fastjson, writeToParcel and the Parcel constructor carry it
 * between Android components, and Serializable covers Java serialization. The no-argument
 * constructor sets every field to "", so a new instance gives empty strings rather than null until
 * a setter, the parser or a parcel stores null. The field order used by writeToParcel and by the
 * Parcel constructor is a contract between the two, and both must change together.
 */
package com.weldavel.aiyundong.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OfficalDetailEntity implements Parcelable, Serializable {

	/**
	 * Java serialization compares this value when reading a stored instance, so changing it makes
	 * previously serialized copies fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 9040618183463197783L;
	private String is_long;
	public String getIs_long() {
		return is_long;
	}


	public void setIs_long(String is_long) {
		this.is_long = is_long;
	}


	/**
	 * The rly_group_id field is declared at the end of the class; methods may refer to fields
	 * declared later.
	 */
	public String getRly_group_id() {
		return rly_group_id;
	}


	public void setRly_group_id(String rly_group_id) {
		this.rly_group_id = rly_group_id;
	}

	private String is_join;
	public String getIs_join() {
		return is_join;
	}


	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}

	private String is_show;

	private String end_time_exp;

	private String end_time;

	private String desc;

	private String start_time_exp;

	private String start_time;

	private String user_count;

	private String join_end_time;

	private String add_time;

	private String max_count;

	private String thumb;

	private String join_end_time_exp;

	private String id;

	private String name;

	private String poster;

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getEnd_time_exp() {
		return end_time_exp;
	}

	public void setEnd_time_exp(String end_time_exp) {
		this.end_time_exp = end_time_exp;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStart_time_exp() {
		return start_time_exp;
	}

	public void setStart_time_exp(String start_time_exp) {
		this.start_time_exp = start_time_exp;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getUser_count() {
		return user_count;
	}

	public void setUser_count(String user_count) {
		this.user_count = user_count;
	}

	public String getJoin_end_time() {
		return join_end_time;
	}

	public void setJoin_end_time(String join_end_time) {
		this.join_end_time = join_end_time;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getMax_count() {
		return max_count;
	}

	public void setMax_count(String max_count) {
		this.max_count = max_count;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getJoin_end_time_exp() {
		return join_end_time_exp;
	}

	public void setJoin_end_time_exp(String join_end_time_exp) {
		this.join_end_time_exp = join_end_time_exp;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	/**
	 * Starts every field, including the late-declared rly_group_id, as "" so callers can compare
	 * or display values without null checks. When fastjson builds an instance this way, fields
	 * whose keys are absent from the JSON keep these empty strings.
	 */
	public OfficalDetailEntity() {
		is_show = "";
		end_time_exp = "";
		end_time = "";
		desc = "";
		start_time_exp = "";
		start_time = "";
		user_count = "";
		join_end_time = "";
		add_time = "";
		max_count = "";
		thumb = "";
		join_end_time_exp = "";
		id = "";
		name = "";
		poster = "";
		is_join = "";
		rly_group_id = "";
		is_long = "";
	}

	/**
	 * Android looks up a public static CREATOR on a Parcelable class to rebuild it.
	 * createFromParcel hands the whole parcel to the protected constructor, and newArray only
	 * allocates an array of the requested size, with all slots null.
	 */
	public static final Creator<OfficalDetailEntity> CREATOR = new Creator<OfficalDetailEntity>() {

		@Override
		public OfficalDetailEntity createFromParcel(Parcel source) {
			return new OfficalDetailEntity(source);
		}

		@Override
		public OfficalDetailEntity[] newArray(int size) {
			return new OfficalDetailEntity[size];
		}
	};

	/**
	 * Reads the strings in the same sequence that writeToParcel writes them. If a field is added,
	 * removed or moved on one side only, every later value lands in the wrong field; for example,
	 * swapping the first two writes would put end_time_exp into is_show. A null that was written
	 * comes back as null rather than "".
	 */
	protected OfficalDetailEntity(Parcel source) {
		is_show = source.readString();
		end_time_exp = source.readString();
		end_time = source.readString();
		desc = source.readString();
		start_time_exp = source.readString();
		start_time = source.readString();
		user_count = source.readString();
		join_end_time = source.readString();
		add_time = source.readString();
		max_count = source.readString();
		thumb = source.readString();
		join_end_time_exp = source.readString();
		id = source.readString();
		name = source.readString();
		poster = source.readString();
		is_join = source.readString();
		rly_group_id = source.readString();
		is_long = source.readString();
	}

	/**
	 * Zero declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Expects the text of one JSON object, not an array. Keys bind through the setters by name,
	 * for example "rly_group_id" through setRly_group_id.
	 */
	public static OfficalDetailEntity getOfficalDetailEntity(String data){
		
		return JSONObject.parseObject(data, OfficalDetailEntity.class);
		
	}

	/**
	 * The flags argument is ignored. The eighteen writes run in the declared contract order,
	 * ending with is_join, rly_group_id and is_long.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(is_show);
		dest.writeString(end_time_exp);
		dest.writeString(end_time);
		dest.writeString(desc);
		dest.writeString(start_time_exp);
		dest.writeString(start_time);
		dest.writeString(user_count);
		dest.writeString(join_end_time);
		dest.writeString(add_time);
		dest.writeString(max_count);
		dest.writeString(thumb);
		dest.writeString(join_end_time_exp);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(poster);
		dest.writeString(is_join);
		dest.writeString(rly_group_id);
		dest.writeString(is_long);
	}

	/**
	 * This field is seventeenth in the parcel order even though it is declared last in the file.
	 */
	private String rly_group_id;

}
