package com.velroza.regularly;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerTabStrip;
import android.view.View;
import android.widget.RadioButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.velroza.regularly.billing.BillingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Main activity showing the task list as pages of all tasks and of each tag, and hosting the
 * dialogs for logging and deleting selected tasks, the changelog, translation and donations
 * @see TaskPagerAdapter for the adapter that creates the pages
 * @see TaskListFragment for the fragment of each page
 */
public class TaskListActivity extends SherlockFragmentActivity {

    /** View pager holding one page of tasks per tag after the all tasks page */
    RegularlyViewPager viewPager;

    /** Tab strip showing the page titles above the pages */
    PagerTabStrip tabStrip;

    /** All tasks listing that selects the tasks a notification sent */
    TaskSelectionListener notifyIdsListener;

    /** Dialog currently shown by this activity, cleared by its button listeners */
    AlertDialog dialog;

    /** Access to the tasks in the database */
    TaskDao taskStore;

    /** Access to the log entries in the database */
    LogHelper logHelper;

    /** Access to the links between tasks and tags in the database */
    TaskTagDao taskTagDao;

    /** Helper for donation purchases through the billing service, null once released */
    BillingHelper billingHelper;

    /** Whether billing setup succeeded */
    boolean billingAvailable = false;

    /** Listener thanking the user once a donation purchase has been consumed */
    ConsumeFinishedListener syncListener;

    /** Listener for the result of a donation purchase */
    DonationPurchaseListener taskChangeListener;

    /** Listener consuming any unconsumed donation found in the billing inventory */
    BillingInventoryListener entryChangeListener;

    /** IDs of the tasks a notification sent, waiting for the all tasks listing to select them */
    private long[] pendingNotifyIds;

    /** Font weight setting the screen was created with */
    private String createdFontWeight;

    /** Language setting the screen was created with */
    private String createdLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Store the settings' defaults on first start, so that their readers find them
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // Set the theme by the font weight setting (before super.onCreate)
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Kept for onRestart, where a change of either setting recreates the screen. The keys and
        // defaults must match the ones used there.
        createdFontWeight = prefs.getString("theme_font_weight", "-1");
        createdLanguage = prefs.getString("theme_language", "");
        // Only "1" gives the light font theme. The default "-1" and any other value give the
        // normal theme.
        if (createdFontWeight.equals("1")) {
            setTheme(R.style.RegularlyTheme_SansSerifLight);
        } else {
            setTheme(R.style.RegularlyTheme);
        }

        super.onCreate(savedInstanceState);

        // Apply the locale
        RegularlyPreferences.applyLocale(getResources(), prefs);

        // Set up the pages of tasks with the tab strip
        setContentView(R.layout.tasklist_activity);
        viewPager = (RegularlyViewPager) findViewById(R.id.tasklist_viewpager);
        tabStrip = (PagerTabStrip) findViewById(R.id.tasklist_tabstrip);
        viewPager.setAdapter(new TaskPagerAdapter(this));
        viewPager.setPageTransformer(false, new PageFadeTransformer(this));

        // Open the data access objects
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        taskStore = new TaskDao(dbManager);
        logHelper = new LogHelper(dbManager);
        taskTagDao = new TaskTagDao(dbManager);

        // Set up billing; its listeners are created before setup so that its results find them
        syncListener = new ConsumeFinishedListener(this);
        taskChangeListener = new DonationPurchaseListener(this);
        entryChangeListener = new BillingInventoryListener(this);
        billingHelper = new BillingHelper(this);
        // Setup reports later, once connected, or at once when the service cannot be bound. Until
        // it succeeds, billingAvailable stays false and no donation amounts are offered.
        billingHelper.startSetup(new SetupFinishedListener(this));

        // Keep the task IDs a notification sent until the all tasks listing takes them
        pendingNotifyIds = getIntent().getLongArrayExtra(
                "com.velroza.regularly.tasksnotifyidarray");

