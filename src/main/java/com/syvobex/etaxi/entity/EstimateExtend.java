/*
 * Serializable record of one order review, holding the order and user it belongs to, the user
 * type, an optional title, the text and its creation time. It has only fields and accessors. sid
 * is never set by a constructor, only through setSid.
 */
package com.syvobex.etaxi.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Description：订单评论
 */
public class EstimateExtend implements Serializable{
	
	//主键
	private String sid;
	//订单ID
	private String orderSid;
	//订单名称
	private String title;
	//评论内容
	private String content;
	//评论用户类型
	private String userType;
	//用户ID
	private String userSid;
	//创建时间
	private Date insertDate;
	
	/**
	 * Leaves every field null for filling through setters.
	 */
	public EstimateExtend() {
		
	}	
	
	/**
	 * Leaves title and sid null; the six-argument form below also sets title but still not sid.
	 */
	public EstimateExtend(String orderSid, String content, String userType,
			String userSid, Date insertDate) {
		super();
		this.orderSid = orderSid;
		this.content = content;
		this.userType = userType;
		this.userSid = userSid;
		this.insertDate = insertDate;
	}
	
	public EstimateExtend(String orderSid, String title, String content,
			String userType, String userSid, Date insertDate) {
		super();
		this.orderSid = orderSid;
		this.title = title;
		this.content = content;
		this.userType = userType;
		this.userSid = userSid;
		this.insertDate = insertDate;
	}
	
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getOrderSid() {
		return orderSid;
	}

	public void setOrderSid(String orderSid) {
		this.orderSid = orderSid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
	 * Returns the stored Date reference itself, so changes by the caller affect this record.
	 */
	public Date getInsertDate() {
		return insertDate;
	}

	public void setInsertDate(Date insertDate) {
		this.insertDate = insertDate;
	}

}
