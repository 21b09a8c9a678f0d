/*
 * Shows a spending summary: a total and a pie chart of eight expense categories for a chosen date
 * range, above the record list from queryData(). onCreate sets the range to today, looks up the
 * views, loads the list, draws the first chart and starts a service. The radio group rewrites
 * date, endDate and the label prefix and then calls refresh(), which reloads the list and rebuilds
 * the chart. Adding, editing and deleting records also end in refresh(). A non-cancelable privacy
 * dialog appears on each launch until the user agrees once, and that choice is kept in
 * SharedPreferences.
 */
package com.brivetra.note;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.brivetra.note.adapter.ConsumeAdapter;
import com.brivetra.note.bean.ConsumeBean;
import com.brivetra.note.ui.activity.AddActivity;
import com.brivetra.note.ui.activity.ListActivity;
import com.brivetra.note.utils.MyValueFormatter;
import com.brivetra.note.utils.UtilDao;
import com.brivetra.note.view.NoScrollListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    private PieChart pieChart; //饼图
    private NoScrollListView listView; //消费记录
    private LinearLayout noData; //列表为空时显示noData布局
    /**
     * Position in mList of the last tapped row. The item click sets it before dialogList() opens,
     * and both that dialog and the delete confirmation read it.
     */
    private int listNum = 0;  //点击的消费记录条目
    private List<ConsumeBean> mList; //实时展示数据
    private ConsumeAdapter mConsumeAdapter; //自定义适配器
    /**
     * Total for the current range, set in initPieChart(). initCount() divides by it, so
     * initCount() is only called once this is known to be non-zero.
     */
    private float sum = 0;
    /**
     * Start of the range as "yyyy-MM-dd". Together with endDate it goes into every dao.getCount
     * call, and both start as today in onCreate.
     */
    private String date = ""; //日期范围
    private String endDate = "";
    private UtilDao dao; //数据库封装
    private DecimalFormat df = new DecimalFormat("#.00");
    private Calendar calendar;// 用于存储日期
    private SimpleDateFormat dateFormatter;//转换日期成“yyyy-MM-dd”的形式
    /**
     * Today's date, captured once in onCreate. The month is zero-based, as Calendar.MONTH returns
     * it, and the today button reuses these values instead of reading the clock again.
     */
    private int year = 0, month = 0, day = 0;
    /**
     * Prefix of the total text. Each range button swaps it, so sumText reads, for example, "本周消费："
     * followed by the sum and "元".
     */
    private String mText = "今日消费：";
    private TextView sumText;
    private RadioGroup rgStorageWay;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dao = ((MyApplication) getApplication()).getDao();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        date = getDate(year, month, day);
        endDate = getDate(year, month, day);
        // A point as decimal separator in every locale, since initCount() parses what df formats.
        df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // Private preferences file that holds the agreement flag read by isFirstEnterApp().
        sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // initView() must run before initListView(), because initListView() uses listView and
        // noData, which initView() looks up; initView() also draws the first chart for today.
        initView();
        initListView();
//开启本地通知
        addLocalNotification();

