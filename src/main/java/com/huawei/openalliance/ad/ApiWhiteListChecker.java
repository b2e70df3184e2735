/*
 * Authorizes a calling package by its package name and the app signature read for it at
 * construction. It first consults a fixed whitelist and, only if that rejects, a second whitelist
 * lookup that also takes the context.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.constant.WhiteListPkgList;
import com.huawei.openalliance.ad.utils.PackageUtils;

/**
 * AuthChecker for only the caller's packageName and signature is as expected
 *
 */
public class ApiWhiteListChecker extends AuthChecker {

	private String signature;

	public ApiWhiteListChecker(Context context, String packageName) {
		super(context, packageName);
		// this.packageName was already set by the superclass constructor, so the signature is read
		// once here and reused by each isAuthorized call.
		signature = PackageUtils.getAppSignature(context, this.packageName);
	}

	@Override
	public boolean isAuthorized() {
		boolean allow = WhiteListPkgList.inWhiteList(packageName, signature);
		if (!allow) {
			allow = WhiteListPkgList.inApiServerWhiteList(context, packageName, signature);
		}
		return allow;
	}

	@Override
	protected String getName() {
		return "ApiWhiteListChecker";
	}

}
