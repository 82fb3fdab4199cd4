/*
 * Builds trauma from a comma-separated line of eight fields and compares a one-line rendering of
 * every parsed field, covering a full line and the inputs that leave all fields at zero or empty.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Parsing of the comma-separated config line.
 */
public class TraumaTest {
    /**
     * Launch key and suffix are bracketed so that empty strings still show, as "[]".
     */
    private static String fields(trauma parsed) {
        return parsed.firstValue + " " + parsed.secondValue + " " + parsed.thirdValue + " " + parsed.fourthValue
                + " " + parsed.fifthValue + " " + parsed.sixthValue + " [" + parsed.launchKey + "] [" + parsed.suffix + "]";
    }

    @Test
    public void parsesEightFieldsAndRaisesTheFifthToOne() {
        // "Main Key" becomes "mainkey", and the fifth field 0 is raised to 1.
        assertEquals("1 2 3 4 1 6 [mainkey] [x]", fields(new trauma("1, 2, 3, 4, 0, 6, Main Key, x")));
    }

    @Test
    public void fewerThanEightFieldsOrABadNumberGiveZerosAndEmptyStrings() {
        // Seven fields, or a word in the second or fourth place, leave all six numbers 0 and both
        // strings empty.
        assertEquals("0 0 0 0 0 0 [] []", fields(new trauma("1, 2, 3, 4, 0, 6, Main Key")));
        assertEquals("0 0 0 0 0 0 [] []", fields(new trauma("1, two, 3, 4, 0, 6, Main Key, x")));
        assertEquals("0 0 0 0 0 0 [] []", fields(new trauma("1, 2, 3, four, 0, 6, Main Key, x")));
    }
}
