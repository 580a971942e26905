/*
 * Keeps six SQLite tables, each with one reader that walks a cursor into data objects ordered by
 * the local id column. Writers insert plainly (user, region, language), replace on a unique server
 * key (category by its id; resource by id, region and language), or update a row matched by its
 * local id (user, upload). Each reader closes the cursor it opened. A change of schema version
 * drops every table and builds them again empty.
 */
package com.telnotia.legal_swip.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.LanguageObject;
import com.telnotia.legal_swip.objects.RegionObject;
import com.telnotia.legal_swip.objects.ResourceObject;
import com.telnotia.legal_swip.objects.UploadingObject;
import com.telnotia.legal_swip.objects.UserObject;

import java.util.ArrayList;

/**
 * The app's local database: the user, the regions and languages offered, the law tree, the legal
 * resources and the files waiting for upload. Every value goes in as a query parameter. Callers
 * close the handler when done.
 */
public class DBHandler extends SQLiteOpenHelper
{
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * empties all six tables, the registered user included.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file in the app's private storage; changing it starts a new, empty
     * database.
     */
    private static final String DATABASE_NAME = "legal_swip.db";

    /**
     * The upload test inserts into "uploading" by its literal name, so renaming that table breaks
     * the test.
     */
    private static final String TABLE_USER = "user";
    private static final String TABLE_REGION = "region";
    private static final String TABLE_LANGUAGE = "language";
    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_RESOURCE = "resource";
    private static final String TABLE_UPLOADING = "uploading";

