package com.belnozo.android.util.core.network;

/**
 * Decryption algorithm used by legacy facilities.
 */
public final class LegacyCipher
{
    private static final int INDEX_LENGTH = 2;
    private static final int CHECKSUM_LENGTH = 4;

    private static final String ZEROES = "00";

    private static final int[] MASK = { 164, 226, 254, 55, 128, 84, 33, 9, 171, 205, 238, 84, 221, 17, 49, 50, 241, 210, 197, 103, 137, 144, 51, 117, 34, 110, 180, 94,
                                        154, 10, 178, 204, 166, 173, 226, 132, 221, 6, 33, 60, 34, 110, 164, 94, 74, 170, 18, 204, 242, 162, 197, 199, 137, 144,
                                        51, 117, 255, 226, 254, 55, 129, 85, 33, 233 };

    private static int computeChecksum(String body)
    {
        char[] s = body.toCharArray();

        long checksum = 0L;
        for (char ch : s)
        {
            checksum += ch;
        }

        return (int)(checksum & 0xFFFF);
    }

    /**
     * Decrypts the specified string.
     * <p>
     * The specified string is returned unchanged when it cannot pass the length, index and/or checksum validation.
     * 
     * @param input - the string to decrypt (must be hexadecimal)
     * @return the decrypted string, or the specified string if shorter than INDEX_LENGTH + CHECKSUM_LENGTH characters or failing validation
     * @throws IllegalArgumentException when the specified string cannot be parsed as hexadecimal
     */
    public static String decrypt(String input) throws IllegalArgumentException
    {
        if (input.length() < INDEX_LENGTH + CHECKSUM_LENGTH)
        {
            return input;
        }

        // validate index
        int t = Integer.parseInt(input.substring(0, INDEX_LENGTH), 16);
        if (t < 0 || t >= MASK.length)
        {
            return input;
        }

        // validate checksum
        if (Integer.parseInt(input.substring(input.length() - CHECKSUM_LENGTH), 16) != computeChecksum(input.substring(0, input.length() - CHECKSUM_LENGTH)))
        {
            return input;
        }

        // validate encrypted body
        String encrypted = input.substring(INDEX_LENGTH, input.length() - CHECKSUM_LENGTH);
        if (encrypted.length() % 4 != 0)
        {
            return input;
        }

        // decrypt
        StringBuilder decrypted = new StringBuilder();
        for (int i = 0; i < encrypted.length();)
        {
            int b = Integer.parseInt(encrypted.substring(i, i + 2), 16);

            int mask = MASK[t];

            if (++t == MASK.length)
            {
                t = 0;
            }

            String s = Integer.toHexString((b ^ mask) & 0xff);
            if (s.length() < 2)
            {
                s = ZEROES.substring(s.length()) + s;
            }

            decrypted.append(s);

            i += 4;
        }

        return decrypted.toString();
    }
}
