/*
 * Stand-in for the 91 platform SDK's NdAppInfo (a sign-in service, not rebuilt): the application
 * details handed to NdCommplatform.initial, only the setters the client calls.
 */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	private Context ctx;
	private int appId;
	private String appKey;

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
