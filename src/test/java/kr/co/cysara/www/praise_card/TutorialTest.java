/*
 * Checks that the help button on a user's detail screen opens TutorialActivity with that screen's
 * own tutorial. It reaches the detail screen through the main list, follows the started activity
 * with next, and reads the first page of the pager.
 */
package kr.co.cysara.www.praise_card;

import static kr.co.cysara.www.praise_card.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    // Job 16
    @Test
    public void helpButtonShowsTheScreensTutorialPage() {
        addUser("Ann", "N");
        UserDetailActivity detail = detailOf("Ann");
        click(detail, R.id.btn_help);
        TutorialActivity tutorial = next(detail, TutorialActivity.class);
        // Idling lets the ViewPager lay out its pages before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 0 is the first page. "1 / 1" means page one of a single page, and the image must
        // be the user-detail tutorial drawable.
        View page = ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getChildAt(0);
        assertEquals("1 / 1", ((TextView) page.findViewById(R.id.tutorial_text)).getText().toString());
        ImageView image = page.findViewById(R.id.tutorial_image);
        assertEquals(R.drawable.tutorial_userdetail1, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
