/*
 * Android screen that edits one task: its name, details and period, its first due date, and its
 * log of performed dates. onCreate picks layouts by screen size and wires helper listener classes
 * that each receive this activity. It then loads the task from the intent extras or the saved
 * state and fills the screen through reloadLog and then updateDisplay. The period dialog, date
 * picker and notifications dialog report back through setPeriod, onDatePicked and
 * onNotificationsChanged. Each change to the period or a date refreshes the log and the display
 * and clears discardOnExit, so a new task is kept. Edits are written to the store on every
 * onPause, while an untouched new task is deleted on back, up or delete.
 */
package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Implements the callback interfaces so the period dialog, date picker and notifications dialog
 * can report their results straight to this activity.
 */
public class TaskEdit extends SherlockFragmentActivity implements PeriodSetter, DatePickerListener, NotificationsChangeListener {
	/**
	 * Package-visible so the listener helper classes, which receive this activity, can read and
	 * change the edited task; getTask exposes the same object.
	 */
	Task task;
	private TaskDao taskStore;
	LogHelper logStore;
	private TaskTagDao tagStore;

	LinearLayout rootLayout;
	EditText nameEdit;
	TextView periodText;
	private TextView lastPerformedLabel;
	private TextView lastPerformedText;
	private TextView lastPerformedRelative;
	private RelativeLayout nextDueBlock; // hidden for non-recurring tasks
	private RelativeLayout nextDueField;
	private TextView nextDueLabel;
	private TextView nextDueText;
	private TextView nextDueRelative;
	EditText detailsEdit;
	ImageButton addLogButton;
	ListView logList;
	private TextView logEmptyView;
	
	TaskEditActionModeCallback actionModeCallback;
	/**
	 * onResume checks this field and refreshes its subtitle when it is non-null.
	 */
	ActionMode actionMode;
	
	/**
	 * True when this activity created the task because no "_id" extra was given; it is saved in
	 * the bundle so the "new task" title survives recreation.
	 */
	private boolean newTask = false;
	/**
	 * While true, back, up and delete remove the task row instead of keeping it; setPeriod and
	 * onDatePicked clear it once the user has set something.
	 */
	boolean discardOnExit = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme must be chosen before any layout is inflated; only the preference value "1"
		// selects the light sans-serif theme, and the default "-1" falls through to the normal
		// theme.
		if (prefs.getString("theme_font_weight", "-1").equals("1"))
			setTheme(R.style.RegularlyTheme_SansSerifLight);
		else
			setTheme(R.style.RegularlyTheme);
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// The locale is applied before setContentView so inflated layouts and later getString
		// calls use the chosen language.
		RegularlyPreferences.applyLocale(resources, prefs);
		DatabaseManager dbm = DatabaseManager.getInstance(this);
		taskStore = new TaskDao(dbm);
		logStore = new LogHelper(dbm);
		tagStore = new TaskTagDao(dbm);

		// Converts pixels to dp with integer division; for example, 1080 px at 480 dpi gives
		// 1080*160/480 = 360 dp, which selects the narrow log layout.
		int screenWidthDp = dm.widthPixels * 160 / dm.densityDpi;
		if (screenWidthDp >= 640) {
			setContentView(R.layout.taskedit_log_w640dp);
		} else {
			setContentView(R.layout.taskedit_log);
		}
		rootLayout = (LinearLayout)findViewById(R.id.taskedit_root);
		logList = (ListView)findViewById(R.id.logentrylist);
		logEmptyView = (TextView)findViewById(R.id.logentryempty);
		logList.setEmptyView(logEmptyView);
		
		int contentLayout;
		// Widths of 580 dp or more get layout c; narrower landscape screens get b and narrower
		// portrait screens get a, so a 360 dp portrait phone uses a.
		if (screenWidthDp >= 580) {
			contentLayout = R.layout.taskedit_layout_c;	
		} else if (dm.widthPixels > dm.heightPixels) {
			contentLayout = R.layout.taskedit_layout_b;
		} else {
			contentLayout = R.layout.taskedit_layout_a;
		}

