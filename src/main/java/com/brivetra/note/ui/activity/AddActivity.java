/*
 * Form screen that either adds a spending record or edits one chosen by an "id" extra, which it
 * loads through UtilDao to fill the fields and preselect the type. Type and date are picked in
 * dialogs that write into text views. sure() validates the fields, then inserts or updates through
 * the dao and returns RESULT_OK so the caller can reload.
 */
package com.brivetra.note.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivetra.note.MyApplication;
import com.brivetra.note.R;
import com.brivetra.note.bean.ConsumeBean;
import com.brivetra.note.utils.EditTextUtils;
import com.brivetra.note.utils.UtilDao;

import java.util.Calendar;
import java.util.List;

public class AddActivity extends AppCompatActivity {
    private EditText title_text,describe_text,num_text;
    private FrameLayout mExpressContainer;
    private TextView type_text,date_text;
    /**
     * Index into item of the type the type dialog opens on; it is 0 unless a loaded record or a
     * tap in the dialog changes it.
     */
    private int checkedItem = 0;
    private String titleText,typeText,numText,dateText,describeText;
    private Context mContext;
    private UtilDao dao;
    /**
     * Empty means a new record. A non-empty value is the database id of the record being edited
     * and switches sure() from insert to update.
     */
    private String id = "";

    /**
     * Fixed choices for the type dialog; the chosen label itself, not its index, is what gets
     * stored as the type.
     */
    private final String item[]={"衣","食","住","行","教育支出","医疗健康","社会交际","旅游娱乐"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        mContext = this;
        dao = ((MyApplication)getApplication()).getDao();
        initView();
    }

    private void initView(){
        title_text = findViewById(R.id.title_text);
        type_text = findViewById(R.id.type_text);
        date_text = findViewById(R.id.date_text);
        describe_text = findViewById(R.id.describe_text);
        num_text = findViewById(R.id.num_text);
        EditTextUtils.afterDotTwo(num_text);

        mExpressContainer = findViewById(R.id.express_container);

        // Any extras at all mean edit mode. The "id" extra is passed as a string to queryDataById,
        // and the first result fills the form.
        if (getIntent().getExtras() != null){
            id = getIntent().getStringExtra("id");
            List<ConsumeBean> mList;
            mList =  dao.queryDataById(id);
            ConsumeBean bean = mList.get(0);
            title_text.setText(bean.getTitle());
            type_text.setText(bean.getType());
            date_text.setText(bean.getDate());
            num_text.setText(bean.getNum());
            describe_text.setText(bean.getDescribe());
            // Maps the stored type back to its index so the dialog opens on it: a type equal to
            // item[3] sets checkedItem to 3, and a type not in the list leaves it at 0.
            for (int i=0;i<item.length;i++){
                if (item[i].equals(bean.getType())){
                    checkedItem = i;
                }
            }
        }
    }

    public void back(View v){
        finish();
    }

    /**
     * Checks title, type, amount and date in that order and shows a toast for only the first empty
     * one; description may be empty.
     */
    public void sure(View v){
        getEditText();
        if(TextUtils.isEmpty(titleText)){
            Toast.makeText(this,"请输入标题",Toast.LENGTH_LONG).show();

        }else if(TextUtils.isEmpty(typeText)){
            Toast.makeText(this,"请选择消费类型",Toast.LENGTH_LONG).show();

        }else if(TextUtils.isEmpty(numText)){
            Toast.makeText(this,"请输入消费金额",Toast.LENGTH_LONG).show();

        }else if(TextUtils.isEmpty(dateText)){
            Toast.makeText(this,"请选择消费时间",Toast.LENGTH_LONG).show();

        }else {
            if (TextUtils.isEmpty(id)){
                String[] column = {"title", "type", "num", "date", "describe"};
                String[] value = {titleText, typeText, numText, dateText, describeText};
                // Values line up with the column names by position.
                dao.addData("ListInfo", column, value);
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
            }else {
                // Same five values in the insert's order, with the record id appended last.
                String[] value = {titleText, typeText, numText, dateText, describeText,id};
                dao.update(value);
                Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();

            }

            Intent intent = new Intent();
            // ListActivity reloads its list when it gets RESULT_OK for request code 0, so this
            // result is what makes the change appear there.
            setResult(RESULT_OK, intent);
            finish();
        }

    }
    /**
     * Trims every field, so input made only of whitespace counts as empty in the checks in sure().
     */
    private void getEditText(){
        titleText = title_text.getText().toString().trim();
        typeText = type_text.getText().toString().trim();
        numText = num_text.getText().toString().trim();
        dateText = date_text.getText().toString().trim();
        describeText = describe_text.getText().toString().trim();
    }

    public void selectType(View v){
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap only records the index; confirm writes the label to type_text.
                        // Cancel leaves the text unchanged, but checkedItem keeps the tapped index
                        // for the next opening.
                        checkedItem = which;
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        type_text.setText(item[checkedItem]);
                    }
                })
                .setNegativeButton("取消",null).create().show();

    }

    public void selectDate(View v){
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Dialog opens on today's date; the month passed back is zero-based.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String date = getDate(year, month, dayOfMonth);
                date_text.setText(date);
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Turns the zero-based month back into a two-digit one-based month, so month 0 and day 5
     * format as the year followed by -01-05.
     */
    private String getDate(int year,int month,int day){
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }
}
