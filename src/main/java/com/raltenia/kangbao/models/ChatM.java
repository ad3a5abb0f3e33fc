/*
 * Holds one chat session between a user id and a doctor id, with column-name constants for a local
 * table, flag and type codes, and the matching fields. It also carries two in-memory links:
 * chatMess for the messages and doctorM for the doctor record. It has no logic beyond accessors,
 * so callers keep any rules on flag, type or the read counters.
 */
package com.raltenia.kangbao.models;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatM implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 5662218015496801900L;
	public static final String tab_name = "tab_ChatM";
	public static final String f_id = "id";// 主键;
	public static final String f_uid = "uid";// 用户;
	public static final String f_did = "did";// 医生ID;
	public static final String f_pic = "pic";// 头像bitmap;
	public static final String f_question = "question";// 首次问题
	public static final String f_gender = "gender";// 用户性别;
	public static final String f_age = "age";// 用户年龄
	public static final String f_time = "time";// 聊天时间;
	public static final String f_lastUpTime = "lastUpTime";// 上次上传本端时间
	public static final String f_flag = "flag";// 状态;
	public static final String f_localRead = "localRead";// 本地已读条目;
	public static final String f_replayed = "replayed";// 是否医生回复
	public static final String f_lastReplayed = "lastReplayed";// 最近一次是否医生回复;
	public static final String f_dpmId = "dpmId";// 所属部门;
	public static final String f_type = "type";// 1：2个人 2：2医院;
	public static final String f_noReadCount = "noReadCount";// 未读取消息
	/**
	 * Unlike the other column constants, this text keeps the f_ prefix, so a table built from
	 * these names has a column called f_picUrl.
	 */
	public static final String f_picUrl = "f_picUrl";// 图片地址
	public static final String f_answerTime = "answerTime";// 接单时间
	/**
	 * The flag values run from 1 to 5, with flag_ing written as 1 << 1 but equal to 2. They are
	 * mutually exclusive states rather than combinable bits.
	 */
	public static final int flag_start = 1;// 新邀请
	public static final int flag_ing = 1 << 1;// 邀请通后;
	public static final int flag_end = 3;// 邀请结束;
	public static final int flag_grade = 4;// 已评价;
	public static final int flag_userDel = 5;// 会话被删;
	public static final int type_2Doc = 1;
	public static final int type_2AllDoc = 1 << 1;

	private long id;
	private int uid;// 用户
	private int did;// 医生ID
	private String question;// 标题
	private int gender;// 用户性别
	private int age;// 用户年龄
	private Bitmap pic;// 头像
	private Calendar time;// 聊天时间
	/**
	 * flag starts at 0, which matches none of the flag_ constants, until a caller sets it.
	 */
	private int flag;

	private int lastReplayed;// 最近一次是否医生回复;
	private int dpmId;// 所属部门
	private int type;
	private Calendar lastUpTime;
	/**
	 * localRead and noReadCount are separate integers, and nothing in this class keeps them in
	 * step.
	 */
	private int localRead;// 本地已读条目
	private int noReadCount;// 未读条目
	private String picUrl;// 图片地址
	/**
	 * localPic, uName and dName have no column-name constant in this class.
	 */
	private Uri localPic;// 头像本地Uri
	private int replayed;// 是否医生回复;
	private Calendar answerTime;// 接单时间
	private String uName;
	private String dName;

	/**
	 * Starts as an empty list, so a new ChatM never has a null chatMess. The field is public and
	 * has no accessor.
	 */
	public List<ChatMesM> chatMess = new ArrayList<ChatMesM>();
 	/**
 	 * Null until a caller assigns it, and no column constant backs it.
 	 */
 	public DoctorM doctorM;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getDpmId() {
		return dpmId;
	}

	public void setDpmId(int dpmId) {
		this.dpmId = dpmId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Calendar getLastUpTime() {
		return lastUpTime;
	}

	public void setLastUpTime(Calendar lastUpTime) {
		this.lastUpTime = lastUpTime;
	}

	public int getLocalRead() {
		return localRead;
	}

	public void setLocalRead(int localRead) {
		this.localRead = localRead;
	}

	public int getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Uri getLocalPic() {
		return localPic;
	}

	public void setLocalPic(Uri localPic) {
		this.localPic = localPic;
	}

	public int getReplayed() {
		return replayed;
	}

	public void setReplayed(int replayed) {
		this.replayed = replayed;
	}

	public Calendar getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(Calendar answerTime) {
		this.answerTime = answerTime;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getdName() {
		return dName;
	}

	public void setdName(String dName) {
		this.dName = dName;
	}

	public int getLastReplayed() {
		return lastReplayed;
	}

	public void setLastReplayed(int lastReplayed) {
		this.lastReplayed = lastReplayed;
	}

}
