package com.nornera.android.util;

public class MacAddressUtils
{

    /**
     * Converts a single hexadecimal digit to its value.
     *
     * @param c A hexadecimal digit.
     * @return The digit value, or 0 if the char is not a hexadecimal digit.
     */
    private static byte hexValue(char c)
    {
        if ('0' <= c && c <= '9') {
            return (byte) (c - '0');
        }

        if ('a' <= c && c <= 'f') {
            return (byte) (c - 'a' + 10);
        }

        if ('A' <= c && c <= 'F') {
            return (byte) (c - 'A' + 10);
        }

        // Any other character, including a separator, counts as 0.
        return 0;
    }

    /**
     * Converts a pair of hexadecimal digits to a byte.
     *
     * @param c1 The high digit.
     * @param c2 The low digit.
     * @return The converted byte.
     */
    private static byte hexPair(char c1, char c2)
    {
        return (byte) (hexValue(c1) << 4 | hexValue(c2));
    }

    /**
     * Parses a MAC address and returns its bytes as a single number.
     *
     * @param s A valid MAC address.
     * @return {@code long} value with MAC address.
     */
    public static long parseMacAddress(String s)
    {
        long mac = 0L;

        if (s.length() >= 6) {
            for (int i = 0; i < 6; i++) {
                // Reads the digit pairs at positions 0, 3, 6 and so on, one separator between
                // pairs. Example: "01:23:45:67:89:AB" gives 0x0123456789AB. The & 0xFF drops the
                // byte's sign extension.
                mac = mac << 8 | hexPair(s.charAt(i * 3), s.charAt(i * 3 + 1)) & 0xFF;
            }
        }

        return mac;
    }

    /**
     * Converts a MAC address number to string.
     *
     * @param value A valid parsed MAC address.
     * @return A string with the MAC address.
     */
    public static String formatMacAddress(long value)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 5; i >= 0; i--) {
            // Emits the highest byte first, the inverse of parseMacAddress; bits above 48 are
            // dropped.
            sb.append(String.format("%02X", (value >> (i * 8)) & 0xFF));
            if (i != 0) {
                sb.append(':');
            }
        }

        return sb.toString();
    }
}
