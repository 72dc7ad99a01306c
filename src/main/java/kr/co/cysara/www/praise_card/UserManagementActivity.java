/*
 * Shows in a grid every user that getUserList("A") returns, with buttons to add a user, open help
 * or go back. loadData turns the User list into parallel arrays for UserManagementGridAdapter and
 * expects the caller to open the database before and close it after, which onCreate and
 * onActivityResult both do. Returning from UserAddActivity reloads the grid.
 */
package kr.co.cysara.www.praise_card;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class UserManagementActivity extends AppCompatActivity {

    ImageButton btn_add,btn_back,btn_help;

    int dip;
    int count;
    int rewardDone = 0 ;

    DataAdapter dbAdapter;

    public List<User> userList = null;

    int userIDs[];
    String userUnuses[],userImages[],imageTexts[];

    GridView userGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermanagement);

        // Pixels in one density-independent pixel on this screen, truncated to int.
        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());

        btn_back    = findViewById(R.id.btn_back);
        btn_help    = findViewById(R.id.btn_help);
        btn_add    = findViewById(R.id.btn_add);

        btn_back.setOnClickListener(onClick);
        btn_help.setOnClickListener(onClick);
        btn_add.setOnClickListener(onClick);

        dbAdapter = new DataAdapter(this);
        dbAdapter.createDatabase();

        dbAdapter.open();
        loadData();
        dbAdapter.close();
    }

    private void loadData() {
        // Needs dbAdapter open; it rebuilds the arrays and the grid adapter on each call, so
        // repeated calls just refresh the grid.
        userList = dbAdapter.getUserList("A");
        count = userList.size();

        userIDs = new int[count];
        userUnuses = new String[count];
        userImages  = new String[count];
        imageTexts  = new String[count];

        for (int i = 0; i < count; i++) {
            userIDs[i]   = userList.get(i).getId();
            userUnuses[i]  = userList.get(i).getUnuse();
            userImages[i]   = userList.get(i).getImage();
            imageTexts[i]   = userList.get(i).getName();
        }

        UserManagementGridAdapter userAdapter = new UserManagementGridAdapter(UserManagementActivity.this,userIDs,userUnuses,userImages,imageTexts);
        userAdapter.notifyDataSetChanged();

        userGrid = findViewById(R.id.user_grid);
        userGrid.setAdapter(userAdapter);
    }

    final View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intent;

            switch (v.getId()) {
                case R.id.btn_add:
                    intent = new Intent(getApplicationContext(), UserAddActivity.class);
                    startActivityForResult(intent, 1);
                    break;

                case R.id.btn_help:
                    intent = new Intent(getApplicationContext(), TutorialActivity.class);
                    intent.putExtra("name", "usermanagement");
                    intent.putExtra("count", 1);
                    startActivity(intent);
                    break;

                case R.id.btn_back:
                    finish();
                    break;

            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1, the add screen, triggers a reload, and it does so even when the add was
        // cancelled.
        if(requestCode==1){
            dbAdapter.open();
            loadData();
            dbAdapter.close();
        }

    }
}
