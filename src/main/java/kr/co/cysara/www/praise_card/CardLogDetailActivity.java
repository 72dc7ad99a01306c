/*
 * Shows one card-history entry in detail and lets the user cancel it. onCreate reads the history
 * serial and card values from the intent, loads the history row by serial and then the card row by
 * the history's own card id, and closes the database. It then fills in the picture, date and time,
 * text, description and memo. Cancelling reopens the database to cancel that history row, shows a
 * toast, and finishes with result 1 so the opener can react.
 */
package kr.co.cysara.www.praise_card;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class CardLogDetailActivity extends AppCompatActivity {

    DataAdapter dbAdapter;
    int count;
    int historySnum;
    int userID;
    int cardID;
    int imageID;
    String cardImage;

    public Card_history cardHistory;
    public Card_master cardMaster;

    LinearLayout linearLayout;

    GradientDrawable gradientDrawable;
    ImageView imageView;
    TextView tvDateTime;
    TextView tvText;
    TextView tvMemo;
    TextView tvDesc;

    ImageButton btn_back;
    ImageButton btn_cancel;
    Button btn_give_cancel;

    ImageButton btn_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlogdetail);

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_give_cancel = findViewById(R.id.btn_give_cancel);

        btn_cancel.setOnClickListener(onClick);
        btn_give_cancel.setOnClickListener(onClick);

        dbAdapter = new DataAdapter(this);
        dbAdapter.open();

        Intent intent=getIntent();
        historySnum = intent.getExtras().getInt("snum");
        userID = intent.getExtras().getInt("id");
        cardID = intent.getExtras().getInt("card_id");
        imageID = intent.getExtras().getInt("imageID");
        cardImage = intent.getExtras().getString("card_image");

        cardHistory = dbAdapter.getCardHistoryData(historySnum);
        // The card row comes from the history's card_id, not from the card_id extra, which is only
        // read into a field.
        cardMaster = dbAdapter.getCardData(cardHistory.getCard_id());
        // Opened again only if the card is cancelled.
        dbAdapter.close();

        Bitmap cardBitmap;
        File imgFile = new  File(cardImage);

        // The picture path from the intent is used when the file exists; otherwise the imageID
        // extra is decoded as a resource.
        if(imgFile.exists()){
            cardBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }else {
            Resources res = this.getResources();
            cardBitmap = BitmapFactory.decodeResource(res, imageID);
        }

        // Fixed at 320 by 320 pixels, not dp, so its on-screen size varies with density.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(cardBitmap, 320, 320, false);

        linearLayout = findViewById(R.id.bg_layout);
        tvDateTime = findViewById(R.id.tv_datetime);
        imageView = findViewById(R.id.card_image);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(scaledBitmap);
        gradientDrawable = (GradientDrawable) getApplicationContext().getDrawable(R.drawable.circle_image);
        imageView.setBackground(gradientDrawable);
        imageView.setClipToOutline(true);
        // Shown as the date followed by the time in parentheses, both as stored in the history
        // row.
        tvDateTime.setText(cardHistory.getDate() + "(" + cardHistory.getTime() + ")");
        tvText = findViewById(R.id.card_text);
        tvText.setText(cardMaster.getCard_text());

        // background by card type
        if(cardMaster.getCard_type().equals("A")) {
            linearLayout.setBackgroundResource(R.drawable.bg_praisecard);
        }else {
            linearLayout.setBackgroundResource(R.drawable.bg_penaltycard);
        }

        tvDesc = findViewById(R.id.card_description);
        // INVISIBLE, unlike GONE, keeps the description's space in the layout when there is no
        // text.
        if (cardMaster.getDescription() != null) {
            tvDesc.setText(cardMaster.getDescription());
        } else {
            tvDesc.setVisibility(View.INVISIBLE);
        }

        tvMemo = findViewById(R.id.text_memo);
        tvMemo.setText(cardHistory.getRemark());
    }

    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                // btn_cancel only closes the screen, with no result set.
                case R.id.btn_cancel:
                    finish();
                    break;
                case R.id.btn_give_cancel:
                    cancelCard(historySnum);
                    break;

            }
        }

        // The parameter shadows the field but receives the same serial from onClick.
        private void cancelCard(int historySnum) {
            dbAdapter.open();
            dbAdapter.cancelHistoryData(historySnum);
            dbAdapter.close();

            Toast.makeText(getApplicationContext(), R.string.multi_cancel, Toast.LENGTH_SHORT).show();
            // Result 1 tells the activity that started this screen for a result that an entry was
            // cancelled.
            setResult(1);
            finish();
        }
    };
}
