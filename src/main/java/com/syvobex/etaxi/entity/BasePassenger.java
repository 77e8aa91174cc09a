/*
 * Serializable data holder for one passenger account: login identity, profile details, order and
 * failure counters, rating totals and status flags stored as strings. It contains no logic. Every
 * field is a boxed or reference type, so any of them can be null. Neither argument constructor
 * sets sid, balance, token, registerCity, estimateScore, estimateCount or sorce; only their
 * setters fill them.
 */
package com.syvobex.etaxi.entity;

import java.io.Serializable;
import java.util.Date;

public class BasePassenger implements Serializable{
	/**
	 * A boxed Double, so an unknown balance is null rather than 0.0, and unboxing it then throws
	 * NullPointerException.
	 */
	private Double balance;
	
	private String sid;
	
	private String username;//用户ID（手机号）
	
	private String sex;//性别

	private String password;//密码
	
	private String alias;//昵称
	
	private String photo;//头像
	
	private Integer credit;//信用
	
	private Integer imTakingCount;//滴中单次数
	
	private Integer bookTakingCount;//滴前单次数
	
	private Integer failCount;// 失败次数
	
	private Date registerDate;//注册日期
	
	private Date lastLoginDate;//上次登录日期
	
	private Date updateDate;//更新时间
	
	/**
	 * These flags are compared as strings, and a null value matches neither of the documented
	 * states.
	 */
	private String isInvalid; //失效或启用。0启用，1失效
	
	private String isDel;//是否删除。0未删除，1已删除
	
	private String token;
	
	private String registerCity; 
	
	private Double estimateScore;//评分
	
	/**
	 * estimateScore and estimateCount are stored independently; nothing here keeps one in step
	 * with the other.
	 */
	private Integer estimateCount;//被评论次数 
	
	private Integer sorce;
	
	/**
	 * Leaves every field null so the object can be filled through setters.
	 */
	public BasePassenger(){
		
	}
	
	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	/**
	 * Besides the fields no constructor sets, this form also leaves sex, alias, photo,
	 * lastLoginDate and updateDate null.
	 */
	public BasePassenger( String username,
			String password, Integer credit, Integer imTakingCount,
			Integer bookTakingCount, Integer failCount, Date registerDate,
			String isInvalid, String isDel) {
		super();
		this.username = username;
		this.password = password;
		this.credit = credit;
		this.imTakingCount = imTakingCount;
		this.bookTakingCount = bookTakingCount;
		this.failCount = failCount;
		this.registerDate = registerDate;
		this.isInvalid = isInvalid;
		this.isDel = isDel;
	}

	/**
	 * Sets everything the shorter constructor does plus sex, alias, photo, lastLoginDate and
	 * updateDate.
	 */
	public BasePassenger(String username, String sex, String password, String alias,
			String photo, Integer credit, Integer imTakingCount,
			Integer bookTakingCount, Integer failCount, Date registerDate,
			Date lastLoginDate, Date updateDate, String isInvalid, String isDel) {
		super();
		this.username = username;
		this.sex = sex;
		this.password = password;
		this.alias = alias;
		this.photo = photo;
		this.credit = credit;
		this.imTakingCount = imTakingCount;
		this.bookTakingCount = bookTakingCount;
		this.failCount = failCount;
		this.registerDate = registerDate;
		this.lastLoginDate = lastLoginDate;
		this.updateDate = updateDate;
		this.isInvalid = isInvalid;
		this.isDel = isDel;
	}

	public Integer getEstimateCount() {
		return estimateCount;
	}

	public void setEstimateCount(Integer estimateCount) {
		this.estimateCount = estimateCount;
	}

	public Double getEstimateScore() {
		return estimateScore;
	}

	public void setEstimateScore(Double estimateScore) {
		this.estimateScore = estimateScore;
	}

	public Integer getSorce() {
		return sorce;
	}

	public void setSorce(Integer sorce) {
		this.sorce = sorce;
	}

	public String getSid() {
		return sid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public Integer getImTakingCount() {
		return imTakingCount;
	}

	public void setImTakingCount(Integer imTakingCount) {
		this.imTakingCount = imTakingCount;
	}

	public Integer getBookTakingCount() {
		return bookTakingCount;
	}

	public void setBookTakingCount(Integer bookTakingCount) {
		this.bookTakingCount = bookTakingCount;
	}

	public Integer getFailCount() {
		return failCount;
	}

	public void setFailCount(Integer failCount) {
		this.failCount = failCount;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller changing it changes this object.
	 */
	public Date getRegisterDate() {
		return registerDate;
	}

	/**
	 * Keeps the caller's Date as given; later changes to that object show through here.
	 */
	public void setRegisterDate(Date registerDate) {
		this.registerDate = registerDate;
	}

	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getIsInvalid() {
		return isInvalid;
	}

	public void setIsInvalid(String isInvalid) {
		this.isInvalid = isInvalid;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getRegisterCity() {
		return registerCity;
	}

	public void setRegisterCity(String registerCity) {
		this.registerCity = registerCity;
	}
}
