/*
 * Robolectric tests of rewards as seen from a user's detail: adding one, editing it with a long
 * press, and marking it done with a tap. Each test checks the stored User_Reward row, the detail's
 * current goal (the smallest goal not yet done) and the reward grid.
 */
package kr.co.cysara.www.praise_card;

import static kr.co.cysara.www.praise_card.Screens.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    // Job 12
    @Test
    public void rewardAddedFromTheDetailBecomesTheCurrentGoal() {
        int ann = addUser("Ann", "N");
        UserDetailActivity detail = detailOf("Ann");
        // The sample image shows while the user has no rewards and is gone once one exists.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_sample).getVisibility());
        click(detail, R.id.btn_rewards_add);
        RewardAddActivity add = next(detail, RewardAddActivity.class);

        type(add, R.id.reward_goals, "10");
        // A goal without a name is refused with a toast and nothing is stored.
        click(add, R.id.btn_add);
        assertToast(R.string.multi_required_reward_name);
        assertTrue(db().getUserRewardList(ann).isEmpty());

        type(add, R.id.reward_name, "Ice cream");
        click(add, R.id.btn_add);
        User_Reward reward = db().getUserRewardData(1);
        // snum 1 is the first reward stored; getId gives the owning user's id.
        assertEquals(ann, reward.getId());
        assertEquals(10, reward.getGoals());
        assertEquals("N", reward.getDone());
        assertEquals("N", reward.getDflag());

        back(detail, add);
        // Back on the detail, its only reward not done sets the current goal to 10.
        assertEquals("10", text(detail, R.id.current_goal));
        assertEquals("Ice cream", cellText(detail, R.id.reward_grid, 0, R.id.grid_name));
        assertEquals(View.GONE, detail.findViewById(R.id.image_sample).getVisibility());
    }

    // Job 13
    @Test
    public void longPressOnARewardEditsIt() {
        int ann = addUser("Ann", "N");
        db().insertUserRewardData(new User_Reward(1, ann, 10, "N", "N", "Ice cream", "", "image_present"));
        UserDetailActivity detail = detailOf("Ann");
        longPress(cell(detail, R.id.reward_grid, 0));
        // A long press leaves done at "N" and the detail open, unlike a tap.
        assertEquals("N", db().getUserRewardData(1).getDone());
        assertFalse(detail.isFinishing());
        RewardUpdateActivity update = next(detail, RewardUpdateActivity.class);
        assertEquals("Ice cream", text(update, R.id.reward_name));

        // With the goal cleared, the save is refused with the score toast.
        type(update, R.id.reward_goals, "");
        click(update, R.id.btn_add);
        assertToast(R.string.multi_required_reward_score);

        type(update, R.id.reward_name, "Zoo");
        type(update, R.id.reward_goals, "20");
        type(update, R.id.reward_description, "a day at the zoo");
        click(update, R.id.btn_add);
        User_Reward reward = db().getUserRewardData(1);
        assertEquals("Zoo", reward.getReward_name());
        assertEquals(20, reward.getGoals());
        assertEquals("a day at the zoo", reward.getReward_description());

        back(detail, update);
        assertEquals("20", text(detail, R.id.current_goal));
        assertEquals("Zoo", cellText(detail, R.id.reward_grid, 0, R.id.grid_name));
    }

    // Job 14
    @Test
    public void tapOnARewardMarksItDoneAndTheGoalMovesOn() {
        int ann = addUser("Ann", "N");
        db().insertUserRewardData(new User_Reward(1, ann, 5, "N", "N", "Sticker", "", "image_present"));
        db().insertUserRewardData(new User_Reward(2, ann, 10, "N", "N", "Ice cream", "", "image_present"));
        UserDetailActivity detail = detailOf("Ann");
        assertEquals("5", text(detail, R.id.current_goal));

        // A tap marks Sticker done, then the detail finishes and starts anew, so the next detail
        // is read from here on.
        cell(detail, R.id.reward_grid, 0).performClick();
        assertToast(R.string.multi_reward_goal_done);
        assertEquals("Y", db().getUserRewardData(1).getDone());
        assertTrue(detail.isFinishing());
        detail = next(detail, UserDetailActivity.class);
        // With the goal of 5 done, the smallest left is 10; the done reward moves after the one
        // not done and shows "O".
        assertEquals("10", text(detail, R.id.current_goal));
        assertEquals("Sticker", cellText(detail, R.id.reward_grid, 1, R.id.grid_name));
        assertEquals("O", cellText(detail, R.id.reward_grid, 1, R.id.grid_done));

        // Tapping a done reward sets done back to "N", so the goal returns to 5.
        cell(detail, R.id.reward_grid, 1).performClick();
        assertEquals("N", db().getUserRewardData(1).getDone());
        assertEquals("5", text(next(detail, UserDetailActivity.class), R.id.current_goal));
    }
}
