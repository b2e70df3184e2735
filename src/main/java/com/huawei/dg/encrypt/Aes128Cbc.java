/*
 * Performs AES-128 in CBC mode with PKCS5 padding over byte arrays. encode and decode share
 * encodeDecode, which fits the key to exactly 16 bytes and frames the data: encryption draws a
 * random 16-byte IV and returns the IV followed by the ciphertext, and decryption reads the IV
 * back from the first 16 bytes. The createKey and three-argument encode pair instead lets the
 * caller hold the key and supply its own IV, and adds no IV to the output.
 */
package com.huawei.dg.encrypt;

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

    // Size of key in bytes
    private static final int AES_128_KEY_LEN = 16;

    private static final int AES_128_IV_LEN = 16;

    public static byte[] encode(byte[] inBytes, int inLen, byte[] key, int keyLen) throws BadPaddingException,
            IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return encodeDecode(inBytes, inLen, key, keyLen, Cipher.ENCRYPT_MODE);
    }

    public static byte[] decode(byte[] inBytes, int inLen, byte[] key, int keyLen) throws BadPaddingException,
            IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return encodeDecode(inBytes, inLen, key, keyLen, Cipher.DECRYPT_MODE);
    }

    @SuppressLint("NewApi")
    private static byte[] encodeDecode(byte[] inBytes, int inLen, byte[] key, int keyLen, int opmode)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        // Null input or a null key yields this empty array, whereas an invalid IV parameter later
        // yields null, so callers see two different failure values.
        byte[] retByte = new byte[0];
        if (null == inBytes || null == key) {
            return retByte;
        }

        // A length of zero or below, or one past the end of the array, means the whole array; for
        // example, inLen 0 on a 40-byte buffer processes all 40 bytes.
        int realInLen = inLen;
        if (realInLen <= 0 || realInLen > inBytes.length) {
            realInLen = inBytes.length;
        }

        int realKeyLen = keyLen;
        if (realKeyLen <= 0 || realKeyLen > key.length) {
            realKeyLen = key.length;
        }

        if (realKeyLen > AES_128_KEY_LEN) {
            realKeyLen = AES_128_KEY_LEN;
        }

        // The key is zero-padded or cut to 16 bytes: a 10-byte key becomes those 10 bytes plus six
        // zeros, and a 24-byte key keeps only its first 16.
        byte[] realKey = new byte[AES_128_KEY_LEN];
        for (int i = 0; i < AES_128_KEY_LEN; i++) {
            realKey[i] = 0;
        }

        for (int i = 0; i < realKeyLen; i++) {
            realKey[i] = key[i];
        }

        int inLenOffset = 0;
        byte[] realIv = new byte[AES_128_IV_LEN];
        int workMode = Cipher.ENCRYPT_MODE;
        // Encryption always starts from a fresh random IV, so encoding the same input twice gives
        // different output.
        if (opmode == Cipher.ENCRYPT_MODE) {
            workMode = Cipher.ENCRYPT_MODE;
            getRandomBytes(realIv);
            inLenOffset = 0;
        } else {
            workMode = Cipher.DECRYPT_MODE;
            // The first 16 bytes are the IV and the cipher runs over the remaining realInLen - 16;
            // input shorter than 16 bytes is refused.
            inLenOffset = AES_128_IV_LEN;
            if (realInLen < inLenOffset) {
                throw new IllegalBlockSizeException("Input is shorter than the IV length");
            }
            for (int i = 0; i < AES_128_IV_LEN && i < inBytes.length; i++) {
                realIv[i] = inBytes[i];
            }
        }

        IvParameterSpec iv = new IvParameterSpec(realIv);
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec =
                    new SecretKeySpec(realKey, 0, AES_128_KEY_LEN, "AES");
            c.init(workMode, skeySpec, iv);
            // For example, 20 input bytes pad to 32 bytes of ciphertext, and prepending the
            // 16-byte IV gives a 48-byte result that decode splits back into the IV and 32 cipher
            // bytes.
            byte[] encrypted = c.doFinal(inBytes, inLenOffset, realInLen - inLenOffset);
            if (opmode == Cipher.ENCRYPT_MODE) {
                byte[] encryptedIv = realIv;
                retByte = Arrays.copyOf(encryptedIv, encryptedIv.length + encrypted.length);
                System.arraycopy(encrypted, 0, retByte, encryptedIv.length, encrypted.length);
            } else {
                retByte = encrypted;
            }
        } catch (InvalidAlgorithmParameterException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
            retByte = null;
        }

        return retByte;
    }

    private static void getRandomBytes(byte[] buf) {
        SecureRandom random = createSecureRandom();
        random.nextBytes(buf);
    }

    /**
     * Prefers the SHA1PRNG generator and falls back to the default SecureRandom when that
     * algorithm is unavailable; the one nextInt draw is discarded.
     */
    private static SecureRandom createSecureRandom() {
        SecureRandom random = null;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }

        if (null == random) {
            random = new SecureRandom();
        }

        random.nextInt();
        return random;
    }

    private Aes128Cbc() {
    }

    /**
     * The caller owns the IV here, so it must be 16 bytes and must be kept for decryption, because
     * only the ciphertext is returned.
     */
    public static byte[] encode(byte[] inBuf, byte[] iv, SecretKeySpec skeySpec) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return c.doFinal(inBuf);
    }

    /**
     * Applies the same 16-byte fitting as encodeDecode, so a key from here matches the key that
     * the four-argument encode derives from the same bytes and length.
     */
    public static SecretKeySpec createKey(byte[] inBuf, int keyLen) {
        int realKeyLen = keyLen;
        if (realKeyLen <= 0 || realKeyLen > inBuf.length) {
            realKeyLen = inBuf.length;
        }

        if (realKeyLen > AES_128_KEY_LEN) {
            realKeyLen = AES_128_KEY_LEN;
        }

        byte[] realKey = new byte[AES_128_KEY_LEN];
        for (int i = 0; i < AES_128_KEY_LEN; i++) {
            realKey[i] = 0;
        }

        for (int i = 0; i < realKeyLen; i++) {
            realKey[i] = inBuf[i];
        }

        return new SecretKeySpec(realKey, 0, AES_128_KEY_LEN, "AES");
    }
}
