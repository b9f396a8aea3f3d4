/*
 * Checks NetUtil.shiftBytes on a twelve-byte chunk of 'A', once starting shifted and once not,
 * against fixed expected bytes.
 */
package app.base.common.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Every chunk of a cut file is scrambled this way before it goes to the cutter. */
public class NetUtilTest {

    private static byte[] shifted(boolean startShifted) {
        byte[] chunk = "AAAAAAAAAAAA".getBytes();
        // Only 11 is passed with the twelve-byte chunk, and both cases expect the twelfth byte to
        // stay 'A'.
        return NetUtil.shiftBytes(chunk, 11, startShifted);
    }

    @Test
    public void shiftsEachByteByEightyPlusTwiceItsPlaceInARunOfTen() {
        assertArrayEquals(new byte[] {(byte) 145, (byte) 147, (byte) 149, (byte) 151, (byte) 153,
                (byte) 155, (byte) 157, (byte) 159, (byte) 161, (byte) 163, (byte) 145, 'A'}, shifted(true));
        assertArrayEquals(new byte[] {65, 67, 69, 71, 73, 75, 77, 79, 81, 83, (byte) 145, 'A'}, shifted(false));
    }
}
