/*
 * Shared constants: integer codes used as Handler message what values, base service URLs, status
 * and text strings, key names, local store type strings, and two enums for order-editing and
 * passenger-notice states. Each CODE_n equals n, so values stay distinct even though some are
 * declared out of numeric order, such as CODE_280 among the 200s and CODE_23 after CODE_901. A new
 * code must not reuse a value already sent through the same Handler, or receivers could not tell
 * the messages apart.
 */
package com.syvobex.etaxi.common;

//消息、请求结果码及常量
public class Constants {

	public static final int CODE_0=0;
	public static final int CODE_1=1;
	public static final int CODE_2=2;
	public static final int CODE_3=3;
	public static final int CODE_4=4;
	public static final int CODE_5=5;
	public static final int CODE_6=6;
	public static final int CODE_7=7;
	public static final int CODE_9=9;
	public static final int CODE_10=10;
	public static final int CODE_11=11;
	public static final int CODE_12=12;
	public static final int CODE_13=13;
	public static final int CODE_15=15;
	/**
	 * BaseGlobel posts this after each accepted location fix.
	 */
	public static final int CODE_16=16;
	public static final int CODE_17=17;
	public static final int CODE_18=18;
	
	public static final int CODE_19=19;	
	public static final int CODE_20=20;
	public static final int CODE_21=21;
	public static final int CODE_22=22;
	
	public static final int CODE_99=99;
	public static final int CODE_100=100;
	public static final int CODE_101=101;
	public static final int CODE_102=102;
	public static final int CODE_103=103;
	public static final int CODE_104=104;
	public static final int CODE_105=105;
	public static final int CODE_106=106;
	public static final int CODE_110=110;
	public static final int CODE_113=113;
	public static final int CODE_114=114;
	public static final int CODE_115=115;
	public static final int CODE_116=116;
	
	public static final int CODE_150=150;
	public static final int CODE_151=151;
	public static final int CODE_154=154;
	public static final int CODE_155=155;
	public static final int CODE_156=156;
	public static final int CODE_160=160;
	public static final int CODE_165=165;
	
	public static final int CODE_195=195;
	public static final int CODE_196=196;
	public static final int CODE_197=197;
	public static final int CODE_198=198;
	public static final int CODE_199=199;
	public static final int CODE_299=299;
	
	public static final int CODE_200=200;
	public static final int CODE_201=201;
	public static final int CODE_202=202;
	public static final int CODE_203=203;
	public static final int CODE_204=204;
	public static final int CODE_205=205;
	public static final int CODE_206=206;
	public static final int CODE_207=207;
	public static final int CODE_208=208;
	public static final int CODE_209=209;
	public static final int CODE_210=210;
	public static final int CODE_211=211;
	public static final int CODE_212=212;
	public static final int CODE_280=280;
	public static final int CODE_214=214;
	public static final int CODE_281=281;
	public static final int CODE_218=218;		
	public static final int CODE_219=219;
	public static final int CODE_230=230;
	
	/**
	 * DropDownList sends this as msg.what, with the chosen value in msg.obj.
	 */
	public static final int CODE_901=901;
	
	public static final int CODE_23=23;
	public static final int CODE_24=24;
	public static final int CODE_25=25;
	public static final int CODE_26=26;
	public static final int CODE_27=27;
	public static final int CODE_28=28;
	public static final int CODE_29=29;
	public static final int CODE_30=30;
	public static final int CODE_31=31;
	public static final int CODE_32=32;
	public static final int CODE_33=33;
	
	public static final int CODE_35=35;
	public static final int CODE_36=36;
	
	public static final int CODE_37=37;
	public static final int CODE_38=38;
	public static final int CODE_40=40;
	
	/**
	 * Not final, so these URLs and debugMode can be reassigned at runtime, and every reader then
	 * sees the new value.
	 */
	public static String serverUrl="http://service.appserver.example/";
	/**
	 * Contains two brace-delimited placeholders that must be substituted before the URL can be
	 * requested.
	 */
	public static String serviceUrl="http://e.appserver.example/app/new/{clientType}/{os}";
	
	public static boolean debugMode=false;
		
	/**
	 * Statuses are strings, including "-1", so they are compared with equals rather than ==; they
	 * are also not final and can be reassigned.
	 */
	public static String STATUS_0="0";
	public static String STATUS_MINUS_1="-1";
	public static String STATUS_1="1";
	public static String STATUS_2="2";
	public static String STATUS_3="3";
	public static String STATUS_6="6";
	public static String STATUS_7="7";
	public static String STATUS_8="8";
	
	/**
	 * Unlike the STATUS strings with the same text, these two are final.
	 */
	public static final String TEXT_0="0";
	public static final String TEXT_1="1";
	
	public static final String VERSION_KEY="version_key";
	public static final String CHANNEL_ID_KEY="channel_id";
	public static final String USER_ID_KEY="user_id";
	public static final String APP_ID_KEY="appid";
	
	/**
	 * Local store types (DaoUtil "type"): driver records, passenger record, and the login records
	 * of each user type.
	 */
	public static final String DRIVER_TYPE="1";
	public static final String PASSENGER_TYPE="2";
	public static final String PASSENGER_USER_TYPE="4";
	public static final String DRIVER_USER_TYPE="5";
	
	/**
	 * Ordinals do not match the numbers in the names: S6_SELECT_START has ordinal 3 and
	 * S9_WAIT_ACCEPT ordinal 6, so anything stored by ordinal depends on this order.
	 */
	public static enum OrderState{S1_UNEDIT,S2_EDIT_START_PLACE,S3_EDIT_END_PLACE,S6_SELECT_START,S7_SELECT_END,S8_SHAKE_PHONE,S9_WAIT_ACCEPT};
	/**
	 * Ordinals follow declaration order, from P_DRIVER_ACCEPT_ORDER at 0 to P_DRIVER_FINISH_ORDER
	 * at 8; inserting a value shifts every later ordinal.
	 */
	public static enum PassengerNotice{
		P_DRIVER_ACCEPT_ORDER,//司机接受订单
		P_AUTO_CANCEL,//自动取消订单
		P_RESPONE_OUTDATE, //抢单已过期
		P_DRIVER_CONFIRM_IN_CAR,   //司机确认已上车
		P_DRIVER_CONFIRM_NOT_IN_CAR,//司机确认未上车
		P_DRIVER_REFUSE_CANCEL, //司机拒绝取消订单
		P_DRIVER_ACCEPT_CANCEL,//司机同意取消订单
		P_DRIVER_APPLY_CANCEL,//司机申请取消订单
		P_DRIVER_FINISH_ORDER//订单被完成了
		};//乘客状态通知类型
	
}
