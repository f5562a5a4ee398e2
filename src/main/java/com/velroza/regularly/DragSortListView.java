package com.velroza.regularly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place by their drag handle. While dragging, an
 * image of the row floats under the finger in its own window, the row's slot is hidden and a gap
 * opens where it would land; lifting the finger hands the move to the drop listener.
 */
public class DragSortListView extends ListView {

    /** Gives the auto-scroll speed from how far the finger reaches into a scroll region */
    ScrollSpeedProvider scrollSpeedProvider = new HeightScrollSpeed(this);

    /** Auto-scroll speed, in pixels per millisecond, with the finger at a region's far edge */
    float maxScrollSpeed = 0.5f;

    /** Above this y the list scrolls up */
    float upScrollStartY;

    /** Below this y the list scrolls down */
    float downScrollStartY;

    /** Height of the top scroll region */
    float upScrollHeight;

    /** Height of the bottom scroll region */
    float downScrollHeight;

    /** The finger's last y, in list coordinates */
    int lastY;

    /** Scroll gathered by the auto-scroller, applied at the next layout (positive moves rows down) */
    int pendingScrollY;

    /** The floating image of the dragged row, or null when no drag is going on */
    ImageView floatView;

    /** Window placement of the floating image (y in screen coordinates) */
    WindowManager.LayoutParams floatViewParams;

    /** Middle of the floating image, in list coordinates */
    int floatViewMid;

    /** Half the floating image's height */
    int floatViewHalfHeight;

    /** Height of the floating image, which is also the height of the gap */
    int floatViewHeight;

    /** The list's top in screen coordinates */
    int windowOffsetY;

    /** Window manager the floating image is added to */
    WindowManager windowManager;

    /** Scratch rectangle */
    Rect tempRect = new Rect();

    /** Where the dragged row came from and where it would land, in list positions */
    private final DragPositions positions = new DragPositions(this);

    /** Scrolls the list while the finger is near its top or bottom */
    private final DragAutoScroller autoScroller = new DragAutoScroller(this);

    /** Spots a fast fling right, which ends a drag */
    private final GestureDetector flingDetector;

    /** Told of a finished move */
    private ReorderListener dropListener;

    /** Distance from the dragged row's top to the finger */
    private int touchOffsetY;

