/*
 * Serializable feedback entry holding its text, creation time, the submitting user's type and id,
 * and a handled flag, with plain accessors and no checks.
 */
package com.syvobex.etaxi.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Description：意见反馈
 */
public class Feedback implements Serializable{
	
	//反馈ID
	private String sid;
	//内容
	private String content;
	//创建时间
	private Date insertDate;
	//用户类型
	private String userType;
	//用户ID
	private String userSid;
	//是否处理
	private String isDeal;
	
	/**
	 * Leaves every field null.
	 */
	public Feedback() {
		
	}
	
	/**
	 * Sets every field except sid, which stays null until setSid is called.
	 */
	public Feedback(String content, Date insertDate, String userType,
			String userSid, String isDeal) {
		super();
		this.content = content;
		this.insertDate = insertDate;
		this.userType = userType;
		this.userSid = userSid;
		this.isDeal = isDeal;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getInsertDate() {
		return insertDate;
	}

	public void setInsertDate(Date insertDate) {
		this.insertDate = insertDate;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserSid() {
		return userSid;
	}

	public void setUserSid(String userSid) {
		this.userSid = userSid;
	}

	/**
	 * isDeal is a String; this class stores whatever value is given, including null, without
	 * checking it.
	 */
	public String getIsDeal() {
		return isDeal;
	}

	public void setIsDeal(String isDeal) {
		this.isDeal = isDeal;
	}

}
