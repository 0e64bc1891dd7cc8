/*
 * Serializable holder of request parameters, headers, and the device info read from InputUtil when
 * it is created.
 */
package com.c3733.sdk.core.model;

import com.c3733.sdk.core.util.InputUtil;

import java.io.Serializable;
import java.util.HashMap;

public class RequestParams implements Serializable {

	public HashMap params = new HashMap();

	public HashMap headers = new HashMap();

	public String deviceInfo = InputUtil.getDeviceInfo();

}
