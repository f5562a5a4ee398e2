/*
 * Holds one shared database helper for the process and copies the SQLite file to and from a backup
 * in the external storage directory. getInstance builds the manager lazily, and getDatabase opens
 * writable connections through the current helper. An import closes the helper, overwrites the
 * database file with the backup, then builds a new helper so later calls read the copied file.
 * Callers can set and read a dirty flag.
 */
package com.velroza.regularly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DatabaseManager {
	private static DatabaseManager instance;
	private final Context context;
	private DatabaseOpenHelper dbHelper;
	
	protected DatabaseManager(Context inContext) {
		// Keep only the application context, so that no Activity is leaked.
		context = inContext.getApplicationContext();
		reopenHelper();
	}
	
	/**
	 * Synchronized so two threads cannot both see null and build separate managers; the context
	 * passed on later calls is ignored.
	 */
	public synchronized static DatabaseManager getInstance(final Context context) {
		if (instance == null)
			instance = new DatabaseManager(context);
		return instance;
	}
	
	public void reopenHelper() {
		dbHelper = new DatabaseOpenHelper(context);
	}
	
	public void closeDatabase() {
		dbHelper.close();
	}
	
	public SQLiteDatabase getDatabase() {
		return dbHelper.getWritableDatabase();
	}
	
	private boolean dirty = false;
	
	public boolean getDirty() {
		return dirty;
	}
	public void setDirty(boolean newDirty) {
		dirty = newDirty;
	}
	
// Export / Import routines
	
	public boolean exportBackup(String backupName) throws IOException {
		File sd = Environment.getExternalStorageDirectory();
		// Returns false without copying when external storage is not writable or the database file
		// is missing.
		if (!sd.canWrite())
			return false;
		File appDir = new File(sd, RegularlyPreferences.appName);
		appDir.mkdirs();
		File backup = new File(appDir, backupName);
		File databaseFile = new File(getDatabase().getPath());
		
		if (!databaseFile.exists())
			return false;
		
		copyFile(new FileInputStream(databaseFile), new FileOutputStream(backup));
		
		// Asks the media scanner to index the new backup, only on API levels that offer scanFile.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			MediaScannerConnection.scanFile(context, new String[] { backup.toString() }, null, null);
		
		return true;
	}
	
	public boolean importBackup(String backupName) throws IOException {
		File sd = Environment.getExternalStorageDirectory();
		File appDir = new File(sd, RegularlyPreferences.appName);
		File backup = new File(appDir, backupName);
		if (!backup.exists()) {
			return false;
		} else {
			String importDatabasePath = getDatabase().getPath();
			// The helper is closed before the file is overwritten, and reopenHelper replaces it
			// afterwards so the next getDatabase opens the imported file.
			closeDatabase();
			
			File importDatabaseFile = new File(importDatabasePath);
			copyFile(new FileInputStream(backup), new FileOutputStream(importDatabaseFile));
			
			reopenHelper();
			return true;
		}
	}
	
	public static void copyFile(FileInputStream fromFile, FileOutputStream toFile)
	throws IOException {
		FileChannel fromChannel = null;
		FileChannel toChannel = null;
		try {
			fromChannel = fromFile.getChannel();
			toChannel = toFile.getChannel();
			// Copies the whole source in one transferTo call; the nested finally still closes the
			// destination channel if closing the source throws.
			fromChannel.transferTo(0, fromChannel.size(), toChannel);
		} finally {
			try {
				if (fromChannel != null)
					fromChannel.close();
			} finally {
				if (toChannel != null)
					toChannel.close();
			}
		}
	}
	
	public boolean backupExists(String backupName) throws IOException {
		File sd = Environment.getExternalStorageDirectory();
		File appDir = new File(sd, RegularlyPreferences.appName);
		File backup = new File(appDir, backupName);
		return backup.exists();
	}
}
