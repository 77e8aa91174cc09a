/*
 * Wraps a string-to-string map, usually parsed from a JSON object, and reads typed values out of
 * it. Entries are text that the getters decode again as JSON into beans, lists or nested maps. The
 * entry "s" carries a status whose first character marks success and whose text from index 2 on is
 * the message.
 */
package com.syvobex.etaxi.util;

import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.BasePassenger;
import com.syvobex.etaxi.entity.EstimateExtend;
import com.syvobex.etaxi.entity.Feedback;
import com.syvobex.etaxi.entity.Order;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtil;

public class ResponseMap {

	/**
	 * Nested objects and lists stay as JSON strings here until a getter decodes them.
	 */
	private Map<String, String> map;
	
	private ResponseMap(){}
	
	public ResponseMap(Map map){this.map = map;}
	
	@SuppressWarnings("unchecked")
	public ResponseMap(String mapJson) {
		Type type = new TypeToken<Map<String, String>>(){}.getType();
		// A parse that yields null leaves an empty map, so the key-checking getters return null
		// instead of failing.
		map = (Map<String, String>) JsonUtil.json2bean(mapJson, type);
		if(map == null){
			map = new HashMap<String, String>();
		}
	}
	
	public int size(){
		return map.size();
	}
	
	public Map<String, String> getMap(){return map;}

	/**
	 * Gson type tokens keep the generic element type, which a plain Class cannot; pass one to
	 * getSubList, e.g. orderListType for a List of Order.
	 */
	public static Type basePassengerListType = new TypeToken<List<BasePassenger>>(){}.getType();
	public static Type baseDriverListType = new TypeToken<List<BaseDriver>>(){}.getType();
	public static Type orderListType = new TypeToken<List<Order>>(){}.getType();
	public static Type estimateExtendListType = new TypeToken<List<EstimateExtend>>(){}.getType();
	public static Type feedbackListType = new TypeToken<List<Feedback>>(){}.getType();
	public static Type stringMapType = new TypeToken<Map<String, String>>(){}.getType();

		public String get(String key){
		if(map.containsKey(key)){
			return map.get(key);
		}
		return null;
	}
	
	public Object get(String key, Class clazz){
		if(map.containsKey(key)){
			return JsonUtil.json2bean(map.get(key), clazz);
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public Object getObject(String key, Object t){
		if(map.containsKey(key)){
			// Fills the caller's object t in place from the entry's text and returns that same
			// instance.
			DateFormatUtil.string2object(t,map.get(key));
			return t;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public <T>void getList(String key, List<T> tlist, T t){
		// No key check here, unlike the other getters: a missing key hands null to the converter
		// along with tlist and t.
		DateFormatUtil.string2objectList(tlist, t, map.get(key));
	}
	
	public List getSubList(String key, Type type){
		if(map.containsKey(key)){
			return (List) JsonUtil.json2bean(map.get(key), type);
		}
		return null;
	}
	
	public Object getSubMap(String key){
		if(map.containsKey(key)){
			return JsonUtil.json2bean(map.get(key), stringMapType);
		}
		return null;
	}

	public boolean isSuccess(){
		boolean flag = false;
		if(map!=null){
			String flagInfo = map.get("s");
			if(!StringUtils.isNullorEmpty(flagInfo)){
				// Only the first character counts: "1:ok" and "10" are success, "0:fail" is not.
				String preFix = flagInfo.substring(0, 1);
				if(preFix.equals("1")){
					flag = true;
				}
			}
		}
		return flag;
	}
	
	public String getMessage(){
		String message = null;
		if(map!=null){
			 String flagInfo = map.get("s");
			 // Skips the first two characters, so "0:bad login" yields "bad login"; a value of two
			 // characters or fewer, such as "1:", gives null.
			 if(!StringUtils.isNullorEmpty(flagInfo)&&flagInfo.length()>2){
				 message = flagInfo.substring(2);
			 }
		}
		return message;
	}
	
}
