package com.velroza.regularly;

import android.content.Context;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Base of the app's Robolectric tests: each test starts with a fresh database, as after install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /** The application context */
    protected Context context = RuntimeEnvironment.getApplication();

    /** Closes the database and forgets the manager, which outlives a test as a static */
    @After
    public void forgetDatabase() throws Exception {
        // The manager is a static singleton; without clearing it, the next test would get this
        // test's open database instead of a fresh one.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DatabaseManager manager = (DatabaseManager) instance.get(null);
        // Null when the test never opened the database.
        if (manager != null) {
            manager.closeDatabase();
        }
        instance.set(null, null);
    }
}
