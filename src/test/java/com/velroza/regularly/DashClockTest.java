package com.velroza.regularly;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;
import android.preference.ListPreference;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.ExtensionHostStub;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The DashClock extension, bound and asked for updates over its binder as the DashClock host
 * does, and its settings screen.
 */
public class DashClockTest extends AppTest {

    /** The interface the extension's binder serves */
    private static final String DESCRIPTOR = "com.google.android.apps.dashclock.api.internal.IExtension";

    /** The host's side: keeps what the extension publishes, as visible, status, title and body */
    static class Host extends ExtensionHostStub {
        /** Each publication: null for nothing, else its fields */
        final List<List<String>> published = new ArrayList<List<String>>();
        /** Released once for each publication, which comes from the extension's own thread */
        final Semaphore publications = new Semaphore(0);

        /** Keeps the published data's fields */
        @Override
        public void publishUpdate(ExtensionData data) {
            // A null publication stays a null entry, so publishing nothing is told apart from
            // publishing empty fields.
            published.add(data == null ? null : Arrays.asList(String.valueOf(data.visible()),
                    data.status(), data.expandedTitle(), data.expandedBody()));
            // Released after the add, so a test that acquires a permit sees the entry; the
            // semaphore also makes the other thread's write visible to it.
            publications.release();
        }

        /** Not used by the extension */
        @Override
        public void addWatchContentUris(String[] uris) {
        }

        /** Not used by the extension */
        @Override
        public void setUpdateWhenScreenOn(boolean enabled) {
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

    /**
     * Installs the DashClock app, signed as the extension requires of its caller, binds the
     * extension and hands it the host in a call from that app
     */
    private void bind() throws Exception {
        // The extension compares its caller's signature with this private constant, so the
        // installed package must carry exactly that signature.
        Field signature = DashClockExtension.class.getDeclaredField("DASHCLOCK_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo dashClock = new PackageInfo();
        dashClock.packageName = "com.google.android.apps.dashclock";
        dashClock.signatures = new Signature[] {(Signature) signature.get(null)};
        dashClock.applicationInfo = new ApplicationInfo();
        dashClock.applicationInfo.uid = 10042;
        shadowOf(context.getPackageManager()).installPackage(dashClock);
        // Calls below then come from the installed package's uid, so the caller check finds the
        // signed package.
        ShadowBinder.setCallingUid(dashClock.applicationInfo.uid);
        extension = Robolectric.buildService(RegularlyDashClockExtension.class).create().get()
                .onBind(new Intent("com.google.android.apps.dashclock.Extension"));
        // Each call starts with the interface token, which the binder's stub checks; the fields
        // follow in the order the interface reads them.
        Parcel init = Parcel.obtain();
        init.writeInterfaceToken(DESCRIPTOR);
        init.writeStrongBinder(host);
        init.writeInt(0);
        extension.transact(1, init, null, 0);
    }

    /** Asks the bound extension for an update and waits for its publication */
    private void update() throws Exception {
        Parcel update = Parcel.obtain();
        update.writeInterfaceToken(DESCRIPTOR);
        update.writeInt(1);
        extension.transact(2, update, null, 0);
        // The publication comes from the extension's own thread; the wait is bounded so a missing
        // one fails the test instead of hanging it.
        assertTrue("nothing published", host.publications.tryAcquire(10, TimeUnit.SECONDS));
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
        // Period 7 done 10 days ago is due 3 days ago; period 3 done 3 days ago is due today;
        // period 30 done 2 days ago is not due; period 0 is never listed.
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
        // A task never done counts as not due, as does period 0 however long ago.
        storeTask("Water the plants", 3, -1);

        bind();
        update();
        assertEquals(1, host.published.size());
        assertNull(host.published.get(0));
    }
}
