/*
 * Describes one reply in a thread. It holds the ids of the reply, its author (uid), the user it
 * answers (toId), the post it belongs to (tieziId) and the reply it answers (replayId), plus type,
 * text, images string, post time and like count. Display fields for the author name, avatar and
 * target name, and a nested list of replies, sit beside the stored fields. There are only getters
 * and setters, no logic.
 */
package com.raltenia.kangbao.models;

import java.util.Calendar;
import java.util.List;

public class TReplay {
	
	public static final String tab_name = "tab_TReplay";
	
	/**
	 * Column keys cover only the ten stored fields; uName, uAvatar, toUName and replays2Replay
	 * have no key here.
	 */
	public static final String f_id = "id";
	public static final String f_uid = "uid";
	public static final String f_toId = "toId";
	public static final String f_tieziId = "tieziId";
	public static final String f_replayId = "replayId";
	public static final String f_type = "type";
	public static final String f_txt = "txt";
	public static final String f_images = "images";
	public static final String f_postTime = "postTime";
	public static final String f_zan = "zan";

	private long id;
	private int uid;
	private int toId;
	private long tieziId;
	private long replayId;
	private int type;
	private String txt;
	private String images;
	private Calendar postTime;
	/**点赞*/
	private long zan;
	private String uName;
	private String uAvatar;
	
	private String toUName;
	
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
	public int getToId() {
		return toId;
	}
	public void setToId(int toId) {
		this.toId = toId;
	}
	public long getTieziId() {
		return tieziId;
	}
	public void setTieziId(long tieziId) {
		this.tieziId = tieziId;
	}
	public long getReplayId() {
		return replayId;
	}
	public void setReplayId(long replayId) {
		this.replayId = replayId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTxt() {
		return txt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public String getImages() {
		return images;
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
	public long getZan() {
		return zan;
	}
	public void setZan(long zan) {
		this.zan = zan;
	}
	public String getuName() {
		return uName;
	}
	public void setuName(String uName) {
		this.uName = uName;
	}
	public String getuAvatar() {
		return uAvatar;
	}
	public void setuAvatar(String uAvatar) {
		this.uAvatar = uAvatar;
	}
	public String getToUName() {
		return toUName;
	}
	public void setToUName(String toUName) {
		this.toUName = toUName;
	}
	
	/**
	 * Child replies of this reply, of the same type, so a thread can nest as a tree; the list is
	 * null until set, so check it before iterating.
	 */
	private List<TReplay> replays2Replay;
	public List<TReplay> getReplays2Replay() {
		return replays2Replay;
	}
	public void setReplays2Replay(List<TReplay> replays2Replay) {
		this.replays2Replay = replays2Replay;
	}
	
}
