package com.velroza.regularly;

import android.view.View;

/**
 * Opens the tag editor to create a tag; the target fragment receives onTagAction.
 */
class AddNewTagClickListener implements View.OnClickListener {
    final TaskTagsDialog fragment;

    AddNewTagClickListener(TaskTagsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") View v) {
        EditTagDialog editDialog = EditTagDialog.newInstance("addnewtag");
        editDialog.setTargetFragment(fragment, 0);
        // This is the FragmentManager for the dialog fragment, which is
        // called from
        // within another (DialogFragment)
        editDialog.show(fragment.getSherlockActivity().getSupportFragmentManager(),
                "edit_tag_dialog");
    }
}
