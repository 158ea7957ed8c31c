/*
 * Static helpers with no shared state, each usable on its own, for string checks, file reads and
 * preference writes.
 */
package core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class CommonUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The whole file as UTF-8 text, or null when it can't be read.
     */
    public static String readFile(String dir, String name) {
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, name), "r")) {
            // The whole file is read in one piece, sized from its length, so an empty file gives
            // an empty string rather than null.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putStrings(Context context, String prefName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply commits all the entries together. They are visible in memory at once but may reach
        // disk later. A null value removes its key.
        editor.apply();
    }
}
