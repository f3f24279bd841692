/*
 * Plain stand-in of the app's native signer (its native library is not here): the sign of a
 * device id and a time is the lower-case MD5 hex of the two joined in that order.
 */
package com.seek.wayaajni;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RenlatroSign {

    public String sign(String deviceId, String timeMillis) {
        try {
            StringBuilder hex = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((deviceId + timeMillis).getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
