/*
 * Encrypts and decrypts UTF-8 text with AES, putting a fresh 16-byte IV in front of the cipher
 * text and Base64-encoding the result without line breaks. Text round-trips only when encrypt and
 * decrypt get the same key, such as the one getKey returns.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a random IV before the cipher text, as Base64 text.
 */
public final class CryptoUtils {

    /**
     * The app's own key, derived from its package name.
     */
    public static byte[] getKey() throws Exception {
        // SHA-256 gives 32 bytes, and keeping the first 16 makes an AES-128 key that is the same
        // on every call.
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest("com.yixwanmindaishou.ccg".getBytes(StandardCharsets.UTF_8)), 16);
    }

    public static String encrypt(byte[] key, String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The output is the IV followed by the body. For example, 5 bytes of text pad to one
        // 16-byte block, so out is 32 bytes and the Base64 text is 44 characters. Exactly 16 bytes
        // of text gain a full padding block, so out is 48 bytes.
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(byte[] key, String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is read back from the first 16 decoded bytes, so decoded input shorter than 16
        // bytes makes these calls throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
