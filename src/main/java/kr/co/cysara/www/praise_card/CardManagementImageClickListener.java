/*
 * Handles taps and long presses on one card cell of the management grid. A tap flips the card's
 * unuse flag between "N" and "Y", updates the cell's "X" mark, shows a toast and writes the new
 * flag through the DataAdapter. A long press loads the card and, only for user-defined cards
 * ("U"), starts CardUpdateActivity with request code 1 on the hosting activity. Other cards get a
 * toast instead.
 */
package kr.co.cysara.www.praise_card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CardManagementImageClickListener implements View.OnClickListener, View.OnLongClickListener {

    Context context;
    int cardID;
    DataAdapter dbAdapter;
    String cardUnuse;

    public CardManagementImageClickListener(Context context, int cardID, String cardUnuse) {
        this.context = context;
        this.cardID = cardID;
        // cardUnuse is this listener's own copy of the flag; each tap flips it, so repeated taps
        // alternate.
        this.cardUnuse = cardUnuse;

        // The grid builds a listener for every row it draws, so the database is opened only
        // around each click and long click.
        dbAdapter = new DataAdapter(context);
        dbAdapter.createDatabase();
    }

    @Override
    public void onClick(View v)
    {

        TextView gridTextView = v.findViewById(R.id.grid_use);

        // Only "N" becomes "Y" (unused); any other value, including "Y", becomes "N".
        if(cardUnuse.equals("N")) {
            cardUnuse = "Y";
            gridTextView.setText("X");
            Toast.makeText(context.getApplicationContext(), R.string.multi_set_unuse, Toast.LENGTH_SHORT).show();
        } else {
            cardUnuse = "N";
            gridTextView.setText("");
            Toast.makeText(context.getApplicationContext(), R.string.multi_set_use, Toast.LENGTH_SHORT).show();
        }

        dbAdapter.open();
        dbAdapter.updateCardUnuseData(cardID, cardUnuse);
        dbAdapter.close();
    }

    @Override
    public boolean onLongClick(View v) {


        dbAdapter.open();
        Card_master card = dbAdapter.getCardData(cardID);
        dbAdapter.close();

        if(card.getUser_defined().equals("U")) {

            // context must be an Activity for the cast below; request code 1 makes
            // CardManagementActivity reload both grids when the update screen returns.
            Intent intent_update = new Intent(context, CardUpdateActivity.class);
            intent_update.putExtra("card_id", cardID);

            ((Activity) context).startActivityForResult(intent_update, 1);

        } else {

            Toast.makeText(context.getApplicationContext(), R.string.multi_card_update_alert, Toast.LENGTH_SHORT).show();

        }
        // Returning true consumes the long press, so no tap fires after it.
        return true;
    }


}
