package com.tordarel.topgame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The high scores: a name and a score a row. pending is the score of the round that ended last. */
public class ScoreStore extends SQLiteOpenHelper {
    public int pending;

    public ScoreStore(Context context) {
        super(context, "scores.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE scores (name TEXT NOT NULL, score INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores name with the pending score; true when a row was stored. */
    public boolean insert(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("score", pending);
        return getWritableDatabase().insert("scores", null, values) != -1L;
    }

    public int best() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(score) FROM scores", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The best scores first, as "name  score" rows, at most limit of them. */
    public List<String> top(int limit) {
        List<String> rows = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().query("scores", new String[] {"name", "score"}, null, null, null, null,
                "score DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "  " + cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
