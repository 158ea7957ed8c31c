/*
 * Checks PrefsHelper under Robolectric. A written value is expected to be stored in the named
 * preference file without its plain text and to read back intact. Empty names, a null context, a
 * missing entry or a stored value that cannot be decrypted are expected to give null and to write
 * nothing.
 */
package app.storage.prefs;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void securePrefIsStoredEncryptedAndReadBack() {
        PrefsHelper.writeSecurePref(context, "secure", "token", "用户令牌-123");
        String stored = context.getSharedPreferences("secure", Context.MODE_PRIVATE).getString("token", "");
        assertFalse(stored.isEmpty());
        // Only the non-ASCII part is checked, because short ASCII runs such as 123 could appear by
        // chance in encoded text.
        assertFalse(stored.contains("用户令牌"));
        assertEquals("用户令牌-123", PrefsHelper.readSecurePref(context, "secure", "token"));
    }

    @Test
    public void emptyNamesNullContextMissingOrUndecryptableEntriesGiveNull() {
        PrefsHelper.writeSecurePref(context, "secure", "", "x");
        PrefsHelper.writeSecurePref(null, "secure", "token", "x");
        assertTrue(context.getSharedPreferences("secure", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(PrefsHelper.readSecurePref(context, "", "token"));
        assertNull(PrefsHelper.readSecurePref(context, "secure", ""));
        assertNull(PrefsHelper.readSecurePref(null, "secure", "token"));
        // Neither of the two writes above stored anything, so the entry is missing here.
        assertNull(PrefsHelper.readSecurePref(context, "secure", "token"));
        context.getSharedPreferences("secure", Context.MODE_PRIVATE).edit().putString("token", "bm90IGNpcGhlcnRleHQ=").commit();
        assertNull(PrefsHelper.readSecurePref(context, "secure", "token"));
    }
}
