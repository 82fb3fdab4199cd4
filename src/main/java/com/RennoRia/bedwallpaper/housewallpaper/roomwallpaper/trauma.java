/*
 * Parses a comma-separated string into six long values and two strings, all or nothing. If the
 * string has too few fields or any numeric field fails to parse, every value is reset to zero or
 * empty. A successful parse sets the fifth value to at least 1, while a failed parse leaves it at
 * 0.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

public class trauma {
    long firstValue;
    long secondValue;
    long thirdValue;
    long fourthValue;
    long fifthValue;
    long sixthValue;

    String launchKey;
    String suffix;

    /**
     * Expects at least eight comma fields. Fields 0-5 must parse as long once spaces are removed;
     * otherwise every field is zero or empty.
     */
    public trauma(String value) {
        // String.split drops trailing empty fields, so "1,2,3,4,5,6,a," yields seven parts and
        // falls to the all-zero branch.
        String[] param = value.split(",");
        if (param.length > 7) {
            if (isNumeric(param[0].replace(" ", "")) &&
                    isNumeric(param[1].replace(" ", "")) &&
                    isNumeric(param[2].replace(" ", "")) &&
                    isNumeric(param[3].replace(" ", "")) &&
                    isNumeric(param[4].replace(" ", "")) &&
                    isNumeric(param[5].replace(" ", ""))) {
                firstValue = Long.parseLong(param[0].replace(" ", ""));
                secondValue = Long.parseLong(param[1].replace(" ", ""));
                thirdValue = Long.parseLong(param[2].replace(" ", ""));
                fourthValue = Long.parseLong(param[3].replace(" ", ""));
                fifthValue = Long.parseLong(param[4].replace(" ", ""));
                // Applied only when parsing succeeds. For example, an input fifth field of "0" or
                // "-3" is stored as 1.
                if (fifthValue < 1) {
                    fifthValue = 1;
                }
                sixthValue = Long.parseLong(param[5].replace(" ", ""));
                // " Key " becomes "key". Any fields after index 7 are ignored.
                launchKey = param[6].replace(" ", "").toLowerCase();
                suffix = param[7].replace(" ", "");
            } else {
                firstValue = 0;
                secondValue = 0;
                thirdValue = 0;
                fourthValue = 0;
                fifthValue = 0;
                sixthValue = 0;
                launchKey = "";
                suffix = "";
            }
        } else {
            firstValue = 0;
            secondValue = 0;
            thirdValue = 0;
            fourthValue = 0;
            fifthValue = 0;
            sixthValue = 0;
            launchKey = "";
            suffix = "";
        }
    }

    /**
     * Long.parseLong accepts a leading sign, so "-5" counts as numeric. An empty string or a value
     * outside the long range returns false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
}
