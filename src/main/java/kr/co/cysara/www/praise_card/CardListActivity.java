/*
 * Shows every card of one type as a grid whose cells open the give screen: praise when card_type
 * is "A", penalty otherwise. onCreate reads the user id and type from the intent, styles the
 * header, wires the buttons, opens the database and calls loadCardList. loadCardList reads the
 * cards into parallel arrays, installs a CardGridAdapter of type 1 and closes the database.
 * Returning from the add screen reloads the list, and a result of 1 from a give screen is passed
 * back to this activity's caller before it finishes.
 */
package kr.co.cysara.www.praise_card;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class CardListActivity extends AppCompatActivity {

    DataAdapter dbAdapter;
    public List<Card_master> cardMasterList = null;
    /**
     * Fixed at 1, so the adapter uses the give-card layout and taps open CardGiveActivity.
     */
    int activityType = 1;

    int userID;

    int count;
    int[] historySnums;
    int[] cardIDs;
    int[] imageIDs;
    String[] cardImages;
    String[] cardMemos;
    String[] imageTexts;
    String[] imageTexts2;

    ImageButton btn_back;
    ImageButton btn_add;

    ImageButton btn_help;

    GridView cardGrid;

    LinearLayout linearLayout;

    TextView tv_CardType;

    String cardType;

    int dip;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlist);

        this.dip = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());


        Intent intent=getIntent();
        userID = intent.getExtras().getInt("id");
        cardType = intent.getExtras().getString("card_type");

        btn_back = findViewById(R.id.btn_back);
        btn_help = findViewById(R.id.btn_help);

        linearLayout = findViewById(R.id.bg_layout);
        tv_CardType = findViewById(R.id.card_type);

        if (cardType.equals("A")) {
            tv_CardType.setText(R.string.multi_praisecard);
            linearLayout.setBackgroundColor(Color.parseColor("#FFFFCC"));
        }else {
            tv_CardType.setText(R.string.multi_penaltycard);
            linearLayout.setBackgroundColor(Color.parseColor("#E8D6F6"));
        }

        btn_back.setOnClickListener(onClick);
        btn_help.setOnClickListener(onClick);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(onClick);

        dbAdapter = new DataAdapter(this);
        dbAdapter.createDatabase();
        dbAdapter.open();

        loadCardList();
    }

    private void loadCardList() {
        // Each call builds fresh arrays sized to the current list, so an empty result gives
        // zero-length arrays and an empty grid.
        this.cardMasterList = dbAdapter.getCardList(this.cardType);
        this.count = cardMasterList.size();

        this.historySnums = new int[count];
        this.cardIDs = new int[count];
        this.imageIDs = new int[count];
        this.cardImages = new String[count];
        this.cardMemos = new String[count];
        this.imageTexts = new String[count];
        this.imageTexts2 = new String[count];

        for (int i = 0; i < count; i++) {
            // This list is not tied to a history entry, so every serial is 0. The memo and second
            // text hold the literal string "null", which only the type 22 layout would show.
            historySnums[i] = 0;
            cardIDs[i] = cardMasterList.get(i).getCard_id();
            // The card_image name is looked up as a drawable in this package. The same value is
            // also kept as a file path, so the adapter uses the file when it exists and this
            // resource otherwise.
            imageIDs[i] = getResources().getIdentifier(cardMasterList.get(i).getCard_image(), "drawable", getPackageName());
            cardImages[i] = cardMasterList.get(i).getCard_image();
            cardMemos[i] = "null";
            imageTexts[i] = cardMasterList.get(i).getCard_text();
            imageTexts2[i] = "null";
        }

        cardGrid = findViewById(R.id.cardgrid);
        CardGridAdapter cardGridAdapter
        = new CardGridAdapter(this, activityType, historySnums, userID, cardIDs, imageIDs, cardImages, imageTexts, imageTexts2, cardMemos);
        cardGrid.setAdapter(cardGridAdapter);

        // The adapter holds only the arrays built above, so the grid stays usable after the
        // database closes.
        dbAdapter.close();
    }

    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            switch(v.getId()) {

                case R.id.btn_add:    // ADD Card
                {
                    Intent intent = new Intent(getApplicationContext(), CardAddActivity.class);
                    intent.putExtra("card_type", cardType);

                    // Request code 2 marks the add screen; its result is handled by reloading,
                    // whatever the result code.
                    startActivityForResult(intent, 2);
                }
                break;

                case R.id.btn_help:
                    Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
                    intent.putExtra("name", "cardlist");
                    intent.putExtra("count", 1);
                    startActivity(intent);
                    break;

                case R.id.btn_back:    // Go Back
                    finish();
                    break;

            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 1 comes from the grid's give screen. Result 1 is forwarded with setResult so the
        // caller also sees it, while other results leave this screen open.
        if (requestCode == 1) {
            if (resultCode == 1) {
                setResult(1);
                finish();
            }
        } else if (requestCode == 2) {
            // loadCardList closes the database when it is done, so it is opened again first.
            dbAdapter.open();
            loadCardList();
        }
    }


}
