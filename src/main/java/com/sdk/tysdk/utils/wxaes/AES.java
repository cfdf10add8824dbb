/*
 * Encrypts and decrypts strings with AES-CBC over a framed message. The frame is 16 random
 * characters, a 4-byte big-endian length, the UTF-8 text and the app id. PKCS7Encoder pads it to a
 * multiple of 32 bytes, and the result is Base64-encoded. The key and app id are static fields
 * that GenKey, or decrypt with an explicit key, overwrite on each call, so all callers share them
 * and the last call wins. Failures surface as AesException with codes -40004 (key length), -40006
 * (encrypt), -40007 (decrypt) and -40008 (unframing).
 */
package com.sdk.tysdk.utils.wxaes;

import android.text.TextUtils;
import android.util.Base64;

import com.sdk.tysdk.utils.Config;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES {
    private static Charset CHARSET = Charset.forName("utf-8");
    private static byte[] aesKey;
    private static String appId;

    /**
     * A 43-character Base64 key plus "=" decodes to 32 bytes, so the cipher runs as AES-256. Any
     * other length is rejected before decoding.
     */
    public static void GenKey() throws AesException {
        String AppKey = Config.TYY_BASE_APPkey;
        if (AppKey.length() != 43) {
            throw new AesException(-40004);
        }
        appId = Config.TYY_BASE_APPID;
        aesKey = Base64.decode(AppKey + "=", Base64.DEFAULT);
    }

    /**
     * Big-endian split: 300 (0x0000012C) becomes {0x00, 0x00, 0x01, 0x2C}.
     */
    public static byte[] getNetworkBytesOrder(int sourceNumber) {
        byte[] orderBytes = new byte[4];
        orderBytes[3] = (byte) (sourceNumber & 0xFF);
        orderBytes[2] = (byte) (sourceNumber >> 8 & 0xFF);
        orderBytes[1] = (byte) (sourceNumber >> 16 & 0xFF);
        orderBytes[0] = (byte) (sourceNumber >> 24 & 0xFF);
        return orderBytes;
    }

    /**
     * Inverse of getNetworkBytesOrder, so {0x00, 0x00, 0x01, 0x2C} gives back 300. Masking with
     * 0xff keeps a negative byte from sign-extending over the bits already shifted in. Only the
     * first four bytes are read.
     */
    public static int recoverNetworkBytesOrder(byte[] orderBytes) {
        int sourceNumber = 0;
        for (int i = 0; i < 4; i++) {
            sourceNumber <<= 8;
            sourceNumber |= orderBytes[i] & 0xff;
        }
        return sourceNumber;
    }

    /**
     * 16 ASCII characters encode to exactly 16 UTF-8 bytes, which is why decrypt finds the length
     * field at offset 16.
     */
    public static String getRandomStr() {
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static String encrypt(String text) throws AesException {
        ByteGroup byteCollector = new ByteGroup();
        String randomStr = getRandomStr();
        // CR and LF become the two-character sequences backslash-r and backslash-n; decrypt
        // returns the text in this escaped form.
        text = text.replaceAll("\r", "\\\\r");
        text = text.replaceAll("\n", "\\\\n");

        GenKey();

        byte[] randomStrBytes = randomStr.getBytes(CHARSET);
        byte[] textBytes = text.getBytes(CHARSET);
        // The length counts UTF-8 bytes, not characters, matching how decrypt slices the
        // plaintext.
        byte[] networkBytesOrder = getNetworkBytesOrder(textBytes.length);
        byte[] appIdBytes = appId.getBytes(CHARSET);

        byteCollector.addBytes(randomStrBytes);
        byteCollector.addBytes(networkBytesOrder);
        byteCollector.addBytes(textBytes);
        byteCollector.addBytes(appIdBytes);

        // PKCS7 padding
        byte[] padBytes = PKCS7Encoder.encode(byteCollector.size());
        // "AES/CBC/NoPadding" needs whole 16-byte blocks, and padding to a multiple of 32
        // guarantees that. For example, a 40-byte frame gets 24 bytes of value 24 and reaches 64.
        byteCollector.addBytes(padBytes);

        byte[] unencrypted = byteCollector.toBytes();

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
            // The IV is the first 16 bytes of the key, and decrypt uses the same 16 bytes.
            IvParameterSpec iv = new IvParameterSpec(aesKey, 0, 16);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            byte[] encrypted = cipher.doFinal(unencrypted);

            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40006);
        }
    }

    public static String decrypt(String text) throws AesException {
        return decrypt(text, "");
    }

    /**
     * An empty key falls back to the Config key through GenKey. A supplied 43-character key
     * replaces the shared static key, which later calls then also use.
     */
    public static String decrypt(String text, String key) throws AesException {
        byte[] original;
        if (TextUtils.isEmpty(key)) {
            GenKey();
        } else if (key.length() != 43) {
            throw new AesException(-40004);
        } else {
            appId = Config.TYY_BASE_APPID;
            aesKey = Base64.decode(key + "=", Base64.DEFAULT);
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(aesKey, 0, 16));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

            byte[] encrypted = Base64.decode(text, Base64.DEFAULT);

            original = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40007);
        }

        String xml_content, from_appid;
        try {
            // After padding is removed, bytes 0-15 are random, 16-19 hold the length, then comes
            // the text and after it the app id.
            byte[] bytes = PKCS7Encoder.decode(original);

            byte[] networkOrder = Arrays.copyOfRange(bytes, 16, 20);

            int xml_length = recoverNetworkBytesOrder(networkOrder);

            xml_content = new String(Arrays.copyOfRange(bytes, 20,
                    20 + xml_length), CHARSET);
            // If the length points past the end of the array, this slice throws, and the error
            // surfaces as -40008.
            from_appid = new String(Arrays.copyOfRange(bytes, 20 + xml_length,
                    bytes.length), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40008);
        }
        return xml_content;
    }

}
