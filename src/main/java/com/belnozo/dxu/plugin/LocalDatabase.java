/*
 * Keeps a SQLite table, "component" in database ComponentDB, that maps each plugin package name
 * (the primary key) to its receiver and encryption key. It also offers PackageManager lookups
 * between package names and app labels. addData and updateKey take the caller's open database and
 * close it before returning, while the read helpers open and close their own connection.
 */
package com.belnozo.dxu.plugin;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.model.Plugin;
import com.belnozo.dxu.utility.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocalDatabase extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "component";
    private static final int DATABASE_VERSION = 1;

    public LocalDatabase(Context context) {
        super(context, "ComponentDB", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With packageName as primary key, a second insert for the same package fails and insert
        // returns -1.
        String sqlQuery = "CREATE TABLE " + TABLE_NAME + " (" +
                "packageName" + "  TEXT PRIMARY KEY NOT NULL, " +
                "receiver" + " TEXT  NOT NULL, " +
                "encryptionKey" + " TEXT NOT NULL); ";
        db.execSQL(sqlQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized on the class. It returns the new row id, or -1 on failure, and always closes
     * the database it was given, so the caller must not use it afterwards.
     */
    public static final synchronized long addData(SQLiteDatabase db, String PackageName, String Receiver, String EncryptionKey) {
        ContentValues values = new ContentValues();
        values.put("packageName", PackageName);
        values.put("receiver", Receiver);
        values.put("encryptionKey", EncryptionKey);
        long newRowId = db.insert(TABLE_NAME, null, values);
        db.close();
        return newRowId;
    }

    /**
     * Returns true when no row exists for the package, and also when the query throws. It leaves
     * the database open.
     */
    public static boolean shouldRegister(SQLiteDatabase db, String packageName) {
        try {
            String[] columns = {"packageName"};
            // selection criteria
            String selection = "packageName" + "=?";
            String[] selectionArgs = {packageName};
            try (Cursor c = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null)) {
                return !c.moveToNext();
            }
        } catch (Exception ex) {
            Logger.logError(ex);
        }
        return true;
    }

    /**
     * Returns an empty list for an empty table, and null if opening the database or the query
     * throws before the list is created.
     */
    public static ArrayList<Plugin> getPlugInAppList() {
        ArrayList<Plugin> mComponentList = null;

        try {
            LocalDatabase dbHelper = new LocalDatabase(DXUApp.getContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            try (Cursor c = db.query(TABLE_NAME, new String[]{"packageName", "receiver", "encryptionKey"}, null, null, null, null, null)) {
                mComponentList = new ArrayList<>();
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        String PackageName = c.getString(0);
                        String Receiver = c.getString(1);
                        String EncryptionKey = c.getString(2);
                        mComponentList.add(new Plugin(PackageName, Receiver, EncryptionKey));
                    }
                }
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return mComponentList;
    }

    /**
     * Returns the stored key, or null when the package has no row or the lookup fails. The primary
     * key guarantees at most one row.
     */
    public static String getEncryptionKey(String packageName) {
        String encrpytionKey = null;
        try {
            LocalDatabase dbHelper = new LocalDatabase(DXUApp.getContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try (Cursor c = db.query(TABLE_NAME, new String[]{"encryptionKey"}, "packageName" + "=?", new String[]{packageName}, null, null, null)) {
                while (c.moveToNext()) {
                    encrpytionKey = c.getString(0);
                }
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return encrpytionKey;
    }

    /**
     * Returns the app label for the package, or null if the package is not installed.
     */
    public static String getComponentName(String packageName) {
        PackageManager packageManager = DXUApp.getContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        String name = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception ex) {
            Logger.logError(ex);
        }
        return name;

    }

    /**
     * Compares every installed app's label to packageLabel, ignoring case. When labels collide the
     * last match wins, and null is returned when nothing matches. packageLabel must be non-null.
     */
    public static String getPackageName(String packageLabel) {
        String packages = null;
        PackageManager packageManager = DXUApp.getContext().getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : installedApplications) {
            if (packageLabel.equalsIgnoreCase((String) packageManager.getApplicationLabel(applicationInfo)))
                packages = applicationInfo.packageName;
        }
        return packages;
    }

    public static void close(SQLiteDatabase db) {
        if (db != null)
            db.close();
    }

    public static void close(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * Works like getEncryptionKey but reads the receiver column, returning null when there is no
     * row.
     */
    public static String getRecieverAction(String packageName) {
        String recieverPackageAction = null;
        try {
            LocalDatabase dbHelper = new LocalDatabase(DXUApp.getContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try (Cursor c = db.query(TABLE_NAME, new String[]{"receiver"}, "packageName" + "=?", new String[]{packageName}, null, null, null)) {
                while (c.moveToNext()) {
                    recieverPackageAction = c.getString(0);
                }
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return recieverPackageAction;
    }

    /**
     * Returns the number of rows updated: 0 when the package is absent or on error. The given
     * database is closed in every case.
     */
    public static int updateKey(SQLiteDatabase db, String packageName, String newKey) {
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("encryptionKey", newKey);
            String where = "packageName" + "=?";
            result = db.update(TABLE_NAME, values, where, new String[]{packageName});
        } catch (Exception ex) {
            Logger.logError(ex);
        } finally {
            close(db);
        }
        return result;
    }

    /**
     * Only NameNotFoundException yields false; the GET_ACTIVITIES result itself is not used.
     */
    public static boolean isPackageExisted(String targetPackage) {
        PackageManager pm = DXUApp.getContext().getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
