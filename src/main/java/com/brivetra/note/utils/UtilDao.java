/*
 * Wraps one writable SQLite connection, opened in the constructor, for reading and writing
 * expense-style records. Apart from addData, which takes any table, every method works on the
 * ListInfo table with columns id, title, type, num, date and describe. Its query methods copy each
 * row into a ConsumeBean and return them as a list, while the getCount overloads total num over an
 * inclusive date range. A caller creates the object, makes its calls, then calls getClose, after
 * which the shared db can no longer be used.
 */
package com.brivetra.note.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivetra.note.bean.ConsumeBean;
import com.brivetra.note.db.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建数据库增删查改的工具类,方便后期整合
 */
public class UtilDao {

    /**
     * Kept alongside db as the helper that the connection came from.
     */
    private DatabaseUtil du;
    //操作数据库的类
    private SQLiteDatabase db;

    public UtilDao(Context context) {

        du = new DatabaseUtil(context);
        // The connection is opened once here and shared by every method until getClose.
        db = du.getWritableDatabase();

    }

    /**
     * 往表中添加数据
     */
    public void addData(String tableName, String[] columnNames, String[] columnValues) {
        ContentValues values = new ContentValues();
        // The loop pairs each column name with the value at the same index, so columnValues must
        // be at least as long as columnNames.
        int i = 0;

        // columnValues must have at least as many entries as columnNames, paired by index; every
        // value is stored as a string.
        for (i = 0; i < columnNames.length; i++) {
            values.put(columnNames[i], columnValues[i]);

        }

        // The row id returned by insert is discarded, so a failed insert, which returns -1 instead
        // of throwing, goes unnoticed by the caller.
        db.insert(tableName, null, values);
        values.clear();
    }

    /**
     * 按条件删除表中的数据
     */
    public int delData(String whereClause, String[] whereArgs) {
        // Returns the number of rows removed; by the SQLiteDatabase contract a null whereClause
        // deletes every row in ListInfo.
        int count = db.delete("ListInfo", whereClause, whereArgs);
        return count;

    }

    /**
     * 更新表中的数据
     */
    public void update(String[] arrayStr) {

        // arrayStr must hold six values bound in placeholder order: title, type, num, date,
        // describe, then the id of the row to change.
        db.execSQL(
                "update ListInfo set title=?,type=?,num=?,date=?,describe=? where id=? ",
                arrayStr);

    }

    /**
     * 查询指定时间内的合计数量
     */
    public float getCount(String start,String end) {
        // BETWEEN includes both ends, so rows dated exactly start or end are counted.
        Cursor cursor = db.rawQuery("select SUM(num) from " + "ListInfo"
                + " where " + "date" + " between ?" + " and ?", new
                String[]
                {start, end});
        float c = 0;
        // An aggregate query yields one row even when no date matches, in which case SUM gives SQL
        // NULL rather than a number.
        if (cursor.moveToFirst()) {//判断游标是否为空
            c = cursor.getFloat(0);
        }
        cursor.close();
        Log.d("dddddddddd",start+end+"///////////1111111111");
        return c;
    }

    /**
     * 查询指定时间内特定type的合计数量
     */
    public float getCount(String start,String end,String type) {
        // type is bound first because its placeholder comes before the two date placeholders.
        Cursor cursor = db.rawQuery("select SUM(num) from " + "ListInfo"
                        + " where " + "type=? and " + " (" + "date" + " " +
                        "between ?" + " and ?)"
                , new
                        String[]{type, start, end});
        float c = 0;
        if (cursor.moveToFirst()) {//判断游标是否为空
            c = cursor.getFloat(0);
        }
        cursor.close();
        Log.d("dddddddddd",c+"///////////22222222222");
        return c;
    }

