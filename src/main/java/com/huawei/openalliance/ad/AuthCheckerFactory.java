package com.huawei.openalliance.ad;

import android.content.Context;

import java.util.ArrayList;

/**
 * The factory class of AuthCheckers.
 *
 */
public class AuthCheckerFactory {
	/**
	 * Create all the auth checkers of an remote interface
	 *
	 * @param context
	 *            The context of app
	 * @param packageName
	 *            The package name of app that try to call the interface.
	 * @return All auth checkers of the calling package
	 */
	public static ArrayList<AuthChecker> createCheckers(Context context, String packageName) {
		// A new list is returned on each call, and its order is the order in which checkers are
		// added; the caller may change it freely.
		ArrayList<AuthChecker> checkers = new ArrayList<AuthChecker>();
		// 1. whitelist of api
		checkers.add(new ApiWhiteListChecker(context, packageName));
		return checkers;
	}
}
