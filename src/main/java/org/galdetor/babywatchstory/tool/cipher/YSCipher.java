/*
 * Decrypts the server's response bytes to UTF-8 text, and derives a story's zip address from its
 * video address. The key string's UTF-8 bytes are used directly as the AES key, so the string's
 * length sets the key size.
 */
package org.galdetor.babywatchstory.tool.cipher;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The story server's response encoding: AES/ECB/PKCS5Padding with one 16-byte key.
 */
public class YSCipher {
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String KEY = "BabyWatchStory16";

    /**
     * Returns the decrypted text, or null when the bytes don't decrypt with the key.
     */
    public static String decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // Covers a wrong block length or bad padding, which doFinal reports as
            // GeneralSecurityException subclasses.
            return null;
        }
    }

    /**
     * A story's zip sits beside its video: the video URL with its extension replaced by ".zip".
     */
    public static String getZipUrl(String videoUrl) {
        // Example: .../files/story_1.mp4 becomes .../files/story_1.zip. A URL with no '.' makes
        // substring throw.
        return videoUrl.substring(0, videoUrl.lastIndexOf('.')) + ".zip";
    }
}
