package com.obbetia.voip.http.bean;

/**
 * The passport user profile; CoocaUserInfoObtainResp fills it key by key.
 */
public class CoocaUserInfo {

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
	private String score;
	private String sky_id;
	private String skype;
	private String slogan;
	private String tel1;
	private String tel2;
	private String visit_num;
	private String wechat;
	private String weibo;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCorp(String corp) {
		this.corp = corp;
	}

	public void setEducation_grade(String education_grade) {
		this.education_grade = education_grade;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public void setRevenue(String revenue) {
		this.revenue = revenue;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSky_id(String sky_id) {
		this.sky_id = sky_id;
	}

	public void setSkype(String skype) {
		this.skype = skype;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}
