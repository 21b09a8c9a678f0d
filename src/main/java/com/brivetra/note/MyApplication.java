package com.brivetra.note;

import android.app.Application;

import com.brivetra.note.utils.UtilDao;

/**
 * Holds the one UtilDao that every screen of the app shares.
 */
public class MyApplication extends Application {
    private UtilDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new UtilDao(this);
    }

    public UtilDao getDao() {
        return dao;
    }
}
