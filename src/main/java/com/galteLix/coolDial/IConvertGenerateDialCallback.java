/*
 * Called once per conversionGenerateDial call, on the caller's thread, with either both file
 * contents or one error.
 */
package com.galteLix.coolDial;

/**
 * Result of {@link CoolDialManager#conversionGenerateDial}: the two generated resource files, or
 * a code ({@link CoolDialManager#ERROR_PICTURE}, {@link CoolDialManager#ERROR_TEMPLATE},
 * {@link CoolDialManager#ERROR_WRITE}) and a message.
 */
public interface IConvertGenerateDialCallback {

    void onSuccess(byte[] bin1Byte, byte[] bin2Byte);

    void onFail(int code, String message);
}
