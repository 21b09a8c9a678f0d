/*
 * Lists stored spending records, narrowed by the "title" extra and by the text typed into the
 * search box. mList is handed to ConsumeAdapter once, and refresh() later refills it in place
 * after rerunning the query with the current search text. Tapping a row stores its position in
 * listNum and offers two actions: edit opens AddActivity for a result, and delete asks for
 * confirmation first. Both paths end in refresh().
 */
package com.brivetra.note.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivetra.note.MyApplication;
import com.brivetra.note.R;
import com.brivetra.note.adapter.ConsumeAdapter;
import com.brivetra.note.bean.ConsumeBean;
import com.brivetra.note.utils.UtilDao;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity {

    private UtilDao dao;
    private List<ConsumeBean> mList;
    private ListView listView;
    private TextView title;
    private EditText search;
    private LinearLayout noData;
    private ConsumeAdapter mConsumeAdapter;
    /**
     * Position of the last tapped row. Both dialogs read mList at this index, so it must be set
     * before either dialog opens.
     */
    private int listNum = 0;
    /**
     * Stays empty without extras; both the screen title and the choice of query depend on it.
     */
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        dao = ((MyApplication)getApplication()).getDao();
        initView();
    }

    private void initView(){
        listView = findViewById(R.id.listView);
        title = findViewById(R.id.title);
        noData = findViewById(R.id.noData);
        search = findViewById(R.id.search);
        if (getIntent().getExtras() != null){
            mTitle = getIntent().getStringExtra("title");
            title.setText(mTitle);
        }
        initListView();
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter runs the search, so one press runs one query.
                // Returning false lets the key event continue to normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    refresh(search.getText().toString().trim());
                }
                return false;
            }
        });
    }
    private void initListView(){
        mList = new ArrayList<>();
        // The title literal compared here selects queryAllData. Any other title, including the
        // empty default, goes to queryData as its first argument, with an empty search string in
        // both cases.
        if (mTitle.equals("消费记录")){
            mList = dao.queryAllData("");
        }else {
            mList =  dao.queryData(mTitle,"");
        }

        mConsumeAdapter = new ConsumeAdapter(this,mList);
        listView.setAdapter(mConsumeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                listNum = position;
                dialogList();
            }
        });
        if (mList.size() == 0){
            // Once set, the ListView shows noData by itself whenever the adapter is empty.
            listView.setEmptyView(noData);
        }
    }

    public void dialogList(){
        String[] mItems = {"编辑","删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ConsumeBean bean =  mList.get(listNum);
                switch (which) {
                    case 0:
                        Intent intent = new Intent(ListActivity.this,AddActivity.class);
                        // Passes the bean's database id, not the listener's id, because the
                        // adapter's item id is only the row position.
                        intent.putExtra("id", "" + bean.getId());
                        // Request code 0 is the value onActivityResult checks before reloading.
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        dialogNormal();
                        break;
                }
            }
        });
        builder.create().show();

    }

    public void dialogNormal(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bean is read at click time from listNum, so it is still the record picked in
                // dialogList.
                ConsumeBean bean =  mList.get(listNum);
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Deletes the matching row through a bound argument; the refresh that
                        // follows drops it from the visible list.
                        dao.delData("id=?", new String[]{"" + bean.getId()});
                        refresh(search.getText().toString().trim());
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };
        builder.setTitle("删除该条消费记录");
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", listener);
        builder.create().show();
    }
    private void refresh(String s){

        // Makes the same choice between queryAllData and queryData as initListView, but passes the
        // search text s through.
        List<ConsumeBean> mList_search=new ArrayList<>();
        if (mTitle.equals("消费记录")){
            mList_search = dao.queryAllData(s);
        }else {
            mList_search =  dao.queryData(mTitle,s);
        }

        // mList is shared with the adapter, so it is refilled in place
        mList.clear();
        mList.addAll(mList_search);
        if (mList.size() == 0){
            listView.setEmptyView(noData);
        }

        mConsumeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an edit, reload with the current search text so the filter stays in effect.
        if (resultCode == RESULT_OK && requestCode == 0) {
            refresh(search.getText().toString().trim());
        }
    }

    public void back(View v){
        finish();
    }
}
