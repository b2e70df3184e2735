/*
 * AES-128 in CBC mode with PKCS5 padding over byte arrays. encode and decode share encodeDecode,
 * which builds a 16-byte key from the caller's bytes. When encrypting, it draws a fresh random IV
 * and returns the IV followed by the ciphertext; when decrypting, it reads the IV back from the
 * first 16 input bytes. createKey and the three-argument encode form a separate pair: createKey
 * sizes the key the same way, and that encode uses the caller's IV and does not prepend it.
 */
package com.huawei.fairy.history.rsa;

import android.annotation.SuppressLint;

import com.huawei.commoblib.util.LogUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Aes128Cbc {

    private static final String LOG_TAG = "LogUpload Service";

    private static final int AES_128_KEY_LEN = 16;
    private static final int AES_128_IV_LEN = 16;

    /**
     * The output is 16 IV bytes followed by the ciphertext; a 20-byte input pads to 32 cipher
     * bytes, giving a 48-byte result.
     */
    public static byte[] encode(byte[] rawData, int rawDataLen, byte[] key, int keyLen)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        return encodeDecode(rawData, rawDataLen, key, keyLen, 0);
    }

    /**
     * Expects the layout encode produces: a 48-byte input splits into a 16-byte IV and 32 cipher
     * bytes, which decrypt back to the original 20 bytes.
     */
    public static byte[] decode(byte[] rawData, int rawDataLen, byte[] key, int keyLen)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        return encodeDecode(rawData, rawDataLen, key, keyLen, 1);
    }

    /**
     * A flag of 0 encrypts and any other value decrypts; a null data or key array returns an empty
     * array instead of throwing.
     */
    @SuppressLint("NewApi")
    private static byte[] encodeDecode(byte[] rawData, int rawDataLen, byte[] key, int keyLen, int flag)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        if (rawData == null || key == null) {
            return new byte[0];
        }

        if (rawDataLen <= 0 || rawDataLen > rawData.length) {
            rawDataLen = rawData.length;
        }

        // The key length gets the same clamping and is then capped at 16. A 32-byte key with
        // keyLen 0 becomes 32 and then 16, so only its first 16 bytes are used; a shorter key
        // leaves the rest of aesKey at 0.
        if (keyLen <= 0 || keyLen > key.length) {
            keyLen = key.length;
        }
        if (keyLen > AES_128_KEY_LEN) {
            keyLen = AES_128_KEY_LEN;
        }

        byte[] aesKey = new byte[AES_128_KEY_LEN];
        for (int i = 0; i < AES_128_KEY_LEN; ++i) {
            aesKey[i] = 0;
        }
        for (int i = 0; i < keyLen; ++i) {
            aesKey[i] = key[i];
        }
        byte[] aesIV = new byte[AES_128_IV_LEN];
        int cryptMode;
        int offset;
        // encode
        if (flag == 0) {
            cryptMode = Cipher.ENCRYPT_MODE;
            getRandomBytes(aesIV);
            offset = 0;
        }
        // decode
        else {
            cryptMode = Cipher.DECRYPT_MODE;
            for (int i = 0; i < AES_128_IV_LEN; ++i) {
                if (i < rawData.length) {
                    aesIV[i] = rawData[i];
                } else {
                    break;
                }
            }
            offset = AES_128_IV_LEN;
            // This check comes after the IV copy, so input shorter than 16 bytes fails here
            // instead of passing a negative length to doFinal.
            if (rawDataLen < offset) {
                throw new IllegalBlockSizeException("Input is shorter than the IV length");
            }
        }
        byte[] ret = null;
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIV);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(cryptMode, new SecretKeySpec(aesKey, 0, AES_128_KEY_LEN, "AES"), iv);
            ret = cipher.doFinal(rawData, offset, rawDataLen - offset);
            if (flag == 0) {
                byte[] encodedData = Arrays.copyOf(aesIV, aesIV.length + ret.length);
                System.arraycopy(ret, 0, encodedData, aesIV.length, ret.length);
                ret = encodedData;
            }
        } catch (InvalidAlgorithmParameterException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }
        return ret;
    }

    private static void getRandomBytes(byte[] bytes) {
        SecureRandom secureRandom = createSecureRandom();
        secureRandom.nextBytes(bytes);
    }

    /**
     * Falls back to the default SecureRandom when SHA1PRNG is unavailable, and draws one int
     * before returning, so the generator has already produced output before getRandomBytes fills
     * the IV.
     */
    private static SecureRandom createSecureRandom() {
        SecureRandom result = null;
        try {
            result = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }
        if (result == null) {
            result = new SecureRandom();
        }
        result.nextInt();

        return result;
    }

    /**
     * Every method is static, and this private constructor stops instantiation.
     */
    private Aes128Cbc() {
    }

    /**
     * The caller owns the IV, which must be 16 bytes for AES and must be kept for decryption,
     * since it is not prepended to the output here.
     */
    public static byte[] encode(byte[] rawData, byte[] iv, SecretKeySpec key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(rawData);
    }

    /**
     * Builds the same zero-filled 16-byte key as encodeDecode, for use with the three-argument
     * encode; a null key throws NullPointerException at key.length.
     */
    public static SecretKeySpec createKey(byte[] key, int keyLen) {
        if (keyLen <= 0 || keyLen > key.length) {
            keyLen = key.length;
        }
        if (keyLen > AES_128_KEY_LEN) {
            keyLen = AES_128_KEY_LEN;
        }
        byte[] aesKey = new byte[AES_128_KEY_LEN];
        for (int i = 0; i < AES_128_KEY_LEN; ++i) {
            aesKey[i] = 0;
        }
        for (int i = 0; i < keyLen; ++i) {
            aesKey[i] = key[i];
        }
        return new SecretKeySpec(aesKey, 0, AES_128_KEY_LEN, "AES");
    }
}
