package kr.co.cysara.www.praise_card;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows the tutorial pages of one screen: the starting intent gives the screen's "name" and its
 * page "count".
 */
public class TutorialActivity extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        Bundle extras = getIntent().getExtras();

        viewPager = findViewById(R.id.tutorial_pager);
        viewPager.setAdapter(new TutorialPagerAdapter(this, extras.getString("name"), extras.getInt("count")));
    }
}
