/*
 * Checked exception that carries a numeric AES error code, with a Chinese message for each of the
 * four known codes.
 */
package com.sdk.tysdk.utils.wxaes;

@SuppressWarnings("serial")
public class AesException extends Exception {

    private final int code;

    private static String getMessage(int code) {
        switch (code) {
            case -40004:
                return "SymmetricKey非法";
            case -40006:
                return "aes加密失败";
            case -40007:
                return "aes解密失败";
            case -40008:
                return "解密后得到的buffer非法";
            default:
                // Any other code gets a null message, and getCode still returns that code.
                return null;
        }
    }

    public int getCode() {
        return code;
    }

    public AesException(int code) {
        super(getMessage(code));
        this.code = code;
    }
}
