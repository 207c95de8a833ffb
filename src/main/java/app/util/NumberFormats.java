/*
 * Builds decimal formatters whose symbols are fixed to US conventions.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NumberFormats {

    private NumberFormats() {
    }

    /**
     * A DecimalFormat for the pattern with "." as decimal separator whatever the device locale, so
     * "#.#" gives "1.5" and never "1,5".
     */
    public static DecimalFormat create(String pattern) {
        // Each call returns a new DecimalFormat, so callers on different threads never share one.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
