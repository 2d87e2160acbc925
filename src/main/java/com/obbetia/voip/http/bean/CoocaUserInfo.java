/*
 * Holds one user's profile as twenty-seven String fields, each with a getter and a setter that
 * store and return the value with no checks or conversion. No field depends on another, so callers
 * may set any subset in any order, and a field never set reads as null. Every value stays text,
 * even ones that look like numbers or dates, so any parsing is up to the code that reads them.
 */
package com.obbetia.voip.http.bean;

/**
 * The passport user profile; CoocaUserInfoObtainResp fills it key by key.
 */
public class CoocaUserInfo {

	/**
	 * All fields start as null and keep whatever was last set, empty strings included.
	 */
	private String address;
	private String avatar;
	private String birthday;
	private String corp;
	private String education_grade;
	private String email;
	private String gender;
	private String idcard;
	private String line;
	private String mobile;
	private String nick_name;
	private String occupation;
	private String open_id;
	private String postcode;
	private String qq;
	private String region;
	private String region_id;
	private String revenue;
	/**
	 * score, like visit_num and region_id below, is plain text, so no number format or range is
	 * enforced here.
	 */
	private String score;
	private String sky_id;
	private String skype;
	private String slogan;
	private String tel1;
	private String tel2;
	private String visit_num;
	private String wechat;
	private String weibo;

	/**
	 * Getters return the stored String as it is, and String cannot be changed through that
	 * reference.
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCorp() {
		return corp;
	}

	public void setCorp(String corp) {
		this.corp = corp;
	}

	/**
	 * Accessors repeat the field names exactly, underscores included, so under JavaBeans naming
	 * getEducation_grade yields a property called education_grade; renaming a field or accessor
	 * changes that property name for any code that binds by property.
	 */
	public String getEducation_grade() {
		return education_grade;
	}

	public void setEducation_grade(String education_grade) {
		this.education_grade = education_grade;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRevenue() {
		return revenue;
	}

	public void setRevenue(String revenue) {
		this.revenue = revenue;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSky_id() {
		return sky_id;
	}

	public void setSky_id(String sky_id) {
		this.sky_id = sky_id;
	}

	public String getSkype() {
		return skype;
	}

	public void setSkype(String skype) {
		this.skype = skype;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getVisit_num() {
		return visit_num;
	}

	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getWeibo() {
		return weibo;
	}

	/**
	 * Setters overwrite without merging, so passing null clears a field.
	 */
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}
