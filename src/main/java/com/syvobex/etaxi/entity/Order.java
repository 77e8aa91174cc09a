/*
 * Serializable snapshot of one taxi order, linking a passenger and a driver by their sid strings.
 * It holds start and end addresses with separate X/Y coordinates, booking time and type, an added
 * price, the status, and each side's result text, score, reason, auto flag and date. It also holds
 * sharing details, region, finish times, wait time and message attachments. All fields start null,
 * only the default constructor exists, and each field is reached through a plain getter and setter
 * with no validation or derived values.
 */
package com.syvobex.etaxi.entity;

import java.io.Serializable;
import java.util.Date;

public class Order implements Serializable{
	private String sid;

	private String startPlace;// 始发地址
	
	/**
	 * X and Y are separate boxed Doubles; a place without coordinates keeps both null, and nothing
	 * ties them to the startPlace text.
	 */
	private Double startPlaceX;
	
	private Double startPlaceY;

	private String endPlace;// 目的地址
	
	private Double endPlaceX;
	
	private Double endPlaceY;

	private Date bookDate;// 需要用车时间

	private String bookType;// 订单类型，立即还是预约

	/**
	 * A boxed Integer, so no added price is null rather than 0; unboxing null in arithmetic throws
	 * NullPointerException.
	 */
	private Integer addedPrice;// 加价

	/**
	 * status, bookType and the flag fields are free-form strings, and this class accepts any value
	 * for them, including null.
	 */
	private String status;// 订单状态

	private String passengerSid;// 乘客BasePassengerSid

	private String driverSid;// 司机BaseDriverSid

	private String passengerResult;// 乘客描述

	private String driverResult;// 司机描述
	
	private Date insertDate;
	
	private Date acceptDate;

	private String textMessage;
	
	private String voiceMessage;
	
	/**
	 * The passenger-side score, reason, auto flag and date are four independent fields, with no
	 * check that they are set together.
	 */
	private Integer passengerScore;
	
	private String passengerReason;
	
	private String passengerIsauto;
	
	private Date passengerDate;
	
	/**
	 * The driver-side counterparts keep the spelling drvier in field and accessor names, and code
	 * referring to them must use it exactly.
	 */
	private Integer drvierScore;
	
	private String drvierReason;
	
	private String drvierIsauto;	
	
	private Date drvierDate;
	
	private String isSharing;
	
	private Integer sharingNum;
	
	private String regionCode;
	
	private Date passengerFinishDate;
	
	private Date driverFinishDate;
	
	/**
	 * Stored as a bare Integer, and this class records no unit for it.
	 */
	private Integer waitTime;
	
	private Date outDateBook;
	
	/**
	 * 等待时长
	 */
	public Integer getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(Integer waitTime) {
		this.waitTime = waitTime;
	}

	public Date getOutDateBook() {
		return outDateBook;
	}

