/*
 * Opens the screen that matches the grid's activityType when a card cell is tapped, passing the
 * stored card values as extras. Type 1 goes to CardGiveActivity, types 2 and 22 go to
 * CardLogDetailActivity with the history serial added, and any other type does nothing. Both
 * launches use request code 1, so the caller receives the result in onActivityResult.
 */
package kr.co.cysara.www.praise_card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class CardImageClickListener implements View.OnClickListener {

    Context context;
    int activityType;
    int historySnum;
    int userID;
    int cardID;
    int imageID;
    String cardImage;

    public CardImageClickListener(Context context, int activityType, int historySnum, int userID, int cardID, int imageID, String cardImage) {
        this.context = context;
        this.activityType = activityType;
        this.historySnum = historySnum;
        this.userID = userID;
        this.cardID = cardID;
        this.imageID = imageID;
        this.cardImage = cardImage;
    }

    /**
     * The context is cast to Activity so it can start for a result, so the adapter must be given
     * an Activity context, not the application context.
     */
    @Override
    public void onClick(View v) {
        if (this.activityType == 1) {
            Intent intent = new Intent(context, CardGiveActivity.class);
            intent.putExtra("id", this.userID);
            intent.putExtra("card_id", this.cardID);
            intent.putExtra("imageID", this.imageID);
            intent.putExtra("card_image", this.cardImage);
            ((Activity) context).startActivityForResult(intent, 1);
        }else if (this.activityType == 2 || this.activityType == 22) {
            Intent intent = new Intent(context, CardLogDetailActivity.class);
            intent.putExtra("snum", this.historySnum);
            intent.putExtra("id", this.userID);
            intent.putExtra("card_id", this.cardID);
            intent.putExtra("imageID", this.imageID);
            intent.putExtra("card_image", this.cardImage);
            ((Activity) context).startActivityForResult(intent, 1);
        }

    }
}
