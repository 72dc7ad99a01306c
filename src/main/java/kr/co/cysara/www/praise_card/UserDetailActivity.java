/*
 * Shows one user's profile and scoreboard: name, remark, picture, all-time praise and penalty
 * totals, the net score against the current reward goal, and a grid of the user's rewards.
 * loadDetailData reads everything for the id passed in the starting Intent and fills the views,
 * calling setQueryDate for week and month ranges along the way. The buttons open the edit, log,
 * reward-add, card-list and tutorial screens, and any result that comes back reruns loadDetailData
 * so the numbers reflect what the child screen changed.
 */
package kr.co.cysara.www.praise_card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class UserDetailActivity extends AppCompatActivity {

    DataAdapter dbAdapter;

    ImageButton btn_back,btn_rewards_add,btn_edit;
    ImageButton btn_help;
    ImageButton btnTotalPraise,btnTotalPenalty;
    ImageButton btnWeekPraise,btnWeekPenalty;
    ImageButton btnMonthPraise,btnMonthPenalty;
    ImageView image,image_sample;

    GradientDrawable gradientDrawable;

    TextView name, remark;
    TextView praiseTotal,penaltyTotal;
    TextView praiseWeek,penaltyWeek;
    TextView praiseMonth,penaltyMonth;
    TextView tv_currentScore,tv_currentGoal,tv_progressRate;
    ProgressBar praiseProgressBar,penaltyProgressBar;
    Button btnPraise,btnPenalty;

    File imgFile;

    GridView rewardGrid;

    int id;
    int count;

    int praiseTotalScore,penaltyTotalScore;
    int currentScore,currentGoal;
    int praiseProgress,penaltyProgress;

    /**
     * Parallel arrays, one slot per reward in userRewardList order, handed to RewardGridAdapter.
     */
    int rewardSnums[],rewardGoals[];
    String rewardDones[],rewardImages[],imageTexts[];

    int year, month, day,firstDayOfWeek;

    /**
     * yyyyMMdd bounds of the current week, starting Monday, and of the current calendar month,
     * filled by setQueryDate.
     */
    String startDayofWeek, endDayofWeek,startDayofMonth,endDayofMonth;
    /**
     * Fixed range passed to getScore for the all-time totals.
     */
    String startDay = "20190101";
    String endDay = "20991231";

    public User userData;
    public List<User_Reward> userRewardList = null;

    public Card_history cardHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetail2);

        btn_back    = findViewById(R.id.btn_back);
        btn_help    = findViewById(R.id.btn_help);

        image       = findViewById(R.id.image);
        image_sample  = findViewById(R.id.image_sample);
        gradientDrawable = (GradientDrawable)getApplicationContext().getDrawable(R.drawable.circle_image2);
        image.setBackground(gradientDrawable);
        image.setClipToOutline(true);

        btn_edit    = findViewById(R.id.btn_edit);

        name        = findViewById(R.id.text_name);
        remark      = findViewById(R.id.text_remark);

        praiseTotal     = findViewById(R.id.praise_total);
        penaltyTotal    = findViewById(R.id.penalty_total);
        btnTotalPraise  = findViewById(R.id.btn_total_praise);
        btnTotalPenalty = findViewById(R.id.btn_total_penalty);

        tv_currentScore     = findViewById(R.id.current_score);
        tv_currentGoal      = findViewById(R.id.current_goal);
        tv_progressRate     = findViewById(R.id.progress_rate);
        praiseProgressBar   = findViewById(R.id.praise_total_progress);

        btn_rewards_add = findViewById(R.id.btn_rewards_add);

        btnPraise       = findViewById(R.id.btn_praise);
        btnPenalty      = findViewById(R.id.btn_penalty);

        btn_back.setOnClickListener(onClick);
        btn_help.setOnClickListener(onClick);

        btn_edit.setOnClickListener(onClick);

        btnTotalPraise.setOnClickListener(onClick);
        btnTotalPenalty.setOnClickListener(onClick);
        praiseTotal.setOnClickListener(onClick);
        penaltyTotal.setOnClickListener(onClick);

        btn_rewards_add.setOnClickListener(onClick);

        btnPraise.setOnClickListener(onClick);
        btnPenalty.setOnClickListener(onClick);

        // Views must be found before loadDetailData, which writes into them.
        loadDetailData();
    }

    //detail info
    private void loadDetailData() {
        // The id is read again on each reload, from the same starting Intent.
        id = getIntent().getExtras().getInt("id");

        dbAdapter = new DataAdapter(this);
        // A fresh adapter is made on every load, and createDatabase runs before open each time.
        dbAdapter.createDatabase();

        dbAdapter.open();

        userData = dbAdapter.getUserData(id);
        name.setText(userData.getName());
        remark.setText(userData.getRemark());

        setQueryDate();

        //total : praise, penalty, total progress
        praiseTotalScore = dbAdapter.getScore(id,"A","A",startDay,endDay);
        penaltyTotalScore = dbAdapter.getScore(id,"B","A",startDay,endDay);

        // The net score goes negative when penalties exceed praise.
        currentScore = praiseTotalScore - penaltyTotalScore;
        currentGoal = dbAdapter.getCurrentRewardGoal(id);

        praiseTotal.setText(Integer.toString(praiseTotalScore));
        penaltyTotal.setText(Integer.toString(penaltyTotalScore));

        tv_currentScore.setText(Integer.toString(currentScore));
        tv_currentGoal.setText(Integer.toString(currentGoal));

        // A goal of 0 would divide by zero, so it shows 0%. Otherwise integer division truncates:
        // score 37 with goal 120 gives 3700/120 = 30. The percentage is not clamped, so the text
        // can read below 0% or above 100%.
        if(currentGoal == 0) {praiseProgress =0;}
        else {praiseProgress =currentScore*100/currentGoal;}

        tv_progressRate.setText(praiseProgress+"%");
        praiseProgressBar.setProgress(praiseProgress);

        cardHistory = new Card_history();

        //image
        imgFile = new  File(userData.getImage());

        if(imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            image.setImageBitmap(myBitmap);
        }else{
            image.setImageResource(R.drawable.basic);
        }

        //reward
        userRewardList = dbAdapter.getUserRewardList(id);
        count = userRewardList.size();

        // The sample image shows only when the user has no rewards.
        if(count==0){image_sample.setVisibility(View.VISIBLE);}
        else{image_sample.setVisibility(View.GONE);}

        rewardSnums  = new int[count];
        rewardGoals  = new int[count];
        rewardDones  = new String[count];
        rewardImages = new String[count];
        imageTexts   = new String[count];

        for(int i=0;i<count;i++){
            rewardSnums[i] = userRewardList.get(i).getSnum();
            rewardGoals[i] = userRewardList.get(i).getGoals();
            rewardDones[i] = userRewardList.get(i).getDone();
            rewardImages[i] = userRewardList.get(i).getReward_image();
            imageTexts[i] = userRewardList.get(i).getReward_name();
        }

        RewardGridAdapter rewardAdapter = new RewardGridAdapter(UserDetailActivity.this,rewardSnums,rewardGoals,rewardDones,rewardImages,imageTexts);
        rewardAdapter.notifyDataSetChanged();

        rewardGrid = findViewById(R.id.reward_grid);
        // Each load builds a new adapter and sets it on the grid, replacing the previous one.
        rewardGrid.setAdapter(rewardAdapter);

        // The database stays open for all the queries above and is closed only here.
        dbAdapter.close();
    }

    private void setQueryDate() {
        // Starts from today's date with Monday as the first day of the week, moves to that week's
        // Monday and adds 6 days for the week's end.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        //set firstDayOfWeek as Monday
        firstDayOfWeek = Calendar.MONDAY;

        c.set(year, month, day);
        c.setFirstDayOfWeek(firstDayOfWeek);

        //week : firstDayOfWeek ~ last day of week
        c.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        startDayofWeek = df.format(c.getTime());
        c.add(Calendar.DATE, 6);
        endDayofWeek = df.format(c.getTime());
        //month : firstDayOfMonth ~ last day of Month
        c.set(year, month,c.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDayofMonth = df.format(c.getTime());
        // c now sits on day 1 of the current month, so getActualMaximum gives this month's length,
        // for example 29 for February in a leap year.
        c.set(year, month,c.getActualMaximum(Calendar.DAY_OF_MONTH));
        endDayofMonth = df.format(c.getTime());
    }

    final View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Each click builds every target Intent and uses only the one for the clicked view.
            Intent cardListIntent = new Intent(getApplicationContext(), CardListActivity.class);
            Intent userUpdateIntent = new Intent(getApplicationContext(), UserUpdateActivity.class);
            Intent cardLogIntent = new Intent(getApplicationContext(), CardLogListActivity.class);
            Intent helpIntent = new Intent(getApplicationContext(), TutorialActivity.class);
            Intent rewardAddIntent = new Intent(getApplicationContext(), RewardAddActivity.class);


            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;

                case R.id.btn_help:
                    helpIntent.putExtra("name", "userdetail");
                    helpIntent.putExtra("count", 1);
                    startActivity(helpIntent);
                    break;

                case R.id.btn_edit:

                    userUpdateIntent.putExtra("id",id);
                    // Request codes 1 and 2 lead to the same handling, since onActivityResult
                    // reloads for any code.
                    startActivityForResult(userUpdateIntent, 1);
                    break;

                case R.id.btn_total_praise:
                // The total count text and its button open the same log.
                case R.id.praise_total:
                    cardLogIntent.putExtra("id",id);
                    cardLogIntent.putExtra("card_type","A");
                    cardLogIntent.putExtra("period", "A");

                    startActivityForResult(cardLogIntent, 1);
                    break;

                case R.id.btn_total_penalty:
                case R.id.penalty_total:
                    cardLogIntent.putExtra("id",id);
                    cardLogIntent.putExtra("card_type","B");
                    cardLogIntent.putExtra("period", "A");

                    startActivityForResult(cardLogIntent, 1);
                    break;

                case R.id.btn_rewards_add:

                    rewardAddIntent.putExtra("id",id);
                    startActivityForResult(rewardAddIntent, 2);
                    break;

                case R.id.btn_praise:

                    cardListIntent.putExtra("id",id);
                    cardListIntent.putExtra("card_type","A");

                    startActivityForResult(cardListIntent, 2);
                    break;

                case R.id.btn_penalty:

                    cardListIntent.putExtra("id",id);
                    cardListIntent.putExtra("card_type","B");

                    startActivityForResult(cardListIntent, 2);
                    break;

            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

            // Reloads for every request and result code, cancellations included, since a child
            // screen may have changed the user, its cards or its rewards.
            loadDetailData();

    }
}
