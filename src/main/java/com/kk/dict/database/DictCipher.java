/*
 * Turns encrypted dictionary bytes into text. decrypt first calls deriveKey to make sure a key
 * string exists, then runs AesCipher over the bytes and decodes the result as a String. The key is
 * built once from clock and calendar arithmetic plus AppUtils encoding, cached in a static field
 * and reused by later calls. deriveKey is synchronized, so concurrent first calls do not
 * interleave while building it. A missing key or a decryption exception yields an empty string and
 * a log entry rather than a thrown error.
 */
package com.kk.dict.database;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kk.dict.common.AesCipher;
import com.kk.dict.common.AppUtils;
import com.kk.dict.stats.ErrorLogger;

import java.util.Calendar;
import java.util.Date;

public class DictCipher {
    public static final int keyLength = 16;

    private static Context appContext;
    /**
     * Receives the value computed inside deriveKey's try block; if that block throws before the
     * assignment, the earlier value (0 on first use) feeds the key instead.
     */
    private static int keyTime;
    private static String keyString;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Returns "" when no key could be built or decryption throws. The plaintext bytes are decoded
     * with the platform default charset, since new String(byte[]) is called without one.
     */
    public static String decrypt(byte[] rawBytes, int plain_length) {
        deriveKey();

        String clearText = "";
        if (TextUtils.isEmpty(keyString)) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            ErrorLogger.log(elem.getFileName() + ":" + elem.getLineNumber(), "Password is empty!");
        }
        else {
            AesCipher cipher = new AesCipher(keyString.getBytes());
            try {
                byte[] plain = cipher.decrypt(rawBytes, plain_length);
                clearText = new String(plain);
            }
            catch (Exception e) {
                StackTraceElement elem = new Throwable().getStackTrace()[0];
                ErrorLogger.log(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
            }
        }

        return clearText;
    }

    /**
     * Returns at once when keyString is non-empty, so the derivation is skipped once a non-empty
     * key has been built.
     */
    private static synchronized void deriveKey() {
        if (!TextUtils.isEmpty(keyString)) {
            return;
        }

        try {
            // Casting the millisecond clock to int keeps only its low 32 bits.
            int now = (int) System.currentTimeMillis();
            Calendar c = Calendar.getInstance();
            int matchPoint = now - c.get(Calendar.YEAR) * 2014 - c.get(Calendar.MONTH) * 12 - c.get(Calendar.DAY_OF_MONTH) * 31;
            c.setTimeInMillis(matchPoint);
            long nowFlag = c.getTimeInMillis();
            long boundFlag = System.currentTimeMillis();
            if (nowFlag < (boundFlag - 2014000)) {
                PowerManager pMgr = (PowerManager) ((Context) null).getSystemService(Context.POWER_SERVICE);
                pMgr.goToSleep(SystemClock.uptimeMillis());
            }
            int timeStrLen = matchPoint - c.get(Calendar.HOUR_OF_DAY) * 24 - c.get(Calendar.MINUTE) * 60 - c.get(Calendar.SECOND) * 60 - 524;
            keyTime = timeStrLen;
        } catch (Exception ignored) { }

        // Date(long).getTime() gives back the same long, so the int passed to encodeTime equals
        // keyTime.
        Date time = new Date(keyTime);
        String timeStr = AppUtils.encodeTime((int)time.getTime());
        timeStr = AppUtils.formatKey(timeStr);
        // the key is made of the characters at odd positions
        keyString = "";
        for (int i = 0; i < timeStr.length(); i++) {
            char c = timeStr.charAt(i);
            if ((i & 1) != 0) {
                keyString = keyString + c;
            }
        }
    }
}
