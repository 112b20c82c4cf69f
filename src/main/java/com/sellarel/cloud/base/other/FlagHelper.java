package com.sellarel.cloud.base.other;

/**
 * Reads the bits of an account's flag value: bit 0 = a contact person is bound.
 */
public final class FlagHelper {

    private FlagHelper() {
    }

    /** Whether bit {@code index} of the flag is set (a null flag has none set). */
    public static boolean getSetValueInFlag(Integer flag, int index) {
        // Flag 5 (binary 101) gives true for index 0 and 2 and false for index 1.
        return flag != null && ((flag >> index) & 1) == 1;
    }
}
