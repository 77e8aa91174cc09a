/*
 * Drives periodic work for one activity with three repeating AlarmManager broadcasts whose actions
 * end with the activity's class name, so each activity gets its own set. run must be called first:
 * it builds the PendingIntents and registers a single receiver for all three actions. resume then
 * schedules the alarms, pause and stop cancel them, and destroy also unregisters the receiver.
 * Each alarm becomes a Message with a fixed what code posted to the caller's handler, which does
 * the actual work on the handler's thread.
 */
package com.syvobex.etaxi.passenger.module;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvobex.etaxi.p.common.Globel;

import java.util.Calendar;
import java.util.Date;

public class WorkThead{
	/**
	 * One receiver instance handles all three actions, and destroy unregisters this same instance.
	 */
	MyBroadCast receiver = new WorkThead.MyBroadCast();
	AlarmManager 		alarmManager;
	/**
	 * Start time for the alarms, set in run and resume; the interval change in the receiver reuses
	 * it without resetting it.
	 */
	Calendar calendar = Calendar.getInstance();
	private Activity activity;
	private Handler handler;
	PendingIntent alert1Intent ;
	PendingIntent alert2Intent ;
	PendingIntent alert4Intent ;
    /**
     * Counts the 1-second ticks of the third alarm to derive slower 3-second and 60-second
     * messages.
     */
    int tickCount = 0;
	/**
	 * Period of the second alarm in milliseconds; it starts at 10000 and follows the user's update
	 * route rate once that rate is set.
	 */
	private int		updateIntervalMs;
	private WorkThead(){}
	public 	WorkThead(Activity activity,Handler handler){
		this.activity=activity;
		this.handler=handler;
		updateIntervalMs=10000;
	}
	
	public void run(){
		calendar.setTime(new Date());
		Intent intentAlert1 = new Intent("com.syvobex.etaxi.passenger.module.ALARM_ALERT1_"+activity.getLocalClassName());
        Intent intentAlert2 = new Intent("com.syvobex.etaxi.passenger.module.ALARM_ALERT2_"+activity.getLocalClassName());
        Intent intentAlert4 = new Intent("com.syvobex.etaxi.passenger.module.ALARM_ALERT4_"+activity.getLocalClassName());

        // All three use request code 0 but differ in action, so they stay distinct PendingIntents.
        alert1Intent 		= PendingIntent.getBroadcast(activity.getApplicationContext(), 0,intentAlert1,0);
        alert2Intent 		= PendingIntent.getBroadcast(activity.getApplicationContext(), 0,intentAlert2,0);
        alert4Intent 		= PendingIntent.getBroadcast(activity.getApplicationContext(), 0,intentAlert4,0);
        alarmManager 		= (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		activity.registerReceiver(receiver,new IntentFilter("com.syvobex.etaxi.passenger.module.ALARM_ALERT1_"+activity.getLocalClassName()));
        activity.registerReceiver(receiver,new IntentFilter("com.syvobex.etaxi.passenger.module.ALARM_ALERT2_"+activity.getLocalClassName()));
        activity.registerReceiver(receiver,new IntentFilter("com.syvobex.etaxi.passenger.module.ALARM_ALERT4_"+activity.getLocalClassName()));	
	}
	
	public void resume(){
		System.out.println("workThead onResume 状态....");
        calendar.setTime(new Date());
        // The alarms fire every 500 ms, every updateIntervalMs and every 1000 ms, starting now;
        // RTC alarms do not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),500, alert1Intent);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),updateIntervalMs, alert2Intent);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),1000, alert4Intent);
	}
	public void pause(){
        alarmManager.cancel(alert1Intent);
        alarmManager.cancel(alert2Intent);
        alarmManager.cancel(alert4Intent);
	}
	/**
	 * Only valid after run, since it unregisters the receiver registered there.
	 */
	public void destroy(){
        alarmManager.cancel(alert1Intent);
        alarmManager.cancel(alert2Intent);
        alarmManager.cancel(alert4Intent);
        activity.unregisterReceiver(receiver);
	}
	/**
	 * Same as pause: the receiver stays registered so resume can restart the alarms.
	 */
	public void stop(){
        alarmManager.cancel(alert1Intent);
        alarmManager.cancel(alert2Intent);
        alarmManager.cancel(alert4Intent);
	}
    //接收定时广播
    public class MyBroadCast extends BroadcastReceiver {  
            @Override  
            public void onReceive(Context context, Intent intent) {  
                    if (intent.getAction().equals("com.syvobex.etaxi.passenger.module.ALARM_ALERT1_"+activity.getLocalClassName())) {
    	                Message msg = handler.obtainMessage();
    	                msg.what = 195;
    	    			handler.sendMessage(msg);
                    }else
                    if (intent.getAction().equals("com.syvobex.etaxi.passenger.module.ALARM_ALERT2_"+activity.getLocalClassName())) {
         		       // The rate is in seconds. A rate of 15 gives 15000, which differs from the
         		       // default 10000, so the alarm is rescheduled at 15 s and the log says 15. A
         		       // rate of 0 keeps the current interval.
         		       if(updateIntervalMs!=((Globel)activity.getApplication()).getUserData().getUpdateRouteRate()*1000&&
         		    		   ((Globel)activity.getApplication()).getUserData().getUpdateRouteRate()!=0){
         		    	   updateIntervalMs=((Globel)activity.getApplication()).getUserData().getUpdateRouteRate()*1000;
                    	   alarmManager.cancel(alert2Intent);
                    	   alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),updateIntervalMs, alert2Intent);
                    	   Log.i("OrderMoudle", "地图路径绘制间隔时间已调整为"+updateIntervalMs/1000+"秒钟");
         		       }
         		       // Sent on every tick of the second alarm, including the tick that changed
         		       // the interval.
         		       Message msg = handler.obtainMessage();
                       msg.what = 198;
     			       handler.sendMessage(msg);		                		                		                    	 
                    }else
	                if (intent.getAction().equals("com.syvobex.etaxi.passenger.module.ALARM_ALERT4_"+activity.getLocalClassName())){
	                    Message msg = handler.obtainMessage();
	                    msg.what = 199;
	    				handler.sendMessage(msg);
	    				
	                    // Trace: tick 0 sends 199, 197 and 196, resets to 0 and then becomes 1;
	                    // ticks 3, 6 and so on send 197; tick 60 sends 197 and 196 and resets, so
	                    // 196 comes about once a minute.
	                    if(tickCount%3==0){
	        	        	  //每隔3秒发送一次
		        	          Message msgFindEmptyDriver = handler.obtainMessage();
		        	          msgFindEmptyDriver.what = 197;
		        	  	      handler.sendMessage(msgFindEmptyDriver);
	                    }
					    if(tickCount%60==0){
						 	  //每隔1分钟发送一次
				        	  Message msgGps = handler.obtainMessage();
				        	  msgGps.what = 196;
				        	  handler.sendMessage(msgGps);
				        	  
				        	  tickCount=0;
						 }
	                    tickCount++;
	                }
            }
    }

}
