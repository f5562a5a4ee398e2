// Stand-in for the obfuscated copy of Joda-Time's LocalTime that the app's code calls as b.a.a.t;
// hands on to java.time.
package b.a.a;

import java.time.LocalTime;

/**
 * A time of day.
 */
public final class t {
    /** The time of day this object stands for. */
    private final LocalTime time;

    /**
     * Makes the time of day of the given hour (0-23) and minute.
     */
    public t(int hour, int minute) {
        time = LocalTime.of(hour, minute);
    }

    /**
     * The java.time time of day, for the formatter and for dates at this time.
     */
    public LocalTime toJavaTime() {
        return time;
    }
}