	public void setOutDateBook(Date outDateBook) {
		this.outDateBook = outDateBook;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getIsSharing() {
		return isSharing;
	}

	public void setIsSharing(String isSharing) {
		this.isSharing = isSharing;
	}

	public Integer getSharingNum() {
		return sharingNum;
	}

	public void setSharingNum(Integer sharingNum) {
		this.sharingNum = sharingNum;
	}

	public Date getPassengerFinishDate() {
		return passengerFinishDate;
	}
	
	/**
	 * Declared among the accessors rather than with the other fields, but it is an ordinary
	 * instance field that starts null like the rest.
	 */
	private String agreeExtraMile; // 同意支付里程费

	public String getAgreeExtraMile() {
		return agreeExtraMile;
	}

	public void setAgreeExtraMile(String agreeExtraMile) {
		this.agreeExtraMile = agreeExtraMile;
	}

	public void setPassengerFinishDate(Date passengerFinishDate) {
		this.passengerFinishDate = passengerFinishDate;
	}

	public Date getDriverFinishDate() {
		return driverFinishDate;
	}

	public void setDriverFinishDate(Date driverFinishDate) {
		this.driverFinishDate = driverFinishDate;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public Double getStartPlaceX() {
		return startPlaceX;
	}

	public void setStartPlaceX(Double startPlaceX) {
		this.startPlaceX = startPlaceX;
	}

	public Double getStartPlaceY() {
		return startPlaceY;
	}

	public void setStartPlaceY(Double startPlaceY) {
		this.startPlaceY = startPlaceY;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	public Double getEndPlaceX() {
		return endPlaceX;
	}

	public void setEndPlaceX(Double endPlaceX) {
		this.endPlaceX = endPlaceX;
	}

	public Double getEndPlaceY() {
		return endPlaceY;
	}

	public void setEndPlaceY(Double endPlaceY) {
		this.endPlaceY = endPlaceY;
	}

	/**
	 * Returns the stored Date reference, not a copy, as every Date getter in this class does.
	 */
	public Date getBookDate() {
		return bookDate;
	}

	/**
	 * Stores the caller's Date as given, so later changes to that object show through here.
	 */
	public void setBookDate(Date bookDate) {
		this.bookDate = bookDate;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public Integer getAddedPrice() {
		return addedPrice;
	}

	public void setAddedPrice(Integer addedPrice) {
		this.addedPrice = addedPrice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPassengerSid() {
		return passengerSid;
	}

	public void setPassengerSid(String passengerSid) {
		this.passengerSid = passengerSid;
	}

	public String getDriverSid() {
		return driverSid;
	}

	/**
	 * Accepts any sid string or null; no check ties it to status.
	 */
	public void setDriverSid(String driverSid) {
		this.driverSid = driverSid;
	}

	public String getPassengerResult() {
		return passengerResult;
	}

	public void setPassengerResult(String passengerResult) {
		this.passengerResult = passengerResult;
	}

	public String getDriverResult() {
		return driverResult;
	}

	public void setDriverResult(String driverResult) {
		this.driverResult = driverResult;
	}

	public Date getInsertDate() {
		return insertDate;
	}

	public void setInsertDate(Date insertDate) {
		this.insertDate = insertDate;
	}

	public Date getAcceptDate() {
		return acceptDate;
	}

	public void setAcceptDate(Date acceptDate) {
		this.acceptDate = acceptDate;
	}

	public String getTextMessage() {
		return textMessage;
	}

	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}

	public String getVoiceMessage() {
		return voiceMessage;
	}

	public void setVoiceMessage(String voiceMessage) {
		this.voiceMessage = voiceMessage;
	}

	public Integer getPassengerScore() {
		return passengerScore;
	}

	public void setPassengerScore(Integer passengerScore) {
		this.passengerScore = passengerScore;
	}

	public String getPassengerReason() {
		return passengerReason;
	}

	public void setPassengerReason(String passengerReason) {
		this.passengerReason = passengerReason;
	}

	public String getPassengerIsauto() {
		return passengerIsauto;
	}

	public void setPassengerIsauto(String passengerIsauto) {
		this.passengerIsauto = passengerIsauto;
	}

	public Date getPassengerDate() {
		return passengerDate;
	}

	public void setPassengerDate(Date passengerDate) {
		this.passengerDate = passengerDate;
	}

	public Integer getDrvierScore() {
		return drvierScore;
	}

	public void setDrvierScore(Integer drvierScore) {
		this.drvierScore = drvierScore;
	}

	public String getDrvierReason() {
		return drvierReason;
	}

	public void setDrvierReason(String drvierReason) {
		this.drvierReason = drvierReason;
	}

	public String getDrvierIsauto() {
		return drvierIsauto;
	}

	public void setDrvierIsauto(String drvierIsauto) {
		this.drvierIsauto = drvierIsauto;
	}

	public Date getDrvierDate() {
		return drvierDate;
	}

	/**
	 * Overwrites the stored date without comparing it with driverFinishDate or any other
	 * timestamp.
	 */
	public void setDrvierDate(Date drvierDate) {
		this.drvierDate = drvierDate;
	}
}
