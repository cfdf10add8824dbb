/*
 * Builds and strips the padding used by AES, where every pad byte holds the pad count and the
 * block size is 32.
 */
package com.sdk.tysdk.utils.wxaes;

import java.nio.charset.Charset;
import java.util.Arrays;

final class PKCS7Encoder {
    static Charset CHARSET = Charset.forName("utf-8");
    static int BLOCK_SIZE = 32;

    static char chr(int a) {
        byte target = (byte) (a & 0xFF);
        return (char) target;
    }

    static byte[] encode(int count) {
        // A count of 40 gives 32 - 8 = 24 pad bytes. A count of 64 gives 32, so input that already
        // fills whole blocks still gets a full extra block.
        int amountToPad = BLOCK_SIZE - (count % BLOCK_SIZE);
        if (amountToPad == 0) {
            amountToPad = BLOCK_SIZE;
        }
        char padChr = chr(amountToPad);
        String tmp = new String();
        for (int index = 0; index < amountToPad; index++) {
            // Pad values are at most 32, below 0x80, so each char encodes to exactly one UTF-8
            // byte and the byte count equals amountToPad.
            tmp += padChr;
        }
        return tmp.getBytes(CHARSET);
    }

    static byte[] decode(byte[] decrypted) {
        // A last byte outside 1-32 counts as no padding, and the array comes back whole.
        byte pad = decrypted[decrypted.length - 1];
        if (pad < 1 || pad > BLOCK_SIZE) {
            pad = 0;
        }
        return Arrays.copyOfRange(decrypted, 0, decrypted.length - pad);
    }
}
