/*
 * Tests of the user jobs: adding a user, editing one, switching a user out of use and back, and
 * the totals on the detail screen. Screens are reached from the main screen and followed through
 * the activities they start. back hands a finished child's result to the management screen, which
 * then shows the saved change, and each step is checked both on screen and in the database.
 */
package kr.co.cysara.www.praise_card;

import static kr.co.cysara.www.praise_card.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Opens the main screen and follows its user management button.
     */
    private static UserManagementActivity management() {
        return fromMain(R.id.btn_user_management, UserManagementActivity.class);
    }

    // Job 2
    @Test
    public void addUserSavesTheNextIdAndRefusesAnEmptyName() {
        addUser("Ann", "N");
        UserManagementActivity management = management();
        click(management, R.id.btn_add);
        UserAddActivity add = next(management, UserAddActivity.class);
        // With Ann as user 1, the add screen proposes the next id, 2.
        assertEquals("2", text(add, R.id.text_id));

        type(add, R.id.text_image, "/pictures/bob.jpg");
        click(add, R.id.btn_add);
        // An image without a name is refused, and no row 2 exists afterwards.
        assertToast(R.string.multi_required_name);
        assertNull(db().getUserData(2));

        type(add, R.id.text_name, "Bob");
        click(add, R.id.btn_add);
        assertToast(R.string.multi_registerd);
        User bob = db().getUserData(2);
        assertEquals("Bob", bob.getName());
        assertEquals("/pictures/bob.jpg", bob.getImage());
        // New users are saved with unuse "N", in use.
        assertEquals("N", bob.getUnuse());

        // Only after the result is handed back does the management grid show Bob, in the second
        // cell (position 1).
        back(management, add);
        assertEquals(2, grid(management, R.id.user_grid).getAdapter().getCount());
        assertEquals("Bob", cellText(management, R.id.user_grid, 1, R.id.grid_text));
    }

    // Job 3
    @Test
    public void editUserSavesNameRemarkAndImageAndRefusesAnEmptyRemark() {
        int ann = addUser("Ann", "N");
        UserManagementActivity management = management();
        longPress(cell(management, R.id.user_grid, 0));
        // A long press opens the edit screen without toggling use, so unuse stays "N".
        assertEquals("N", db().getUserData(ann).getUnuse());
        UserUpdateActivity update = next(management, UserUpdateActivity.class);
        assertEquals("Ann", text(update, R.id.text_name));

        type(update, R.id.text_name, "Anna");
        type(update, R.id.text_image, "/pictures/anna.jpg");
        type(update, R.id.text_remark, "");
        click(update, R.id.btn_add);
        // The empty remark blocks the save, so the database keeps the old name although the field
        // now reads "Anna".
        assertToast(R.string.multi_required_remark);
        assertEquals("Ann", db().getUserData(ann).getName());

        type(update, R.id.text_remark, "likes drawing");
        click(update, R.id.btn_add);
        User anna = db().getUserData(ann);
        assertEquals("Anna", anna.getName());
        assertEquals("likes drawing", anna.getRemark());
        assertEquals("/pictures/anna.jpg", anna.getImage());
        back(management, update);
        assertEquals("Anna", cellText(management, R.id.user_grid, 0, R.id.grid_text));
    }

    // Job 4
    @Test
    public void tapOnAUserPutsItOutOfUseAndBack() {
        int ann = addUser("Ann", "N");
        UserManagementActivity management = management();
        View cell = cell(management, R.id.user_grid, 0);

        // A tap flips unuse to "Y" and marks the cell "X". The main list leaves out-of-use users,
        // so it is empty; a second tap restores "N" and the entry.
        cell.performClick();
        assertEquals("X", ((TextView) cell.findViewById(R.id.grid_use)).getText().toString());
        assertEquals("Y", db().getUserData(ann).getUnuse());
        assertEquals(0, ((ListView) start(MainActivity.class, null).findViewById(R.id.user_list)).getCount());

        cell.performClick();
        assertEquals("", ((TextView) cell.findViewById(R.id.grid_use)).getText().toString());
        assertEquals("N", db().getUserData(ann).getUnuse());
        assertEquals(1, ((ListView) start(MainActivity.class, null).findViewById(R.id.user_list)).getCount());
    }

    // Job 5
    @Test
    public void detailShowsTotalsScoreGoalProgressAndRewards() {
        int ann = addUser("Ann", "N");
        // Three praise cards (1xxxx ids) and one penalty card (20001), plus a reward with goal 4.
        given(ann, 10001, "20240101", null);
        given(ann, 10002, "20240102", null);
        given(ann, 10012, "20240103", null);
        given(ann, 20001, "20240104", null);
        db().insertUserRewardData(new User_Reward(1, ann, 4, "N", "N", "Ice cream", "", "image_present"));

        UserDetailActivity detail = detailOf("Ann");
        assertEquals("Ann", text(detail, R.id.text_name));
        assertEquals("remark of Ann", text(detail, R.id.text_remark));
        // Score is praise minus penalty: 3 - 1 = 2. Progress toward the goal is 2 / 4 = 50%, both
        // as text and on the bar.
        assertEquals("3", text(detail, R.id.praise_total));
        assertEquals("1", text(detail, R.id.penalty_total));
        assertEquals("2", text(detail, R.id.current_score));
        assertEquals("4", text(detail, R.id.current_goal));
        assertEquals("50%", text(detail, R.id.progress_rate));
        assertEquals(50, ((ProgressBar) detail.findViewById(R.id.praise_total_progress)).getProgress());
        assertEquals("Ice cream", cellText(detail, R.id.reward_grid, 0, R.id.grid_name));
        assertEquals("4", cellText(detail, R.id.reward_grid, 0, R.id.grid_goals));
    }
}