		LinearLayout contentView = (LinearLayout)getLayoutInflater().inflate(contentLayout, null);
		// Scroll preference "2" always makes the task fields a non-selectable list header that
		// scrolls with the log, and "1" does this only in landscape. Otherwise the fields are
		// fixed above the list at index 0 of the root. A header shifts every list position by one,
		// which confirmDeleteLogEntries allows for.
		String scrolltype = prefs.getString("theme_taskedit_scroll", "-1");
		if (scrolltype.equals("2") || (scrolltype.equals("1") && dm.widthPixels > dm.heightPixels)) {
			logList.addHeaderView(contentView, null, false);
		} else {
			rootLayout.addView(contentView, 0);
		}
		
		setTitle(R.string.edittask_title);
		nameEdit = (EditText)findViewById(R.id.name);
		
		periodText = (TextView)findViewById(R.id.period);
		lastPerformedLabel = (TextView)findViewById(R.id.lastperformed_label);
		lastPerformedText = (TextView)findViewById(R.id.lastperformed);
		lastPerformedRelative = (TextView)findViewById(R.id.lastperformedrelative);
		nextDueBlock = (RelativeLayout)findViewById(R.id.nextdue_block);
		nextDueField = (RelativeLayout)findViewById(R.id.nextdue_field);
		nextDueLabel = (TextView)findViewById(R.id.nextdue_label);
		nextDueText = (TextView)findViewById(R.id.nextdue);
		nextDueRelative = (TextView)findViewById(R.id.nextduerelative);
		detailsEdit = (EditText)findViewById(R.id.details);
		addLogButton = (ImageButton)findViewById(R.id.log_addbutton);
		
		nameEdit.addTextChangedListener(new TitleTextWatcher(this));
		nameEdit.setOnFocusChangeListener(new TaskEditFocusListener(this));
		nameEdit.setOnEditorActionListener(new TaskEditEditorActionListener(this));
		detailsEdit.setOnEditorActionListener(new TaskEditEditorActionHideListener(this));
		periodText.setOnClickListener(new TaskEditPeriodClickListener(this));
		nextDueField.setOnClickListener(new TaskEditFirstDueClickListener(this));
		addLogButton.setOnClickListener(new TaskEditAddEntryClickListener(this));
		addLogButton.setOnLongClickListener(new TaskEditToastLongClickListener(this));
		
		// On a fresh start, an "_id" extra opens that stored task. Without one, a new Task is
		// built on the task store, and a "tag_id" extra attaches that tag to its id so the task
		// starts in that tag. The keyboard is then shown for the name field.
		if (savedInstanceState == null) {		
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("_id")) {
				task = taskStore.getTask(extras.getLong("_id"));	
			} else {
				newTask = true;
				discardOnExit = true;
				setTitle(R.string.newtask_title);
				task = new Task(taskStore);
				if (extras != null && extras.containsKey("tag_id")) 
					tagStore.insertTaskTag(task.getId(), extras.getLong("tag_id"));
				nameEdit.requestFocus();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
		} else {
			// After recreation, the task is reloaded from the store by the id saved in
			// onSaveInstanceState; a null id finishes the activity.
			Long rowId = (Long)savedInstanceState.getSerializable("_id");
			newTask = savedInstanceState.getBoolean("isnewtask", false);
			if (newTask) { 
				setTitle(R.string.newtask_title);
				
			}
			if (rowId == null) {
				finish();
			} else {
				task = taskStore.getTask(rowId);
			}
		}
		// The fields are filled from the stored task, which onPause keeps up to date with the text
		// typed before recreation.
		nameEdit.setText(task.getName());
		detailsEdit.setText(task.getDetails());
		logList.setOnItemClickListener(new TaskEditItemClickListener(this));

