// Stand-in for the obfuscated copy of Joda-Time's LocalDateTime that the app's code calls as
// b.a.a.s; hands on to java.time.
package b.a.a;

import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * A local date and time of day, without a zone.
 */
public final class s {
    /** The date and time this object stands for. */
    private final LocalDateTime dateTime;

    /**
     * Wraps a java.time date and time.
     */
    s(LocalDateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Now in the default time zone.
     */
    public static s a() {
        return new s(LocalDateTime.now());
    }

    /**
     * The same day at the given hour, minute, second and millisecond.
     */
    public s a(int hour, int minute, int second, int millis) {
        return new s(dateTime.toLocalDate().atTime(hour, minute, second, millis * 1000000));
    }

    /**
     * This date and time in the default time zone.
     */
    public b_2 e() {
        return new b_2(dateTime.atZone(ZoneId.systemDefault()));
    }
}
