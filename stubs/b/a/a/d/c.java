// Stand-in for the obfuscated copy of Joda-Time's DateTimeFormatter, the format type that
// b.a.a.d.a_2 hands out; hands on to java.time.
package b.a.a.d;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import b.a.a.r;
import b.a.a.t;

/**
 * A date or time format that prints dates and times of day.
 */
public final class c {
    /** The java.time format that does the printing. */
    private final DateTimeFormatter formatter;

    /**
     * Wraps a java.time format.
     */
    c(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * The same format in the given locale.
     */
    public c a(Locale locale) {
        return new c(formatter.withLocale(locale));
    }

    /**
     * Prints a date.
     */
    public String a(r date) {
        return formatter.format(date.toJavaTime());
    }

    /**
     * Prints a time of day.
     */
    public String a(t time) {
        return formatter.format(time.toJavaTime());
    }
}
