/*
 * Turns one Base64 line of an encrypted asset into its plain bytes, using a key and IV built from
 * fixed UTF-8 strings. Each call builds a new Cipher, so calls share no state.
 */
package com.belrolin.symbol;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the novel's asset files. Each line of a file is the Base64 of one AES-128-CBC
 * (PKCS#5 padding) cipher text under KEY and IV.
 */
public class ApiCrypter {
    private static final String KEY = "belrolin-symbol!";
    private static final String IV = "novel-parts-0001";

    public byte[] decrypt(String line) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // Throws if the line is not valid Base64, if the decoded length is not a multiple of the
        // 16-byte block, or if the padding check fails.
        return cipher.doFinal(Base64.decode(line, Base64.DEFAULT));
    }
}
