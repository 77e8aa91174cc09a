/*
 * Serializable driver record with a no-argument constructor and getters but no setters. The fields
 * can only be filled from outside this class, for example by DateFormatUtil.string2object, which
 * sets each non-static field whose name appears as a JSON key, superclass fields included.
 */
package com.syvobex.etaxi.entity;

import java.io.Serializable;
import java.util.Date;

public class BaseDriver implements Serializable{
	
	private String sid;
	
	private String username;//用户ID（手机号）
	
	private String realname;//姓名
	
	private String carNumber;//车牌号
	
	private String photo;//头像
	
	private String token;
	
	private Date lastLoginDate;//上次登录日期
	
	private Integer bookTakingCount;//滴前单次数
	
	private Integer imTakingCount;//滴中单次数
	
	private Double estimateScore;//评分
	
	/**
	 * Leaves every field null until something fills it.
	 */
	public BaseDriver(){
		
	}

	public String getSid() {
		return sid;
	}

	public String getUsername() {
		return username;
	}

	public String getRealname() {
		return realname;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public String getPhoto() {
		return photo;
	}

	public String getToken() {
		return token;
	}

	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public Integer getBookTakingCount() {
		return bookTakingCount;
	}

	public Integer getImTakingCount() {
		return imTakingCount;
	}

	public Double getEstimateScore() {
		return estimateScore;
	}
}
