/*
 * Formats and parses date text in one fixed pattern, turns objects to and from JSON through
 * JsonUtil, and builds short Chinese labels for a date relative to the current time. Each call
 * creates its own SimpleDateFormat, so no formatter instance is shared between calls. The label
 * methods compare the year, month and day from the Date getters, which use the device's default
 * time zone.
 */
package com.syvobex.etaxi.util;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import unnamed.JsonUtil;

public class DateFormatUtil {

	/**
	 * fmtDate and parseDate share this pattern, so text from fmtDate parses back to the same
	 * second, with the milliseconds dropped.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 日期转字符串, null gives null
	 */
	public static String fmtDate(Date date){
		if(date == null){
			return null;
		}
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(date);
	}
	
	/**
	 * 字符串转日期, null or unparsable text gives null
	 */
	public static Date parseDate(String str){
		// Input that StringUtils.isNullorEmpty rejects gives null without any parsing.
		if(StringUtils.isNullorEmpty(str)){
			return null;
		}
		try {
			// parse reads from the start of the text and ignores anything after a full match. The
			// default lenient format rolls out-of-range fields over instead of failing.
			return new SimpleDateFormat(DATE_TIME_FORMAT).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
	
	/**
	 * 对象转字符串(JSON)
	 */
	public static String object2String(Object obj){
		return JsonUtil.bean2json(obj);
	}
	
	/**
	 * 字符串(JSON)转对象: the fields named in str are copied onto target
	 */
	public static void string2object(Object target, String str){
		Object parsed = JsonUtil.json2bean(str, target.getClass());
		// When JsonUtil.json2bean gives null, target is left unchanged.
		if(parsed == null){
			return;
		}
		// Only fields whose names are top-level keys of str are overwritten, so every other field
		// keeps its value in target. If str is not a JSON object, getAsJsonObject throws.
		Set<String> keys = JsonParser.parseString(str).getAsJsonObject().keySet();
		try {
			// Walks up to Object, so fields declared in superclasses, private ones included, are
			// copied as well.
			for(Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()){
				for(Field f : c.getDeclaredFields()){
					if(!Modifier.isStatic(f.getModifiers()) && keys.contains(f.getName())){
						f.setAccessible(true);
						f.set(target, f.get(parsed));
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 字符串(JSON数组)转对象列表: the items, of t's class, are added to list
	 */
	@SuppressWarnings("unchecked")
	public static <T> void string2objectList(List<T> list, T t, String str){
		// Builds List<runtime class of t>, so t is used only for its class and must not be null. A
		// subclass instance makes the items parse as that subclass.
		List<T> parsed = (List<T>) JsonUtil.json2bean(str, TypeToken.getParameterized(List.class, t.getClass()).getType());
		if(parsed != null){
			// Items are appended, and anything already in list stays.
			list.addAll(parsed);
		}
	}

	public static String getDateTimeDriver(Date date){
		String dateVal = "";
		if(date!=null){
			Date dateCur = new Date();
			// getYear counts from 1900 and getMonth from 0, hence the offsets.
			int year = date.getYear()+1900;
			int month = date.getMonth()+1;
			int day = date.getDate();
			int hour = date.getHours();
			int minute = date.getMinutes();
			getDiffOfDate(date, dateCur);
			// Tomorrow and the day after are matched by day number within the same year and month.
			// Any other date gets the full year-month-day form. For example, 9:05 today gives
			// "今天09点05分".
			if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()&&dateCur.getDate()==date.getDate()){
				dateVal = "今天"+(hour<10?"0":"")+String.valueOf(hour)+"点"+(minute<10?"0":"")+String.valueOf(minute)+"分";
			}else if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()&&(dateCur.getDate()+1)==date.getDate()){
				dateVal = "明天"+(hour<10?"0":"")+String.valueOf(hour)+"点"+(minute<10?"0":"")+String.valueOf(minute)+"分";
			}else if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()&&(dateCur.getDate()+2)==date.getDate()){
				dateVal = "后天"+(hour<10?"0":"")+String.valueOf(hour)+"点"+(minute<10?"0":"")+String.valueOf(minute)+"分";
			}else{
				// Every field is zero-padded to two digits, except the year.
				dateVal = String.valueOf(year)+"年"+(month<10?"0":"")+String.valueOf(month)+"月"+(day<10?"0":"")+String.valueOf(day)+"日"+(hour<10?"0":"")+String.valueOf(hour)+"点"+(minute<10?"0":"")+String.valueOf(minute)+"分";				
			}
		  }
		return dateVal;
	}
	
	
	/**
	 * Produces the same labels with HH:mm times, but trims the date to fit how near the date is.
	 * Only a date later than now can be labelled 明天 or 后天.
	 */
	public static String getShortDateTime(Date date){
		String dateVal = "";
		if(date!=null){
			Date dateCur = new Date();
			int month = date.getMonth()+1;
			int day = date.getDate();
			int hour = date.getHours();
			int minute = date.getMinutes();
			// The date must be strictly earlier than now. One equal to the current millisecond
			// takes the second branch.
			if(dateCur.getTime() > date.getTime()){
				if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()&&dateCur.getDate()==date.getDate()){
				    dateVal = "今天"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);					
				}else if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()){
					// This branch is the same month but not today, so only the day and time are
					// shown, e.g. "05日09:05".
					dateVal = (day<10?"0":"")+String.valueOf(day)+"日"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}else if(dateCur.getYear()==date.getYear()){
					dateVal = (month<10?"0":"")+String.valueOf(month)+"月"+(day<10?"0":"")+String.valueOf(day)+"日"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}else{
					dateVal =  String.valueOf(date.getYear()+1900)+"年"+(month<10?"0":"")+String.valueOf(month)+"月"+(day<10?"0":"")+String.valueOf(day)+"日"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}
			}else{
				if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()&&dateCur.getDate()==date.getDate()){
					dateVal = "今天"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}else if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()&&(dateCur.getDate()+1)==date.getDate()){
					dateVal = "明天"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}else if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()&&(dateCur.getDate()+2)==date.getDate()){
					dateVal = "后天"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}else if(dateCur.getYear()==date.getYear()&&dateCur.getMonth()==date.getMonth()){
					dateVal = (day<10?"0":"")+String.valueOf(day)+"日"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}else if(dateCur.getYear()==date.getYear()){
					dateVal = (month<10?"0":"")+String.valueOf(month)+"月"+(day<10?"0":"")+String.valueOf(day)+"日"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}else{
				    dateVal =  String.valueOf(date.getYear()+1900)+"年"+(month<10?"0":"")+String.valueOf(month)+"月"+(day<10?"0":"")+String.valueOf(day)+"日"+(hour<10?"0":"")+String.valueOf(hour)+":"+(minute<10?"0":"")+String.valueOf(minute);
				}
			}
		  }
		return dateVal;
	}
	
	
	/**
	 * Whole days of time1 minus time2, truncated toward zero by long division. 36 hours gives 1
	 * and minus 36 hours gives -1, and the result is positive when time1 is later.
	 */
	public static long getDiffOfDate(Date time1,Date time2){      
        long quot = time1.getTime() - time2.getTime();      
        quot = quot / 1000 / 60 / 60 / 24;
        return quot;
    }
	
	/**
	 * Whole minutes, truncated toward zero. With startTime 90 seconds after endTime the result is
	 * 1.
	 */
	public static long getDiffOfMinute(Date startTime,Date endTime){      
        long difference = startTime.getTime() - endTime.getTime();      
        difference = difference / 1000 / 60;
        return difference;
    }
}