    public DBHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Row ids are plain INTEGER PRIMARY KEYs, not AUTOINCREMENT, so a table emptied and filled
     * again numbers its rows from 1 again: the user registered again is row 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The agreement is stored as text, and SplashScreen counts only the exact string "true" as
        // accepted.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (id INTEGER PRIMARY KEY, user_id TEXT, region_id TEXT, language_id TEXT, agreement TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_REGION + " (id INTEGER PRIMARY KEY, region_id TEXT, region_name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LANGUAGE + " (id INTEGER PRIMARY KEY, lan_id TEXT, language TEXT)");
        // The UNIQUE on category_id is what makes CONFLICT_REPLACE in addCategoryDetail replace a
        // row. SQLite's replace deletes the old row and inserts a new one with a new local id, so
        // a category synced again moves to the end of every list ordered by id.
        db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (id INTEGER PRIMARY KEY, category_id TEXT UNIQUE, region_id TEXT, lan_id TEXT, parent_id TEXT, name TEXT, upper_title TEXT, lower_title TEXT, lower_desc TEXT, law_type_id TEXT, url TEXT, title1 TEXT, title1_desc TEXT, title2 TEXT, title2_desc TEXT)");
        // A resource is unique per region and language, so the same resource_id is stored once for
        // each pair. A row with a null in any of these three columns never conflicts, so it is
        // added again on each write.
        db.execSQL("CREATE TABLE " + TABLE_RESOURCE + " (id INTEGER PRIMARY KEY, resource_id TEXT, name TEXT, is_display INTEGER, hyperlink TEXT, description TEXT, region_id TEXT, language_id TEXT, category_id TEXT, UNIQUE (resource_id, region_id, language_id))");
        // There is no unique key here: status holds "f" for pending and "t" for uploaded, rows are
        // found by status, and they are updated by local id.
        db.execSQL("CREATE TABLE " + TABLE_UPLOADING + " (id INTEGER PRIMARY KEY, uploading_id TEXT, name TEXT, location TEXT, type TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all six tables, so an upgrade loses every stored row before onCreate rebuilds the
        // empty schema.
        for (String table : new String[]{TABLE_USER, TABLE_REGION, TABLE_LANGUAGE, TABLE_CATEGORY, TABLE_RESOURCE, TABLE_UPLOADING}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    // ---------------------------------------------------------------- user

    private ContentValues userValues(UserObject userObject) {
        // The local id is left out, so an insert takes the next row id while an update keeps the
        // row's id.
        ContentValues values = new ContentValues();
        values.put("user_id", userObject.getUserId());
        values.put("region_id", userObject.getRegionId());
        values.put("language_id", userObject.getLanguageId());
        values.put("agreement", userObject.getAgreement());
        return values;
    }

    private ArrayList<UserObject> users(String selection, String[] args) {
        ArrayList<UserObject> list = new ArrayList<>();
        // The order of this column list fixes the cursor indexes 0 to 4 read below.
        Cursor cursor = getReadableDatabase().query(TABLE_USER, new String[]{"id", "user_id", "region_id", "language_id", "agreement"}, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new UserObject(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        // Only the cursor is closed here; the database stays open until the caller closes the
        // handler.
        cursor.close();
        return list;
    }

    public void addUserDetail(UserObject userObject) {
        // The row id that insert returns, or -1 on failure, is dropped, so a caller finds the row
        // only by reading it back, for example with getUserDetail(1) on a fresh table.
        getWritableDatabase().insert(TABLE_USER, null, userValues(userObject));
    }

    /**
     * Returns null when there is no such row.
     */
    public UserObject getUserDetail(int id) {
        // The int id is passed as text, and the INTEGER column's affinity makes "1" match the row
        // with id 1.
        ArrayList<UserObject> list = users("id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<UserObject> getAllUserDetail() {
        return users(null, null);
    }

    /**
     * Writes the user's fields over the row with the user's id.
     */
    public void updateUserDetail(UserObject userObject) {
        // If no row has that id, nothing changes and no row is added, so an object holding a wrong
        // id updates nothing.
        getWritableDatabase().update(TABLE_USER, userValues(userObject), "id = ?", new String[]{String.valueOf(userObject.getId())});
    }

    public void deleteUserDetailTable() {
        // Removes every row but keeps the table, so getAllUserDetail then returns an empty list
        // and SplashScreen registers again.
        getWritableDatabase().delete(TABLE_USER, null, null);
    }

    // ---------------------------------------------------------------- regions and languages

    public void addRegionDetail(RegionObject regionObject) {
        ContentValues values = new ContentValues();
        values.put("region_id", regionObject.getRegionId());
        values.put("region_name", regionObject.getRegionName());
        // Regions have no unique key, so adding the same region twice stores it twice; refilling
        // the list needs deleteRegionDetailTable first.
        getWritableDatabase().insert(TABLE_REGION, null, values);
    }

    public ArrayList<RegionObject> getAllRegionDetail() {
        ArrayList<RegionObject> list = new ArrayList<>();
        // Ordering by id gives insertion order as long as rows are only appended.
        Cursor cursor = getReadableDatabase().query(TABLE_REGION, new String[]{"region_id", "region_name"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new RegionObject(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    public void deleteRegionDetailTable() {
        getWritableDatabase().delete(TABLE_REGION, null, null);
    }

    public void addLanguageDetail(LanguageObject languageObject) {
        ContentValues values = new ContentValues();
        values.put("lan_id", languageObject.getLanguageId());
        values.put("language", languageObject.getLanguageName());
        // As with regions, a language added twice is stored twice unless deleteLanguageDetailTable
        // empties the table first.
        getWritableDatabase().insert(TABLE_LANGUAGE, null, values);
    }

    public ArrayList<LanguageObject> getAllLanguageDetail() {
        ArrayList<LanguageObject> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_LANGUAGE, new String[]{"lan_id", "language"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new LanguageObject(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    public void deleteLanguageDetailTable() {
        getWritableDatabase().delete(TABLE_LANGUAGE, null, null);
    }

    // ---------------------------------------------------------------- categories (the law tree)

    /**
     * A category synced again replaces its row, matched by its server id.
     */
    public void addCategoryDetail(CategoryObject categoryObject) {
        ContentValues values = new ContentValues();
        values.put("category_id", categoryObject.getCategoryId());
        values.put("region_id", categoryObject.getRegionId());
        values.put("lan_id", categoryObject.getLanId());
        values.put("parent_id", categoryObject.getParentCategoryId());
        values.put("name", categoryObject.getName());
        values.put("upper_title", categoryObject.getUpperTitle());
        values.put("lower_title", categoryObject.getLowerTitle());
        values.put("lower_desc", categoryObject.getLowerDesc());
        values.put("law_type_id", categoryObject.getLawTypeId());
        values.put("url", categoryObject.getUrl());
        values.put("title1", categoryObject.getTitle1());
        values.put("title1_desc", categoryObject.getTitle1Desc());
        values.put("title2", categoryObject.getTitle2());
        values.put("title2_desc", categoryObject.getTitle2Desc());
        // The match is on category_id alone, so a category with the same server id but a different
        // region or language overwrites the stored one.
        getWritableDatabase().insertWithOnConflict(TABLE_CATEGORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ArrayList<CategoryObject> categories(String selection, String[] args) {
        ArrayList<CategoryObject> list = new ArrayList<>();
        // Index 0 is the local id, read with getInt; indexes 1 to 14 follow this column list in
        // order and are passed to the constructor below.
        Cursor cursor = getReadableDatabase().query(TABLE_CATEGORY, new String[]{"id", "category_id", "region_id", "lan_id", "parent_id", "name", "upper_title", "lower_title", "lower_desc", "law_type_id", "url", "title1", "title1_desc", "title2", "title2_desc"}, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new CategoryObject(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14)));
        }
        cursor.close();
        return list;
    }

    /**
     * The children of a category, of every region and language; "0" gives the top laws.
     */
    public ArrayList<CategoryObject> getCategoryDetails(String parentId) {
        // Results are ordered by local id, so children appear in the order their rows were last
        // written.
        return categories("parent_id = ?", new String[]{parentId});
    }

    /**
     * Returns null when no category has that server id.
     */
    public CategoryObject getCategoryDetail(String categoryId) {
        // category_id is unique, so this list holds at most one row.
        ArrayList<CategoryObject> list = categories("category_id = ?", new String[]{categoryId});
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<CategoryObject> getAllCategoryDetail() {
        return categories(null, null);
    }

    /**
     * The server id of the first top law (parent "0") of that region and language, or "" when
     * there is none.
     */
    public String getMainCategoryId(String regionId, String languageId) {
        // Top laws are picked by the literal '0' in the SQL, with only region and language passed
        // as parameters. With several top laws, "first" means lowest local id. Example: top laws A
        // (id 1) and B (id 2); once A is replaced it becomes id 3, and B is returned.
        ArrayList<CategoryObject> list = categories("parent_id = '0' AND region_id = ? AND lan_id = ?", new String[]{regionId, languageId});
        // Returns an empty string rather than null, so callers can compare the result without a
        // null check.
        return list.isEmpty() ? "" : list.get(0).getCategoryId();
    }

    // ---------------------------------------------------------------- legal resources

    /**
     * A resource fetched again for the same region and language replaces its row.
     */
    public void addResourceDetail(ResourceObject resourceObject) {
        ContentValues values = new ContentValues();
        values.put("resource_id", resourceObject.getResourceId());
        values.put("name", resourceObject.getResourceName());
        values.put("is_display", resourceObject.getResourceIsDisplay());
        values.put("hyperlink", resourceObject.getResourceHyperlink());
        values.put("description", resourceObject.getResourceDescription());
        values.put("region_id", resourceObject.getRegionId());
        values.put("language_id", resourceObject.getLanguageId());
        values.put("category_id", resourceObject.getCategoryId());
        // A row is replaced when resource_id, region_id and language_id all match a stored row, so
        // a resource that moved to another category overwrites its old entry.
        getWritableDatabase().insertWithOnConflict(TABLE_RESOURCE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The resources of the user's region and language.
     */
    public ArrayList<ResourceObject> getAllResourceDetail(UserObject userObject) {
        ArrayList<ResourceObject> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_RESOURCE, new String[]{"id", "resource_id", "name", "is_display", "hyperlink", "description", "region_id", "language_id", "category_id"},
                "region_id = ? AND language_id = ?", new String[]{userObject.getRegionId(), userObject.getLanguageId()}, null, null, "id");
        while (cursor.moveToNext()) {
            // The constructor takes no local id, so the next line sets it from column 0;
            // is_display is read as an int.
            ResourceObject resourceObject = new ResourceObject(cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
            resourceObject.setId(cursor.getInt(0));
            list.add(resourceObject);
        }
        cursor.close();
        return list;
    }

    // ---------------------------------------------------------------- uploads

    /**
     * The files with that upload status: "f" waiting, "t" uploaded.
     */
    public ArrayList<UploadingObject> getAllUploadingDetail(String status) {
        ArrayList<UploadingObject> list = new ArrayList<>();
        // Rows are matched on the exact status text, so any value other than the stored ones
        // selects nothing.
        Cursor cursor = getReadableDatabase().query(TABLE_UPLOADING, new String[]{"id", "uploading_id", "name", "location", "type", "status"}, "status = ?", new String[]{status}, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new UploadingObject(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return list;
    }

    /**
     * Writes the upload's fields over the row with its id.
     */
    public void updateUploadingDetail(UploadingObject uploadingObject) {
        ContentValues values = new ContentValues();
        values.put("uploading_id", uploadingObject.getUploadingId());
        values.put("name", uploadingObject.getUploadingName());
        values.put("location", uploadingObject.getUploadingLocation());
        values.put("type", uploadingObject.getUploadingType());
        values.put("status", uploadingObject.getUploadingStatus());
        // Rewrites all five fields by local id, so changing only the status still writes whatever
        // the object holds for the other four fields, nulls included.
        getWritableDatabase().update(TABLE_UPLOADING, values, "id = ?", new String[]{String.valueOf(uploadingObject.getId())});
    }
}
