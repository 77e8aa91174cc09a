/*
 * Stores and reads JSON strings in a content provider as rows keyed by a type and a sid, stamped
 * with an insert date and the signed-in user's sid. The constructor picks the provider from the
 * application's user type. Each write or query re-reads the current user sid from the application
 * object into userSid and userFilter, so rows follow the user signed in at call time. update and
 * updateObject act as upserts: they call getValueBySid and fall back to insert or insertObject.
 */
package com.syvobex.etaxi.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.syvobex.etaxi.common.BaseGlobel;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.dao.MyContentProvider;
import com.syvobex.etaxi.dao.MyPassengerContentProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtil;

/**
 * 
 * 类名: DaoUtil
 * 功能描述: 操作dao类
 */  
public class DaoUtil {
/**
 * Shared by the read methods: each query assigns it and closes it before returning, so calls on
 * one instance must not overlap.
 */
private Cursor cursor;
private Context context = null;
	/**
	 * Set once by the constructor; the column names are the same for both providers, and only this
	 * URI differs.
	 */
	Uri contentUri=null;
	String valueColumn="";
	String typeColumn="";
	String sidColumn="";
	String dateColumn="";
	String userColumn="";
	
/**
 * 
 * 方法名: DaoUtil
 * 功能描述: 隐藏默认构造函数，不可以直接调用
 */  
	private DaoUtil() {}
	 /**
	  * Rebuilt from the application's user data by every method except getValueBySid; empty when
	  * no user sid is set, otherwise an AND clause restricting rows to that user's INSERT_USER.
	  */
	 String userFilter =null;
	 /**
	  * Written into the user column on inserts and updates; an empty string when no user sid is
	  * set.
	  */
	 String userSid =null;
	
/**
 * 
 * 方法名: DaoUtil
 * 功能描述: DaoUtil构造函数
 * @param context
 */  
	public DaoUtil(Context context) {
		this.context = context;
		if(StringUtils.isNullorEmpty(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid())) {
			userSid ="";
			userFilter ="";
		} else {
			userSid =((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid();
			userFilter = " AND INSERT_USER='"
				+ ((BaseGlobel) this.context.getApplicationContext()
						).getUserData().getUserSid() + "' ";
		}
		// User type 0 routes all reads and writes to the passenger provider; any other value uses
		// the other provider.
		if(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserType( ) == 0) {
			contentUri= MyPassengerContentProvider.CONTENT_URI;
			valueColumn="value";
			typeColumn="type";
			sidColumn="sid";
			dateColumn="insert_date";
			userColumn="insert_user";
		} else {
			contentUri= MyContentProvider.CONTENT_URI;
			valueColumn="value";
			typeColumn="type";
			sidColumn="sid";
			dateColumn="insert_date";
			userColumn="insert_user";
		}
	}
	
/**
 * 
 * 方法名: getValueBySid
 * 功能描述: 查找指定的JSON字串
 * @param sid
 * @param type
 * @return
 */  
	public String getValueBySid(String sid, String type) {
		// A null sid narrows only by type, so the value of whichever matching row the provider
		// returns first comes back.
		if (sid == null) {
			cursor = context.getContentResolver().query(
					contentUri,
					new String[] { valueColumn },
					typeColumn + "='" + type
							+ "' ", null, null);
		} else {
			cursor = context.getContentResolver().query(contentUri,
					new String[] {valueColumn }, typeColumn
							+ "='" + type + "' AND " + sidColumn + "='"
							+ sid + "' ", null, null);
		}
		
		// Stays empty when no row matches, which update and updateObject read as meaning that no
		// row exists yet.
		String strValue = "";// JSON字串

		if (cursor.moveToNext()) {
			strValue = cursor.getString(0);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		Log.i("DAOUtil", "操作:getValueBySid sid:" + sid + " Type:" + type);
		return strValue;
	}

/**
 * 
 * 方法名: insert
 * 功能描述: 保存
 * @param sid
 * @param type
 * @param jsonValue
 * @param insertDate
 */  
	public void insert(String sid, String type, String jsonValue,
			Date insertDate) {
		// The user sid is re-read here rather than taken from the constructor, so the row is
		// stamped with whoever is signed in now.
		if(StringUtils.isNullorEmpty(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid())) {
			userSid ="";
			userFilter ="";
		} else {
			userSid =((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid();
			userFilter = " AND INSERT_USER='"
				+ ((BaseGlobel) this.context.getApplicationContext()
						).getUserData().getUserSid() + "' ";
		}
		ContentValues values = new ContentValues();
		values.put(sidColumn, sid);
		values.put(typeColumn, type);
		values.put(valueColumn, jsonValue);
		// The date is stored as text through DateFormatUtil, and query sorts on this column.
		values.put(dateColumn, DateFormatUtil.fmtDate(insertDate));
		values.put(userColumn, userSid);
		

		context.getContentResolver().insert(contentUri, values);

		Log.i("DAOUtil", "操作:insertJson sid:" + sid + " Type:" + type + " value:"
				+ jsonValue);
	}
	
/**
 * 
 * 方法名: insertObject
 * 功能描述: 保存对像
 * @param sid
 * @param type
 * @param obj
 * @param insertDate
 */  
	public void insertObject(String sid, String type, Object obj, Date insertDate) {
		if(StringUtils.isNullorEmpty(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid())) {
			userSid ="";
			userFilter ="";
		} else {
			userSid =((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid();
			userFilter = " AND INSERT_USER='"
				+ ((BaseGlobel) this.context.getApplicationContext()
						).getUserData().getUserSid() + "' ";
		}
		ContentValues values = new ContentValues();
		values.put(sidColumn, sid);
		values.put(typeColumn, type);
		// The object is serialized to JSON before storing, so reading it back yields a string that
		// must be parsed again.
		values.put(valueColumn, JsonUtil.bean2json(obj));
		values.put(dateColumn, DateFormatUtil.fmtDate(insertDate));
		values.put(userColumn, userSid);
		context.getContentResolver().insert(contentUri, values);

		Log.i("DAOUtil", "操作:insertObject sid:" + sid + " Type:" + type + " value:"
				+ JsonUtil.bean2json(obj));
	}

/**
 * 
 * 方法名: update
 * 功能描述: 更新JSON
 * @param sid
 * @param type
 * @param jsonValue
 * @param insertDate
 */  
	public void update(String sid, String type, String jsonValue, Date insertDate) {
		
		// Existence is judged by a non-empty stored value: a missing row, or one whose value is
		// empty, sends the call down the insert path.
		String strValue = getValueBySid(sid,type);
		boolean exists = false;
		if (!StringUtils.isNullorEmpty(strValue)) {
			exists = true;
		}
		
		if(StringUtils.isNullorEmpty(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid())) {
			userSid ="";
			userFilter ="";
		} else {
			userSid =((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid();
			userFilter = " AND INSERT_USER='"
				+ ((BaseGlobel) this.context.getApplicationContext()
						).getUserData().getUserSid() + "' ";
		}
		ContentValues values = new ContentValues();
		values.put(sidColumn, sid);
		values.put(typeColumn, type);
		values.put(valueColumn, jsonValue);
		values.put(dateColumn, DateFormatUtil.fmtDate(insertDate));
		values.put(userColumn, userSid);
		if (exists) {
			// The where clause matches type and sid only, without userFilter, and the values
			// overwrite every column, including the owner and date.
			context.getContentResolver().update(
					contentUri,
					values,
					typeColumn + "='"
							+ type + "' and " + sidColumn + "='" + sid
							+ "'", null);
			Log.i("DAOUtil", "操作:updateJson sid:" + sid + " Type:" + type + " value:"
					+ jsonValue);
		} else {
			// insert builds its own values and re-reads the user sid, so the values prepared above
			// are not used on this path.
			insert(sid, type, jsonValue, insertDate);
		}

		
	}

/**
 * 
 * 方法名: updateObject
 * 功能描述: 更新对像
 * @param sid
 * @param type
 * @param obj
 * @param insertDate
 */  
	public void updateObject(String sid, String type, Object obj,
			Date insertDate) {
		
		// Same upsert as update, with the object serialized to JSON for both the stored value and
		// the log.
		String strValue = getValueBySid(sid,type);
		boolean exists = false;
		if (!StringUtils.isNullorEmpty(strValue)) {
			exists = true;
		}
		
		if(StringUtils.isNullorEmpty(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid())) {
			userSid ="";
			userFilter ="";
		} else {
			userSid =((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid();
			userFilter = " AND INSERT_USER='"
				+ ((BaseGlobel) this.context.getApplicationContext()
						).getUserData().getUserSid() + "' ";
		}
		ContentValues values = new ContentValues();
		values.put(sidColumn, sid);
		values.put(typeColumn, type);
		values.put(valueColumn, JsonUtil.bean2json(obj));
		values.put(dateColumn, DateFormatUtil.fmtDate(insertDate));
		values.put(userColumn, userSid);
		if (exists) {
			context.getContentResolver().update(
					contentUri,
					values,
					typeColumn + "='" + type
							+ "' and " + sidColumn + "='" + sid+ "'", null);
			Log.i("DAOUtil", "操作:updateObject sid:" + sid + " Type:" + type + " value:"
					+ JsonUtil.bean2json(obj));
		} else {
			insertObject(sid, type, obj, insertDate);
		}
	}
	
/**
 * 
 * 方法名: delete
 * 功能描述: 根据类型及SID删除
 * @param sid
 * @param type
 */  
	public void delete(String sid, String type)
	{
		if(StringUtils.isNullorEmpty(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid())) {
			userSid ="";
			userFilter ="";
		} else {
			userSid =((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid();
			userFilter = " AND INSERT_USER='"
				+ ((BaseGlobel) this.context.getApplicationContext()
						).getUserData().getUserSid() + "' ";
		}
		// userFilter is applied, and an empty sid leaves the sid out. delete(null, "x") therefore
		// removes all of the current user's "x" rows, or every "x" row when no user sid is set.
		String strWhere =typeColumn+"='" + type+"' "+userFilter;
		if(!StringUtils.isNullorEmpty(sid))
			strWhere = strWhere +"  AND "+sidColumn+"='"+sid+"' ";
		// The number of rows removed is only logged, not returned.
		int result = context.getContentResolver().delete(contentUri, strWhere, null);
		
		Log.i("DAOUtil", "操作:insert sid:"+(StringUtils.isNullorEmpty(sid)?"(null)":sid)
					+" Type:"+ type + " 影响条数:" + String.valueOf(result));
	    
	}
	
/**
 * 
 * 方法名: query
 * 功能描述: 根据类型及一些条件查询
 * @param type
 * @param rows
 * @param offset
 * @return
 */  
	public List<Map<String, String>> query(String type,int rows,int offset) {
		// A null selection becomes the always-true 1=1 in the longer overload.
		return this.query(type,rows,offset,null);
	}
	
/**
 * 
 * 方法名: query
 * 功能描述: 根据类型及一些条件查询
 * @param type
 * @param rows
 * @param offset
 * @param selection
 * @return
 */  
	public List<Map<String, String>> query(String type,int rows,int offset,String selection) {
		if(StringUtils.isNullorEmpty(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid())) {
			userSid ="";
			userFilter ="";
		} else {
			userSid =((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid();
			userFilter = " AND INSERT_USER='"
				+ ((BaseGlobel) this.context.getApplicationContext()
						).getUserData().getUserSid() + "' ";
		}
		// Rows of type Constants.STATUS_0 or STATUS_MINUS_1 skip userFilter and are visible to any
		// user. The selection is joined with " and ", so it must be a bare condition. The sort
		// argument also carries the paging: rows=10 and offset=20 give "insert_date desc limit 10
		// Offset  20", which is the 21st to 30th newest rows.
		this.cursor = context.getContentResolver().query(
				contentUri,
				new String[] { sidColumn, valueColumn },
				typeColumn + "='" + type + "' "
					+ (Constants.STATUS_0.equals(type) || Constants.STATUS_MINUS_1.equals(type)?"":userFilter) + " and "
					+((StringUtils.isNullorEmpty(selection))?" 1=1 ":selection), 
				null,
				dateColumn
						+ " desc limit " + String.valueOf(rows)
						+ " Offset  " + String.valueOf(offset)
						);

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Each row gets its own map with keys SID and VALUE; this first map is replaced on the
		// first iteration and never added.
		Map<String, String> map = new HashMap<String, String>();

		while (cursor.moveToNext()) {
			map = new HashMap<String, String>();
			map.put("SID", cursor.getString(0));
			map.put("VALUE", cursor.getString(1));
			list.add(map);
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
/**
 * 
 * 方法名: queryall
 * 功能描述: 把指定类型的全部记录输出到日志
 * @param type
 */  
	public void queryall(String type) {
		if(StringUtils.isNullorEmpty(((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid())) {
			userSid ="";
			userFilter ="";
		} else {
			userSid =((BaseGlobel) this.context.getApplicationContext()
				).getUserData().getUserSid();
			userFilter = " AND INSERT_USER='"
				+ ((BaseGlobel) this.context.getApplicationContext()
						).getUserData().getUserSid() + "' ";
		}
		// No sort order is given, so rows are logged in whatever order the provider returns them.
		cursor = context.getContentResolver().query(
				contentUri,
				new String[] { sidColumn, valueColumn,
						dateColumn },
				typeColumn + "='" + type + "' "
					+ (Constants.STATUS_0.equals(type) || Constants.STATUS_MINUS_1.equals(type)?"":userFilter), null, null);

		Log.i("queryall", "操作queryall条数:" + String.valueOf(cursor.getCount()));
		while (cursor.moveToNext()) {
			Log.d("queryall", "sid:" + cursor.getString(0) + "||||| VALUE:"
					+ cursor.getString(1) + "|||||InsertDate:"
					+ cursor.getString(2));
		}
		cursor.close();
		
	}
	
/**
 * 
 * 方法名: closeCursor
 * 功能描述: 不做任何操作
 */  
	public void closeCursor()
	{
	}
}
