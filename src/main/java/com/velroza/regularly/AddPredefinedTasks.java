/*
 * Lets the user check rows of a predefined list and, after a confirmation dialog, stores each
 * checked row as a new task. onCreate applies the theme and locale from preferences, picks a
 * layout by screen width, and installs a custom action bar with add and cancel buttons. The add
 * button is enabled only while at least one row is checked, and updateAddButton reruns after each
 * row click and on resume. Both counting and saving read the checked positions straight from the
 * ListView, so its multiple choice mode must be set before either runs.
 */
package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.nineoldandroids.view.ViewHelper;

/**
 * Screen for picking entries from a fixed list and saving each checked one as a new task, tagged
 * when its row carries a tag other than the adapter's default category.
 */
public class AddPredefinedTasks extends SherlockListActivity {

    /**
     * Kept so addSelectedTasks can map a checked list position back to its row values and compare
     * them with the adapter's default category.
     */
    private PredefinedTaskAdapter adapter;
    private FrameLayout addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the stored value "1" selects the light sans serif theme; a missing preference falls
        // back to "-1" and the regular theme. The theme is set before setContentView so the
        // inflated views use it.
        if (prefs.getString("theme_font_weight", "-1").equals("1"))
            setTheme(R.style.RegularlyTheme_SansSerifLight);
        else
            setTheme(R.style.RegularlyTheme);
        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        RegularlyPreferences.applyLocale(res, prefs);
        // Converts the width from pixels to density independent pixels with integer division: 1280
        // px at 320 dpi gives 1280 * 160 / 320 = 640 dp, which selects the wide layout.
        int dpWidth = metrics.widthPixels * DisplayMetrics.DENSITY_DEFAULT / metrics.densityDpi;
        if (dpWidth >= 640)
            setContentView(R.layout.predefinedtasklist_layout_w640dp);
        else
            setContentView(R.layout.predefinedtasklist_layout);
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflater = (LayoutInflater)
                actionBar.getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its root layout parameters are dropped; setCustomView
        // below supplies match parent sizes instead.
        View actionBarLayout = inflater.inflate(R.layout.predefinedtasklist_actionbar, null);
        addButton = (FrameLayout) actionBarLayout.findViewById(R.id.actionbar_add);
        addButton.setOnClickListener(new AddPredefinedTasksClickListener(this));
        actionBarLayout.findViewById(R.id.actionbar_cancel).setOnClickListener(
                new TasksCancelListener(this));
        // The mask covers custom, home and title, but only custom is set, so the custom bar
        // replaces the icon and title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        adapter = new PredefinedTaskAdapter(this, this);
        setListAdapter(adapter);
        // Without multiple choice mode, getCheckedItemPositions returns null and countCheckedItems
        // would fail.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each return means the button starts disabled while nothing is checked.
        updateAddButton();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        updateAddButton();
    }

    /**
     * A disabled button is also drawn at half alpha; ViewHelper applies the alpha through the
     * NineOldAndroids library.
     */
    private void updateAddButton() {
        if (countCheckedItems() > 0) {
            addButton.setEnabled(true);
            ViewHelper.setAlpha(addButton, 1.0f);
        } else {
            addButton.setEnabled(false);
            ViewHelper.setAlpha(addButton, 0.5f);
        }
    }

    public void showConfirmDialog() {
        int checkedCount = countCheckedItems();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_menu_add_to_list);
        builder.setTitle(R.string.addpredefinedtasksdialog_title);
        // The count both picks the plural form and fills the format argument, so three checked
        // rows give the plural form with 3 in the text.
        builder.setMessage(
            getResources().getQuantityString(R.plurals.addpredefinedtasksdialog_promptformat,
                    checkedCount, Integer.valueOf(checkedCount)));
        builder.setPositiveButton(R.string.add_button, 
                new AddSelectedTasksListener(this));
        builder.setNegativeButton(R.string.cancel_button,
                new AddPredefinedDismissListener(this));
        builder.show();
    }

    /**
     * The array can keep a position with a false value after its row is unchecked, so only true
     * values are counted. For example, checking rows 1 and 4 and then unchecking 4 leaves two
     * entries but a count of 1.
     */
    private int countCheckedItems() {
        int count = 0;
        SparseBooleanArray checkedItems = getListView().getCheckedItemPositions();
        for (int i = 0; i < checkedItems.size(); ++i)
            if (checkedItems.valueAt(i))
                ++count;
        return count;
    }

    final void addSelectedTasks() {
        DatabaseManager dbm = DatabaseManager.getInstance(this);
        TaskDao taskDao = new TaskDao(dbm);        
        TagStore tagDao = new TagStore(dbm);
        TaskTagDao taskTagDao = new TaskTagDao(dbm);
        SparseBooleanArray checkedItems = getListView().getCheckedItemPositions();
        for (int i = 0; i < checkedItems.size(); ++i) {
            if (checkedItems.valueAt(i)) {
                int position = checkedItems.keyAt(i);
                // Row values are the name, the period as a decimal string parsed with
                // Integer.valueOf, and the category; a period that is not a number throws
                // NumberFormatException.
                String[] rowValues = adapter.getRow(position);
                Task task = new Task(taskDao);
                task.setName(rowValues[0]);
                task.setPeriod(Integer.valueOf(rowValues[1]));
                // The tag link below reads task.getId() after this call, so it depends on the id
                // being present once the task is stored.
                taskDao.updateTask(task);
                // Rows whose category equals the adapter's default get no tag; for any other
                // category, findOrAddTag supplies the tag id used for the link.
                if (!rowValues[2].equals(adapter.defaultCategory)) {
                    long tagId = tagDao.findOrAddTag(rowValues[2]);
                    taskTagDao.insertTaskTag(task.getId().longValue(), tagId);
                }
            }
        }
        // Closes the screen once every checked row has been stored.
        finish();
    }

}
