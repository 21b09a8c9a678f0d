/*
 * Opens the SQLite database List.db at version 1 and, when it is first created, builds the
 * ListInfo table whose column names match those AddActivity inserts.
 */
package com.brivetra.note.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtil extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "List.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseUtil(final Context context){
       super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the
        // table is created once per install.
        createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase sqLiteDatabase){
        sqLiteDatabase.execSQL("create table " +
                "ListInfo(id integer primary key autoincrement,title text,type text,num text,date datetime,describe text)");

    }
}
