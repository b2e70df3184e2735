/*
 * Base for authorization checks. Subclasses supply isAuthorized and a name, and check logs both
 * around the decision and returns it unchanged.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

/**
 * The abstract class of auth checker
 */
public abstract class AuthChecker {
	protected Context context;
	protected String packageName;

	public AuthChecker(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	protected abstract boolean isAuthorized();

	protected abstract String getName();

	public boolean check() {
		AdLogger.info("AuthChecker", "auth check with " + getName());
		boolean allow = isAuthorized();
		AdLogger.info("AuthChecker", "auth result:" + allow);
		return allow;
	}

}
