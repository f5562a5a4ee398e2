// Stand-in for the obfuscated copy of Joda-Time's Days that the app's code calls as b.a.a.k; hands
// on to java.time.
package b.a.a;

import java.time.temporal.ChronoUnit;

/**
 * A number of whole days between two dates.
 */
public final class k {
    /** The number of days. */
    private final int days;

    /**
     * Holds the given number of days.
     */
    private k(int days) {
        this.days = days;
    }

    /**
     * The whole days from the first date to the second: positive when the second is later.
     */
    public static k a(r from, r to) {
        return new k((int) ChronoUnit.DAYS.between(from.toJavaTime(), to.toJavaTime()));
    }

    /**
     * The number of days.
     */
    public int c() {
        return days;
    }
}
