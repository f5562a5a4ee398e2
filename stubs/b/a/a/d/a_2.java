// Stand-in for the obfuscated copy of Joda-Time's DateTimeFormat that the app's code calls as
// b.a.a.d.a_2; hands on to java.time.
package b.a.a.d;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

/**
 * Makes date and time formats from a pattern or a locale's own style.
 */
public final class a_2 {
    /**
     * Not made: only the static factories are used.
     */
    private a_2() {
    }

    /**
     * A format of the given pattern (d, MMM, yyyy, E ... with quoted literal text).
     */
    public static c a(String pattern) {
        return new c(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * The short time format.
     */
    public static c a() {
        return new c(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT));
    }

    /**
     * The medium date format.
     */
    public static c b() {
        return new c(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
    }

    /**
     * The long date format.
     */
    public static c c() {
        return new c(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG));
    }

    /**
     * The full date format, with the weekday.
     */
    public static c d() {
        return new c(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL));
    }
}
