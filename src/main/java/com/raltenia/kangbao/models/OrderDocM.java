/*
 * Describes one follow request between a user and a doctor. The user's side holds id, gender, age,
 * request words, picture, phone, creation and post times, and name. The doctor's side holds id,
 * reply words, date, name and picture path. A status flag, a read mark and a last-update time
 * complete the record. Each field has a matching column key for the tab_orderDoc table. The class
 * is Serializable so whole records can be passed as serialized objects, and it has no logic beyond
 * getters and setters.
 */
package com.raltenia.kangbao.models;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 关注医生数据
 */
public class OrderDocM implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible class changes; changing it
	 * makes previously serialized records fail to load.
	 */
	private static final long serialVersionUID = 8725238190355821570L;

	public static final String tab_name = "tab_orderDoc";

	/**用户添加关注*/
	public static final int flag_UserAdd = 11;
	/**用户同意*/
	public static final int flag_UserAgree = 13;
	/**用户不同意*/
	public static final int flag_UserDisagree = 12;
	/**医生同意*/
	public static final int flag_DocAgree = 22;
	/**医生不同意*/
	public static final int flag_DocDisagree = 21;
	/**医生回复*/
	public static final int flag_DocReplay = 23;
	
	/**
	 * Record key stored under f_id, kept as a long, while the two parties are identified by the
	 * int ids uid and did.
	 */
	private long id;
	private int uid;
	private int ugender;
	private int uage;
	/**要求*/
	private String uWords;
	/**头像*/
	private String uPic;
	private String uTel;
	/**创建时间*/
	private Calendar uDate;
	/**发布时间*/
	private Calendar uPostTime;
	/**
	 * The doctor's id, paired with uid; the d-prefixed fields hold the doctor's reply side and the
	 * u-prefixed ones the user's request side.
	 */
	private int did;
	private String dWords;
	private Calendar dDate;
	/**见flag_*;*/
	private int flag;
	/**最后更新时间*/
	private Calendar lastUpdateTime; 
	/**用户名*/
	private String uName;
	/**医生名*/
	private String dName;
	/**是否已读*/
	private int readed;
	/**医生头像路径*/
	private String localPic;
	
	/**
	 * There is one column key per field, each spelled exactly like its field, eighteen in all;
	 * keep them in step when a field is renamed.
	 */
	public static final String f_id = "id";
	public static final String f_uid = "uid";
	public static final String f_ugender = "ugender";
	public static final String f_uage = "uage";
	public static final String f_uWords = "uWords";
	public static final String f_uPic = "uPic";
	public static final String f_uTel = "uTel";
	public static final String f_uDate = "uDate";
	public static final String f_uPostTime = "uPostTime";
	public static final String f_did = "did";
	public static final String f_dWords = "dWords";
	public static final String f_dDate = "dDate";
	public static final String f_flag = "flag";
	public static final String f_lastUpdateTime = "lastUpdateTime";
	public static final String f_uName = "uName";
	public static final String f_dName = "dName";
	public static final String f_readed = "readed";
	public static final String f_localPic = "localPic";
	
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
	public int getUgender() {
		return ugender;
	}
	public void setUgender(int ugender) {
		this.ugender = ugender;
	}
	public int getUage() {
		return uage;
	}
	public void setUage(int uage) {
		this.uage = uage;
	}
	/**
	 * Accessors for fields named with a lowercase letter followed by an uppercase one keep that
	 * lowercase letter (getuWords, not getUWords). JavaBeans introspection then derives the
	 * property name uWords, matching both the field and the f_uWords key.
	 */
	public String getuWords() {
		return uWords;
	}
	public void setuWords(String uWords) {
		this.uWords = uWords;
	}
	public String getuPic() {
		return uPic;
	}
	public void setuPic(String uPic) {
		this.uPic = uPic;
	}
	public String getuTel() {
		return uTel;
	}
	public void setuTel(String uTel) {
		this.uTel = uTel;
	}
	public Calendar getuDate() {
		return uDate;
	}
	public void setuDate(Calendar uDate) {
		this.uDate = uDate;
	}
	public Calendar getuPostTime() {
		return uPostTime;
	}
	public void setuPostTime(Calendar uPostTime) {
		this.uPostTime = uPostTime;
	}
	public int getDid() {
		return did;
	}
	public void setDid(int did) {
		this.did = did;
	}
	public String getdWords() {
		return dWords;
	}
	public void setdWords(String dWords) {
		this.dWords = dWords;
	}
	public Calendar getdDate() {
		return dDate;
	}
	public void setdDate(Calendar dDate) {
		this.dDate = dDate;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public Calendar getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(Calendar lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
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
	public int getReaded() {
		return readed;
	}
	public void setReaded(int readed) {
		this.readed = readed;
	}
	public String getLocalPic() {
		return localPic;
	}
	public void setLocalPic(String localPic) {
		this.localPic = localPic;
	}
	
}
