/*
 * Handles input on one reward cell. A tap flips the done flag between "N" and "Y", updates the
 * cell's mark, saves the flag through DataAdapter, then finishes and restarts the hosting activity
 * with its own intent and no animation, so the grid is rebuilt from the database. A long press
 * opens RewardUpdateActivity for the same snum with request code 1. The context must be an
 * Activity, because both handlers cast it.
 */
package kr.co.cysara.www.praise_card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class RewardImageClickListener implements View.OnClickListener, View.OnLongClickListener {
    Context context;
    int rewardSnum;
    String rewardDone;
    DataAdapter dbAdapter;

    public RewardImageClickListener( Context context, int rewardSnum, String rewardDone){
        this.context = context;
        this.rewardSnum = rewardSnum;
        this.rewardDone = rewardDone;

        // The grid creates a listener for every cell it draws, so the database is opened only
        // around the save below.
        dbAdapter = new DataAdapter(context);
        dbAdapter.createDatabase();
    }

    @Override
    public void onClick(View view) {
        TextView grid_done = view.findViewById(R.id.grid_done);
        // Only "N" becomes "Y"; "Y" or any other value becomes "N".
        if(rewardDone.equals("N")) {
            rewardDone = "Y";
            grid_done.setText("O");
            Toast.makeText(context.getApplicationContext(), R.string.multi_reward_goal_done, Toast.LENGTH_SHORT).show();
        }else {
            rewardDone = "N";
            grid_done.setText("");
            Toast.makeText(context.getApplicationContext(), R.string.multi_cancel, Toast.LENGTH_SHORT).show();
        }

        // The database is opened and closed around this single update, so no connection stays open
        // while cells sit idle.
        dbAdapter.open();
        dbAdapter.updateUserRewardDoneData(rewardSnum, rewardDone);
        dbAdapter.close();

        ((Activity)context).finish();
        ((Activity)context).overridePendingTransition(0,0);
        ((Activity)context).startActivity(((Activity)context).getIntent());
        ((Activity)context).overridePendingTransition(0,0);
    }

    @Override
    public boolean onLongClick(View view) {
        // 롱 클릭시에 다음 페이지로 이동합니다.
        Intent intent = new Intent(context, RewardUpdateActivity.class);
        intent.putExtra("snum", rewardSnum);
        ((Activity)context).startActivityForResult(intent, 1);

        // Returning true consumes the long press, so the tap handler does not also run for it.
        return true;
    }
}
