/*
 * Keeps notification messages in two lists stored on the application's user data: level 1 messages
 * go to the major list and all others to the minor list. Since the lists live on the application,
 * every MessageUtil built on the same application shares them. offer drops duplicates, appends the
 * message, posts it to the handler given to setContent, and closes matching accept-order messages
 * when a finish-order message arrives. size and peek only see messages whose isOpen is not 1.
 * removeMessage marks a message as opened rather than deleting it. The application must be a
 * BaseGlobel, because every method casts it to one.
 */
package com.syvobex.etaxi.util;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvobex.etaxi.common.BaseGlobel;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.common.Constants.PassengerNotice;

import java.util.Date;
import java.util.LinkedList;
import java.util.UUID;

/**
 * <b>function:</b> 消息数据结构
 */
public class MessageUtil {
	private Application application;
	/**
	 * Stays null until setContent is called, and while it is null offer queues messages without
	 * posting a notification.
	 */
	private Handler handler;

	/**
	 * Creates either list only if it is missing, so later loops never iterate a null list and
	 * messages queued by earlier instances are kept.
	 */
	public MessageUtil(Application app) {
		this.application = app;
		if (((BaseGlobel) application).getUserData().getMajorMessageQueue() == null)
			((BaseGlobel) application).getUserData()
					.setMajorMessageQueue(
							new LinkedList<MessageBody>());
		if (((BaseGlobel) application).getUserData().getMinorMessageQueue() == null)
			((BaseGlobel) application).getUserData()
					.setMinorMessageQueue(
							new LinkedList<MessageBody>());
	}

	private MessageUtil() {
	}

	/**
	 * <b>method:</b> 入消息队列下一条消息
	 * 
	 * @param type
	 * @param content
	 * @param level
	 * @param keySid
	 */
	public void offer(PassengerNotice type, String content, int level, String keySid) {
		// The message is stamped with the current user's sid here, and every later check against
		// the current user compares with this value.
		MessageBody mb = new MessageBody(type, content, level,
				((BaseGlobel) application).getUserData()
						.getUserSid(), keySid);
		// Only level 1 goes to the major list; any other value, including 0 or a negative number,
		// goes to the minor list.
		if (level == 1) {
			for (MessageBody msgtmp : ((BaseGlobel) application).getUserData().getMajorMessageQueue()) {
				if (msgtmp == null)
					continue;
				// A message with the same type, keySid and current user returns early, without
				// queueing, notifying or closing anything, even if that earlier message is already
				// opened. keySid must be non-null because it is dereferenced here.
				if (msgtmp.getType() == type && keySid.equals(msgtmp.getKeySid())
						&& msgtmp.getUserSid().equals(
								((BaseGlobel) application).getUserData().getUserSid())) {
					return;
				}
			}
			((BaseGlobel) application).getUserData().getMajorMessageQueue()
					.add(mb);

		} else {
			// Only the list chosen by level is checked, so the same type and key offered once at
			// level 1 and once at level 2 ends up in both lists.
			for (MessageBody msg : ((BaseGlobel) application).getUserData().getMinorMessageQueue())
				if (msg == null)
					continue;
				else if (msg.getType() == type && keySid.equals(msg.getKeySid()) && msg.getUserSid().equals(
						((BaseGlobel) application).getUserData().getUserSid()))
					return;
			((BaseGlobel) application).getUserData().getMinorMessageQueue()
					.add(mb);

		}
		// The handler receives what=114 with the new MessageBody as obj.
		if(handler!=null){
			Message msg=handler.obtainMessage();
			msg.what=114;
			msg.obj=mb;
			handler.sendMessage(msg);
		}
		// Runs for every message that passes the duplicate check but only changes anything when
		// the new message is a driver-finish-order.
		openAcceptedOrderMessages(mb);
	}
	
	/**车主完成订单后，将乘客的接受订单消息关闭
	 * @param mb
	 */
	private void openAcceptedOrderMessages(MessageBody mb){
		// Every matching accept-order message in both lists gets isOpen 1, not just the first one.
		// openDate is left unset, unlike in removeMessage, so size and peek simply stop seeing
		// these messages.
		for (MessageBody msgtmp : ((BaseGlobel) application).getUserData().getMajorMessageQueue()) {
			if (msgtmp == null)
				continue;
			if ( mb.getKeySid().equals(msgtmp.getKeySid())
					&& msgtmp.getUserSid().equals(
							((BaseGlobel) application).getUserData().getUserSid())&&mb.getType()==PassengerNotice.P_DRIVER_FINISH_ORDER&&msgtmp.getType()==PassengerNotice.P_DRIVER_ACCEPT_ORDER) {
				msgtmp.setIsOpen(1);
			}
		}
		for (MessageBody msgtmp : ((BaseGlobel) application).getUserData().getMinorMessageQueue()) {
			if (msgtmp == null)
				continue;
			if ( mb.getKeySid().equals(msgtmp.getKeySid())
					&& msgtmp.getUserSid().equals(
							((BaseGlobel) application).getUserData().getUserSid())&&mb.getType()==PassengerNotice.P_DRIVER_FINISH_ORDER&&msgtmp.getType()==PassengerNotice.P_DRIVER_ACCEPT_ORDER) {
				msgtmp.setIsOpen(1);
			}
		}
	}

