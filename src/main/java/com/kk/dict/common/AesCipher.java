/*
 * Encrypts and decrypts byte ranges with AES and PKCS5 padding, using one key per instance that is
 * either randomly generated at 128 bits or supplied as raw bytes. Every call builds a fresh
 * Cipher, so calls share only the key, and passing getKeyBytes to the byte-array constructor
 * recreates a cipher that reverses this one.
 */
package com.kk.dict.common;

import com.kk.dict.stats.ErrorLogger;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private byte[] keyBytes;
    private SecretKey secretKey;
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String PRNG_ALGORITHM = "SHA1PRNG";
    private static final String KEY_ALGORITHM = "AES";
    private static final int KEY_SIZE = 128;

    public AesCipher() {
        this.keyBytes = generateKey();
        this.secretKey = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
    }

    /**
     * The key length must be one AES accepts (16, 24 or 32 bytes), otherwise init throws when
     * encrypt or decrypt first runs.
     */
    public AesCipher(byte[] key) {
        this.keyBytes = key;
        this.secretKey = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
    }

    /**
     * Only bytes[0..length) are read; padding always adds at least one byte, so 20 bytes encrypt
     * to 32 and exactly 16 bytes also encrypt to 32.
     */
    public byte[] encrypt(byte[] bytes, int length) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(bytes, 0, length);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * length must be a multiple of 16 and the padding must check out under the same key, or
     * doFinal throws.
     */
    public byte[] decrypt(byte[] bytes, int length) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(bytes, 0, length);
        } catch (Exception e) {
            throw e;
        }
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    private byte[] generateKey() {
        KeyGenerator keyGen = null;
        try {
            keyGen = KeyGenerator.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            // A fresh Throwable's first frame is this line, which gives the file:line tag for the
            // log.
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            ErrorLogger.logError(trace.getFileName() + ":" + trace.getLineNumber(), e.toString());
        }
        keyGen.init(KEY_SIZE);
        SecretKey sk = keyGen.generateKey();
        return sk.getEncoded();
    }

    // 以给定种子生成确定的密钥
    private byte[] generateSeededKey(byte[] key) {
        KeyGenerator keyGen = null;
        SecureRandom secureRandom = null;
        try {
            keyGen = KeyGenerator.getInstance(KEY_ALGORITHM);
            secureRandom = SecureRandom.getInstance(PRNG_ALGORITHM);

            secureRandom.setSeed(key);
        } catch (NoSuchAlgorithmException e) {
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            ErrorLogger.logError(trace.getFileName() + ":" + trace.getLineNumber(), e.toString());
        }
        keyGen.init(KEY_SIZE, secureRandom);
        SecretKey sk = keyGen.generateKey();
        return sk.getEncoded();
    }

}
