/*
 * Lets the user pick the tags of one task from a checklist of every tag, add a new tag inline, and
 * save the choice. tagNames and tagIds are parallel lists whose indexes match the list rows, and
 * rows already linked to the task start checked. The task id is a static field set by newInstance
 * and read by TaskTagsSaveListener, so newInstance must run before the dialog is created.
 */
package com.velroza.regularly;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;

import java.util.List;

public class TaskTagsDialog extends SherlockDialogFragment implements TagActionListener {
    private TagStore tagStore;
    TaskTagDao taskTagDao;
    private List tagNames;
    List tagIds;
    private ArrayAdapter tagAdapter;
    ListView tagList;
    /**
     * Shared by all instances; a second newInstance call replaces the id for any dialog already
     * open.
     */
    static long taskId;

    public static TaskTagsDialog newInstance(long taskId) {
        TaskTagsDialog.taskId = taskId;
        return new TaskTagsDialog();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(@SuppressWarnings("unused") Bundle savedInstanceState) {
        DatabaseManager db = DatabaseManager.getInstance(getSherlockActivity());
        tagStore = new TagStore(db);
        taskTagDao = new TaskTagDao(db);

        LinearLayout dialogContent = (LinearLayout) getActivity()
                .getLayoutInflater().inflate(R.layout.tasktagsdialog, null);
        tagNames = tagStore.getTagNames();
        tagIds = tagStore.getTagIds();
        tagAdapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_multiple_choice, tagNames);
        tagList = (ListView) dialogContent.findViewById(android.R.id.list);
        tagList.setAdapter(tagAdapter);
        tagList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Add 'add new' section
        LinearLayout addNewRow = (LinearLayout) dialogContent
                .findViewById(R.id.addnew_row);
        TextView addNewText = (TextView) dialogContent.findViewById(R.id.addnew_text);
        addNewText.setText(R.string.tasktagslist_addnewprompt);
        // Tapping the row opens EditTagDialog, which calls onTagAction back on this fragment.
        addNewRow.setOnClickListener(new AddNewTagClickListener(this));

        // Check existing tags
        List checkedTagIds = taskTagDao.getTagIdsForTask(TaskTagsDialog.taskId);
        // Row i is checked when the i-th tag id appears among the task's linked tag ids.
        for (int i = 0; i < tagIds.size(); i++) {
            if (checkedTagIds.contains(tagIds.get(i))) {
                tagList.setItemChecked(i, true);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.tasktagsdialog_title)
                .setIcon(R.drawable.ic_menu_labels)
                .setView(dialogContent)
                .setNegativeButton(R.string.cancel_button, null)
                .setPositiveButton(R.string.set_button,
                        new TaskTagsSaveListener(this));
        return builder.create();
    }

    @Override
    public void onTagAction(@SuppressWarnings("unused") int id, String name,
                            @SuppressWarnings("unused") String description) {
        // An empty name adds nothing, and a negative id from addTag also leaves the lists
        // unchanged; otherwise the new tag is appended to both lists and its row, now the last
        // one, is checked.
        if (name.length() > 0) {
            // Add tag to database, then update dialog list
            long newId = tagStore.addTag(name);
            if (newId >= 0) {
                tagNames.add(name);
                tagIds.add(newId);
                tagAdapter.notifyDataSetChanged();
                tagList.setItemChecked(tagAdapter.getCount() - 1, true);
            }
        }
    }
}
