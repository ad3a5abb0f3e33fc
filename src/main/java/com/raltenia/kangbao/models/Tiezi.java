/*
 * Tiezi is a plain data holder for one forum post row. The static tab_name and f_ constants give
 * the table and column names, and the private fields with matching getters and setters carry the
 * values. Image addresses are kept as one semicolon-separated string and are split into an array
 * only when getImagesM is called. Besides the post's own columns, it carries a list of TReplay
 * replies and the poster's name, avatar and gender from a related table, plus a click count that
 * has no column constant here.
 */
package com.raltenia.kangbao.models;

import com.raltenia.kangbao.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 帖子
 */
public class Tiezi {

	/**
	 * 发帖人id
	 */
	private int uid;
	
	/**
	 * Table and column names. Each f_ value is spelled the same as its field, so rename a field
	 * and its constant together.
	 */
	public static final String tab_name = "tab_Tiezi";
	public static final String f_id = "id";
	public static final String f_uid = "uid";
	public static final String f_tribeId = "tribeId";
	public static final String f_flag = "flag";
	public static final String f_type = "type";
	public static final String f_title = "title";

	/**
	 * 文本内容
	 */
	public static final String f_contentTxt = "contentTxt";

	/**
	 * 图片地址，以分号分隔
	 */
	public static final String f_images = "images";

	/**
	 * 发布时间
	 */
	public static final String f_postTime = "postTime";

	/**
	 * 更新时间
	 */
	public static final String f_upTime = "upTime";

	/**
	 * 赞次数
	 */
	public static final String f_zan = "zan";

	/**
	 * 回复次数
	 */
	public static final String f_replay = "replay";

	/**
	 * 排序字段
	 */
	public static final String f_sort = "sort";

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

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentTxt() {
		return contentTxt;
	}

	public void setContentTxt(String contentTxt) {
		this.contentTxt = contentTxt;
	}

	public String getImages() {
		return images;
	}

	/**
	 * Returns null rather than an empty array when StringUtils.strIsNull accepts the stored
	 * string. Otherwise String.split drops trailing empty entries, so "a.jpg;b.jpg;" yields two
	 * entries.
	 */
	public String[] getImagesM() {
		return StringUtils.strIsNull(getImages()) ? null : getImages().split(";");
	}

	public void setImages(String images) {
		this.images = images;
	}

	public Calendar getPostTime() {
		return postTime;
	}

	public void setPostTime(Calendar postTime) {
		this.postTime = postTime;
	}

	public Calendar getUpTime() {
		return upTime;
	}

	public void setUpTime(Calendar upTime) {
		this.upTime = upTime;
	}

	public long getZan() {
		return zan;
	}

	public void setZan(long zan) {
		this.zan = zan;
	}

	public long getReplay() {
		return replay;
	}

	public void setReplay(long replay) {
		this.replay = replay;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Replies have no column constant, and the list stays null until setReplays2Tiezi is called.
	 */
	public List<TReplay> getReplays2Tiezi() {
		return replays2Tiezi;
	}

	public void setReplays2Tiezi(List<TReplay> replays2Tiezi) {
		this.replays2Tiezi = replays2Tiezi;
	}

	private long id;
	private long tribeId;
	private int flag;
	/**
	 * 帖子类型
	 */
	private int type;

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 文本内容
	 */
	private String contentTxt;

	/**
	 * 图片地址，以分号分隔
	 */
	private String images;

	/**
	 * 发布时间
	 */
	private Calendar postTime;

	/**
	 * 更新时间
	 */
	private Calendar upTime;

	/**
	 * 赞次数
	 */
	private long zan;

	/**
	 * 回复次数
	 */
	private long replay;

	/**
	 * 排序字段
	 */
	private int sort;
	/**
	 * 一对多，帖子包含回复
	 */
	private List<TReplay> replays2Tiezi;

	/**
	 * UName, UAvatar and UGender come from the related user table and have no f_ constants here.
	 */
	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	public String getUAvatar() {
		return UAvatar;
	}

	public void setUAvatar(String uAvatar) {
		UAvatar = uAvatar;
	}

	public int getUGender() {
		return UGender;
	}

	public void setUGender(int uGender) {
		UGender = uGender;
	}

	public long getClickNum() {
		return clickNum;
	}

	public void setClickNum(long clickNum) {
		this.clickNum = clickNum;
	}

	/**
	 * 关联表里，用户名
	 */

	private String UName;

	/**
	 * 关联表里，用户头像
	 */

	private String UAvatar;

	/**
	 * 关联表里，用户性别
	 */

	private int UGender;
	
	
	/**
	 * Click count; unlike the post's other counters, it has no column constant in this class.
	 */
	private long clickNum;

}
