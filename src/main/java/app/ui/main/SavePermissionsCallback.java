/*
 * Explain-reason callback for a permission request. Instead of showing an explanation, it stores
 * the permission list as JSON in the splash activity's preferences. It then resumes startup
 * through SplashActivity.startCountdown.
 */
package app.ui.main;

import android.content.SharedPreferences;

import com.belbedex.app.SplashActivity;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;
import app.support.ui.util.GsonUtils;

public class SavePermissionsCallback implements ExplainReasonCallback {
    public final SplashActivity activity;

    public SavePermissionsCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    /**
     * Saves the list as JSON under "permissions", then resumes splash startup. A serialization
     * failure throws JsonIOException, and startup does not continue.
     */
    public void onExplainReason(ExplainScope scope, List<String> permissions) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        String json;
        if (permissions instanceof JSONObject) {
            json = permissions.toString();
        } else {
            // Serializes with the shared Gson instance, using the list's runtime class and a
            // JsonWriter over a StringWriter. For example, a list holding
            // android.permission.CAMERA is stored as ["android.permission.CAMERA"].
            Gson converter = GsonUtils.gson;
            Class type = permissions.getClass();
            StringWriter writer = new StringWriter();
            try {
                converter.toJson(permissions, type, converter.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // startCountdown can run before the write finishes.
        editor.putString("permissions", json).apply();
        SplashActivity.startCountdown(activity);
    }
}
