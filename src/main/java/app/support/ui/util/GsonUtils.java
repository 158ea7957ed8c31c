/*
 * Shares one Gson instance. fromJson returns Object, so callers cast the result to the type they
 * passed in.
 */
package app.support.ui.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {
    public static final Gson gson = new Gson();

    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
