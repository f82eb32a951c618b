/*
 * Builds and sends the user-account HTTP requests: password and third-party login, logout,
 * registration, password reset, phone checks, profile edits, sports and GPS data sync, and account
 * binding. Each public method creates a fresh ParamsInfo and fills only the fields that request
 * uses. It then turns them into HttpRequestParams and passes them to
 * HttpRequestUitl.httpAsyncSend, together with a URL resolved by UrlApiConfig.getRequestUrl from a
 * constant inherited through UrlAPI. The reply comes back only through the caller's
 * RequestCallBack. The proxy keeps no per-request state, so the single shared instance can serve
 * every screen.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

import java.io.File;

/**
 * 接口描述: 用户中心的相关接口封装
 */
public final class UserCenterProxy implements UrlApiConfig.UrlAPI {

	/**
	 * Lazily created shared instance; it is only assigned inside getInstance, under that method's
	 * lock.
	 */
	private static UserCenterProxy userCenterProxy;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private UserCenterProxy() {

	}

	/**
	 * Synchronized so that two threads making the first call cannot both see null and each build
	 * an instance; every later call returns the same object.
	 */
	public synchronized static UserCenterProxy getInstance() {
		if (userCenterProxy == null) {
			userCenterProxy = new UserCenterProxy();
		}
		return userCenterProxy;
	}


