package app.ui.main;

import android.content.SharedPreferences;

import com.example.leancloud.SplashActivity;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONObject;

import app.json.core.JsonConverter;
import app.json.core.JsonWriteException;
import app.permission.core.callback.PermissionResultCallback;
import app.permission.core.request.PermissionRequest;
import app.ui.main.util.JsonUtils;

public class SavePermissionsCallback implements PermissionResultCallback {
    public final SplashActivity activity;

    public SavePermissionsCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    /**
     * Saves the list as JSON under "permissions", then resumes splash startup. A serialization
     * failure throws JsonWriteException, and startup does not continue.
     */
    public void savePermissions(PermissionRequest resultType, List<String> permissions) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        String json;
        if (permissions instanceof JSONObject) {
            json = permissions.toString();
        } else {
            JsonConverter converter = JsonUtils.gson;
            // Serializes using the list's runtime class.
            Class type = permissions.getClass();
            StringWriter writer = new StringWriter();
            try {
                converter.toJson(permissions, type, converter.newWriter(writer));
            } catch (IOException e) {
                throw new JsonWriteException(e);
            }
            json = writer.toString();
        }
        editor.putString("permissions", json).apply();
        SplashActivity.continueAfterPermissions(activity);
    }
}