//第一次打开App弹出隐私政策弹窗
        if (!isFirstEnterApp()) {
            startDialog();
        }
    }

    /**
     * Returns true only after saveFirstEnterApp() has stored "1". A missing key yields the empty
     * default and so false, which makes onCreate show the dialog.
     */
    public boolean isFirstEnterApp() {
        String isFirst = sharedPreferences.getString("isFirstEnterApp", "");
        if (isFirst.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public void saveFirstEnterApp() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isFirstEnterApp", "1");
        // commit() writes synchronously, so the flag is stored before the dialog closes.
        editor.commit();
    }


    public void addLocalNotification() {
        Intent intent = new Intent(this, AlarmService.class);
        // From API 26 a service must be started with startForegroundService when the app may be in
        // the background, and the platform then requires the service to call startForeground
        // shortly after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void initListView() {
        mList = new ArrayList<>();
        mList = dao.queryData();
        mConsumeAdapter = new ConsumeAdapter(this, mList);
        listView.setAdapter(mConsumeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listNum = position;
                dialogList();
            }
        });
        if (mList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    //format the given date as yyyy-MM-dd
    private String getDate(int Y, int M, int D) {
        Calendar cal = Calendar.getInstance();
        // Keeps the current time of day but replaces the year, the zero-based month and the day;
        // month 11 with day 31 formats as the year followed by "-12-31".
        cal.set(Y, M, D);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Only the pattern is taken from the SimpleDateFormat. Android's DateFormat does the
        // formatting against the Calendar.
        return DateFormat.format(sdf.toPattern(), cal).toString();
    }

    public void dialogList() {
        String[] items = {"编辑", "删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The record is fetched when an option is chosen, using the position saved by the
                // item click.
                ConsumeBean bean = mList.get(listNum);
                switch (which) {
                    case 0:
                        Intent intent = new Intent(MainActivity.this, AddActivity.class);
                        // The id travels as a String extra, whereas add() starts the same screen
                        // with no extra.
                        intent.putExtra("id", bean.getId() + "");
                        // Request code 0 lets onActivityResult() refresh after an edit too.
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        dialogNormal();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        pieChart = findViewById(R.id.pieChart);
        listView = findViewById(R.id.listView);
        noData = findViewById(R.id.noData);
        sumText = findViewById(R.id.sumText);
        rgStorageWay = findViewById(R.id.rgStorageWay);
        rgStorageWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbPack: {
                        // Uses the date fixed in onCreate, so the start and end fall on the same
                        // day.
                        date = getDate(year, month, day);
                        endDate = getDate(year, month, day);
                        mText = "今日消费：";
                        refresh();
                        break;
                    }
                    case R.id.rbBulk: {
                        calendar = Calendar.getInstance();
                        // The maximum is 7 (Saturday). The week starts on Sunday in every locale,
                        // so that Sunday comes before Saturday.
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                        // Moves to Sunday of the current week: on a Wednesday, date becomes the
                        // preceding Sunday and endDate the following Saturday.
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        date = dateFormatter.format(calendar.getTime());
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMaximum(Calendar.DAY_OF_WEEK));
                        endDate = dateFormatter.format(calendar.getTime());
                        mText = "本周消费：";
                        refresh();
                        break;
                    }
                    case R.id.rbStorageWayOther: {
                        calendar = Calendar.getInstance();
                        // The range runs from day 1 to the month's last day, so endDate is day 30
                        // in a 30-day month and day 29 in a leap-year February.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        date = dateFormatter.format(calendar.getTime());
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        endDate = dateFormatter.format(calendar.getTime());
                        mText = "本月消费：";
                        refresh();
                        break;
                    }
                    case R.id.nowYear: {
                        calendar = Calendar.getInstance();
                        // The range runs from day 1 of the year to its last day, which is 365 or
                        // 366 depending on leap years.
                        calendar.set(Calendar.DAY_OF_YEAR, 1);
                        date = dateFormatter.format(calendar.getTime());
                        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                        endDate = dateFormatter.format(calendar.getTime());
                        mText = "今年消费：";
                        refresh();
                        break;
                    }
                }
            }
        });
        // The first chart uses the today range that onCreate set.
        initPieChart();
    }

    /**
     * 初始化饼图插件，此插件是第三方
     */
    private void initPieChart() {
        // Total across all categories for the range. This value decides between the empty chart
        // and the filled one.
        sum = dao.getCount(date, endDate);
        sumText.setText(mText + sum + "元");
        // An exact zero, for example when no records fall in the range, clears the chart data so
        // that the no-data text shows.
        if (sum == 0) {
            pieChart.setNoDataTextColor(getResources().getColor(R.color.colorAccent));
            pieChart.setNoDataText("暂无生活支出饼图数据");
            pieChart.setData(null);
        } else {
            // Each slice value is a percentage of sum from initCount(), while its legend label
            // shows the category's amount from a second getCount call. Each category is therefore
            // queried twice per build.
            PieEntry pieEntry1 = new PieEntry(initCount("衣"), "衣　　消费：" + dao.getCount(date, endDate, "衣") + "元");
            PieEntry pieEntry2 = new PieEntry(initCount("食"), "食　　消费：" + dao.getCount(date, endDate, "食") + "元");
            PieEntry pieEntry3 = new PieEntry(initCount("住"), "住　　消费：" + dao.getCount(date, endDate, "住") + "元");
            PieEntry pieEntry4 = new PieEntry(initCount("行"), "行　　消费：" + dao.getCount(date, endDate, "行") + "元");
            PieEntry pieEntry5 = new PieEntry(initCount("教育支出"), "教育　消费：" + dao.getCount(date, endDate, "教育支出") + "元");
            PieEntry pieEntry6 = new PieEntry(initCount("医疗健康"), "医疗　消费：" + dao.getCount(date, endDate, "医疗健康") + "元");
            PieEntry pieEntry7 = new PieEntry(initCount("社会交际"), "社交　消费：" + dao.getCount(date, endDate, "社会交际") + "元");
            PieEntry pieEntry8 = new PieEntry(initCount("旅游娱乐"), "娱乐　消费：" + dao.getCount(date, endDate, "旅游娱乐") + "元");

            List<PieEntry> list = new ArrayList<>();
            list.add(pieEntry1);
            list.add(pieEntry2);
            list.add(pieEntry3);
            list.add(pieEntry4);
            list.add(pieEntry5);
            list.add(pieEntry6);
            list.add(pieEntry7);
            list.add(pieEntry8);

            PieDataSet pieDataSet = new PieDataSet(list, "");
            // Colors apply to the entries in list order, so the first belongs to 衣 and the eighth
            // to 旅游娱乐.
            pieDataSet.setColors(Color.parseColor("#feb64d"),
                    Color.parseColor("#ff7c7c"),
                    Color.parseColor("#9287e7"),
                    Color.parseColor("#60acfc"),
                    Color.parseColor("#45b97c"),
                    Color.parseColor("#0061b2"),
                    Color.parseColor("#a4579d"),
                    Color.parseColor("#7cba59"));
            PieData pieData = new PieData(pieDataSet);
            pieChart.setData(pieData);
            // The formatter and text style are set after setData; the invalidate() at the end
            // redraws the chart with them.
            pieData.setValueFormatter(new MyValueFormatter());
            pieData.setValueTextColor(Color.parseColor("#FFFFFF"));
            pieData.setValueTextSize(10);
        }

        // The description and legend styling run on both branches, so they also apply to the
        // no-data chart.
        Description description = new Description();
        description.setText("生活支出饼图");
        pieChart.setDescription(description);
        pieChart.setHoleRadius(30);

        //饼图周边留白区域大小
        pieChart.setExtraOffsets(0, 0, 65, 0);
        //设置半透明圆环的透明度, 0为完全透明
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setDrawEntryLabels(false);//设置是否可以显示每块的名称

        // 右上角标注，说明饼图每个区域图表
        Legend legend = pieChart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.VERTICAL); // 设置图例的排列方向
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(10f);
        legend.setYOffset(10f);
        legend.setXOffset(10f);
        legend.setTextColor(Color.parseColor("#999999"));
        legend.setTextSize(10);
        //刷新数据
        pieChart.invalidate();
    }

    //add click of add button
    public void add(View view) {
        // Takes a View so that it fits the signature of an XML onClick handler. It uses request
        // code 0, the same as editing, so onActivityResult treats both alike.
        Intent intent = new Intent(MainActivity.this, AddActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add or edit screen reloads the list and chart.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            refresh();
        }
    }

    //show dialog of deleting
    public void dialogNormal() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The record is looked up from listNum when a button is clicked. Only the positive
                // button acts; the negative one just closes the dialog.
                ConsumeBean bean = mList.get(listNum);
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        // Deletes the row whose id matches the "id=?" argument. refresh() then
                        // reloads both the list and the chart, so the totals drop too.
                        dao.delData("id=?", new String[]{bean.getId() + ""});
                        refresh();
                        break;
                    default:
                        break;
                }
            }
        };
        builder.setTitle("删除该条消费记录");
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("确定", dialogOnClickListener);
        builder.setNegativeButton("取消", dialogOnClickListener);
        builder.create().show();
    }

    private float initCount(String type) {
        float count;
        // Example: a category total of 25 with sum 200 gives 12.5, which "#.00" formats as "12.50"
        // and parses back to 12.5. Each share is rounded to two decimals, so the eight shares may
        // not add up to exactly 100.
        count = (dao.getCount(date, endDate, type) / sum) * 100;
        return Float.parseFloat(df.format(count));
    }

    private void refresh() {
        // The list is reloaded whatever range is selected; only the chart depends on date and
        // endDate.
        List<ConsumeBean> temp = dao.queryData();
        // mList is emptied and refilled in place, so it stays the same object that was handed to
        // the adapter, and the adapter is then notified.
        mList.clear();
        mList.addAll(temp);
        if (mList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        mConsumeAdapter.notifyDataSetChanged();
        initPieChart();
    }

    /**
     * 消费记录列表点击
     */
    public void toList(View view) {
        Intent intent = new Intent(MainActivity.this, ListActivity.class);
        // The tapped view's tag becomes the title extra. A view without a tag would throw a
        // NullPointerException here.
        intent.putExtra("title", view.getTag().toString());
        startActivity(intent);
    }

    /**
     * 打开外部网页
     */
    public void toys(View view) {
        Uri uri = Uri.parse("https://privacy.example");
        // If no installed app handles ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void startDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView on the window, so the custom layout replaces the
        // content the dialog sets up when it is shown.
        alertDialog.show();
        // Not cancelable, so the back key or a touch outside cannot dismiss it; the user must pick
        // one of the two buttons.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView tvContent = window.findViewById(R.id.tv_content);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            TextView tvAgree = window.findViewById(R.id.tv_agree);

            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地" +
                    "保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》内的所有条款，尤其是:\n " +
                    "1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n " +
                    "2. 约定我们的限制责任、免责条款;\n " +
                    "3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服或发邮件至service@mail.example与我们联系。" +
                    "您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，" +
                    "请点击“同意”，开始使用我们的产品和服务!");
            // The span indexes 66 and 72 are fixed character offsets into the text above, so
            // editing text before them moves the link. The link opens the same web page as toys().
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Uri uri = Uri.parse("https://privacy.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));  //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }
            }, 66, 72, 0);
            // LinkMovementMethod is what makes the ClickableSpan respond to taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(spannable, TextView.BufferType.SPANNABLE);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the dialog and the activity without saving the flag, so the
                    // dialog comes back on the next launch.
                    alertDialog.cancel();
                    finish();
                }
            });

            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved first, so the next onCreate finds "1" and skips the
                    // dialog.
                    saveFirstEnterApp();
                    alertDialog.cancel();

                }
            });
        }
    }
}
