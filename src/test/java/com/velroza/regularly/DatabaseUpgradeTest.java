package com.velroza.regularly;

import android.database.sqlite.SQLiteDatabase;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Databases of earlier versions, built as those versions left them, opened by the app and found
 * migrated to version 8 (DatabaseOpenHelper.onUpgrade).
 */
public class DatabaseUpgradeTest extends AppTest {

    /**
     * The version-1 tables, read back from onUpgrade: step 2 adds log.note, step 3 the
     * notifications_* columns, step 4 firstdue and step 6 the tag tables; step 7 reads every
     * other column as millisecond time stamps, so lastperformed, lastnotified and created were
     * there from the start.
     */
    private static final String[] VERSION_1 = {
        "create table tasks (_id integer primary key autoincrement, name text not null, "
                + "period integer not null, lastperformed integer, lastnotified integer, "
                + "created integer not null, details text not null)",
        "create table log (_id integer primary key autoincrement, taskid integer not null, "
                + "entrydate integer not null)" };

    /** The version-4 tables: version 1's with steps 2 to 4 done */
    private static final String[] VERSION_4 = {
        VERSION_1[0].replace(")", ", notifications_enabled integer not null default 1, "
                + "notifications_time text, notifications_period integer, firstdue integer)"),
        VERSION_1[1].replace(")", ", note text not null default '')") };

    /** The local time as milliseconds, the way versions before 7 stored dates */
    private static long millis(int year, int month, int day, int hour, int minute) {
        // The system zone, as the older versions used: reading back in another zone could move
        // 21:00 or 23:45 to a neighbouring day.
        return LocalDateTime.of(year, month, day, hour, minute).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }

    /**
     * Writes the app's database file at the given version with the given tables and rows (each an
     * insert statement followed by its values), then opens it as the app does
     */
    private SQLiteDatabase upgrade(int version, String[] tables, Object[]... rows) {
        File file = context.getDatabasePath("data");
        // The databases directory may not exist yet in a fresh test environment, and opening the
        // file would then fail.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : tables) {
            old.execSQL(sql);
        }
        for (Object[] row : rows) {
            // Element 0 is the SQL; the rest are its bound arguments in order.
            old.execSQL((String) row[0], Arrays.copyOfRange(row, 1, row.length));
        }
        // The stored version decides which upgrade steps the app runs; left at 0, the helper would
        // take the file as new and create tables over these.
        old.setVersion(version);
        // Closed first so the app opens the file alone.
        old.close();
        // Getting the database opens the file, which runs the upgrade from the set version.
        return DatabaseManager.getInstance(context).getDatabase();
    }

    /**
     * A version-1 database comes up at version 8 with its tasks' dates as days, its log with empty
     * notes, and a task named like a predefined one tagged with that task's category.
     */
    @Test
    public void version1IsMigrated() {
        // Columns in table order: _id, name, period, lastperformed, lastnotified, created,
        // details.
        String insertTask = "insert into tasks values (?, ?, ?, ?, ?, ?, ?)";
        String insertLog = "insert into log values (?, ?, ?)";
        SQLiteDatabase db = upgrade(1, VERSION_1,
                new Object[] {insertTask, 1, "Mow the lawn", 7, millis(2024, 3, 12, 21, 0), null,
                        millis(2024, 1, 2, 12, 0), "Front and back"},
                new Object[] {insertTask, 2, "Call the bank", 0, null, millis(2024, 3, 5, 0, 30),
                        millis(2024, 1, 3, 23, 59), ""},
                new Object[] {insertLog, 1, 1, millis(2024, 3, 5, 9, 30)},
                new Object[] {insertLog, 2, 1, millis(2024, 3, 12, 21, 0)});
        assertEquals(8, db.getVersion());

        DatabaseManager manager = DatabaseManager.getInstance(context);
        Task mow = new TaskDao(manager).getTask(1);
        assertEquals("Mow the lawn", mow.getName());
        assertEquals("Front and back", mow.getDetails());
        // 21:00 on 12 March and 23:59 on 3 January keep their day: the time of day is dropped, not
        // rounded; 00:30 on 5 March stays 5 March.
        assertEquals(new LocalDate(2024, 3, 12), mow.getLastPerformed());
        assertEquals(new LocalDate(2024, 1, 2), mow.getCreated());
        // Version 1 had no firstdue, so it stays null; step 3's column default leaves
        // notifications on.
        assertNull(mow.getFirstDue());
        assertTrue(mow.isNotificationsEnabled());
        Task bank = new TaskDao(manager).getTask(2);
        assertEquals(new LocalDate(2024, 3, 5), bank.getLastNotified());
        assertEquals(new LocalDate(2024, 1, 3), bank.getCreated());

        List<?> log = new LogHelper(manager).getEntriesForTask(mow);
        assertEquals(new LocalDate(2024, 3, 5), ((LogEntry) log.get(0)).getEntryDate());
        assertEquals(new LocalDate(2024, 3, 12), ((LogEntry) log.get(1)).getEntryDate());
        assertEquals("", ((LogEntry) log.get(1)).getNote());

        TagStore tags = new TagStore(manager);
        // Only the lawn task's name matches a predefined task, so its category is the single tag
        // and the bank task gets none.
        assertEquals(Arrays.asList("Garden"), tags.getTagNames());
        assertEquals(tags.getTagIds(), new TaskTagDao(manager).getTagIdsForTask(1));
        assertEquals(Collections.emptyList(), new TaskTagDao(manager).getTagIdsForTask(2));
    }

    /**
     * A version-4 first-due time stamp late in the evening becomes that same day, and the
     * task's own notification settings survive the table rebuild.
     */
    @Test
    public void version4FirstDueIsMigrated() {
        // After details come notifications enabled 0, time 07:30, period 2, then firstdue at 23:45
        // on 20 March.
        upgrade(4, VERSION_4,
                new Object[] {"insert into tasks values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 1,
                        "Trim the hedge", 90, null, null, millis(2024, 3, 1, 8, 0), "", 0, "07:30", 2,
                        millis(2024, 3, 20, 23, 45)});

        Task hedge = new TaskDao(DatabaseManager.getInstance(context)).getTask(1);
        assertEquals(new LocalDate(2024, 3, 20), hedge.getFirstDue());
        assertFalse(hedge.isNotificationsEnabled());
        assertEquals("07:30", hedge.getNotificationTimeText());
        assertEquals(2, hedge.getNotificationPeriod());
    }
}
