/*
 * Reads and writes rows of the "tags" SQLite table, where each tag has an _id, a tagname and an
 * integer position that sets display order. The database comes either straight from the second
 * constructor or, on every call, from the DatabaseManager given to the first. New tags go after
 * the highest stored position. Most lookups query the table ordered by position and walk the
 * cursor, so the index used by getTagIdAt, getTagNameAt and getTagPosition is a row's rank in that
 * order, not its stored position value; updatePositions turns a list order back into stored
 * positions.
 */
package com.velroza.regularly;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TagStore
{
	private DatabaseManager dbHelper;
	private SQLiteDatabase db;
	
	public TagStore(DatabaseManager dbHelper)
	{
		this.dbHelper = dbHelper;
		this.db = null;
	}
	public TagStore(SQLiteDatabase db)
	{
		this.dbHelper = null;
		this.db = db;
	}
	/**
	 * Each constructor sets one of the two fields and nulls the other; when no direct database was
	 * given, the helper is asked again on every call.
	 */
	private SQLiteDatabase getDatabase()
	{
		if (db == null)
			return dbHelper.getDatabase();
		return db;
	}
	
	public long addTag(String name)
	{
		ContentValues values = new ContentValues();
		values.put("tagname", name);
		// New tags go after the current maximum: with positions 0, 1 and 4 stored, the new tag
		// gets 5; on an empty table getMaxPosition gives -1, so it gets 0.
		values.put("position", getMaxPosition() + 1);
		return getDatabase().insert("tags", null, values);
	}
	
	public long findOrAddTag(String name)
	{
		// If several rows share the name, the position ordering makes the lowest-positioned one
		// win.
		Cursor cursor = getDatabase().query("tags", new String[] { "_id" }, "tagname=?", new String[] { name }, null, null, "position");
		long id;
		if (cursor.moveToFirst())
		{
			id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		}
		else
		{
			// The id from insert is passed through as is, including -1 when the insert fails.
			id = addTag(name);
		}
		cursor.close();
		return id;
	}
	
	public long renameTag(long tagId, String newName)
	{
		ContentValues values = new ContentValues();
		values.put("tagname", newName);
		// Returns the number of rows changed, 0 when no tag has that id.
		return getDatabase().update("tags", values, "_id=" + tagId, null);
	}
	
	public boolean deleteTag(long tagId)
	{
		return getDatabase().delete("tags", "_id=" + tagId, null) > 0;
	}
	
	public int getMaxPosition()
	{
		// Starting at -1 makes an empty table report -1, which is what lets the first addTag use
		// position 0.
		int maxPosition = -1;
		Cursor cursor = getDatabase().query("tags", new String[] { "position" }, null, null, null, null, null);
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				 int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
				 if (position > maxPosition)
					 maxPosition = position;
				 cursor.moveToNext();
			}
		}
		cursor.close();
		return maxPosition;
	}
	
	public int getTagCount()
	{
		int count = 0;
		Cursor cursor = getDatabase().query("tags", new String[] { "_id" }, null, null, null, null, null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public List<String> getTagNames()
	{
		String[] columns = new String[] { "tagname" };		
		Cursor cursor = getDatabase().query("tags", columns, null, null, null, null, "position");
		List<String> allTags = new ArrayList<String>();
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				 String tag = cursor.getString(cursor.getColumnIndexOrThrow("tagname"));
				 allTags.add(tag);
				 cursor.moveToNext();
			}
		}
		cursor.close();
		return allTags;
	}
	
	public List<Long> getTagIds()
	{
		String[] columns = new String[] { "_id" };		
		Cursor cursor = getDatabase().query("tags", columns, null, null, null, null, "position");
		List<Long> tagIds = new ArrayList<Long>();
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				 long tagId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				 tagIds.add(tagId);
				 cursor.moveToNext();
			}
		}
		cursor.close();
		return tagIds;
	}
	
	public long getTagIdAt(int position)
	{
		String[] columns = new String[] { "_id" };
		Cursor cursor = getDatabase().query("tags", columns, null, null, null, null, "position");
		long tagId = -1;
		// moveToPosition fails for a negative or too-large index, leaving -1 as the result.
		if (cursor.moveToPosition(position))
			tagId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		cursor.close();
		return tagId;
	}
	
	public String getTagNameAt(int position)
	{
		String[] columns = new String[] { "tagname" };
		Cursor cursor = getDatabase().query("tags", columns, null, null, null, null, "position");
		String name = "";
		// An index outside the rows yields the empty string.
		if (cursor.moveToPosition(position))
			name = cursor.getString(cursor.getColumnIndexOrThrow("tagname"));
		cursor.close();
		return name;
	}
	
	public int getTagPosition(long tagId)
	{
		String[] columns = new String[] { "_id" };		
		Cursor cursor = getDatabase().query("tags", columns, null, null, null, null, "position");
		// The result is the rank in position order; it equals the stored position only when
		// positions run 0, 1, 2 and so on without gaps.
		int position = 0;
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				 long rowTagId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				 if (rowTagId == tagId)
				 {
					 // The cursor is closed here too because this path returns before the close
					 // below.
					 cursor.close();
					 return position;
				 }
				 cursor.moveToNext();
				 position++;
			}
		}
		cursor.close();
		return -1;
	}
	
	public void updatePositions(List<Long> tagIds)
	{
		// The list index becomes the stored position, so the listed ids end up at 0 through size
		// minus 1; ids not in the list keep their old values.
		for (int i = 0; i < tagIds.size(); i++)
		{
			ContentValues values = new ContentValues();
			values.put("position", i);
			getDatabase().update("tags", values, "_id=" + tagIds.get(i), null);
		}
		
	}
}
