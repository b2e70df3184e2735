/*
 * Keeps one shared AES key and IV as strings and turns text into Base64 ciphertext and back with
 * AES/CBC/PKCS5Padding. setKey and setIV must be called on the instance from getInstance before
 * encrypt or decrypt, because both methods build the key and IV from whatever strings are current
 * at call time. Any checked cryptographic failure is logged and reported as an empty string rather
 * than thrown.
 */
package com.huawei.dg.encrypt;

import android.util.Base64;

import com.huawei.commoblib.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes {
    public static final String TAG = "Aes";

    private static final String AES_CBC_ALG = "AES/CBC/PKCS5Padding";

    private String mKey = "";

    private String mIv = "";

    private Aes() {
    }

    public static Aes getInstance() {
        return SingletonHolder.instance;
    }

    public String encrypt(String content) {
        String strRet;
        try {
            // Key and IV bytes come from the platform default charset while the plaintext uses
            // UTF-8. The key strings must therefore encode to a valid AES key size of 16, 24 or 32
            // bytes, and the IV to 16 bytes, or the failure ends in the catch below.
            Key keySpec = new SecretKeySpec(mKey.getBytes(Charset.defaultCharset()), "AES");
            IvParameterSpec iv = new IvParameterSpec(mIv.getBytes(Charset.defaultCharset()));
            Cipher cipher = Cipher.getInstance(AES_CBC_ALG);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            // Only this side trims, so encrypting " abc " and decrypting the result gives "abc".
            byte[] encrypted = cipher.doFinal(content.trim().getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks in the output, which decrypt accepts because it
            // decodes with the same flag.
            strRet = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException | BadPaddingException
                | IllegalBlockSizeException | InvalidAlgorithmParameterException | NoSuchPaddingException ex) {
            LogUtil.e(TAG, ex.getMessage());
            strRet = "";
        }

        return strRet;
    }

    public String decrypt(String content) {
        String strRet;
        try {
            Key keySpec = new SecretKeySpec(mKey.getBytes(Charset.defaultCharset()), "AES");
            IvParameterSpec iv = new IvParameterSpec(mIv.getBytes(Charset.defaultCharset()));
            Cipher cipher = Cipher.getInstance(AES_CBC_ALG);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] retByte = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            strRet = new String(retByte, "UTF-8");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException
                | BadPaddingException | InvalidKeyException | UnsupportedEncodingException
                | IllegalBlockSizeException ex) {
            LogUtil.e(TAG, ex.getMessage());
            strRet = "";
        }

        return strRet;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setIV(String iv) {
        mIv = iv;
    }

    private static class SingletonHolder {
        private static Aes instance = new Aes();
    }
}
