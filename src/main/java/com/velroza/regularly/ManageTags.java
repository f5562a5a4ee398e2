/*
 * Shows all tags in a drag-sortable list, plus a separate section listing tasks that carry no tag,
 * and handles adding, renaming and deleting tags through dialogs. tagNames and tagIds are parallel
 * lists read from the tag store. tagNames also backs the adapter, so each change edits the list
 * first and then notifies the adapter. Dialogs report back through onTagAction with an action
 * string: addnewtag and edittag apply the entered name, while deletetag opens a confirmation whose
 * button listener receives the position.
 */
package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collections;
import java.util.List;

public class ManageTags extends SherlockFragmentActivity
        implements TagActionListener {

    private DragSortListView listView;

    /**
     * Indexed by list position: tagIds.get(i) is the id of tagNames.get(i), so any change to one
     * list must be mirrored in the other.
     */
    List<String> tagNames;
    List<Long> tagIds;

    /**
     * Backed by the tagNames list itself, so edits to that list appear after notifyDataSetChanged.
     */
    ArrayAdapter adapter;

    TagStore tagDao;
    TaskTagDao taskTagDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getString("theme_font_weight", "-1").equals("1"))
            setTheme(R.style.RegularlyTheme_SansSerifLight);
        else
            setTheme(R.style.RegularlyTheme);
        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        RegularlyPreferences.applyLocale(res, prefs);
        // Width in density independent pixels with integer division; 640 dp or more picks the wide
        // layout.
        int dpWidth = metrics.widthPixels * DisplayMetrics.DENSITY_DEFAULT / metrics.densityDpi;
        if (dpWidth >= 640)
            setContentView(R.layout.managetags_layout_w640dp);
        else
            setContentView(R.layout.managetags_layout);
        listView = (DragSortListView) findViewById(android.R.id.list);
        TextView emptyView = (TextView) findViewById(android.R.id.empty);
        DatabaseManager dbm = DatabaseManager.getInstance(this);
        TaskDao taskDao = new TaskDao(dbm);
        tagDao = new TagStore(dbm);
        taskTagDao = new TaskTagDao(dbm);
        List<Task> tasks = taskDao.getTasks(prefs);
        // Reverses the order returned by getTasks, so the untagged rows below appear in that
        // reversed order.
        Collections.reverse(tasks);
        List<Task> untaggedTasks = taskTagDao.getUntaggedTasks(tasks);
        int untaggedCount = untaggedTasks.size();
        // With no untagged tasks, the heading and rows are never filled and the section keeps the
        // visibility set in its layout.
        if (untaggedCount>0) {
            LinearLayout untaggedList = (LinearLayout) findViewById(R.id.untagged);
            TextView untaggedHeading = (TextView) findViewById(R.id.untaggedheading);
            // The count picks the plural form and fills the number, so two untagged tasks give the
            // plural form with 2.
            String untaggedHeadingText = res.getQuantityString(R.plurals.untaggedTasksCount,
                    untaggedCount, Integer.valueOf(untaggedCount));
            untaggedHeading.setText(untaggedHeadingText);
            for (int i=0; i<untaggedCount; ++i) {
                // Each row is a fresh inflation without a parent and is appended to the section in
                // task order.
                LinearLayout untaggedRow = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.managetags_untaggedrow, null);
                TextView untaggedRowText = untaggedRow.findViewById(R.id.untaggedtask);
                untaggedRowText.setText(untaggedTasks.get(i).getName());
                untaggedList.addView(untaggedRow);
            }
            untaggedList.setVisibility(View.VISIBLE);
        }
        tagNames = tagDao.getTagNames();
        tagIds = tagDao.getTagIds();
        adapter = new ArrayAdapter<String>(this, R.layout.managetags_row,
                R.id.row_tagname, tagNames);
        listView.setAdapter(adapter);
        // The empty view is shown in place of the list while the adapter holds no tags.
        listView.setEmptyView(emptyView);
        listView.setDropListener(new TagReorderListener(this));
        listView.setOnItemClickListener(new TagSelectListener(this));
        listView.setOnItemLongClickListener(new TagLongClickListener(this));
        setTitle(R.string.managetags_title);
        getSupportActionBar().setSubtitle(R.string.managetags_subtitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.managetags_menu, menu);
        return(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handled stays true for the two items served here; any other item goes to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
        // The home button acts as up by closing this screen.
        case android.R.id.home:
            finish();
            break;
        case R.id.menu_addnewtag:
            showAddTagDialog();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return(handled);
    }

    public void showAddTagDialog() {
        // This action string comes back to onTagAction and selects the add branch; position is not
        // used there.
        EditTagDialog dialog = EditTagDialog.newInstance("addnewtag");
        FragmentManager fm = getSupportFragmentManager();
        dialog.show(fm, "edit_tag_dialog");
    }

    public void showEditTagDialog(int position) {
        String tagName = tagNames.get(position);
        // Passes the position so onTagAction renames the same entry in both parallel lists.
        EditTagDialog dialog = EditTagDialog.newInstance("edittag", position, tagName);
        FragmentManager fm = getSupportFragmentManager();
        dialog.show(fm, "edit_tag_dialog");
    }

    public void showDeleteTagDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_menu_discard);
        builder.setTitle(R.string.deletetagdialog_title);
        String message = getString(R.string.deletetagdialog_promptformat);
        // The tag name fills the placeholder in the prompt format string.
        builder.setMessage(String.format(message, tagNames.get(position)));
        // The delete listener gets the position of the tag to remove; cancel has its own listener.
        builder.setPositiveButton(R.string.delete_button, 
            new DeleteTagListener(this, position));
        builder.setNegativeButton(R.string.cancel_button,
            new CancelTagListener(this));
        builder.show();
    }

    @Override
    public void onTagAction(int position, String name,
            String action) {
        // Delete is checked first, so it opens the confirmation even when the name is empty.
        if (action.equals("deletetag")) {
            showDeleteTagDialog(position);
        }
        else if (name.length()>0) {
            if (action.equals("addnewtag")) {
                long tagId = tagDao.addTag(name);
                // A negative id from addTag means nothing was stored, so nothing is appended and
                // the lists stay in step with the store.
                if (tagId>=0) {
                    tagNames.add(name);
                    tagIds.add(Long.valueOf(tagId));
                    adapter.notifyDataSetChanged();
                }
            }
            else if (action.equals("edittag")) {
                // The row is renamed on screen before the store is updated; the id for the rename
                // comes from the parallel list at the same position.
                tagNames.set(position, name);
                adapter.notifyDataSetChanged();
                Long tagId = tagIds.get(position);
                tagDao.renameTag(tagId.longValue(), name);
            }
        }
    }

}
