/*
 * A content provider over an in-memory SQLite database with an inbox table and a calls table.
 * Since onCreate makes both tables, either registered authority can serve either one. query and
 * insert use the URI's last path segment as the table name. The static helpers insert through the
 * application's ContentResolver, so observers of those URIs get notifyChange, and they build
 * StatusBarNotifications for listener tests. update and delete change nothing and return 0.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/** Test stand-in for the host's SMS ("content://sms/inbox") and call log providers, in SQLite, and posted notifications. */
public class FakeTelephonyProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        // Registers the class under both the "sms" and "call_log" authorities.
        Robolectric.setupContentProvider(FakeTelephonyProvider.class, "sms");
        Robolectric.setupContentProvider(FakeTelephonyProvider.class, "call_log");
    }

    @Override
    public boolean onCreate() {
        // create(null) makes a database with no file, which is lost along with the provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE inbox (address TEXT, body TEXT, date INTEGER, read INTEGER)");
        db.execSQL("CREATE TABLE calls (number TEXT, date INTEGER, type INTEGER, new INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The insert's row id is ignored, and the given URI is returned in its place.
        db.insert(uri.getLastPathSegment(), null, values);
        // notifyChange fires ContentObservers registered on this URI, which the notifier tests
        // wait on.
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * read 0 marks an unread message.
     */
    public static void sms(String address, String body, long date, int read) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("read", read);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
    }

    /** A posted notification of pkg, as the listener service gets it. */
    public static android.service.notification.StatusBarNotification notification(String pkg, String title, long time) {
        // Channel "c" and text "hello" are fixed, and only the title changes. The given time
        // becomes the notification's post time.
        android.app.Notification n = new android.app.Notification.Builder(org.robolectric.RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText("hello").build();
        return new android.service.notification.StatusBarNotification(pkg, pkg, 1, null, 0, 0, n,
                android.os.Process.myUserHandle(), null, time);
    }

    public static void call(String number, long date, int type) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("date", date);
        v.put("type", type);
        // new = 1 marks each inserted call as not yet seen.
        v.put("new", 1);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://call_log/calls"), v);
    }
}
