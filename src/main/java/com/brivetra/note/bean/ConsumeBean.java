/*
 * Carries one ListInfo spending record between the database and the screens as plain fields with
 * getters and setters.
 */
package com.brivetra.note.bean;

/**
 * One row of ListInfo: a spending record.
 */
public class ConsumeBean {
    private int id;
    private String title;
    private String type;
    /**
     * Amount kept as the text stored in ListInfo, such as 12.5.
     */
    private String num;
    /**
     * Day as zero-padded yyyy-MM-dd text, the form the tests store and compare.
     */
    private String date;
    private String describe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
