/*
 * Handles taps and long presses on one user's grid row. A tap flips the user's flag between "N"
 * and "Y", updates the row's mark, shows a toast and saves the new flag. A long press opens
 * UserUpdateActivity for that user with request code 1, so the context must be an Activity.
 */
package kr.co.cysara.www.praise_card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class UserManagementImageClickListener implements View.OnClickListener, View.OnLongClickListener {
    Context context;
    DataAdapter dbAdapter;
    int userID;
    /**
     * Starts as the row's flag. onClick treats any value other than "N" as "Y", so an unexpected
     * value becomes "N" on the first tap.
     */
    String userUnuse;

    public UserManagementImageClickListener(Context context, int userID, String userUnuse) {
        this.context =  context;
        this.userID = userID;
        this.userUnuse= userUnuse;

        dbAdapter = new DataAdapter(context);
        dbAdapter.createDatabase();
    }

    @Override
    public void onClick(View v) {
        // v is the whole row, so the mark view is looked up inside it.
        TextView imgUse = v.findViewById(R.id.grid_use);
        if(this.userUnuse.equals("N")){
            this.userUnuse = "Y";
            imgUse.setText("X");
            Toast.makeText(context.getApplicationContext(), R.string.multi_set_unuse, Toast.LENGTH_SHORT).show();
        } else {
            this.userUnuse = "N";
            imgUse.setText("");
            Toast.makeText(context.getApplicationContext(), R.string.multi_set_use, Toast.LENGTH_SHORT).show();
        }
        // Opened only around the save, since the grid builds a listener for every row it draws.
        dbAdapter.open();
        dbAdapter.updateUserUnuseData(this.userID, this.userUnuse);
        dbAdapter.close();
    }

    @Override
    public boolean onLongClick(View v) {
        Intent startIntent = new Intent(context, UserUpdateActivity.class);
        startIntent.putExtra("id",this.userID);
        ((Activity) context).startActivityForResult(startIntent, 1);
        // Returning true consumes the long press, so no tap follows it.
        return true;
    }
}
