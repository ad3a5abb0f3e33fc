/*
 * Posts status bar notifications for chat, doctor orders, private messages, push items and two
 * QinrActivity cases, each opening a chosen activity when tapped. Every post uses notification id
 * 0 and request code 0, so each new notification replaces the one shown before. After posting,
 * each method records its kind in currentNotify and an identifying string in tag; clearNotify
 * cancels only when the caller names that last post, while clearAll cancels unconditionally.
 */
package com.raltenia.kangbao.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welmevia.activity.DocChatWindowActivity;
import com.welmevia.activity.FriendsChatWindowActivity;
import com.welmevia.activity.MSG;
import com.welmevia.activity.ProcessRequest;
import com.raltenia.kangbao.haisen.MsgDetail2Activity;
import com.raltenia.kangbao.online.chat2doc.ChatActivity;
import com.raltenia.kangbao.online.doctor.order.OrderDocDetailActivity;
import com.raltenia.kangbao.qinrgl.QinrActivity;
import com.pribefen.yby.R;

import java.util.ArrayList;

/**
 * The annotation only tells lint to accept APIs up to Jelly Bean in this class; it does no version
 * check at run time.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NotifyUtil {
	/**
	 * Kind codes stored in currentNotify and compared in clearNotify; sixinNotify (5) below fills
	 * the gap between 4 and 6.
	 */
	public static final int Notify_chat = 1;// 聊天
	public static final int Notify_orderDoc = 3;// 预约医生
	public static final int Notify_auth = 4;

	public static final int Notify_weixinbind = 6;

	public static final int Notify_tuisong = 7;

	public static final int Notify_qinrQ = 8;

	/**
	 * Kind of the last posted notification; starts at -1 before any post.
	 */
	public static int currentNotify = -1;// 当前信息类型
	public static int sixinNotify = 5;// 私信类型
	/**
	 * Identifier of the last post: the chat cid or order id as text, the MSG title, the push id,
	 * or "" for the two QinrActivity kinds.
	 */
	public static String tag = "";// 对应聊天
	/**
	 * Grows by one MSG per notifyMSG call.
	 */
	public static ArrayList<MSG> msgamount = new ArrayList<MSG>();// 私信条数

	public static void notifyChat(Context context, String title,
			String content, long cid) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.notify_ico;
		CharSequence tickerText = title;// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults |= Notification.DEFAULT_SOUND;// 声音
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知消息后自动取消

		CharSequence contentTitle = title; // 消息标题
		CharSequence contentText = content; // 消息内容

		Intent notificationIntent = new Intent(context, ChatActivity.class);// 点击该通知后要跳转的Activity
		notificationIntent.putExtra("cid", cid);
		// Starts the target in a new task, as required when an activity is launched from outside
		// an Activity context, such as a notification.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the same
		// activity is reused with its extras replaced, so a tap carries the latest cid.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		// Id 0 is shared by every method here, so this replaces any notification this class posted
		// earlier.
		mNotificationManager.notify(0, notification);
		currentNotify = Notify_chat;
		// Records cid as text, e.g. 42 becomes "42"; clearNotify must be given the same string to
		// cancel.
		tag = cid + "";
	}

	public static void notifyOrderDoc(Context context, String title,
			String content, long id) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.notify_ico;
		CharSequence tickerText = title;// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults |= Notification.DEFAULT_SOUND;// 声音
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知消息后自动取消

		CharSequence contentTitle = title; // 消息标题
		CharSequence contentText = content; // 消息内容
		Intent notificationIntent = new Intent(context,
				OrderDocDetailActivity.class);// 点击该通知后要跳转的Activity
		notificationIntent.putExtra("id", id);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		mNotificationManager.notify(0, notification);
		currentNotify = Notify_orderDoc;
		// A chat cid with the same number yields the same tag, so only currentNotify tells the two
		// apart.
		tag = id + "";

	}

	/**
	 * Shared static target for notifyMSG; each call overwrites it and it keeps the last Intent
	 * afterwards.
	 */
	static Intent notificationIntent;

	/**
	 * 私信
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param fromid
	 * @param msg
	 */
	public static void notifyMSG(Context context, String title,
			String content, int fromid, MSG msg) {
		msgamount.add(msg);
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.notify_ico;
		CharSequence tickerText = title;// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults |= Notification.DEFAULT_SOUND;// 声音
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知消息后自动取消

		CharSequence contentTitle = title; // 消息标题
		CharSequence contentText = content; // 消息内容

		// DocChatWindowActivity is the default, so type 2 and any other unmatched case open it.
		notificationIntent = new Intent(context, DocChatWindowActivity.class);
		if (msg.getType() == 2) {// 医生
			notificationIntent = new Intent(context, DocChatWindowActivity.class);
		} else if (msg.getType() == 1&&msg.getFriendsRequest()==0){ // 朋友聊天不是请求
			notificationIntent = new Intent(context,
					FriendsChatWindowActivity.class);
		} else if (msg.getType() == 1&&msg.getFriendsRequest()==1) {//朋友请求
			if (msg.getState() == 3) {
				notificationIntent = new Intent(context,
						FriendsChatWindowActivity.class);
			} else {
				notificationIntent = new Intent(context,
						ProcessRequest.class);
			}

		}
		notificationIntent.putExtra("fromid", fromid);
		// Every target gets the sender id as the int extra "fromid" and the MSG under "msg", which
		// compiles only if MSG is Serializable or Parcelable.
		notificationIntent.putExtra("msg", msg);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(0, notification);
		// Uses sixinNotify (5) with the title as tag, so clearing a private message needs the same
		// title string.
		currentNotify = sixinNotify;
		tag = title;

	}

	public static void notifyWeixinBind(Context context, String title,
			String content) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.notify_ico;
		CharSequence tickerText = title;// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults |= Notification.DEFAULT_SOUND;// 声音
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知消息后自动取消

		CharSequence contentTitle = title; // 消息标题
		CharSequence contentText = content; // 消息内容

		Intent notificationIntent = new Intent(context, QinrActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(0, notification);
		// Empty tag, so clearNotify(context, Notify_weixinbind, "") cancels it.
		currentNotify = Notify_weixinbind;
		tag = "";
	}

	/**
	 * 推送
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param id
	 *            推送id
	 */
	public static void notifyTuisong(Context context, String title,
			String content, String id) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.notify_ico;
		CharSequence tickerText = title;// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults |= Notification.DEFAULT_SOUND;// 声音
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知消息后自动取消

		CharSequence contentTitle = title; // 消息标题
		CharSequence contentText = content; // 消息内容

		Intent notificationIntent = new Intent(context,
				MsgDetail2Activity.class);
		// The push id travels as a String extra, unlike the long ids of chat and orders.
		notificationIntent.putExtra("id", id);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(0, notification);
		currentNotify = Notify_tuisong;
		// If id is null, tag becomes null and no clearNotify call can match this post.
		tag = id;

	}

	public static void notifyQinrQ(Context context, String title,
			String content) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.notify_ico;
		CharSequence tickerText = title;// 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults |= Notification.DEFAULT_SOUND;// 声音
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知消息后自动取消

		CharSequence contentTitle = title; // 消息标题
		CharSequence contentText = content; // 消息内容

		Intent notificationIntent = new Intent(context, QinrActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(0, notification);
		// Same target and empty tag as notifyWeixinBind; only the kind code distinguishes them in
		// clearNotify.
		currentNotify = Notify_qinrQ;
		tag = "";
	}

	/**
	 * Cancels only if kind and tag both match the last post; e.g. after notifyChat with cid 42,
	 * only (Notify_chat, "42") cancels it. The tag argument must be non-null because equals is
	 * called on it.
	 */
	public static void clearNotify(Context context, int Notify, String tag) {
		if (currentNotify == Notify && tag.equals(NotifyUtil.tag)) {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(0);
		}
	}

	public static void clearAll(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels id 0 whatever was posted; currentNotify and tag keep their old values.
		mNotificationManager.cancel(0);
	}

}
