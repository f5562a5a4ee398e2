package com.velroza.regularly;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tag manager's drag to reorder and its tap on a tag.
 */
public class ManageTagsTest extends AppTest {

    /** The tag store of the test's database */
    private TagStore tags;

    /** The tag manager screen */
    private ManageTags activity;

    /** The tag list */
    private DragSortListView list;

    /** Time of the touch going down */
    private long downTime;

    /** Makes three tags and opens the tag manager */
    @Before
    public void openWithThreeTags() {
        tags = new TagStore(DatabaseManager.getInstance(context));
        tags.addTag("Home");
        tags.addTag("Garden");
        tags.addTag("Car");
        activity = Robolectric.buildActivity(ManageTags.class).setup().get();
        list = (DragSortListView) activity.findViewById(android.R.id.list);
    }

    /** A drag of the first tag's handle down two rows puts it third, and the order is saved */
    @Test
    public void dragOfFirstTagOntoThirdPlaceSavesOrder() {
        float[] finger = dragFirstRowDownTwoRows();
        touch(MotionEvent.ACTION_UP, 450, finger[0], finger[1]);
        assertEquals(Arrays.asList("Garden", "Car", "Home"), tags.getTagNames());
    }

    /** A fast fling right during a drag ends it without dropping the row */
    @Test
    public void flingRightDropsNothing() {
        float[] finger = dragFirstRowDownTwoRows();
        // The fling: a pause, then 60 pixels right in 20 ms
        touch(MotionEvent.ACTION_MOVE, 700, finger[0], finger[1]);
        // 30 pixels per 10 ms is 3 pixels per ms, against under one per ms for the drag.
        touch(MotionEvent.ACTION_MOVE, 710, finger[0] + 30, finger[1]);
        touch(MotionEvent.ACTION_UP, 720, finger[0] + 60, finger[1]);
        // Creation order is unchanged, so the dragged row was not dropped.
        assertEquals(Arrays.asList("Home", "Garden", "Car"), tags.getTagNames());
    }

    /** A tap on a tag's name, away from its handle, closes the screen with the tag's place for the list */
    @Test
    public void tapOnTagReturnsItsPlace() {
        View name = list.getChildAt(1).findViewById(R.id.row_tagname);
        int[] location = new int[2];
        name.getLocationInWindow(location);
        downTime = SystemClock.uptimeMillis();
        // Ten pixels in from the name's left edge keeps the touch on the name, not on the handle.
        touch(MotionEvent.ACTION_DOWN, 0, location[0] + 10, location[1] + name.getHeight() / 2f);
        touch(MotionEvent.ACTION_UP, 100, location[0] + 10, location[1] + name.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list clicks after the pressed look

        assertTrue(activity.isFinishing());
        // Place 1 is the second row, "Garden" in creation order.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("tag_sequence", -1));
    }

    /**
     * Puts a finger down on the first row's drag handle and moves it down two rows in 400 ms;
     * returns where the finger is, in window coordinates
     */
    private float[] dragFirstRowDownTwoRows() {
        // Each row's view tag holds its drag handle.
        View handle = (View) list.getChildAt(0).getTag();
        int rowHeight = list.getChildAt(0).getHeight();
        int[] location = new int[2];
        handle.getLocationInWindow(location);
        float x = location[0] + handle.getWidth() / 2f;
        float y = location[1] + handle.getHeight() / 2f;
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 0, x, y);
        // Eight moves of a quarter row, one every 50 ms, make two rows in 400 ms. With 48-pixel
        // rows the finger ends 96 pixels lower.
        for (int step = 1; step <= 8; step++) {
            touch(MotionEvent.ACTION_MOVE, step * 50, x, y + step * rowHeight / 4f);
        }
        return new float[] {x, y + 2 * rowHeight};
    }

    /** Sends one touch event to the screen ms after the touch went down, then lets layout run */
    private void touch(int action, long ms, float x, float y) {
        // Moves the looper clock to the event's own time, so the list sees real gaps between
        // events. A step whose time has already passed gets a negative duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(downTime + ms - SystemClock.uptimeMillis()));
        // Zero is the meta state.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + ms, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
