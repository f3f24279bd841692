package com.renlatro.seek.glide;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a Key into the file name Glide's disk cache stores it under: the SHA-256 of the key,
 * in lower-case hex.
 */
public class SafeKeyGenerator {

    public String getSafeKey(Key key) {
        try {
            // SHA-256 gives 32 bytes, so every name is 64 hex characters.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(messageDigest);
            StringBuilder hex = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                // The mask turns a byte of -1 into the int 255, printed as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide SHA-256, so only a failure in the key's own
            // encoding normally ends up here.
            throw new RuntimeException(e);
        }
    }
}
