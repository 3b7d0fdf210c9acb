/*
 * Decrypts an AES-CBC file whose plaintext is hexadecimal text and returns the text those hex
 * digits encode. The whole file is streamed through the cipher into memory, trimmed, hex-decoded
 * by its own hexToBytes and turned into a String. Any failure yields an empty string.
 */
package com.valvora.campus;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileDecryptor {

    /**
     * The key bytes must be 16, 24 or 32 long for AES, and without padding the file length must be
     * a multiple of 16. Otherwise init or doFinal throws, and the catch returns "".
     */
    public static String decryptFileToString(String encryptionKey, String filePath) {
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            byte[] IV = "fedcba9876543210".getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
            SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048]; //buffer size
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(cipher.update(buffer, 0, bytesRead));
            }
            outputStream.write(cipher.doFinal());
            outputStream.flush();
            System.gc();
            Log.e("DecryptionProcess", "DecryptionProcess() :: " + outputStream.size() + " bytes");
            // Trimming drops surrounding whitespace before the digits are paired, so "4a6f\n"
            // gives bytes 0x4a, 0x6f. Output under two characters makes hexToBytes return null, so
            // new String throws and the catch returns "".
            byte[] b = hexToBytes(outputStream.toString().trim());
            return new String(b);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null)
            return null;
        else if (hexString.length() < 2)
            return null;
        else {
            int l = hexString.length() / 2;
            byte[] ret = new byte[l];
            for (int i = 0; i < l; i++) {
                ret[i] = (byte) Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16);
            }
            return ret;
        }
    }
}
