/*
 * Lets the user review praise ("A") or penalty ("B") cards in two grids: built-in cards
 * (user-defined flag "S") and the user's own cards ("U"). loadDataAll queries each set from the
 * DataAdapter for the current cardType and puts a new CardManagementGridAdapter on the matching
 * grid. Callers must open the DataAdapter before calling it and close it afterwards. The radio
 * group switches cardType and reloads, and the add button starts CardAddActivity with request code
 * 1. Any return for that request code reloads both grids.
 */
package kr.co.cysara.www.praise_card;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class CardManagementActivity extends AppCompatActivity {

    ImageButton  btn_back, btn_help, btn_add;
    RadioButton rb_praise, rb_penalty;
    RadioGroup radioGroup;
    GridView defaultCardGrid, userCardGrid;
    int[] imageIDs, cardIDs;
    String[] imageTexts, cardImages, cardUnuses;
    public List<Card_master> defaultCardMasterList = null;
    public List<Card_master> userCardMasterList = null;

    DataAdapter dbAdapter;
    int dip, count;
    /**
     * The current card type; it starts as praise ("A") and is the value passed to the add screen.
     */
    String cardType = "A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardmanagement);

        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics());

        rb_praise = findViewById(R.id.rb_praise);
        rb_penalty = findViewById(R.id.rb_penalty);
        radioGroup = findViewById(R.id.radioGroup);

        // 버튼에 Listener 등록 및 Adapter 생성
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(onClick);
        btn_help = findViewById(R.id.btn_help);
        btn_help.setOnClickListener(onClick);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(onClick);

        dbAdapter = new DataAdapter(this);
        dbAdapter.createDatabase();
        dbAdapter.open();

        // Runs while the database is open; the radio handler and onActivityResult open it again to
        // reload.
        loadDataAll(cardType);

        dbAdapter.close();

        // A checked id other than the two radio buttons leaves cardType and the grids unchanged
        // but still opens and closes the database.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                dbAdapter.open();
                switch (checkedId) {
                    case R.id.rb_praise:
                        cardType = "A";
                        loadDataAll(cardType);
                        break;

                    case R.id.rb_penalty:
                        cardType = "B";
                        loadDataAll(cardType);
                        break;
                }
                dbAdapter.close();
            }
        });
    }

    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId()) {

                case R.id.btn_back:
                    finish();
                    break;

                case R.id.btn_help:
                    Intent helpIntent = new Intent(getApplicationContext(), TutorialActivity.class);
                    helpIntent.putExtra("name", "cardmanagement");
                    helpIntent.putExtra("count", 1);
                    startActivity(helpIntent);
                    break;

                case R.id.btn_add:
                    Intent intent = new Intent(getApplicationContext(), CardAddActivity.class);
                    intent.putExtra("card_type", cardType);
                    // onActivityResult matches request code 1 to refresh after the add screen
                    // closes.
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    };

    /**
     * Built-in ("S") cards fill defaultcard_grid first, then user ("U") cards fill usercard_grid;
     * both calls reuse the same count and array fields, so afterwards those fields hold the user
     * set.
     */
    private void loadDataAll(String cardType) {
        loadData(defaultCardMasterList, cardType, "S");
        loadData(userCardMasterList, cardType, "U");
    }

    private void loadData(List<Card_master> cardMasterList, String cardType, String userDefined) {

        // DB에서 데이터를 읽어와서 카드보드 목록을 구성한다.
        cardMasterList = dbAdapter.getCardMgmtList(cardType, userDefined);
        // count and every array are sized from the query result; an empty result gives an empty
        // grid.
        count = cardMasterList.size();
        cardIDs = new int[count];
        imageIDs = new int[count];
        imageTexts = new String[count];
        cardUnuses = new String[count];
        cardImages = new String[count];



        for (int i = 0; i < count; i++) {
            cardIDs[i] = cardMasterList.get(i).getCard_id();
            cardUnuses[i] = cardMasterList.get(i).getUnuse();
            // getIdentifier gives 0 when card_image names no drawable; the adapter tries
            // cardImages as a file path first and uses this id only when no such file exists.
            imageIDs[i] = getResources().getIdentifier(cardMasterList.get(i).getCard_image(), "drawable", getPackageName());
            cardImages[i] = cardMasterList.get(i).getCard_image();
            imageTexts[i] = cardMasterList.get(i).getCard_text();

        }

        CardManagementGridAdapter gridAdapter = new CardManagementGridAdapter(CardManagementActivity.this, cardIDs, cardUnuses, imageIDs, cardImages, imageTexts);
        gridAdapter.notifyDataSetChanged();

        // Any userDefined value other than "S" goes to the user grid.
        if(userDefined.equals("S")){
            defaultCardGrid = findViewById(R.id.defaultcard_grid);
            defaultCardGrid.setAdapter(gridAdapter);
        } else {
            userCardGrid = findViewById(R.id.usercard_grid);
            userCardGrid.setAdapter(gridAdapter);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the add screen and the update screen started from a long press in
        // CardManagementImageClickListener use request code 1 with this activity, so either return
        // reloads both grids, whatever result it carries.
        switch(requestCode) {
            case 1:
                dbAdapter.open();
                loadDataAll(cardType);
                dbAdapter.close();

                break;
        }
    }
}
