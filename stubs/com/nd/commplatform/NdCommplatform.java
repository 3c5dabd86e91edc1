/*
 * Stand-in for the 91 platform SDK's NdCommplatform (a sign-in service, not rebuilt): only the
 * members the client calls. initial() keeps what it is given and signs in nobody.
 */
package com.nd.commplatform;

import com.nd.commplatform.entry.NdAppInfo;

public class NdCommplatform {
	private static final NdCommplatform INSTANCE = new NdCommplatform();
	private NdAppInfo appInfo;

	public static NdCommplatform getInstance() {
		return INSTANCE;
	}

	public void initial(int mode, NdAppInfo info) {
		appInfo = info;
	}
}
