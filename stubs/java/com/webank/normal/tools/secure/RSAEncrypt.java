// Replacement of the com.webank.normal library's RSA helper (real work with javax.crypto, called
// members only). The public key is read as PEM ("-----BEGIN PUBLIC KEY-----", X.509
// SubjectPublicKeyInfo in Base64); encryption is RSA/ECB/PKCS1Padding.
package com.webank.normal.tools.secure;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncrypt {
    private PublicKey publicKey;

    /** Reads a PEM public key; lines starting with '-' (the armour) are skipped. */
    public void loadPublicKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
        StringBuilder base64 = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.startsWith("-")) {
                base64.append(line.trim());
            }
        }
        reader.close();
        byte[] der = Base64.decode(base64.toString(), Base64.DEFAULT);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** Encrypts with the loaded key. */
    public byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
