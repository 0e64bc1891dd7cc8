package com.c3733.sdk.core.util;

import org.json.JSONObject;

/**
 * A security question the server offers (init's "question_list"): its id and its text.
 */
public class SecurityQuestion {
	
	public String id;
	public String title;
	
	public SecurityQuestion() {
		
	}
	
	/**
	 * Missing keys give an empty string rather than null.
	 */
	public SecurityQuestion(JSONObject json) {
		this.id = json.optString("id");
		this.title = json.optString("title");
	}

}