    /**
     * 查询指定时间内表中的数据
     */
    public List<ConsumeBean> inquireData(String start,String end) {
        List<ConsumeBean> mArrayList = new ArrayList<ConsumeBean>();
        // 此处按照id排序
        Cursor cursor = db.rawQuery("select id,title,type,num,date,describe from "
                + "ListInfo"
                + " where "
                + "date"
                + " between ?"
                + " and ?"
                + " order by id desc", new String[]{start, end});
        // Column indexes 0 to 5 follow the order of the select list, so changing that list means
        // changing these reads.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String type = cursor.getString(2);
            // num is read as text here even though getCount sums it numerically.
            String num = cursor.getString(3);
            String date = cursor.getString(4);
            String describe = cursor.getString(5);

            ConsumeBean bean = new ConsumeBean();
            bean.setId(id);
            bean.setTitle(title);
            bean.setType(type);
            bean.setNum(num);
            bean.setDate(date);
            bean.setDescribe(describe);
            mArrayList.add(bean);

        }
        cursor.close();
        return mArrayList;

    }

    /**
     * 查询表中特定type的title(模糊查询)
     */
    public List<ConsumeBean> queryData(String type,String title) {
        List<ConsumeBean> mArrayList = new ArrayList<ConsumeBean>();
        // 此处按照id排序
        Cursor cursor = db.rawQuery("select id,title,type,num,date,describe from "
                + "ListInfo"
                + " where "
                + "type=?"
                + " and title like ? "
                + " order by id desc", new String[]{type, "%" + title + "%"});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title1 = cursor.getString(1);
            String type1 = cursor.getString(2);
            String num = cursor.getString(3);
            String date = cursor.getString(4);
            String describe = cursor.getString(5);

            ConsumeBean bean = new ConsumeBean();
            bean.setId(id);
            bean.setTitle(title1);
            bean.setType(type1);
            bean.setNum(num);
            bean.setDate(date);
            bean.setDescribe(describe);
            mArrayList.add(bean);

        }
        cursor.close();
        return mArrayList;

    }

    /**
     * 查询表中特定title(模糊查询)
     */
    public List<ConsumeBean> queryAllData(String title) {
        List<ConsumeBean> mArrayList = new ArrayList<ConsumeBean>();
        // 此处按照id排序
        Cursor cursor = db.rawQuery("select id,title,type,num,date,describe from "
                + "ListInfo"
                + " where "
                + "title like ? "
                + " order by id desc", new String[]{"%" + title + "%"});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title1 = cursor.getString(1);
            String type = cursor.getString(2);
            String num = cursor.getString(3);
            String date = cursor.getString(4);
            String describe = cursor.getString(5);

            ConsumeBean bean = new ConsumeBean();
            bean.setId(id);
            bean.setTitle(title1);
            bean.setType(type);
            bean.setNum(num);
            bean.setDate(date);
            bean.setDescribe(describe);
            mArrayList.add(bean);

        }
        cursor.close();
        return mArrayList;

    }

    /**
     * 查询表中数据(无条件,查询前10条)
     */
    public List<ConsumeBean> queryData() {
        List<ConsumeBean> mArrayList = new ArrayList<ConsumeBean>();
        // 此处按照id排序
        Cursor cursor = db.rawQuery("select id,title,type,num,date,describe from "
                + "ListInfo"
                + " order by id desc limit 10", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String type = cursor.getString(2);
            String num = cursor.getString(3);
            String date = cursor.getString(4);
            String describe = cursor.getString(5);

            ConsumeBean bean = new ConsumeBean();
            bean.setId(id);
            bean.setTitle(title);
            bean.setType(type);
            bean.setNum(num);
            bean.setDate(date);
            bean.setDescribe(describe);
            mArrayList.add(bean);

        }
        cursor.close();
        return mArrayList;

    }

    /**
     * 查询表中指定字段值(id)的数据
     */
    public List<ConsumeBean> queryDataById(String id) {
        List<ConsumeBean> mArrayList = new ArrayList<ConsumeBean>();
        // The list has one entry when a row has this id and is empty otherwise.
        Cursor cursor = db
                .rawQuery(
                        "select id,title,type,num,date,describe from ListInfo where id= ?",
                        new String[]{id});
        while (cursor.moveToNext()) {
            int c_id = cursor.getInt(0);
            String title = cursor.getString(1);
            String type = cursor.getString(2);
            String num = cursor.getString(3);
            String date = cursor.getString(4);
            String describe = cursor.getString(5);

            ConsumeBean bean = new ConsumeBean();
            bean.setId(c_id);
            bean.setTitle(title);
            bean.setType(type);
            bean.setNum(num);
            bean.setDate(date);
            bean.setDescribe(describe);
            mArrayList.add(bean);

        }
        cursor.close();
        return mArrayList;

    }

    public void getClose() {
        // Guards against a null connection before closing.
        if (db != null) {
            db.close();//关闭数据库连接
        }
    }

}
