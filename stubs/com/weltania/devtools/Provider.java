// Stand-in for the devtools app's content provider (content://com.weltania.devtools.Provider) that BRDevtool
// writes to, for this build and its tests: it keeps the rows it is given.
package com.weltania.devtools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Provider extends ContentProvider {

    /** One row per insert: "<code|event>/<tag> {data[0]=..., ...}" */
    public final List<String> rows = new CopyOnWriteArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        TreeMap<String, Object> data = new TreeMap<>((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        for (String key : values.keySet())
            data.put(key, values.get(key));
        rows.add(uri.getPath().substring(1) + " " + data);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
