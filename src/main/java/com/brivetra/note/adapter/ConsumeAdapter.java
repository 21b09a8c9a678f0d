/*
 * Shows ConsumeBean records as ListView rows by inflating consume_item for each row and copying
 * the record's title, amount, type, date and description into its text views. The adapter keeps
 * the caller's list object. A caller that changes that list and then calls notifyDataSetChanged
 * gets the new rows.
 */
package com.brivetra.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetra.note.R;
import com.brivetra.note.bean.ConsumeBean;

import java.util.List;

public class ConsumeAdapter extends BaseAdapter {
    private Context context;
    private List<ConsumeBean> mList;

    public ConsumeAdapter(Context context, List<ConsumeBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so callers that need the record's database id
        // read it from the bean instead.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.consume_item, null);
        TextView title_text = view.findViewById(R.id.title_text);
        TextView num_text = view.findViewById(R.id.num_text);
        TextView type_text = view.findViewById(R.id.type_text);
        TextView date_text = view.findViewById(R.id.date_text);
        TextView describe_text = view.findViewById(R.id.describe_text);
        ConsumeBean consumeBean = mList.get(position);
        title_text.setText(consumeBean.getTitle());
        // The stored amount string sits between a fixed prefix and suffix unchanged, so a num of
        // 12.5 appears as typed.
        num_text.setText("减" + consumeBean.getNum() + "元");
        type_text.setText(consumeBean.getType());
        date_text.setText(consumeBean.getDate());
        describe_text.setText(consumeBean.getDescribe());
        return view;
    }
}