        // Offer the predefined tasks when there is no task at all
        if (taskStore.getTasks(prefs).isEmpty()) {
            // Also shown on every recreation while the task list is empty, such as after a
            // language change.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.notasksdialog_title);
            builder.setMessage(R.string.notasksdialog_message);
            builder.setPositiveButton(R.string.notasksdialog_add_button,
                    new AddPredefinedTasksListener(this));
            builder.setNegativeButton(R.string.notasksdialog_skip_button,
                    new NegativeButtonListener(this));
            dialog = builder.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent still returns the intent the activity was created
        // with.
        super.onNewIntent(intent);

        // Select the tasks a notification sent on the all tasks listing
        long[] notifyIds = intent.getLongArrayExtra("com.velroza.regularly.tasksnotifyidarray");
        // Intents without the extra change neither the page nor the selection.
        if (notifyIds != null) {
            if (viewPager.getCurrentItem() == 0) {

                // Already on the all tasks listing, so select them straight away
                if (notifyIdsListener != null) {
                    // Selection happens here only when a listing has registered through
                    // setNotifyIdsListener.
                    notifyIdsListener.selectTasks(notifyIds);
                }
            } else {

                // Go to the all tasks listing; the listener selects them once it is shown
                viewPager.setOnPageChangeListener(new TaskPageChangeListener(this, notifyIds));
                // Called after setting the listener, so that this page change reaches it.
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back (e.g. from the settings): recreate the screen for a new font weight or
        // language, else reload the pages for a new sort order or colours
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // These are the same keys and defaults as in onCreate, so a setting that was never stored
        // compares equal.
        if (!prefs.getString("theme_font_weight", "-1").equals(createdFontWeight)
                || !prefs.getString("theme_language", "").equals(createdLanguage)) {
            // recreate runs onCreate again, which reads both settings and sets the theme anew.
            recreate();
        } else {
            refreshAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Make sure the notification alarms are set, also for a time set since in the settings
        scheduleAlarms(this, false);

        // Reload everything if the data was changed elsewhere (e.g. logged from a notification)
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        // The flag is cleared only after the refresh, so data changed while away is shown once.
        if (dbManager.getDirty()) {
            refreshAll();
            dbManager.setDirty(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Let billing handle the result of its purchase flow first
        if (billingHelper != null
                && billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the pages and lists, as tasks or tags may have changed
        refreshAll();

        // Show the page of the tag picked in the tag manager (page 0 is all tasks); the pages are
        // reloaded first so that a new tag's page exists
        if (data != null && data.hasExtra("tag_sequence")) {
            // Tag sequence n is page n + 1, so tag 0 is page 1. The -1 default would give page 0,
            // all tasks.
            viewPager.setCurrentItem(data.getIntExtra("tag_sequence", -1) + 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release billing
        if (billingHelper != null) {
            billingHelper.dispose();
            // Nulled so that onActivityResult no longer hands results to the released helper.
            billingHelper = null;
        }
    }

    /**
     * Returns the view pager holding the pages of tasks
     * @return View pager holding the pages of tasks
     */
    public RegularlyViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Sets the listing that selects the tasks a notification sent
     * @param listener All tasks listing that selects the tasks a notification sent
     */
    public void setNotifyIdsListener(TaskSelectionListener listener) {
        notifyIdsListener = listener;
    }

    /**
     * Hands over the IDs of the tasks a notification sent, once
     * @return IDs of the tasks a notification sent, or an empty array if there are none
     */
    public long[] takePendingNotifyIds() {
        // null becomes an empty array, so callers need no null check. Any later call returns
        // empty.
        long[] notifyIds = pendingNotifyIds == null ? new long[0] : pendingNotifyIds;
        pendingNotifyIds = null;
        return notifyIds;
    }

    /**
     * Reloads the pages and their task lists, and refreshes the widgets
     */
    public void refreshAll() {

        // Update the pages for the tags, then the tasks in each page
        TaskPagerAdapter adapter = (TaskPagerAdapter) viewPager.getAdapter();
        adapter.notifyDataSetChanged();
        adapter.notifyFragments();

        // Update the widgets
        refreshWidgets(this);
    }

    /**
     * Asks for confirmation before deleting the selected tasks
     * @param mode Action mode of the selection, finished once the tasks are deleted
     * @param ids IDs of the selected tasks
     */
    public void confirmDelete(ActionMode mode, long[] ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_menu_discard);
        builder.setTitle(R.string.deletemultitasksdialog_title);
        // ids.length picks the plural form and is also the number shown, so 3 gives the text for
        // three tasks.
        builder.setMessage(getResources().getQuantityString(
                R.plurals.deletemultitasksdialog_promptformat, ids.length, ids.length));
        builder.setPositiveButton(R.string.delete_button,
                new DeleteTasksPermanentListener(this, ids, mode));
        builder.setNegativeButton(R.string.cancel_button, new CancelDialogListener(this));
        dialog = builder.show();
    }

    /**
     * Asks whether the selected tasks were done today or yesterday, and logs them so
     * @param mode Action mode of the selection, finished once the tasks are logged
     * @param ids IDs of the selected tasks
     */
    public void confirmLog(ActionMode mode, long[] ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_menu_accept);
        builder.setTitle(R.string.performmultitasksdialog_title);
        builder.setMessage(getResources().getQuantityString(
                R.plurals.performmultitasksdialog_whenformat, ids.length, ids.length));
        builder.setPositiveButton(R.string.logtoday_button,
                new LogTasksTodayListener(this, ids, mode));
        builder.setNeutralButton(R.string.logyesterday_button,
                new LogTasksYesterdayListener(this, ids, mode));
        builder.setNegativeButton(R.string.cancel_button, new DismissCancelListener(this));
        dialog = builder.show();
    }

    /**
     * Shows what is new in this version
     */
    public void showChangelog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.changelogdialog_title);
        builder.setMessage(R.string.changelogdialog_text);
        builder.setPositiveButton(R.string.close_button, new DismissDialogListener(this));
        dialog = builder.show();
    }

    /**
     * Shows how to help translate the app
     */
    public void showTranslateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.translatedialog_title);
        builder.setMessage(R.string.translatedialog_text);
        builder.setNeutralButton(R.string.close_button, new NeutralButtonListener(this));
        dialog = builder.show();
    }

    /**
     * Shows the donation amounts to pick from, or that billing is not available; e-mailing the
     * developer is offered either way
     */
    public void showDonateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.donatedialog_title);
        // billingAvailable is true only after billing setup succeeded. Without it, only e-mail and
        // cancel are offered.
        if (billingAvailable) {

            // Offer the donation amounts
            View donateView = getLayoutInflater().inflate(R.layout.donatedialog, null);
            RadioButton donation01Button =
                    (RadioButton) donateView.findViewById(R.id.donatedialog_donation01);
            RadioButton donation03Button =
                    (RadioButton) donateView.findViewById(R.id.donatedialog_donation03);
            RadioButton donation06Button =
                    (RadioButton) donateView.findViewById(R.id.donatedialog_donation06);
            builder.setView(donateView);
            builder.setPositiveButton(R.string.donate_button, new DonateDialogClickListener(this,
                    donation01Button, donation03Button, donation06Button));
        } else {

            // Say that donations cannot be made here
            builder.setMessage(R.string.donatedialog_unavailable);
        }
        // E-mail and cancel are offered in both cases.
        builder.setNeutralButton(R.string.email_button, new EmailDonorListener(this));
        builder.setNegativeButton(R.string.cancel_button, new DismissOnlyListener(this));
        dialog = builder.show();
    }

