/*
 * Fills fresh byte arrays from one shared SecureRandom created when the class loads.
 */
package com.c3733.sdk.core.util.crypto;

import java.security.SecureRandom;

public final class RandomUtil {

    private static final SecureRandom random = new SecureRandom();

    /**
     * length random bytes, for one-time keys.
     */
    public static byte[] generate(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
