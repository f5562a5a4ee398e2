// Stand-in for the obfuscated copy of Joda-Time's DateTime that the app's code calls as b.a.a.b_2;
// hands on to java.time.
package b.a.a;

import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An instant with its time zone.
 */
public final class b_2 {
    /** The zoned date and time this object stands for. */
    private final ZonedDateTime dateTime;

    /**
     * Wraps a java.time zoned date and time.
     */
    b_2(ZonedDateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Now in the default time zone.
     */
    public static b_2 a_() {
        return new b_2(ZonedDateTime.now());
    }

    /**
     * The epoch milliseconds of this instant.
     */
    public long a() {
        return dateTime.toInstant().toEpochMilli();
    }

    /**
     * This instant as a Calendar of its time zone and the given locale.
     */
    public Calendar a(Locale locale) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(dateTime.getZone()), locale);
        calendar.setTimeInMillis(a());
        return calendar;
    }
}