    /**
     * Constructs the list from a layout.
     * @param context the list's context
     * @param attrs the layout's attributes
     */
    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        flingDetector = new GestureDetector(context, new DragFlingListener(this));
        // The auto-scroller is the list's scroll listener. Setting another scroll listener
        // replaces it.
        setOnScrollListener(autoScroller);
    }

    /**
     * Sets the listener told when a dragged row is dropped in a new place.
     * @param listener gets onItemDropped(from, to) in adapter positions
     */
    public void setDropListener(ReorderListener listener) {
        dropListener = listener;
    }

    /**
     * Wraps the adapter so that every row carries its drag handle as tag.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter, including null, is wrapped. startDrag reads the handle from the wrapper's
        // tag, and adjustItem treats the wrapper's first child as the row.
        super.setAdapter(new DragHeaderAdapter(this, null, null, adapter));
    }

    /**
     * Takes over a touch that goes down on a drag handle before a row can claim it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The DOWN is claimed here so that a drag starting on a handle never reaches the row as a
        // click.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Moves the floating image with the finger and drops it when the finger lifts; touches that
     * are not drags are the list's own.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // With no drag going on, only a DOWN on a handle starts one. Every other touch is the
        // list's own.
        if (floatView == null && (action != MotionEvent.ACTION_DOWN
                || !startDrag((int) ev.getX(), (int) ev.getY()))) {
            return super.onTouchEvent(ev);
        }
        // A fast fling right ends the drag through stopDrag(true)
        flingDetector.onTouchEvent(ev);
        // The fling may have ended the drag just now. The rest of the gesture is still consumed.
        if (floatView == null) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            dragTo((int) ev.getY());
        } else if (action == MotionEvent.ACTION_UP) {
            stopDrag(false);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            stopDrag(true);
        }
        return true;
    }

    /**
     * Applies the auto-scroll gathered since the last layout, and moves the gap when the rows have
     * moved under the floating image.
     */
    @Override
    protected void layoutChildren() {
        // The first visible row is laid out again at its offset from the top padding plus the
        // pending scroll. A top of -20 with 15 pending gives -5.
        if (pendingScrollY != 0 && getChildCount() > 0) {
            // The first visible row is laid out again that much lower (higher when negative)
            setSelectionFromTop(getFirstVisiblePosition(),
                    getChildAt(0).getTop() - getPaddingTop() + pendingScrollY);
            pendingScrollY = 0;
        }
        super.layoutChildren();
        // Layout requests are blocked while laying out, so the moved gap is laid out here
        if (floatView != null && updateTarget()) {
            super.layoutChildren();
        }
    }

    /**
     * Starts a drag when (x, y) is on a row's drag handle.
     * @return whether a drag started
     */
    private boolean startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        // Headers and footers cannot be dragged. A point on no row gives INVALID_POSITION (-1),
        // which is below the header count and so is rejected too.
        if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        // DragHeaderAdapter stores the handle as the tag. A row without a handle cannot be
        // dragged.
        View handle = (View) item.getTag();
        if (handle == null) {
            return false;
        }
        handle.getDrawingRect(tempRect);
        // The handle's rectangle is moved into list coordinates so it can be compared with the
        // touch point.
        offsetDescendantRectToMyCoords(handle, tempRect);
        if (!tempRect.contains(x, y)) {
            return false;
        }

        // An image of the row becomes the floating view
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        floatView = new ImageView(getContext());
        floatView.setImageBitmap(bitmap);
        floatViewHeight = item.getHeight();
        floatViewHalfHeight = floatViewHeight / 2;
        floatViewMid = item.getTop() + floatViewHalfHeight;
        // The finger keeps the same spot on the image for the whole drag.
        touchOffsetY = y - item.getTop();
        lastY = y;

        // It sits right over the row, in a window that lets touches through
        int[] location = new int[2];
        getLocationOnScreen(location);
        windowOffsetY = location[1];
        // FLAG_NOT_TOUCHABLE passes touches through to the list underneath, which goes on
        // receiving the move events.
        floatViewParams = new WindowManager.LayoutParams(item.getWidth(), floatViewHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        floatViewParams.gravity = Gravity.TOP | Gravity.LEFT;
        floatViewParams.x = location[0] + item.getLeft();
        // List y plus the list's screen top gives screen y. A row top of 120 with the list at 200
        // gives 320.
        floatViewParams.y = item.getTop() + windowOffsetY;
        windowManager.addView(floatView, floatViewParams);

        // The top and bottom quarters of the list are the scroll regions
        upScrollHeight = downScrollHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / 4f;
        upScrollStartY = getPaddingTop() + upScrollHeight;
        downScrollStartY = getHeight() - getPaddingBottom() - downScrollHeight;

        // The row's own slot stays as an empty gap until the finger moves
        positions.fromPosition = position;
        positions.toPosition = position;
        // With the target equal to the source, the dragged row's content turns invisible and keeps
        // its slot.
        adjustItems();
        return true;
    }

    /**
     * Moves the floating image to the finger's y, moves the gap under it and scrolls near the
     * list's top or bottom.
     */
    private void dragTo(int y) {
        lastY = y;
        // For example, finger y 300, touch offset 30 and window offset 200 give 470 in screen y.
        floatViewParams.y = y - touchOffsetY + windowOffsetY;
        // With a half height of 40, 470 + 40 - 200 gives a middle of 310 in list coordinates.
        floatViewMid = floatViewParams.y + floatViewHalfHeight - windowOffsetY;
        windowManager.updateViewLayout(floatView, floatViewParams);
        updateTarget();
        // 0 scrolls up, 1 down, -1 not at all (also when the list cannot go that way); a new
        // direction restarts the scroller
        int direction = y < upScrollStartY ? 0 : y > downScrollStartY ? 1 : -1;
        // canScrollList takes -1 for up and 1 for down.
        if (direction >= 0 && !canScrollList(direction == 0 ? -1 : 1)) {
            direction = -1;
        }
        // The scroller is changed only when the direction changes, so moves within one region do
        // not restart it.
        if (direction != autoScroller.getScrollDirection()) {
            autoScroller.stopScrolling(true);
            if (direction >= 0) {
                autoScroller.startScrolling(direction);
            }
        }
    }

    /**
     * Ends the drag: the floating image goes and the rows are shown as before. Unless cancelled,
     * a row that moved is handed to the drop listener.
     * @param cancel true to drop nothing
     */
    void stopDrag(boolean cancel) {
        // The scroller stops first, so it cannot scroll against a drag that is over.
        autoScroller.stopScrolling(true);
        windowManager.removeView(floatView);
        // floatView is cleared before adjustItems, so every row is shown normally with no gap.
        floatView = null;
        adjustItems();
        // The header count is subtracted to turn list positions into adapter positions.
        int from = positions.fromPosition - getHeaderViewsCount();
        int to = positions.toPosition - getHeaderViewsCount();
        // A row dropped back in its own place is not reported.
        if (!cancel && from != to && dropListener != null) {
            dropListener.onItemDropped(from, to);
        }
    }

    /**
     * Moves the gap to the row under the floating image's middle: a row above the gap takes the
     * gap's place above it, a row below the gap takes it below.
     * @return whether the gap moved
     */
    private boolean updateTarget() {
        int from = positions.fromPosition;
        int to = positions.toPosition;
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            int position = first + i;
            // The dragged row, headers, footers and the gap itself are skipped
            if (position == from || position < getHeaderViewsCount()
                    || position >= getCount() - getFooterViewsCount()
                    || floatViewMid < item.getTop() + item.getPaddingTop()
                    || floatViewMid >= item.getBottom() - item.getPaddingBottom()) {
                continue;
            }
            // The row's place with the dragged row taken out
            int place = position < from ? position : position - 1;
            positions.toPosition = place < to ? place : place + 1;
            // An unchanged target needs no new layout.
            if (positions.toPosition == to) {
                return false;
            }
            adjustItems();
            return true;
        }
        return false;
    }

    /**
     * Adjusts every visible row to the drag's state.
     */
    private void adjustItems() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            // Headers and footers are not DragHeaderAdapter wrappers, so they are left alone.
            if (position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount()) {
                adjustItem(position, getChildAt(i), false);
            }
        }
    }

    /**
     * Shows a row as the drag needs it: the dragged row is an empty slot while it would land in
     * its own place and collapsed otherwise, the gap is padding above the row it would land at
     * (moving up) or below it (moving down), and all other rows are shown normally.
     * @param position the row's list position
     * @param item the row's wrapper made by DragHeaderAdapter
     * @param newContent true when the adapter has just filled the row; the gap is kept in padding
     *        rather than in the row's height, so such a row needs nothing more
     */
    void adjustItem(int position, View item, boolean newContent) {
        int from = positions.fromPosition;
        int to = positions.toPosition;
        boolean dragging = floatView != null;
        boolean gap = dragging && position == to && to != from;
        // The gap goes above the target when moving up and below it when moving down. Every other
        // row gets zero padding, which clears an old gap.
        item.setPadding(0, gap && to < from ? floatViewHeight : 0, 0, gap && to > from ? floatViewHeight : 0);
        View child = ((ViewGroup) item).getChildAt(0);
        if (!dragging || position != from) {
            child.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the slot as the gap. GONE collapses it once the gap has moved to
            // another row's padding.
            child.setVisibility(to == from ? View.INVISIBLE : View.GONE);
        }
    }
}
