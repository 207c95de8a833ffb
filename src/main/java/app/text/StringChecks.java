/*
 * Checks whether trimmed text is a signed decimal number.
 */
package app.text;

import java.util.regex.Pattern;

public final class StringChecks {

    /**
     * Accepts "5." and ".5", but not "1e3" or "1,000".
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");

    private StringChecks() {
    }

    /** True for a plain decimal number such as "12", "-3" or "1.5"; false for null or "". */
    public static boolean isNumeric(String s) {
        return s != null && NUMBER.matcher(s.trim()).matches();
    }
}
