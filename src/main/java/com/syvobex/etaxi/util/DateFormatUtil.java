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
		if(StringUtils.isNullorEmpty(str)){
			return null;
		}
		try {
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
		if(parsed == null){
			return;
		}
		Set<String> keys = JsonParser.parseString(str).getAsJsonObject().keySet();
		try {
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
		List<T> parsed = (List<T>) JsonUtil.json2bean(str, TypeToken.getParameterized(List.class, t.getClass()).getType());
		if(parsed != null){
			list.addAll(parsed);
		}
	}
}
