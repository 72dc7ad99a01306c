package kr.co.cysara.www.praise_card;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds a reward for the user given by the "id" extra. It starts not done, and shows the default
 * present image until its edit screen gives it a picture.
 */
public class RewardAddActivity extends AppCompatActivity {

    Button btn_add;
    EditText et_reward_goals;
    EditText et_reward_name;
    EditText et_reward_description;

    DataAdapter dbAdapter;
    int userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardadd);

        dbAdapter = new DataAdapter(this);

        et_reward_name = findViewById(R.id.reward_name);
        et_reward_goals = findViewById(R.id.reward_goals);
        et_reward_description = findViewById(R.id.reward_description);

        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(onClick);

        userID = getIntent().getExtras().getInt("id");
    }

    final View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            String goals = et_reward_goals.getText().toString();
            String name = et_reward_name.getText().toString();
            String description = et_reward_description.getText().toString();

            if(name.length() == 0) {
                Toast.makeText(getApplicationContext(), R.string.multi_required_reward_name, Toast.LENGTH_SHORT).show();
                return;
            }

            if(goals.length() == 0) {
                Toast.makeText(getApplicationContext(), R.string.multi_required_reward_score, Toast.LENGTH_SHORT).show();
                return;
            }

            dbAdapter.open();
            // done and dflag "N": getCurrentRewardGoal counts only such rewards. "image_present"
            // names no file, so the grid and the edit screen show the default present image.
            User_Reward item = new User_Reward(dbAdapter.getNextRewardSnum(), userID, Integer.parseInt(goals), "N", "N", name, description, "image_present");
            dbAdapter.insertUserRewardData(item);
            dbAdapter.close();

            Toast.makeText(getApplicationContext(), R.string.multi_registerd, Toast.LENGTH_SHORT).show();

            setResult(1);
            finish();
        }
    };
}
