package com.velroza.regularly;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.preference.ListPreference;

import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.ExtensionHostStub;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The DashClock extension, bound and asked for updates over its binder as the DashClock host
 * does, and its settings screen.
 */
public class DashClockTest extends AppTest {

    /** The interface the extension's binder serves */
    private static final String EXTENSION = "com.google.android.apps.dashclock.api.internal.IExtension";

    /** The host's side: keeps what the extension publishes, as visible, status, title and body */
    static class Host extends ExtensionHostStub {
        /** Each publication: null for nothing, else its fields */
        final List<List<String>> published = new ArrayList<List<String>>();

        /** Reads the published data as the host would, from its parcel */
        @Override
        public void a(ExtensionData data) {
            if (data == null) {
                published.add(null);
                return;
            }
            Parcel parcel = Parcel.obtain();
            data.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            String visible = String.valueOf(parcel.readInt() != 0);
            parcel.readInt(); // the icon
            published.add(Arrays.asList(visible, parcel.readString(), parcel.readString(), parcel.readString()));
        }

        /** Not used by the extension */
        @Override
        public void a(String[] uris) {
        }

        /** Not used by the extension */
        @Override
        public void a(boolean enabled) {
        }

        /** The host is its own binder */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The host the extension publishes to */
    private final Host host = new Host();

    /** The extension's binder, as the host holds it */
    private IBinder extension;

    /** Binds the extension and hands it the host */
    private void bind() throws Exception {
        extension = Robolectric.buildService(RegularlyDashClockExtension.class).create().get()
                .onBind(new Intent("com.google.android.apps.dashclock.Extension"));
        Parcel init = Parcel.obtain();
        init.writeInterfaceToken(EXTENSION);
        init.writeStrongBinder(host);
        init.writeInt(0);
        extension.transact(1, init, null, 0);
    }

    /** Asks the bound extension for an update */
    private void update() throws Exception {
        Parcel update = Parcel.obtain();
        update.writeInterfaceToken(EXTENSION);
        update.writeInt(1);
        extension.transact(2, update, null, 0);
    }

    /** Stores a task with the given period, last done the given number of days ago (-1: never) */
    private void storeTask(String name, int period, int daysAgo) {
        DatabaseManager db = DatabaseManager.getInstance(context);
        Task task = new Task(new TaskDao(db));
        task.setName(name);
        task.setPeriod(period);
        if (daysAgo >= 0) {
            task.setLastPerformed(LocalDate.now().minusDays(daysAgo));
        }
        new TaskDao(db).updateTask(task);
    }

    /**
     * The count, title and list of the due tasks are published, least overdue first while no order
     * is chosen, as the settings screen then says; choosing "most overdue first" there reverses
     * the list.
     */
    @Test
    public void publishesDueTasks() throws Exception {
        storeTask("Mow the lawn", 7, 10);
        storeTask("Water the plants", 3, 3);
        storeTask("Clean the fridge", 30, 2);
        storeTask("Call home", 0, 40);
        bind();
        update();
        assertEquals(Arrays.asList("true", "2", "2 tasks due",
                "Water the plants: due today\nMow the lawn: due 3 days ago"), host.published.get(0));

        RegularlyDashClockPreferences settings = Robolectric.buildActivity(RegularlyDashClockPreferences.class).setup().get();
        ListPreference ordering = (ListPreference) settings.getPreferenceScreen().findPreference("dashclock_ordering");
        assertEquals("Least overdue first", ordering.getSummary());
        ordering.setValue("1");
        assertEquals("Most overdue first", ordering.getSummary());
        update();
        assertEquals("Mow the lawn: due 3 days ago\nWater the plants: due today", host.published.get(1).get(3));
    }

    /** With no task due, the extension publishes nothing, which hides it */
    @Test
    public void publishesNothingWhenNoneDue() throws Exception {
        storeTask("Clean the fridge", 30, 2);
        storeTask("Call home", 0, 40);
        storeTask("Water the plants", 3, -1);

        bind();
        update();
        assertEquals(1, host.published.size());
        assertNull(host.published.get(0));
    }
}
