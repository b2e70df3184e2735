/*
 * Stands in for the native key library libKeyFactory (behind com.huawei.dg.keyfactory.NativeInterface),
 * which cannot be had here. The key is derived from what the call is given (the key id) and from the
 * install (the application's package name and its data directory), so it is the same on every start
 * of the same install and differs between ids. It is not a secret: it only lets the app's own key
 * handling run.
 */
package com.huawei.dg.keyfactory;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Implements(NativeInterface.class)
public class ShadowNativeInterface {
    @Implementation
    protected String nativeGetKey(int keyId) {
        Context app = RuntimeEnvironment.getApplication();
        String seed = app.getPackageName() + '|' + app.getApplicationInfo().dataDir + '|' + keyId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
