package com.c3733.sdk.core.net;

/**
 * A country and its dialling code.
 */
public class Country {

	/** As a row of the country list (toast/CountryAdapter): the country's name. */
	public String name;
	/** The country's dialling code without "+", e.g. "86". */
	public String code;

	/** A country row read from the list resource: {"name": ..., "code": ...}. */
	public Country(org.json.JSONObject json) {
		name = json.optString("name");
		code = json.optString("code");
	}
}