    /**
     * Sets a daily alarm for the notifications at the default notification time and at each
     * other time that a task has of its own
     * @param context Context for accessing the settings, the database and the alarm manager
     * @param reset Whether alarms that are already set are set anew
     */
    public static void scheduleAlarms(Context context, boolean reset) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Collect the distinct notification times, the default one first
        List<String> times = new ArrayList<String>();
        // An empty default time sets no alarm of its own, but tasks' own times still get theirs.
        String defaultTime = prefs.getString("notifications_time", "");
        if (defaultTime.length() > 0) {
            times.add(defaultTime);
        }
        TaskDao taskStore = new TaskDao(DatabaseManager.getInstance(context));
        for (Object taskObject : taskStore.getTasks(prefs)) {
            Task task = (Task) taskObject;
            // Times are compared as text, so tasks with the same text share one alarm.
            if (task.hasNotificationTime() && !times.contains(task.getNotificationTimeText())) {
                times.add(task.getNotificationTimeText());
            }
        }

        // Set an alarm for each time
        for (String time : times) {
            // The time must be digits around a colon. A time without a colon throws
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            String[] timeParts = time.split(":");
            int hour = Integer.parseInt(timeParts[0]);
            int minute = Integer.parseInt(timeParts[1]);

            // The minute of the day (plus one, keeping 0 free) tells the times' alarms apart and
            // numbers their grouped notifications
            int notificationId = hour * 60 + minute + 1;
            Intent alarmIntent = new Intent(context, NotificationAlarm.class);
            // For example, 08:30 gives 8 * 60 + 30 + 1 = 511, so IDs run from 1 for 00:00 to 1440
            // for 23:59.
            alarmIntent.putExtra("notification_id", notificationId);
            alarmIntent.putExtra("notification_time", time);

            // Leave an alarm already set for this time unless setting them anew
            if (!reset && PendingIntent.getBroadcast(context, notificationId, alarmIntent,
                    PendingIntent.FLAG_NO_CREATE) != null) {
                // PendingIntent matching ignores extras, so the request code, the minute, decides
                // whether an alarm counts as set.
                continue;
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing intent. Setting a repeating
            // alarm with an equal PendingIntent replaces the earlier alarm.
            PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, notificationId,
                    alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // First run at the next occurrence of the time, then daily
            Calendar firstRun = Calendar.getInstance();
            firstRun.set(Calendar.HOUR_OF_DAY, hour);
            firstRun.set(Calendar.MINUTE, minute);
            firstRun.set(Calendar.SECOND, 0);
            firstRun.set(Calendar.MILLISECOND, 0);
            // A time equal to now also moves to tomorrow, so at 09:00 a 09:00 alarm first runs the
            // next day.
            if (firstRun.getTimeInMillis() <= System.currentTimeMillis()) {
                firstRun.add(Calendar.DAY_OF_MONTH, 1);
            }
            // RTC_WAKEUP fires by wall clock time and wakes the device.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstRun.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingAlarm);
        }
    }

    /**
     * Asks each of the three widget providers to update all of their widgets
     * @param context Context for sending the broadcasts
     */
    public static void refreshWidgets(Context context) {
        // Each provider gets its own explicit broadcast, so another widget size needs adding to
        // this array.
        Class<?>[] providers = {RegularlyWidgetProvider.class, RegularlyWidgetProviderSmall.class,
                RegularlyWidgetProviderMedium.class};
        for (Class<?> provider : providers) {
            Intent updateAll = new Intent(context, provider);
            // All three providers are sent the action constant of RegularlyWidgetProvider.
            updateAll.setAction(RegularlyWidgetProvider.UPDATE_ALL_ACTION);
            context.sendBroadcast(updateAll);
        }
    }
}
