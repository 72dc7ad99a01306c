/*
 * Shows a user's card history for one card type, either as a four-column grid or as a one-column
 * list, filtered by a from/to range kept as yyyyMMdd strings. onCreate reads the user id, card
 * type and starting period from the launching intent. It then computes this week's and this
 * month's bounds with setQueryDate, picks the first range and calls loadData. Every range button,
 * date pick, search, view toggle and returning result of code 1 first updates fromDate/toDate or
 * activityType and then calls loadData. loadData queries the DataAdapter and rebuilds the parallel
 * arrays that go to a new CardGridAdapter.
 */
package kr.co.cysara.www.praise_card;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CardLogListActivity extends AppCompatActivity {

    ImageButton btn_back, btn_help, btn_fromdate, btn_todate, btn_search, btn_list, btn_grid;
    Button btn_week, btn_month, btn_all;
    GridView cardGrid;

    /**
     * Parallel arrays that loadData rebuilds together; index i in each describes the same history
     * row, so they always share one length.
     */
    int[] imageIDs, historySnums, cardIDs;
    String[] imageTexts, imageTexts2, cardImages, cardMemos;

    // 2: grid, 22: list
    int activityType = 2;

    DataAdapter dbAdapter;
    /**
     * year, month and day hold today's date as set by setQueryDate; month is zero-based as
     * Calendar gives it, which is the form DatePickerDialog takes.
     */
    int dip, count, year, month, day, firstDayOfWeek;
    /**
     * Dates here are yyyyMMdd strings; fromDate and toDate are the range currently passed to the
     * query.
     */
    String startDayofWeek, endDayofWeek, startDayofMonth, endDayofMonth, fromDate, toDate, cardType, cardPeriod;
    int userID;
    TextView tv_fromDate, tv_toDate, tv_CardType;

    public List<Card_history> cardHistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardloglist);

        // Number of pixels in one dp on this screen, truncated to an int.
        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = getIntent();
        // getExtras() must be non-null and carry these keys; card_type "A" gets the praise-card
        // label below and any other value gets the penalty-card label.
        userID = intent.getExtras().getInt("id");
        cardType = intent.getExtras().getString("card_type");
        cardPeriod = intent.getExtras().getString("period");

        btn_back = findViewById(R.id.btn_back);
        btn_help = findViewById(R.id.btn_help);
        btn_list = findViewById(R.id.btn_list);
        btn_grid = findViewById(R.id.btn_grid);
        btn_fromdate = findViewById(R.id.btn_fromdate);
        btn_todate = findViewById(R.id.btn_todate);
        btn_search = findViewById(R.id.btn_search);
        btn_week = findViewById(R.id.btn_week);
        btn_month = findViewById(R.id.btn_month);
        btn_all = findViewById(R.id.btn_all);

        cardGrid = findViewById(R.id.cardgrid);

        btn_back.setOnClickListener(onClick);
        btn_help.setOnClickListener(onClick);
        btn_list.setOnClickListener(onClick);
        btn_grid.setOnClickListener(onClick);
        btn_fromdate.setOnClickListener(onClick);
        btn_todate.setOnClickListener(onClick);
        btn_search.setOnClickListener(onClick);
        btn_week.setOnClickListener(onClick);
        btn_month.setOnClickListener(onClick);
        btn_all.setOnClickListener(onClick);

        tv_fromDate = findViewById(R.id.from_date);
        tv_toDate = findViewById(R.id.to_date);
        tv_CardType = findViewById(R.id.card_type);
        if (cardType.equals("A")) {
            tv_CardType.setText(R.string.multi_praisecard);
        } else {
            tv_CardType.setText(R.string.multi_penaltycard);
        }

        dbAdapter = new DataAdapter(this);
        dbAdapter.createDatabase();
        dbAdapter.open();

        // Must run before the period choice below, which reads the week and month bounds it fills
        // in.
        setQueryDate();

        // Period "A" uses a fixed wide range, "M" the current month and "W" the current
        // Monday-to-Sunday week; any other value leaves fromDate and toDate null.
        if (cardPeriod.equals("A")) {
            fromDate = "20190101";
            toDate = "20991231";
        } else if (cardPeriod.equals("M")) {
            fromDate = startDayofMonth;
            toDate = endDayofMonth;
        } else if (cardPeriod.equals("W")) {
            fromDate = startDayofWeek;
            toDate = endDayofWeek;
        }

        tv_fromDate.setText(fromDate);
        tv_toDate.setText(toDate);

        // loadData opens and closes the database itself, so every button, date pick and result can
        // call it again.
        loadData();

        dbAdapter.close();

    }

    /**
     * One listener serves every button on the screen and dispatches on the view id.
     */
    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;

                case R.id.btn_help:
                    Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
                    // Tells TutorialActivity which screen's help to show.
                    intent.putExtra("name", "cardloglist");
                    intent.putExtra("count", 1);
                    startActivity(intent);
                    break;

                // The grid and list buttons swap visibility, so only the button for the other mode
                // is shown.
                case R.id.btn_grid:
                    activityType = 2;
                    btn_list.setVisibility(View.VISIBLE);
                    btn_grid.setVisibility(View.GONE);
                    loadData();
                    break;

                case R.id.btn_list:
                    activityType = 22;
                    btn_list.setVisibility(View.GONE);
                    btn_grid.setVisibility(View.VISIBLE);
                    loadData();
                    break;

                case R.id.btn_fromdate:
                    // The from picker opens on the first day of the current month and the to
                    // picker on today; the chosen date goes to fromlistener or tolistener, which
                    // reload.
                    new DatePickerDialog(CardLogListActivity.this, android.R.style.Theme_Holo_Dialog, fromlistener, year, month, 1).show();
                    break;

                case R.id.btn_todate:
                    new DatePickerDialog(CardLogListActivity.this, android.R.style.Theme_Holo_Dialog, tolistener, year, month, day).show();
                    break;

                case R.id.btn_search:
                    // Reads the range back from the labels rather than the fields, so the search
                    // uses whatever the labels show.
                    fromDate = tv_fromDate.getText().toString();
                    toDate = tv_toDate.getText().toString();
                    loadData();
                    break;

                case R.id.btn_week:
                    fromDate = startDayofWeek;
                    tv_fromDate.setText(fromDate);
                    toDate = endDayofWeek;
                    tv_toDate.setText(toDate);
                    loadData();
                    break;

                case R.id.btn_month:
                    fromDate = startDayofMonth;
                    tv_fromDate.setText(fromDate);
                    toDate = endDayofMonth;
                    tv_toDate.setText(toDate);
                    loadData();
                    break;

                case R.id.btn_all:
                    fromDate = "20190101";
                    tv_fromDate.setText(fromDate);
                    toDate = "20991231";
                    tv_toDate.setText(toDate);
                    loadData();
                    break;
            }
        }
    };

    /**
     * Grid mode (2) gets 4 columns and list mode (22) gets 1; any other activityType keeps the
     * previous column count.
     */
    private void loadData() {

        if(activityType == 2) {
            cardGrid.setNumColumns(4);
        } else if (activityType == 22) {
            cardGrid.setNumColumns(1);
        }

        // DB에서 데이터를 읽어와서 카드보드 목록을 구성한다.
        dbAdapter.open();
        cardHistoryList = dbAdapter.getCardHistoryList(userID, cardType, cardPeriod, fromDate, toDate);
        dbAdapter.close();
        // An empty result gives zero-length arrays and therefore an empty grid.
        count = cardHistoryList.size();

        historySnums = new int[count];

        cardIDs = new int[count];
        cardImages = new String[count];
        cardMemos = new String[count];

        imageIDs = new int[count];
        imageTexts = new String[count];
        imageTexts2 = new String[count];

        for (int i = 0; i < count; i++) {
            historySnums[i] = cardHistoryList.get(i).getSnum();
            cardIDs[i] = cardHistoryList.get(i).getCard_id();
            // Turns the stored image name into a drawable resource id; getIdentifier returns 0
            // when no drawable has that name, so the raw name is kept in cardImages as well.
            imageIDs[i] = getResources().getIdentifier(cardHistoryList.get(i).getCard_image(), "drawable", getPackageName());
            cardImages[i] = cardHistoryList.get(i).getCard_image();
            cardMemos[i] = cardHistoryList.get(i).getRemark();

            imageTexts[i] = cardHistoryList.get(i).getDate();
            imageTexts2[i] = cardHistoryList.get(i).getCard_text();
        }

        cardGrid = findViewById(R.id.cardgrid);

        // A new adapter is built on every load rather than updating the old one, so the grid
        // always reflects the arrays just filled.
        CardGridAdapter gridAdapter = new CardGridAdapter(CardLogListActivity.this, activityType, historySnums, userID, cardIDs, imageIDs, cardImages, imageTexts, imageTexts2, cardMemos);
        cardGrid.setAdapter(gridAdapter);
    }

    private void setQueryDate() {

        // Fills in today's date and the current week's and month's bounds, all formatted as
        // yyyyMMdd.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        //week
        firstDayOfWeek = Calendar.MONDAY;
        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves back to
        // the Monday of today's week: a Wednesday steps back two days and a Sunday steps back six.
        // Adding 6 days then reaches that week's Sunday.
        cal.set(year, month, day);
        cal.setFirstDayOfWeek(firstDayOfWeek);
        cal.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        startDayofWeek = dateFormat.format(cal.getTime());
        cal.add(Calendar.DATE, 6);
        endDayofWeek = dateFormat.format(cal.getTime());

        //month
        cal.set(year, month, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDayofMonth = dateFormat.format(cal.getTime());
        cal.set(year, month, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        endDayofMonth = dateFormat.format(cal.getTime());

    }

    private DatePickerDialog.OnDateSetListener fromlistener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, so 1 is added; month and day are zero-padded, so
            // monthOfYear 2 and day 5 give "0305" after the year.
            fromDate = Integer.toString(year) + (String.format("%02d", (monthOfYear+1))) + String.format("%02d",dayOfMonth);
            tv_fromDate.setText(fromDate);
            loadData();
        }
    };

    private DatePickerDialog.OnDateSetListener tolistener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            toDate = Integer.toString(year) + (String.format("%02d", (monthOfYear+1))) + String.format("%02d",dayOfMonth);
            tv_toDate.setText(toDate);
            loadData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when a started activity returns result code 1; the request code is not
        // checked.
        switch(resultCode) {
            case 1:
                loadData();
                break;
        }
    }
}
