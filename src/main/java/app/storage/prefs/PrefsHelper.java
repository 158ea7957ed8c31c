/*
 * Stores and reads single string values in private SharedPreferences files. Values are encrypted
 * on write and decrypted on read with the key from CryptoUtils.getKey, so both sides depend on
 * that same key. Both methods are synchronized on the class and swallow every Throwable, so
 * failures show up only as a null read or a skipped write.
 */
package app.storage.prefs;

import core.common.util.CommonUtils;

import app.crypto.CryptoUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 描述:sp 基础工具类
 *
 */
public class PrefsHelper {

    /**
     * 使用代码加解密，安全存储SharePreference数据
     * @param context      -上下文
     * @param prefName   -SharePreference标签
     * @param prefKey    -SharePreference名称
     * @return 解密后的数据
     */
    public static synchronized String readSecurePref(final Context context, final String prefName,
                                                      final String prefKey) {
        if (context == null || CommonUtils.isEmpty(prefName) || CommonUtils.isEmpty(prefKey)) {
            return null;
        }
        String decryptValue = null;
        try {
            SharedPreferences securePrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            String secureValue = securePrefs.getString(prefKey,"");
            // A missing key and a stored empty string both read back as null, which is the same
            // result as a failed decryption.
            if (CommonUtils.isEmpty(secureValue)) {
                return null;
            }
            decryptValue = CryptoUtils.decrypt(CryptoUtils.getKey(),secureValue);
        }  catch (Throwable exp) {
            decryptValue=null;
        }

        return decryptValue;
    }

    /**
     * 使用代码加解密，安全存储SharePreference数据
     * @param context       -上下文
     * @param prefName      -SharePreference标签
     * @param prefKey       -SharePreference名称
     * @param data        -存储数据
     */
    public static synchronized void writeSecurePref(final Context context, final String prefName,
                                                      final String prefKey, final String data) {
        if (CommonUtils.isEmpty(prefName) || CommonUtils.isEmpty(prefKey) || context == null) {
            return;
        }

        try {
            String encryptData = CryptoUtils.encrypt(CryptoUtils.getKey(),data);
            HashMap<String, String> prefsMap = new HashMap<String, String>();
            prefsMap.put(prefKey, encryptData);
            // The single-entry map is handed to CommonUtils.putStrings together with prefName,
            // which names the preferences file the value is written to.
            CommonUtils.putStrings(context, prefName, prefsMap);
        }catch (Throwable exp){

        }
    }

}
