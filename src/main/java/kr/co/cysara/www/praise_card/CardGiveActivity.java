/*
 * Shows one card and records giving it to a user. onCreate opens a DataAdapter, reads the extras
 * "id", "card_id", "imageID" and "card_image", loads that card's Card_master, and sets the
 * background, a 320-pixel image, the text and the description from it. The give button fills a
 * Card_history with the next snum, the current date and time, the user, the card and the memo,
 * inserts it, returns result 1 and finishes; if the sound setting is 1, the card type's sound then
 * plays. Cancel and back finish without setting a result.
 */
package kr.co.cysara.www.praise_card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CardGiveActivity extends AppCompatActivity {
    GradientDrawable gradientDrawable;
    LinearLayout linearLayout;
    TextView tvText, tvDesc;
    EditText editTextMemo;
    ImageButton btn_cancel;
    ImageButton btn_back;
    ImageButton btn_help;
    Button btn_give;
    ImageView imageView;

    MediaPlayer mediaPlayer;

    GridView cardGrid;

    DataAdapter dbAdapter;
    public Card_master cardMaster;
    public Card_history cardHistory;

    int userID;
    int imageID;
    int cardID;
    String cardImage;
    /**
     * Set in onCreate to "A" or "B" only, so mediaPlayerStart always gets one of the two values it
     * handles.
     */
    String cardType;
    String memo;
    int count;

    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ( v.getId() ) {
                case R.id.btn_cancel:
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_give:
                    memo = editTextMemo.getText().toString();
                    giveCard(userID, cardID, memo);
                    // giveCard has already called finish, but finish only schedules the close, so
                    // the sound still starts here.
                    if (new AppStorage(getApplicationContext()).getSoundOnOff() == 1) {
                        mediaPlayerStart(cardType);
                    }
                    break;
                default:
                    break;
            }
        }
        // Needs the adapter opened in onCreate and closes it after the insert.
        private void giveCard(int userId, int cardId, String memo) {
            // Date is stored as eight digits, year, month and day, and time as six digits, hours,
            // minutes and seconds on a 24-hour clock.
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss");
            int snumId = dbAdapter.getNextSnum();
            cardHistory.setSnum(snumId);
            // Date and time come from one instant, so they cannot straddle midnight.
            Date now = new Date();
            cardHistory.setDate(sdfDate.format(now));
            cardHistory.setTime(sdfTime.format(now));
            cardHistory.setId(userId);
            cardHistory.setCard_id(cardId);
            cardHistory.setRemark(memo);
            dbAdapter.insertHistoryData(cardHistory);

            dbAdapter.close();

            Toast.makeText(getApplicationContext(), R.string.multi_gave_card, Toast.LENGTH_SHORT).show();

            // Result code 1 tells the caller a card was given.
            setResult(1);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardgive);

        // Pans the window instead of resizing it when the keyboard opens for the memo.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        linearLayout = findViewById(R.id.bg_layout);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_give = findViewById(R.id.btn_give);

        btn_cancel.setOnClickListener(onClick);
        btn_give.setOnClickListener(onClick);

        dbAdapter = new DataAdapter(this);
        // Left open until a card is given; backing out with cancel or back closes it in onDestroy.
        dbAdapter.open();
        Intent intent = getIntent();
        // The intent must carry these extras; getInt returns 0 for a missing int key.
        userID = intent.getExtras().getInt("id");
        cardID = intent.getExtras().getInt("card_id");
        imageID = intent.getExtras().getInt("imageID");
        cardImage = intent.getExtras().getString("card_image");

        cardMaster = dbAdapter.getCardData(cardID);
        cardHistory = new Card_history();

        // card_image may be a file path or a drawable name; when no file exists at that path, the
        // resource ID passed as imageID is decoded instead.
        File imgFile = new File(cardImage);
        Bitmap imgBitmap = null;
        if(imgFile.exists())
        {
            imgBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            imgBitmap = BitmapFactory.decodeResource(getResources(), imageID);
        }
        // Scaled to 320 by 320 whatever its shape, so a non-square picture is stretched to a
        // square.
        Bitmap imgBitmapResized = Bitmap.createScaledBitmap(imgBitmap, 320, 320, false);

        // Only "B" counts as a penalty card; any other type is shown and sounded as praise.
        if(cardMaster.getCard_type().equals("B"))
        {
            linearLayout.setBackgroundResource(R.drawable.bg_penaltycard);
            cardType = "B";
        } else {
            linearLayout.setBackgroundResource(R.drawable.bg_praisecard);
            cardType = "A";
        }

        imageView = findViewById(R.id.card_image);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(imgBitmapResized);

        gradientDrawable = (GradientDrawable) getApplicationContext().getDrawable(R.drawable.circle_image);
        imageView.setBackground(gradientDrawable);
        imageView.setClipToOutline(true);

        tvText = findViewById(R.id.card_text);
        tvText.setText(cardMaster.getCard_text());

        editTextMemo = findViewById(R.id.text_memo);
        tvDesc = findViewById(R.id.card_description);
        // With no description the view is hidden but keeps its space in the layout.
        if( cardMaster.getDescription() != null )
        {
            tvDesc.setText(cardMaster.getDescription());
        } else {
            tvDesc.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbAdapter.close();
    }
    /**
     * Stops and resets any earlier player before a new one is made.
     */
    private void mediaPlayerStop() {
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }
    private void mediaPlayerStart(String cardType) {
        mediaPlayerStop();

        switch (cardType)
        {
            case "A":
                mediaPlayer = MediaPlayer.create(this, R.raw.praisecard);
                break;
            case "B":
                mediaPlayer = MediaPlayer.create(this, R.raw.penaltycard);
                break;
        }
        mediaPlayer.start();
        // The screen finishes while the sound plays, so the player releases itself once it is done.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }
}