	/**
	 * Counts the current user's unopened messages across both lists, skipping null entries.
	 */
	public int size() {
		int size = 0;
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMajorMessageQueue())
			if(msg==null)continue;
			else if(msg.isOpen != 1 && msg.getUserSid().equals(
					((BaseGlobel) application).getUserData().getUserSid())) {
				size++;
				}
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMinorMessageQueue())
			if(msg==null)continue;
			else if(msg.isOpen != 1 && msg.getUserSid().equals(
					((BaseGlobel) application).getUserData().getUserSid())) {
				size++;
				}
		return size;
	}

	/**
	 * Narrows the count to one keySid: with two unopened messages for key A and one for key B,
	 * size("A") returns 2. keySid values stored on messages must be non-null, since equals is
	 * called on them.
	 */
	public int size(String keySid) {
		int size = 0;
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMajorMessageQueue())
			if(msg==null)continue;
			else if(msg.isOpen != 1&&msg.getKeySid().equals(keySid) && msg.getUserSid().equals(
					((BaseGlobel) application).getUserData().getUserSid())) {
				size++;
			}
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMinorMessageQueue())
			if(msg==null)continue;
			else if(msg.isOpen != 1&&msg.getKeySid().equals(keySid) && msg.getUserSid().equals(
					((BaseGlobel) application).getUserData().getUserSid())) {
				size++;
			}
		return size;
	}

	/**
	 * <b>method:</b> 设置接收新消息通知的Handler
	 * 
	 * @param activity
	 * @param handler
	 */
	public void setContent(Activity activity, android.os.Handler handler) {
		// The activity argument is ignored, and each call replaces the previous handler.
		this.handler=handler;
	}

	public void startShowMessage() {

	}

	public void pauseShowMessage() {
	}

	public void resumeShowMessage(Activity a, Handler h) {

	}

	/**
	 * <b>method:</b>
	 * 
	 * @param mb
	 */
	public void removeMessage(MessageBody mb) {
		// Matches by type, keySid and current user rather than by object identity, so a different
		// MessageBody with equal fields also works. The first match is marked opened and
		// timestamped, and the method returns at once, so the minor list is searched only when the
		// major list has no match.
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMajorMessageQueue()) {
			if(msg==null)continue;
			else if (msg.getType().equals(mb.getType())
					&& msg.getKeySid().equals(mb.getKeySid())
					&& msg.getUserSid().equals(
							((BaseGlobel) application).getUserData().getUserSid())) {
				msg.isOpen = 1;
				msg.openDate = new Date();
				return;
			}else if (msg.openDate != null
					&& msg.openDate.getTime() - new Date().getTime() > 30000L) {
				((BaseGlobel) application).getUserData().getMajorMessageQueue().remove(msg);
				Log.i("MessageUtil",
						"removeMessage  from getMajorMessageQueue success!!!"+mb.content);
				}
				
		}
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMinorMessageQueue()) {
			if(msg==null)continue;
			else if (msg.getType().equals(mb.getType())
					&& msg.getKeySid().equals(mb.getKeySid())
					&& msg.getUserSid().equals(
							((BaseGlobel) application).getUserData().getUserSid())) {
				msg.isOpen = 1;
				msg.openDate = new Date();
				return;
			}else if (msg.openDate != null
					&& msg.openDate.getTime() - new Date().getTime() > 30000L) {
				((BaseGlobel) application).getUserData().getMinorMessageQueue().remove(msg);
			}
				
		}
	}

	/**
	 * <b>method:</b>
	 * 
	 * @param type
	 * @param keySid
	 */
	public void removeMessage(PassengerNotice type, String keySid) {
		// Same first-match marking as the overload above, but the type and key are given directly
		// instead of being read from a MessageBody.
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMajorMessageQueue()) {
			if(msg==null)continue;
			else if (msg.getType().equals(type) && msg.getKeySid().equals(keySid)
					&& msg.getUserSid().equals(
							((BaseGlobel) application).getUserData().getUserSid())) {
				msg.isOpen = 1;
				msg.openDate = new Date();
				return;
			}else if (msg.openDate != null
					&& msg.openDate.getTime() - new Date().getTime() > 30000L) {
				((BaseGlobel) application).getUserData().getMajorMessageQueue().remove(msg);
			}
				
		}
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMinorMessageQueue()) {
			if(msg==null)continue;
			else if (msg.getType().equals(type) && msg.getKeySid().equals(keySid)
					&& msg.getUserSid().equals(
							((BaseGlobel) application).getUserData().getUserSid())) {
				msg.isOpen = 1;
				msg.openDate = new Date();
				return;
			}else if (msg.openDate != null
					&& msg.openDate.getTime() - new Date().getTime() > 30000L) {
				((BaseGlobel) application).getUserData().getMinorMessageQueue().remove(msg);
			}
				
		}
	}

	/**
	 * <b>method:</b>
	 * 
	 * @param sid
	 * @return
	 */
	public MessageBody peek(String sid) {

		// Returns, without removing it, the first unopened message for the current user with this
		// keySid, searching the major list before the minor list; returns null when none is found.
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMajorMessageQueue()) {
			if(msg==null)continue;
			else if (msg.isOpen != 1&&msg.getKeySid().equals(sid)
					&& msg.getUserSid().equals(
							((BaseGlobel) application).getUserData().getUserSid())){
				return msg;}
		}
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMinorMessageQueue()){
			if(msg==null)continue;
			else if (msg.isOpen != 1&&msg.getKeySid().equals(sid)
					&& msg.getUserSid().equals(
							((BaseGlobel) application).getUserData().getUserSid())){
				return msg;
				}
		}
		return null;
	}

	public MessageBody peek() {

		// Unlike peek(sid), this has no user filter, so it returns the first unopened message of
		// any user, major list first.
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMajorMessageQueue()) {
			if(msg==null)continue;
			else if (msg.isOpen != 1){
				return msg;}
		}
		for (MessageBody msg : ((BaseGlobel) application).getUserData().getMinorMessageQueue()){
			if(msg==null)continue;
			else if (msg.isOpen != 1){
				return msg;
				}
		}
		return null;
	}

	/**
	 * Inner (non-static) class, so a MessageBody can only be created through an enclosing
	 * MessageUtil instance.
	 */
	public class MessageBody {
		private Constants.PassengerNotice type;
		private String content;
		private int level;
		private String userSid;
		private String keySid;
		/**
		 * 0 on construction and 1 once opened; every check in the enclosing class tests for != 1,
		 * so any other value still counts as unopened.
		 */
		private int isOpen;
		/**
		 * Set only by removeMessage; openAcceptedOrderMessages opens messages without setting it.
		 */
		private Date openDate;
		private String uuid;

		private MessageBody() {

		}

		public MessageBody(PassengerNotice type, String content, int level,
				String userSid, String keySid) {
			super();
			this.type = type;
			this.content = content;
			this.level = level;
			this.userSid = userSid;
			this.keySid = keySid;
			this.isOpen = 0;
			// A fresh random UUID per message; the matching in the enclosing class uses type,
			// keySid and userSid, never this value.
			this.uuid=UUID.randomUUID().toString();
		}

		/**
		 * @return the type
		 */
		public PassengerNotice getType() {
			return type;
		}

		/**
		 * @return the userSid
		 */
		public String getUserSid() {
			return userSid;
		}

		/**
		 * @param userSid
		 *            the userSid to set
		 */
		public void setUserSid(String userSid) {
			this.userSid = userSid;
		}

		/**
		 * @return the openDate
		 */
		public Date getOpenDate() {
			return openDate;
		}

		/**
		 * @param openDate
		 *            the openDate to set
		 */
		public void setOpenDate(Date openDate) {
			this.openDate = openDate;
		}

		/**
		 * @return the keySid
		 */
		public String getKeySid() {
			return keySid;
		}

		/**
		 * @param keySid
		 *            the keySid to set
		 */
		public void setKeySid(String keySid) {
			this.keySid = keySid;
		}

		/**
		 * @param type
		 *            the type to set
		 */
		public void setType(PassengerNotice type) {
			this.type = type;
		}

		/**
		 * @return the content
		 */
		public String getContent() {
			return content;
		}

		/**
		 * @param content
		 *            the content to set
		 */
		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * @return the level
		 */
		public int getLevel() {
			return level;
		}

		/**
		 * @param level
		 *            the level to set
		 */
		public void setLevel(int level) {
			this.level = level;
		}

		/**
		 * @return the isOpen
		 */
		public int getIsOpen() {
			return isOpen;
		}

		/**
		 * @param isOpen
		 *            the isOpen to set
		 */
		public void setIsOpen(int isOpen) {
			this.isOpen = isOpen;
		}

		/**
		 * @return the uuid
		 */
		public String getUuid() {
			return uuid;
		}

		/**
		 * @param uuid the uuid to set
		 */
		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

	}

}
