/*
 * Encrypts and decrypts strings with AES under a key derived from a password. getSecretKey hashes
 * the UTF-8 password with SHA-1 and keeps the first 16 bytes. encrypt runs AES/ECB/PKCS5Padding
 * and returns Base64 text, and decrypt reverses those steps. A blank input, a blank password or
 * any exception yields null instead of throwing, so callers must check for null.
 */
package com.zenvevex.checkinapp.common.encryption;

import android.util.Base64;

import com.zenvevex.checkinapp.common.validator.StringValidator;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    private static SecretKeySpec getSecretKey(String password) {

        if (StringValidator.isBlank(password)) {
            return null;
        }

        try {
            byte[] key = password.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            key = sha.digest(key);
            // SHA-1 gives 20 bytes, and keeping 16 yields an AES-128 key, so the same password
            // always maps to the same key.
            key = Arrays.copyOf(key, 16); // use only first 128 bit

            return new SecretKeySpec(key, "AES");
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String dataToEncrypt, String password) {
        if (StringValidator.isBlank(dataToEncrypt) || StringValidator.isBlank(password)) {
            return null;
        }

        try {

            SecretKeySpec key = getSecretKey(password);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(dataToEncrypt.getBytes(StandardCharsets.UTF_8));
            // Base64.DEFAULT inserts line breaks in long output, and decrypt decodes with the same
            // flag.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);

        } catch (Exception ex) {
            System.out.println("Error while encrypting: " + ex.toString());
            return null;
        }
    }

    public static String decrypt(String strToDecrypt, String password) {
        if (StringValidator.isBlank(strToDecrypt) || StringValidator.isBlank(password)) {
            return null;
        }

        try {

            SecretKeySpec key = getSecretKey(password);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Input that is not valid Base64, or whose padding does not check out under this key,
            // throws here and ends in the catch, returning null.
            byte[] decrypted = cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT));
            return new String(decrypted);

        } catch (Exception ex) {
            System.out.println("Error while decrypting: " + ex.toString());
            return null;
        }
    }
}
