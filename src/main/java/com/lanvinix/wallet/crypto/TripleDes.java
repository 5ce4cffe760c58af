/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text through Base64Utils. encrypt and decrypt build a fresh key and Cipher
 * from the key and IV strings on every call, so no state is kept between calls, and the
 * WithDefaults variants pass the class constants. encrypt and both WithDefaults methods catch any
 * exception, print its stack trace and return an empty string, while decrypt lets exceptions reach
 * the caller.
 */
package com.lanvinix.wallet.crypto;

import com.lanvinix.wallet.util.Base64Utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDes {

    private static final String DEFAULT_KEY = "";
    private static final String DEFAULT_IV = "";
    private static final String CHARSET = "utf-8";

    public static String encryptWithDefaults(String str) {
        try {
            return encrypt(str, DEFAULT_KEY, DEFAULT_IV);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encrypt(String str, String key, String iv) {
        try {
            // Key bytes come from the platform default charset, unlike the UTF-8 plaintext;
            // DESedeKeySpec reads the first 24 bytes and rejects shorter keys.
            DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // DESede in CBC mode needs an 8-byte IV, or cipher.init throws.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            // PKCS5 padding always adds 1 to 8 bytes up to the next multiple of 8, so 5 plaintext
            // bytes become 8 and 8 become 16.
            byte[] encryptData = cipher.doFinal(str.getBytes(CHARSET));

            return Base64Utils.encode(encryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decryptWithDefaults(String str) {
        try {
            return decrypt(str, DEFAULT_KEY, DEFAULT_IV);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String str, String key, String iv) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        // Key, IV and charset must match the ones used to encrypt, or doFinal throws or returns
        // wrong bytes.
        byte[] decryptData = cipher.doFinal(Base64Utils.decode(str));
        return new String(decryptData, CHARSET);
    }

    public static void printEncryptedDefault(String[] args) {
        try {
            String encrypted = encryptWithDefaults("");
            System.out.println(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
