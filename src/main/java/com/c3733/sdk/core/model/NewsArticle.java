/*
 * Maps one news or activity JSON object to fields, using the optX defaults of 0 or empty string
 * for missing keys. A null object, or the no-arg constructor, leaves every field at Java defaults,
 * including a null applyType. ActivityRepository compares activityEnd against the current time in
 * seconds.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

public final class NewsArticle {

	public int id;
	private int classId;
	private int onClick;
	public String titleUrl;
	public String title;
	public String prizesInfo;
	public long newsTime;
	private String titlePic;
	public String titleGame;
	private String smallText;
	public String className;
	private String writer;
	private String befrom;
	private String newsText;
	private String shareTitle;
	private String shareUrl;
	private String tagColor;

	/** 活动开始时间 */
	private long activityStart;
	/** 活动结束时间 */
	public long activityEnd;
	/** 时间展示类型 */
	public int timeType;
	/** 时间文案 */
	public String timeText;
	/** 申请入口 */
	public ApplyType applyType;

	public NewsArticle(JSONObject jo) {
		if (jo != null) {
			id = jo.optInt("id");
			classId = jo.optInt("classid");
			onClick = jo.optInt("onclick");
			titleUrl = jo.optString("titleurl");
			title = jo.optString("title");
			prizesInfo = jo.optString("prizes_info");
			newsTime = jo.optLong("newstime");
			titlePic = jo.optString("titlepic");
			titleGame = jo.optString("titlegame");
			smallText = jo.optString("smalltext");
			className = jo.optString("class_name");
			writer = jo.optString("writer");
			befrom = jo.optString("befrom");
			newsText = jo.optString("newstext");
			shareTitle = jo.optString("share_title");
			shareUrl = jo.optString("share_url");
			tagColor = jo.optString("tag_color");
			activityStart = jo.optLong("activity_starttime");
			activityEnd = jo.optLong("activity_endtime");
			timeType = jo.optInt("time_type");
			timeText = jo.optString("time_text");
			// Built even when apply_type is absent, so after the JSON constructor with a non-null
			// object, applyType is never null.
			applyType = new ApplyType(jo.optJSONObject("apply_type"));
		}
	}

	public NewsArticle() {
	}

	/**
	 * Reads applyType.type directly, so it needs an applyType set by the JSON constructor.
	 */
	public final boolean canApply() {
		return applyType.type == 1;
	}

}
