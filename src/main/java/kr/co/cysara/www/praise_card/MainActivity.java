/*
 * Opens the app's database, lists the names of users whose unuse flag is "N", and starts
 * UserDetailActivity with the tapped user's id. The user and card management screens are started
 * for a result. onActivityResult reloads the list whenever any launched screen returns, so changes
 * made there show at once. The sound toggle shows and writes the 0/1 setting kept by AppStorage.
 * The database is opened only around each load and closed straight after.
 */
package kr.co.cysara.www.praise_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: lists the users in use and opens a user's detail on a tap, opens user and card
 * management, and turns the card sound on and off. The list reloads whenever a launched screen
 * returns.
 */
public class MainActivity extends AppCompatActivity {

    Button btn_user_management, btn_card_management;
    ToggleButton btn_sound;
    ListView userListView;

    DataAdapter dbAdapter;
    AppStorage appStorage;

    /**
     * Holds the users in the same order as the names shown, so a list position indexes the tapped
     * user here; null until the first load.
     */
    public List<User> userList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btn_user_management = findViewById(R.id.btn_user_management);
        btn_card_management = findViewById(R.id.btn_card_management);
        btn_sound = findViewById(R.id.btn_sound);
        userListView = findViewById(R.id.user_list);

        btn_user_management.setOnClickListener(onClick);
        btn_card_management.setOnClickListener(onClick);
        btn_sound.setOnClickListener(onClick);

        appStorage = new AppStorage(this);
        btn_sound.setChecked(appStorage.getSoundOnOff() == 1);

        dbAdapter = new DataAdapter(this);
        // Runs before the first open; MainActivityTest expects a first start to put the bundled
        // database file in place here.
        dbAdapter.createDatabase();
        dbAdapter.open();
        loadData();
        dbAdapter.close();

        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
                // position comes from the adapter built in loadData, which holds the names in
                // userList order.
                intent.putExtra("id", userList.get(position).getId());
                startActivityForResult(intent, 1);
            }
        });
    }

    private void loadData() {
        // getUserList filters by the unuse flag: "N" gives users in use, "Y" those out of use, "A"
        // all of them.
        userList = dbAdapter.getUserList("N");

        List<String> names = new ArrayList<String>();
        for (User user : userList) {
            names.add(user.getName());
        }
        userListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_user_management:
                    startActivityForResult(new Intent(getApplicationContext(), UserManagementActivity.class), 1);
                    break;

                case R.id.btn_card_management:
                    startActivityForResult(new Intent(getApplicationContext(), CardManagementActivity.class), 1);
                    break;

                case R.id.btn_sound:
                    // 1 plays the card sounds, 0 keeps them silent.
                    appStorage.setSoundOnOff(btn_sound.isChecked() ? 1 : 0);
                    break;
            }
        }
    };

    /**
     * Both codes are ignored, so even a cancelled or back-pressed return reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        dbAdapter.open();
        loadData();
        dbAdapter.close();
    }
}