		actionModeCallback = new TaskEditActionModeCallback(this);
		setupLogLongClick();
		// If the log list was in multiple-choice mode when the state was saved, selection mode is
		// started again.
		if (savedInstanceState != null 
				&& savedInstanceState.getInt("listview_choicemode", ListView.CHOICE_MODE_NONE) == ListView.CHOICE_MODE_MULTIPLE) {
			startSelectionMode();
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		reloadLog(); // needs to happen after inflating ListView
		updateDisplay();		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		if (actionMode != null) {
			actionModeCallback.updateSubtitle(actionMode);
		}
	}
	
	@Override
	protected void onPause() {
		// Saving on every pause keeps typed text in the store even if the process is later killed,
		// because nothing else writes the name or details.
		saveTask(); 
		super.onPause();
	}

	public Task getTask() {
		return task;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the in-memory task gets the current text here; the bundle holds just the id, the
		// new-task flag and the list choice mode, and onCreate reloads everything else from the
		// store.
		task.setName(nameEdit.getText().toString());
		task.setDetails(detailsEdit.getText().toString());
		outState.putSerializable("_id", task.getId());
		outState.putBoolean("isnewtask", newTask);
		outState.putInt("listview_choicemode", logList.getChoiceMode());
	}

	@Override
	public void onBackPressed() {
		// An untouched new task is deleted and the screen closes, while an empty name keeps the
		// user on the screen with a prompt toast.
		if (discardOnExit) {
			deleteTask();
			super.onBackPressed();
		} else if (nameEdit.getText().length() == 0) {
			Toast.makeText(getApplicationContext(), R.string.name_prompt, Toast.LENGTH_SHORT).show();			
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.taskedit_menu, menu);
		
        MenuItem notifMenuItem = menu.findItem(R.id.menu_notifications);
        // The notifications item is usable only when notifications are enabled globally and the
        // task recurs (period not 0). Inside that case the icon is dimmed when the task's own
        // notifications are off; in every other case the item is disabled and dimmed.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notifications_enabled", false)
    			&& ( task == null || task.getPeriod() != 0)) {
            if (task != null && !task.isNotificationsEnabled()) {
                notifMenuItem.setIcon(R.drawable.ic_menu_alarms_dim);
            }
        } else {
            notifMenuItem.setEnabled(false);
            notifMenuItem.setIcon(R.drawable.ic_menu_alarms_dim);
        }
        return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()) {
	        case android.R.id.home: { // up button
	        	// Up follows the same rules as back, but a successful exit also sets RESULT_OK; an
	        	// empty name breaks out of the switch to the superclass handler.
	        	if (discardOnExit) {
	            	deleteTask();
	            	finish();
					return true;
	        	} else if (nameEdit.getText().length() == 0) {
					Toast.makeText(getApplicationContext(), R.string.name_prompt, Toast.LENGTH_SHORT).show();			
					break;
	        	} else {
	        		setResult(RESULT_OK);
		            finish();
					return true;
	        	}
	        }
	        case R.id.menu_notifications:
	        	showNotificationsDialog();
	        	return true;
	        case R.id.menu_tags:
	            showTagsDialog();
	            return true;
	        case R.id.menu_delete:
	        	// An untouched new task is deleted without asking; otherwise a confirmation dialog
	        	// is shown, and RESULT_OK is set before the user answers it.
	        	if (discardOnExit) {
	            	deleteTask();
	            	finish();
					return true;
	        	} else {
	        		confirmDelete();
		    		setResult(RESULT_OK);
		            return true;
	        	}
	    }
	    return super.onOptionsItemSelected(item);
	}

	private void saveTask() {
		task.setName(nameEdit.getText().toString());
		task.setDetails(detailsEdit.getText().toString());
		taskStore.updateTask(task);
	}

	public void showNotificationsDialog() {
		// Hides the keyboard and moves focus to the root layout so the name field does not keep
		// focus behind the dialog.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		rootLayout.requestFocus();		
		
		TaskNotificationsDialog.newInstance().show(getSupportFragmentManager(), "task_notifications_dialog");
	}  

	@Override
	public void onNotificationsChanged() {
		// Rebuilding the menu makes onCreateOptionsMenu recompute the notifications icon from the
		// changed task.
		invalidateOptionsMenu();		
	}

	public void showTagsDialog() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		rootLayout.requestFocus();		
		TaskTagsDialog.newInstance(task.getId()).show(getSupportFragmentManager(), "task_tags_dialog");
	}  

	public void periodClicked(View v) {
		PeriodDialogFragment.newInstance().show(getSupportFragmentManager(), "period_dialog");
	}

	@Override
	public void setPeriod(Integer period) {
		task.setPeriod(period);
		// The notification period is clamped to the new period; for example, with period 7 and
		// notification period 10 it becomes 7. The menu is invalidated because a period of 0
		// disables the notifications item.
		if (task.getNotificationPeriod() > period) task.setNotificationPeriod(period);
		invalidateOptionsMenu();
		reloadLog();
		updateDisplay();
		discardOnExit = false;
	}

	public void firstDueClicked(View v) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String weekStart =  prefs.getString("theme_calendar_firstdayofweek", "-1");
		// The picker opens on the current next due date, and the "setfirstdue" tag routes its
		// result to setFirstDue in onDatePicked.
		DatePickerFragment newFragment = DatePickerFragment.newInstance(task.getNextDue(), "setfirstdue", weekStart);
		newFragment.show(getSupportFragmentManager(), "date_picker_dialog_fragment");
	}

	public void addEntryClicked(View v) {
		// Preselects today.
		LocalDate modelDate = LocalDate.now();

		// Add dates already logged in calendar
		List<LogEntry> entries = logStore.getEntriesForTask(task);
		// The dates already logged are passed to the picker so they can be marked in the calendar.
		LocalDate[] performedDates = new LocalDate[entries.size()];
		for (int i = 0; i < performedDates.length; i++) {
			performedDates[i] = entries.get(i).getEntryDate();
		}
		
		// Colours for each offset from the period, full and translucent
		int period = task.getPeriod();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String range = prefs.getString("theme_colour_range", "-1");

		// One colour per day offset from -period to +period, mapped to values from -1.0 to +1.0.
		// For period 2 there are 5 entries, for -1, -0.5, 0, 0.5 and 1. The translucent copies use
		// alpha 128*8/10 = 102 in integer math. A period of 0 gets a single white entry.
		int[] colours = new int[period * 2 + 1];
		int[] translucentColours = new int[period * 2 + 1];
		if (period > 0) {
			for (int i = 0; i < colours.length; i++) {
				colours[i] = ColorUtils.colorFor(Double.valueOf(-1.0 + (double)i/period), range);
				translucentColours[i] = Color.argb(128 * 8/10, 
						Color.red(colours[i]), 
						Color.green(colours[i]), 
						Color.blue(colours[i]));
			}
		} else {
			colours[0] = Color.WHITE;
			translucentColours[0] = Color.WHITE;
		}
		
		String weekStart =  prefs.getString("theme_calendar_firstdayofweek", "-1");
		DatePickerFragment dialog = DatePickerFragment.newInstance(modelDate, "addlogentry",
				weekStart,
				performedDates, colours, translucentColours);

		dialog.show(getSupportFragmentManager(), "date_picker_dialog_fragment");
	}

	@Override
	public void onDatePicked(LocalDate modelDate, String fragmentTag) {
		// The fragment tag chooses the action: "addlogentry" constructs a LogEntry for the picked
		// date on the log store, and any other tag sets the first due date. reloadLog then
		// recomputes the last performed date before updateDisplay reads it.
		if ("addlogentry".equals(fragmentTag)) {
			new LogEntry(logStore, modelDate, task);
		} else {
			task.setFirstDue(modelDate);
		}
		reloadLog();
		updateDisplay();
		discardOnExit = false;
	}


	public void setupLogLongClick() {
		logList.setOnItemLongClickListener(new TaskEditItemLongClick(this));
	}

	public void confirmDelete() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.ic_menu_discard);
		alert.setTitle(R.string.deletetaskdialog_title);
		// An empty name gets the unnamed prompt, because the formatted prompt would otherwise show
		// a blank name.
		if (nameEdit.getText().toString().length() == 0) {
			alert.setMessage(getString(R.string.deletetaskdialog_unnamed_prompt));
		} else {
			alert.setMessage(String.format(getString(R.string.deletetaskdialog_promptformat), 
				nameEdit.getText().toString()));
		}
		alert.setPositiveButton(R.string.delete_button, new TaskEditDeleteConfirm(this));
		alert.setNegativeButton(R.string.cancel_button, new TaskEditDismiss(this));
		alert.show();
	}

	/**
	 * With no performed date, the screen shows the creation date and a clickable first-due field
	 * with a spinner background. Otherwise it shows the last performed date and a disabled
	 * next-due field without a background.
	 */
	public void updateDisplay() {
		periodText.setText(task.getPeriodText(this));
		if (task.getLastPerformed() == null) {
			lastPerformedLabel.setText(R.string.created_heading);
			lastPerformedText.setText(task.getCreatedText(this));
			lastPerformedRelative.setText("(" + task.getCreatedRelativeText(this) + ")");
			nextDueLabel.setText(R.string.firstdue_heading);
			nextDueField.setEnabled(true);

			// setBackgroundResource replaces the view's padding with the drawable's padding, so
			// the padding is read first and set again afterwards.
			int dPL = nextDueField.getPaddingLeft();
			int dPT = nextDueField.getPaddingTop();
			int dPR = nextDueField.getPaddingRight();
			int dPB = nextDueField.getPaddingBottom();
			
			nextDueField.setBackgroundResource(R.drawable.spinner_background_holo_dark);
			
			nextDueField.setPadding(dPL, dPT, dPR, dPB);
		} else {
			lastPerformedLabel.setText(R.string.lastperformed_heading	);
			lastPerformedText.setText(task.getLastPerformedText(this));
			lastPerformedRelative.setText("(" + task.getLastPerformedRelativeText(this) + ")");
			nextDueLabel.setText(R.string.nextdue_heading);
			nextDueField.setEnabled(false);

			int dPL = nextDueField.getPaddingLeft();
			int dPT = nextDueField.getPaddingTop();
			int dPR = nextDueField.getPaddingRight();
			int dPB = nextDueField.getPaddingBottom();
			
			nextDueField.setBackgroundResource(0);
			
			nextDueField.setPadding(dPL, dPT, dPR, dPB);
		}
		if (task.getPeriod() == 0) {
			// INVISIBLE rather than GONE keeps the space of the hidden block, so the layout does
			// not shift for non-recurring tasks.
			nextDueBlock.setVisibility(View.INVISIBLE);
		} else {
			nextDueBlock.setVisibility(View.VISIBLE);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String range = prefs.getString("theme_colour_range", "-1");
		nextDueText.setText(task.getNextDueText(this));
		// The date and relative text share one status colour, taken from the task with the colour
		// range preference.
		nextDueText.setTextColor(task.getStatusColor(range));			
		nextDueRelative.setText("(" + task.getNextDueRelativeText(this) + ")");
		nextDueRelative.setTextColor(task.getStatusColor(range));
	}

	// Reloads the log list, keeping the scroll position
	@SuppressWarnings("unchecked")
	final void reloadLog() {
		// The first visible position and the top child's pixel offset are read before the adapter
		// is replaced; for example, position 3 with top -20 puts the list back at the same partly
		// scrolled row.
		int pos = logList.getFirstVisiblePosition();
		View v = logList.getChildAt(0);
		int offset = (v == null) ? 0 : v.getTop();

		List<LogEntry> entries = logStore.getEntriesForTask(task);
		// The store's order is reversed for display, and the same reversed list is what
		// setLastPerformedFromEntries receives.
		Collections.reverse(entries);
		task.setLastPerformedFromEntries(entries);
		LogAdapter adapter = new LogAdapter(this, R.layout.log_row, entries);
		// A new adapter is set on every reload, while the click listeners stay on the ListView
		// itself and carry over.
		logList.setAdapter(adapter);
		logList.setVisibility(View.VISIBLE);
		logList.setSelectionFromTop(pos, offset);		
	}

	final void deleteTask() {
		Task.deleteTask(task.getId(), taskStore, logStore, tagStore);
	}

	public void startSelectionMode() {
		// After the action mode starts, its close button is relabelled with the cancel string. On
		// Ice Cream Sandwich and later the platform id is looked up by name, and older versions
		// use ActionBarSherlock's id. getIdentifier returns 0 when the name is not found, which
		// skips the relabel. The code expects a LinearLayout whose second child is the label.
		startActionMode(actionModeCallback);
	    int closeButtonCompatId;
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			closeButtonCompatId = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
		} else {
			closeButtonCompatId = R.id.abs__action_mode_close_button;
		}
	    if (closeButtonCompatId != 0) {
	        View closeButton = this.findViewById(closeButtonCompatId);
	        if (closeButton != null) {
	            LinearLayout closeButtonLayout = (LinearLayout) closeButton;
	            TextView label = (TextView) closeButtonLayout.getChildAt(1);
	            if (label != null) label.setText(R.string.cancel_button);
	        }
	    }
	}

	public void confirmDeleteLogEntries(final ActionMode mode, final long[] selected, final boolean deleteAll) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// Delete-all checks every data row itself, offsetting by the header count. With one header
		// and 4 entries the adapter count is 5, so count is 4 and positions 1 to 4 are checked;
		// that count also picks the plural message.
		if (deleteAll) {
			// select all items
			int count = logList.getAdapter().getCount() - logList.getHeaderViewsCount();
			for (int i = 0; i < count; i++) logList.setItemChecked(i + logList.getHeaderViewsCount(), true);
			
			alert.setIcon(R.drawable.ic_menu_discard_all);
			alert.setTitle(R.string.deletealllogentriesdialog_title);
			alert.setMessage(getResources().
					getQuantityString(R.plurals.deletealllogentriesdialog_promptformat, 
							count, count));
		} else {
			alert.setIcon(R.drawable.ic_menu_discard);
			alert.setTitle(R.string.deletemultilogentriesdialog_title);
			alert.setMessage(getResources().
					getQuantityString(R.plurals.deletemultilogentriesdialog_promptformat, 
							selected.length, selected.length));		
		}
		// The delete listener gets the action mode so it can end it, and cancel gets the selection
		// so it can put back the checked rows.
		alert.setPositiveButton(R.string.delete_button, new TaskEditDeleteListener(this, deleteAll, selected, mode));
		alert.setNegativeButton(R.string.cancel_button, new TaskEditRestoreSelection(this, deleteAll, selected));
		alert.show();
	}


	public void editLogEntry(long rowId) {
		// The entry is loaded for this task; the dialog shows its date as fixed text and its note
		// in an EditText, which the save listener reads when the user confirms.
		LogEntry entry = logStore.getEntry(rowId, task);
		LayoutInflater factory = getLayoutInflater();
		View textEntryView = factory.inflate(R.layout.editlogentrydialog, null);
		TextView dateText = (TextView)textEntryView.findViewById(R.id.date);
		final EditText noteEdit = (EditText)textEntryView.findViewById(R.id.note);
		dateText.setText(entry.getDateText(this));
		noteEdit.setText(entry.getNote());

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setIcon(R.drawable.ic_menu_edit);
		alert.setTitle(R.string.editlogentrydialog_title);
		alert.setView(textEntryView);
		alert.setPositiveButton(R.string.save_button, new TaskEditSaveNoteListener(this, entry, noteEdit));
		alert.setNegativeButton(R.string.cancel_button, new TaskEditCancelListener(this));
		alert.show();

	}
}
