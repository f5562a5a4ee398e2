package com.velroza.regularly;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widgets: the rows the widget service serves and their refresh.
 */
public class WidgetTest extends AppTest {

    /** Adds an overdue task, a task due today and an irregular task not done yet */
    @Before
    public void addTasks() {
        // With period 7 the 10 shows as "Due 3 days ago" below; 30 and 30 show as "Due today"; 0
        // and -1 as "Not done yet".
        TaskListActivityTest.addTask(context, "Water plants", 7, 10, null);
        TaskListActivityTest.addTask(context, "Clean windows", 30, 30, null);
        TaskListActivityTest.addTask(context, "Read book", 0, -1, null);
    }

    /** The rows the widget service serves, each as its task name and its due text view */
    private List<TextView[]> rows() {
        RemoteViewsService service = Robolectric.buildService(RegularlyWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        // The factory is asked for rows only after onDataSetChanged, as the widget host calls it
        // before getCount and getViewAt.
        factory.onDataSetChanged();
        List<TextView[]> rows = new ArrayList<TextView[]>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Applying the remote views inflates real views, so their texts and colours can be
            // read.
            View row = factory.getViewAt(i).apply(context, null);
            rows.add(new TextView[] {row.findViewById(R.id.row_taskname),
                    row.findViewById(R.id.row_duedate)});
        }
        return rows;
    }

    /** The texts of the rows, as "name | due text" */
    private static List<String> texts(List<TextView[]> rows) {
        List<String> texts = new ArrayList<String>();
        for (TextView[] row : rows) {
            texts.add(row[0].getText() + " | " + row[1].getText());
        }
        return texts;
    }

    /**
     * The widget factory serves one row per task, in the list's order, with its status text in
     * its status colour; the compact density shows only the relative due day
     */
    @Test
    public void widgetFactoryServesOneRowPerTaskWithStatusText() {
        List<TextView[]> rows = rows();

        assertEquals(Arrays.asList("Water plants | Due 3 days ago", "Clean windows | Due today",
                "Read book | Not done yet"), texts(rows));
        // The overdue row and the row due today must differ in colour.
        assertNotEquals(rows.get(0)[1].getCurrentTextColor(), rows.get(1)[1].getCurrentTextColor());

        // commit writes at once, so the fresh factory built by rows() reads the new density.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("widget_density", "1").commit();
        assertEquals("Water plants | 3 days ago", texts(rows()).get(0));
    }

    /** Logging a task from the list updates the placed widgets of each of the three sizes */
    @Test
    public void loggingFromListUpdatesEachSize() {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(context));
        // Without this the shadow reapplies updates to the same view, and the assertNotSame checks
        // below could not tell an update happened.
        manager.setAlwaysRecreateViewsDuringUpdate(true);
        int[] widgets = {manager.createWidget(RegularlyWidgetProvider.class, R.layout.regularly_widget),
                manager.createWidget(RegularlyWidgetProviderMedium.class, R.layout.regularly_widget),
                manager.createWidget(RegularlyWidgetProviderSmall.class, R.layout.regularly_widget)};
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        // Runs the work posted during setup, so the views captured as before already include the
        // activity's own updates.
        shadowOf(Looper.getMainLooper()).idle();
        View[] before = new View[widgets.length];
        for (int i = 0; i < widgets.length; i++) {
            before[i] = manager.getViewFor(widgets[i]);
        }

        // The first row is the overdue task; confirming the Log dialog logs it.
        TaskListActivityTest.select(activity, 0);
        TaskListActivityTest.click(TaskListActivityTest.action(activity, "Log"),
                AlertDialog.BUTTON_POSITIVE);

        for (int i = 0; i < widgets.length; i++) {
            // A new view object means the provider sent this size an update.
            assertNotSame(before[i], manager.getViewFor(widgets[i]));
        }
    }
}
