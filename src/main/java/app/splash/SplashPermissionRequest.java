/*
 * Subclasses Gson's TypeToken so the List<String> type argument survives erasure; the constructor
 * stores nothing.
 */
package app.splash;

import com.google.gson.reflect.TypeToken;

import com.belbedex.app.SplashActivity;

import java.util.List;

/**
 * 权限请求对象
 */
public class SplashPermissionRequest extends TypeToken<List<String>> {
    public SplashPermissionRequest(SplashActivity activity) {
    }
}
