/*
 * Starts the app's launcher activity under Robolectric the way a device would, optionally seeding
 * its database and default settings first, then optionally acts as a home-screen widget host, a
 * DashClock host or the alarm service. It captures what ends up on screen as a PNG and as printed
 * text. The order matters: data and settings must be in place before the activity is built. The
 * host part runs before the screenshot, so its effects, such as a dialog it opens, are captured.
 * Results go to standard output, and the process exit code reports whether the run passed.
 */
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.ExtensionHostStub;
import com.velroza.regularly.R;
import com.velroza.regularly.RegularlyDashClockExtension;
import com.velroza.regularly.RegularlyWidgetProvider;
import com.velroza.regularly.RegularlyWidgetService;
import com.velroza.regularly.TaskListActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: builds the launcher activity under Robolectric, saves a
 * screenshot to target/screen.png and prints the texts on screen. -Dhost=widget, dashclock or
 * alarm does that host's part as well. -Ddb=FILE starts with that database file as the app's data,
 * -Dprefs=FILE with the settings in that properties file (true/false as booleans, else strings).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /** Runs the launch and exits with its outcome */
    public static void main(String[] args) {
        // runClasses honours the class's @RunWith, so the test runs inside the Robolectric sandbox
        // even when started from a plain main method.
        Result result = JUnitCore.runClasses(Launcher.class);
        // Only failures are printed, as full stack traces; a passing run prints just the launch's
        // own output.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit code 0 on success and 1 otherwise, so a calling script can test the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the launcher activity and plays the host chosen by -Dhost */
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String db = System.getProperty("db", "");
        // The empty default means no copy, and the app starts with whatever database it creates
        // itself.
        if (!db.isEmpty()) {
            // The copy is placed under the database name "data", so it only takes effect if the
            // app opens a database of that name; the databases directory may not exist yet in a
            // fresh sandbox, hence mkdirs.
            File target = context.getDatabasePath("data");
            target.getParentFile().mkdirs();
            Files.copy(new File(db).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String prefs = System.getProperty("prefs", "");
        if (!prefs.isEmpty()) {
            Properties settings = new Properties();
            // Keys and values follow java.util.Properties syntax, for example a line "sound=true".
            settings.load(new FileInputStream(prefs));
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            for (String key : settings.stringPropertyNames()) {
                String value = settings.getProperty(key);
                // Only exact lowercase "true" and "false" become booleans; "True" or "1" are
                // stored as strings, so a preference the app reads as a boolean must be written in
                // lowercase.
                if (value.equals("true") || value.equals("false")) {
                    editor.putBoolean(key, Boolean.parseBoolean(value));
                } else {
                    editor.putString(key, value);
                }
            }
            // commit writes synchronously, so the activity built below already reads these
            // settings.
            editor.commit();
        }
        // The store's billing service is played by its stand-in.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // Any bind to the store's billing intent is answered with the binder from
        // StandInBillingService.onBind, so the app's billing code gets a connection without a
        // store app installed.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", StandInBillingService.class.getName()),
                new StandInBillingService().onBind(billing));

        // Builds the activity from the package's real launch intent, so it starts with the same
        // action and category a home screen sends.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views are laid out and can be drawn.
        Activity activity = Robolectric.buildActivity(TaskListActivity.class, launcher).setup().get();
        // Runs tasks the activity posted to the main looper while starting, so the screen has
        // settled before the host part and the screenshot.
        shadowOf(Looper.getMainLooper()).idle();

        // The default "screen", like any unknown value, matches no branch and leads straight to
        // the screenshot.
        String host = System.getProperty("host", "screen");
        if (host.equals("widget")) {
            runWidget(context);
        } else if (host.equals("dashclock")) {
            runDashClock(context);
        } else if (host.equals("alarm")) {
            runAlarm(context);
        }
        // Taken last, so a dialog or change caused by the host part shows in the image.
        screenshot(activity);
    }

    /** Saves the activity and the dialog shown over it to target/screen.png and prints their texts */
    static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which follows the configured 360 by 640 dp
        // screen at xhdpi, 2 pixels per dp. NATIVE graphics mode makes the drawing produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        System.out.println("== screen");
        printTexts(root);
        // Returns null when no dialog was ever shown; the isShowing check also skips one already
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog over the screen: for a 720-pixel-wide screen and a 600-pixel-wide
            // dialog, it is shifted 60 pixels right. The save and restore pair keeps the shift
            // from affecting later drawing.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
                    (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
            System.out.println("== dialog");
            printTexts(dialogView);
        }
        // The path is relative to the working directory the launch is started from.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the texts of the visible text views below the given view */
    static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped along with their whole subtree, so hidden
        // texts are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons and edit fields are TextViews too and are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Binds a widget of the large size, updates it and prints the rows the widget service serves */
    static void runWidget(Context context) {
        // Creates a widget bound to RegularlyWidgetProvider with the given layout and returns its
        // new id, which the factory is given below.
        int widgetId = shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(RegularlyWidgetProvider.class, R.layout.regularly_widget);
        System.out.println("== widget " + widgetId);
        RemoteViewsService service = Robolectric.buildService(RegularlyWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Calls follow the order a widget host uses: create the factory, then signal changed data,
        // and only then read the count and rows.
        factory.onCreate();
        factory.onDataSetChanged();
        for (int i = 0; i < factory.getCount(); i++) {
            // apply inflates the row's RemoteViews into real views with no parent, so their texts
            // can be read.
            View row = factory.getViewAt(i).apply(context, null);
            StringBuilder line = new StringBuilder();
            collectTexts(row, line);
            System.out.println(line);
        }
    }

    /** Joins the texts of the text views below the given view */
    static void collectTexts(View view, StringBuilder line) {
        if (view instanceof TextView) {
            // Separators go only between texts, giving for example "Water plants | 3 days". Unlike
            // printTexts, this ignores visibility and keeps empty texts.
            line.append(line.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }

    /**
     * Installs the DashClock app, signed as the extension requires of its caller, and as that app
     * binds the extension, asks for an update and prints what it publishes
     */
    static void runDashClock(Context context) throws Exception {
        // The extension's private expected signature is read by reflection, so the fake package
        // passes the same signature check as the real app.
        Field signature = DashClockExtension.class.getDeclaredField("DASHCLOCK_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo dashClock = new PackageInfo();
        dashClock.packageName = "com.google.android.apps.dashclock";
        dashClock.signatures = new Signature[] {(Signature) signature.get(null)};
        dashClock.applicationInfo = new ApplicationInfo();
        dashClock.applicationInfo.uid = 10042;
        shadowOf(context.getPackageManager()).installPackage(dashClock);
        // Binder calls below appear to come from that package's uid, which is what ties the caller
        // to the signed package installed above.
        ShadowBinder.setCallingUid(dashClock.applicationInfo.uid);
        PrintingHost host = new PrintingHost();
        IBinder extension = Robolectric.buildService(RegularlyDashClockExtension.class).create().get()
                .onBind(new Intent("com.google.android.apps.dashclock.Extension"));
        String descriptor = "com.google.android.apps.dashclock.api.internal.IExtension";
        Parcel init = Parcel.obtain();
        init.writeInterfaceToken(descriptor);
        // Passes the printing host's binder to the extension, followed by an int argument of 0;
        // the reply is null because nothing is read back.
        init.writeStrongBinder(host);
        init.writeInt(0);
        extension.transact(1, init, null, 0);
        Parcel update = Parcel.obtain();
        update.writeInterfaceToken(descriptor);
        update.writeInt(1);
        System.out.println("== dashclock update");
        extension.transact(2, update, null, 0);
        // The extension publishes from its own thread, so the latch waits up to 10 seconds; a
        // timeout fails the launch with "nothing published".
        assertTrue("nothing published", host.published.await(10, TimeUnit.SECONDS));
    }

    /** The DashClock host's side: prints the published data as it comes from the extension's thread */
    static class PrintingHost extends ExtensionHostStub {
        /** Counted down by the publication */
        final CountDownLatch published = new CountDownLatch(1);

        @Override
        public void publishUpdate(ExtensionData data) {
            if (data == null) {
                System.out.println("published: nothing");
            } else {
                System.out.println("visible: " + data.visible() + ", icon: " + data.icon());
                System.out.println("status: " + data.status());
                System.out.println("title: " + data.expandedTitle());
                System.out.println("body: " + data.expandedBody());
            }
            // Counted down even for null data, so the wait in runDashClock always ends once
            // publishUpdate is called.
            published.countDown();
        }

        /**
         * Requests to watch content URIs or to update when the screen turns on are accepted and
         * ignored.
         */
        @Override
        public void addWatchContentUris(String[] uris) {
        }

        @Override
        public void setUpdateWhenScreenOn(boolean enabled) {
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so the host can be written straight into a Parcel.
            return this;
        }
    }

    /** Fires the alarms that the app set and prints the notifications posted */
    static void runAlarm(Context context) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        System.out.println("== alarms " + alarms.getScheduledAlarms().size());
        // Every scheduled alarm is fired once, in the order the shadow lists them, whatever its
        // trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        // Broadcasts sent by the alarms are delivered on the main looper; idling runs their
        // receivers before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("== notification");
            System.out.println(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            System.out.println(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            // Text lines are present only when the notification uses an inbox style; otherwise the
            // array is null and nothing more is printed.
            CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (lines != null) {
                for (CharSequence line : lines) {
                    System.out.println(line);
                }
            }
        }
    }
}