	@SuppressWarnings("hiding")
	public <T> void login(String phone, String password, String location_x,
                          String location_y, RequestCallBack<T> callBack) {
		// The location values are optional: if null they are left out of the body, and only phone
		// and password go out.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setPhone(phone);
		paramsInfo.setPassword(password);
		paramsInfo.setLocation_x(location_x);
		paramsInfo.setLocation_y(location_y);
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(LOGIN_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	/**
	 * Posts to the same LOGIN_URL as login, but carries user_name and login_type instead of phone
	 * and password, so the two calls differ only in which body fields are present.
	 */
	public <T> void thirdlogin(String user_name, String login_type,
                               String location_x, String location_y, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setUser_name(user_name);
		paramsInfo.setLogin_type(login_type);
		paramsInfo.setLocation_x(location_x);
		paramsInfo.setLocation_y(location_y);
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(LOGIN_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	public <T> void logout(RequestCallBack<T> callBack) {
		// Nothing is set, so getRequestParams adds no body fields and the request carries only
		// what HttpRequestParams.getHttpRequestParams itself supplies.
		ParamsInfo paramsInfo = new ParamsInfo();
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(LOGOUT_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	/**
	 * 注册
	 * @param token
	 * @param phone
	 * @param password
	 * @param code
	 * @param nickname
	 * @param avatar
	 * @param gender
	 * @param user_name
	 * @param login_type
	 * @param age
	 * @param height
	 * @param weight
	 * @param callBack
	 * @param <T>
	 */
	public <T> void register(String token, String phone, String password,
                             String code, String nickname, String avatar, String gender,
                             String user_name, String login_type, String age, String height,
                             String weight, RequestCallBack<T> callBack) {

		// Any argument passed as null is simply absent from the request body rather than sent
		// empty.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setPhone(phone);
		paramsInfo.setPassword(password);
		paramsInfo.setCode(code);
		paramsInfo.setNickname(nickname);
		// Only the path is stored here; the file is attached as an upload when getRequestParams
		// builds the body.
		paramsInfo.setAvatar(avatar);
		// setGender keeps null as null. Any value other than "男" or "1" is stored as "2".
		paramsInfo.setGender(gender);
		paramsInfo.setUser_name(user_name);
		paramsInfo.setLogin_type(login_type);
		paramsInfo.setAge(age);
		paramsInfo.setHeight(height);
		paramsInfo.setWeight(weight);
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(REGISTER_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	/**
	 * 重置密码
	 *
	 * @param phone
	 *            用户手机号码
	 * @param password
	 *            用户密码
	 * @param code
	 *            验证码
	 * @param confirm
	 *            确认密码
	 * @param callBack
	 *            接口回调
	 */
	public <T> void resetPassword(String phone, String password, String code,
                                  String confirm, RequestCallBack<T> callBack) {
		// Password and confirm are not compared here; both are sent as given, after trimming.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setPhone(phone);
		paramsInfo.setPassword(password);
		paramsInfo.setCode(code);
		paramsInfo.setConfirm(confirm);
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(RESETPASSWORD_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	/**
	 * 验证码发送, 手机是否已存在也通过该接口
	 * @param phone
	 * @param callBack
	 * @param <T>
	 */
	public <T> void validator(String phone, RequestCallBack<T> callBack) {
		// Sends the same single phone field as validatorPWD; the two differ only in the target
		// URL.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setPhone(phone);
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(VALIDATOR_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	/**
	 * 用于重置密码时手机号校验
	 * @param phone
	 * @param callBack
	 * @param <T>
	 */
	public <T> void validatorPWD(String phone, RequestCallBack<T> callBack) {
		// Same body as validator, sent to VALIDATOR_PWD_URL instead.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setPhone(phone);
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(VALIDATOR_PWD_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	/**
	 * 修改个人信息
	 * @param nickname
	 * @param avatar
	 * @param gender
	 * @param age
	 * @param height
	 * @param weight
	 * @param signature
	 * @param callBack
	 * @param <T>
	 */
	public <T> void modifyInfo(String nickname, String avatar, String gender,
                               String age, String height, String weight, String signature,
                               RequestCallBack<T> callBack) {
		// Only non-null arguments reach the body, so a caller can pass null for every field it is
		// not changing.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setNickname(nickname);
		paramsInfo.setAvatar(avatar);
		// A null gender leaves the stored gender as it is.
		paramsInfo.setGender(gender);
		paramsInfo.setAge(age);
		paramsInfo.setHeight(height);
		paramsInfo.setWeight(weight);
		paramsInfo.setSignature(signature);

		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(MODIFYINFO_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * 同步运动数据
	 * @param datalist
	 * @param callBack
	 */
	public <T> void syncData(String datalist, RequestCallBack<T> callBack) {
		// The whole data set travels as one string field; its format is set by the caller, and
		// only surrounding whitespace is removed.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setDatalist(datalist);
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(SYNCDATA_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	public <T> void syncGPSData(String day, String km, RequestCallBack<T> callBack) {
		// Sends just the day and km fields to GPSCDATA_URL.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setDay(day);
		paramsInfo.setKm(km);
		System.out.println("***sha" + day + " " + km);
		HttpRequestUitl.httpAsyncSend(
				UrlApiConfig.getRequestUrl(GPSCDATA_URL),
				paramsInfo.getRequestParams(), callBack);
	}
			
	/**
	 * 绑定接口请求参数
	 * @param type
	 * @param value
	 * @param nickname
	 * @param password
	 * @param op
	 * @param callBack
	 */
		public <T> void bindindex(String type, String value, String nickname, String password, String op, 
				RequestCallBack<T> callBack) {
			// All five values are optional in the same way: each one left null is omitted from the
			// body.
			ParamsInfo paramsInfo = new ParamsInfo();
			paramsInfo.setType(type);
			paramsInfo.setValue(value);
			paramsInfo.setNickname(nickname);
			paramsInfo.setPassword(password);
			paramsInfo.setOp(op);
			HttpRequestUitl.httpAsyncSend(
					UrlApiConfig.getRequestUrl(BINDINDEX_URL),
					paramsInfo.getRequestParams(), callBack);
		}
		
		/**
		 * 获取绑定信息接口请求参数
		 * @param type
		 * @param value
		 * @param callBack
		 */
		public <T> void binddetail(String type, String value, 
				RequestCallBack<T> callBack) {
			// Sends only type and value, the same pair that bindindex uses to name the binding.
			ParamsInfo paramsInfo = new ParamsInfo();
			paramsInfo.setType(type);
			paramsInfo.setValue(value);
			HttpRequestUitl.httpAsyncSend(
					UrlApiConfig.getRequestUrl(BINDDETAIL_URL),
					paramsInfo.getRequestParams(), callBack);
		}

	/**
	 * Holds the fields of one request. Every field starts null, and null means "do not send", so
	 * one class serves all the request shapes above. It is an inner class, created only by the
	 * proxy's own methods.
	 */
	class ParamsInfo {
		private String phone = null; //用户手机号码
		private String password = null; //密码
		private String location_x = null; //用户当前位置经度（百度地图）
		private String location_y = null; //用户当前位置纬度（百度地图）
		private String code = null; //验证码
		private String nickname = null; //昵称
		private String avatar = null; //头像
		private String gender = null;  //用户性别
		private String age = null; //年龄
		private String height = null; //身高，厘米
		private String weight = null; //体重，公斤
		private String confirm = null; //确认密码
		private String user_name = null; //第三方openid
		private String login_type = null; //第三方登陆标识
		private String datalist = null;  //同步数据
		private String type = null;
		private String value = null;
		private String op = null;
		private String day = null;
		private String km = null;
		private String signature = null; //个人签名
		
		public void setKm(String km) {
			this.km = km;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		/**
		 * Adds each non-null field as a body parameter, in the order of the checks below. For
		 * example, if only setPhone(" 123 ") was called, the body has the single field
		 * phone="123". An empty or all-space string is still sent, as an empty value.
		 */
		public HttpRequestParams getRequestParams() {
			HttpRequestParams params = HttpRequestParams.getHttpRequestParams();
			if (phone != null) {
				params.addBodyParameter("phone", phone.trim()); //用户手机号码
			}
			if (password != null) {
				params.addBodyParameter("password", password.trim()); //密码
			}
			if (location_x != null) {
				params.addBodyParameter("location_x", location_x.trim());  //用户当前位置经度（百度地图）
			}
			if (location_y != null) {
				params.addBodyParameter("location_y", location_y.trim());  //用户当前位置纬度（百度地图）
			}
			if (code != null) {
				params.addBodyParameter("code", code.trim());  //验证码
			}
			if (nickname != null) {
				params.addBodyParameter("nickname", nickname.trim());  //昵称
			}
			if (avatar != null) {
				// Unlike every other field, the avatar is not trimmed: the stored path is used as
				// is, and the file is sent with type image/png.
				params.addBodyParameter("avatar", new File(avatar), "image/png"); //头像，avatar为图片文件路径
			}
			if (gender != null) {
				params.addBodyParameter("gender", gender.trim());  //用户性别
			}
			if (age != null) {
				params.addBodyParameter("age", age.trim());  //年龄
			}
			if (height != null) {
				params.addBodyParameter("height", height.trim());  //身高，厘米
			}
			if (weight != null) {
				params.addBodyParameter("weight", weight.trim());  //体重，公斤
			}
			if (confirm != null) {
				params.addBodyParameter("confirm", confirm.trim());  //确认密码
			}
			if (user_name != null) {
				params.addBodyParameter("user_name", user_name.trim());  //第三方openid
			}
			if (login_type != null) {
				params.addBodyParameter("login_type", login_type.trim());  //第三方登陆标识
			}
			if (datalist != null) {
				params.addBodyParameter("datalist", datalist.trim());  //同步数据
			}
			if (type != null) {
				params.addBodyParameter("type", type.trim());  //type
			}
			if (value != null) {
				params.addBodyParameter("value", value.trim());  //value
			}
			if (op != null) {
				params.addBodyParameter("op", op.trim());  //op
			}
			if (signature != null) {
				params.addBodyParameter("signature", signature.trim());  //signature
			}
			if(day != null) {
				params.addBodyParameter("day", day.trim());
			}
			if (km != null) {
				params.addBodyParameter("km", km.trim());
			}
			
			return params;
		}
		
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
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
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getGender() {
			return gender;
		}
		public void setGender(String gender) {
			// Turns the display value into the code sent on the wire. "男", or the code "1" that
			// the register screens send, gives "1". Null stays null; any other input gives "2".
			if ("男".equals(gender) || "1".equals(gender)) {
				this.gender = "1";
			} else if (gender != null) {
				this.gender = "2";
			}
		}
		public String getAge() {
			return age;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public String getHeight() {
			return height;
		}
		public void setHeight(String height) {
			this.height = height;
		}
		public String getWeight() {
			return weight;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}
		public String getConfirm() {
			return confirm;
		}
		public void setConfirm(String confirm) {
			this.confirm = confirm;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		public String getLogin_type() {
			return login_type;
		}
		public void setLogin_type(String login_type) {
			this.login_type = login_type;
		}
		public String getDatalist() {
			return datalist;
		}
		public void setDatalist(String datalist) {
			this.datalist = datalist;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getOp() {
			return op;
		}

		public void setOp(String op) {
			this.op = op;
		}
	}
}
