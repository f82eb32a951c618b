/*
 * Builds and sends venue requests: publishing a venue, fetching its details or its comment list,
 * posting a comment with star ratings, and submitting a single grade. Each public method fills a
 * new ParamsInfo with only the values that request needs and turns it into HttpRequestParams. It
 * then hands those, with the URL resolved by UrlApiConfig.getRequestUrl and the caller's callback,
 * to HttpRequestUitl.httpAsyncSend. Every method returns void, so the outcome reaches the caller
 * only through that callback. One shared instance comes from getInstance, and it holds no
 * per-request state, so calls do not depend on each other's order.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

/**
 * 场馆api代理类。<br>
 * 该类为单例模式
 */
public class GroundProxy implements UrlApiConfig.UrlAPI{

	/**
	 * Created on the first getInstance call and then returned by every later call.
	 */
	private static GroundProxy groundProxy;
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private GroundProxy(){};
	/**
	 * Synchronized, so two threads calling at the same moment cannot both see null and each create
	 * an instance.
	 */
	public static   synchronized GroundProxy getInstance(){
		if(groundProxy == null){
			groundProxy = new GroundProxy();
		}
		return groundProxy;
	}
	/**
	 * 场馆发布。<br>
	 * 该接口调用场馆发布服务接口来完成场馆发布请求
	 * 
	 * @param contact_name
	 *            - 球馆联系人
	 * @param contact_phone
	 *            - 联系人电话
	 * @param contact_email
	 *            - 联系人邮箱
	 * @param ground_name
	 *            - 球馆名称
	 * @param address
	 *            - 球馆地址
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void publish(String contact_name,String contact_phone,String contact_email,String ground_name,String address,RequestCallBack<T> callBack){
		// A new ParamsInfo per call means values set for an earlier request can never carry over
		// into this one.
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setContact_name(contact_name);
		paramsInfo.setContact_phone(contact_phone);
		paramsInfo.setContact_email(contact_email);
		paramsInfo.setGround_name(ground_name);
		paramsInfo.setAddress(address);
		// PUBLISH_URL and the other URL constants come from UrlApiConfig.UrlAPI, which this class
		// implements; getRequestUrl turns the constant into the address actually requested.
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(PUBLISH_URL),paramsInfo.getRequestParams(),callBack);
	}
	
	/**
	 * 场馆详情。<br>
	 * 该接口调用场馆详情服务接口来完成场馆详情请求
	 * 
	 * @param ground_id
	 *            - 球场id
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void detailground(String ground_id,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setGround_id(ground_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(DETAIL_GROUND_URL),paramsInfo.getRequestParams(),callBack);
	}
	
	/**
	 * 评论列表。<br>
	 * 该接口调用评论列表服务接口来完成评论列表请求
	 * 
	 * @param ground_id
	 *            - 球场id
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void commentList(String ground_id,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setGround_id(ground_id);
		// Sends the same single ground_id field as detailground; only the endpoint differs.
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(COMMENTLIST_GROUND_URL),paramsInfo.getRequestParams(),callBack);
	}
	
	/**
	 * 球场评论。<br>
	 * 该接口调用球场评论服务接口来完成球场评论请求
	 * 
	 * @param ground_id
	 *            - 球场id
	 * @param content
	 *            - 评论内容
	 * @param grade
	 *            - 星级
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void comment(String ground_id,String content,String grade,String ground_grade ,String service_grade,String equipment_grade,RequestCallBack<T> callBack){
		// The overall grade and the three category ratings are strings sent as given. Any left
		// null is dropped from the body rather than sent empty. For example, comment("12", " good
		// ", "5", "4", null, null, cb) sends ground_id=12, content=good, grade=5 and
		// ground_grade=4, and nothing for service_grade or equipment_grade.
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setGround_id(ground_id);
		paramsInfo.setContent(content);
		paramsInfo.setGrade(grade);
		paramsInfo.setGround_grade(ground_grade);
		paramsInfo.setService_grade(service_grade);
		paramsInfo.setEquipment_grade(equipment_grade);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(GROUND_COMMENT_URL),paramsInfo.getRequestParams(),callBack);
	}
	
	/**
	 * 球场评分。<br>
	 * 该接口调用球场评分服务接口来完成球场评分请求
	 * 
	 * @param ground_id
	 *            - 球场id
	 * @param grade
	 *            - 评分
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void groundGrade(String ground_id,String grade,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setGround_id(ground_id);
		paramsInfo.setGrade(grade);
		// Only ground_id and grade are set here; content and the three category ratings stay null
		// and are left out of the body.
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(GROUND_GRADE_URL),paramsInfo.getRequestParams(),callBack);
	}
	
	/**
	 * Holds the values of one request. Every field starts as null, and only the ones a proxy
	 * method sets end up in the body. As a non-static inner class, each instance also keeps a
	 * reference to the enclosing GroundProxy.
	 */
	class ParamsInfo{
		private String contact_name;		//较练联系人
		private String contact_phone;		//联系人电话
		private String contact_email;		//联系人邮箱
		private String ground_name;			//球馆名字
		private String address;				//球场地址
		private String ground_id;			//球场id
		private String type;                //类型
		private String content;				//评论内容
		private String grade; 				//评分
		private String ground_grade; 				//场地星级
		private String service_grade; 				//服务星级
		private String equipment_grade; 				//设施星级
		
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
		/**
		 * Adds each non-null field as a body parameter after trimming surrounding whitespace, in
		 * the fixed order of the checks below, whatever order the setters were called in. A null
		 * field is skipped, but a blank one is still sent: "  " goes out as an empty value. The
		 * wire names are the string literals, so renaming a field leaves the key the server sees
		 * unchanged unless the literal changes too.
		 */
		public HttpRequestParams getRequestParams() {
			// The object comes from the HttpRequestParams factory; this method only adds
			// parameters to it.
			HttpRequestParams httpRequestParams= HttpRequestParams.getHttpRequestParams();
			if (contact_name != null) {
				httpRequestParams.addBodyParameter("contact_name", contact_name.trim());
			}
			if (contact_phone != null) {
				httpRequestParams.addBodyParameter("contact_phone", contact_phone.trim());
			}
			if (contact_email != null) {
				httpRequestParams.addBodyParameter("contact_email", contact_email.trim());
			}
			if (ground_name != null) {
				httpRequestParams.addBodyParameter("ground_name", ground_name.trim());
			}
			if (address != null) {
				httpRequestParams.addBodyParameter("address", address.trim());
			}
			if (ground_id != null) {
				httpRequestParams.addBodyParameter("ground_id", ground_id.trim());
			}
			if (type != null) {
				httpRequestParams.addBodyParameter("type", type.trim());
			}
			if (content != null) {
				httpRequestParams.addBodyParameter("content", content.trim());
			}
			if (grade != null) {
				httpRequestParams.addBodyParameter("grade", grade.trim());
			}
			if (ground_grade != null) {
				httpRequestParams.addBodyParameter("ground_grade", ground_grade.trim());
			}
			if (service_grade != null) {
				httpRequestParams.addBodyParameter("service_grade", service_grade.trim());
			}
			if (equipment_grade != null) {
				httpRequestParams.addBodyParameter("equipment_grade", equipment_grade.trim());
			}
			return httpRequestParams;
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
		public String getGround_name() {
			return ground_name;
		}
		public void setGround_name(String ground_name) {
			this.ground_name = ground_name;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getGround_id() {
			return ground_id;
		}
		public void setGround_id(String ground_id) {
			this.ground_id = ground_id;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getGrade() {
			return grade;
		}
		public void setGrade(String grade) {
			this.grade = grade;
		}
	}
}
