// Stand-in for the obfuscated copy of Joda-Time's LocalDate that the app's code calls as b.a.a.r;
// hands on to java.time.
package b.a.a;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * A calendar date without time or zone. Its text form is yyyy-MM-dd, which is what the database
 * stores and sorts.
 */
public final class r {
    /** The date this object stands for. */
    private final LocalDate date;

    /**
     * Makes the date of the given year, month (1-12) and day of month.
     */
    public r(int year, int month, int day) {
        this(LocalDate.of(year, month, day));
    }

    /**
     * Makes the local day, in the default time zone, of an epoch-millisecond instant.
     */
    public r(long millis) {
        this(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    /**
     * Wraps a java.time date.
     */
    private r(LocalDate date) {
        this.date = date;
    }

    /**
     * Today in the default time zone.
     */
    public static r a() {
        return new r(LocalDate.now());
    }

    /**
     * Parses a yyyy-MM-dd date, as toString gives it.
     */
    public static r a(String text) {
        return new r(LocalDate.parse(text));
    }

    /**
     * This date plus the given number of days.
     */
    public r b(int days) {
        return new r(date.plusDays(days));
    }

    /**
     * This date minus the given number of days.
     */
    public r c(int days) {
        return new r(date.minusDays(days));
    }

    /**
     * True when this date comes after the other one.
     */
    public boolean b(r other) {
        return date.isAfter(other.date);
    }

    /**
     * Compares with another date: negative when this one is earlier, 0 when equal, positive when
     * later.
     */
    public int a(r other) {
        return date.compareTo(other.date);
    }

    /**
     * This day at the given time of day, as a local date and time.
     */
    public s a(t time) {
        return new s(date.atTime(time.toJavaTime()));
    }

    /**
     * This day at the given time of day in the default time zone.
     */
    public b_2 b(t time) {
        return new b_2(date.atTime(time.toJavaTime()).atZone(ZoneId.systemDefault()));
    }

    /**
     * The year.
     */
    public int e() {
        return date.getYear();
    }

    /**
     * The month, 1-12.
     */
    public int f() {
        return date.getMonthValue();
    }

    /**
     * The day of the month.
     */
    public int g() {
        return date.getDayOfMonth();
    }

    /**
     * The java.time date, for the formatter and day counting.
     */
    public LocalDate toJavaTime() {
        return date;
    }

    /**
     * Equal when both stand for the same day.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof r && date.equals(((r) other).date);
    }

    /**
     * Hash of the day, in keeping with equals.
     */
    @Override
    public int hashCode() {
        return date.hashCode();
    }

    /**
     * The date as yyyy-MM-dd; a(String) reads it back.
     */
    @Override
    public String toString() {
        return date.toString();
    }
}
