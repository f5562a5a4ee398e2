/*
 * Wraps the list's adapter together with its header and footer views. Each item view from the
 * wrapped adapter is boxed in a RelativeLayout whose tag holds the child's drag handle view. Each
 * wrapper is then passed to the list's adjustItem, using the position counted with headers
 * included.
 */
package com.velroza.regularly;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;

class DragHeaderAdapter extends HeaderViewListAdapter {

    final DragSortListView listView;

    /**
     * Kept separately so getView can reach the item views behind the header wrapping.
     */
    private ListAdapter wrappedAdapter;

	public DragHeaderAdapter(DragSortListView view, ArrayList headerViewInfos, ArrayList footerViewInfos, ListAdapter adapter) {
		super(headerViewInfos, footerViewInfos, adapter);
		listView = view;
		wrappedAdapter = adapter;
	}
    /**
     * Get the underlying adapter passed into the 
     * DragSortListView. 
     * @return The underlying adapter passed into the
     *                DragSortListView.
     */
    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Wrap the true child view with our RelativeLayout
        RelativeLayout v;
        if (convertView != null) {
            // A recycled wrapper offers its current child for reuse. If the wrapped adapter
            // returns a different view, both the child and the drag-handle tag are replaced.
            v = (RelativeLayout) convertView;
            View oldChild = v.getChildAt(0);
            View newChild = wrappedAdapter.getView(position, oldChild, v);
            if (newChild != oldChild) {
                v.removeViewAt(0);
                v.addView(newChild);
                v.setTag(newChild.findViewById(R.id.drag));
            }
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            v = new RelativeLayout(listView.getContext());
            v.setLayoutParams(params);
            final View child = wrappedAdapter.getView(position, null, v);
            v.addView(child);
            v.setTag(child.findViewById(R.id.drag));
        }

        // The adapter position excludes headers, so the header count is added to get the list
        // position.
        listView.adjustItem(position + listView.getHeaderViewsCount(), v, true);

        return v;
    }
}
