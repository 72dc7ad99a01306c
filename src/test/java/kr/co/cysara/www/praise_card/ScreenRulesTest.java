/*
 * Robolectric tests of three rules the screens keep: the card cell's background follows the card
 * id, the card log filters by week, month, all or picked dates and switches between grid and list,
 * and the add and edit screens refuse to save when a required field is empty. Each test seeds rows
 * through the Screens helpers, drives activities with start, click and type, and then checks
 * views, the latest toast and the database. The dialog and layout steps idle the main looper, so
 * posted work has run before the asserts.
 */
package kr.co.cysara.www.praise_card;

import static kr.co.cysara.www.praise_card.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    @Test
    public void cardCellBackgroundFollowsTheCardIdRange() {
        // The id pairs sit on both sides of each ten-thousand boundary, and the expected
        // backgrounds alternate by band: 1xxxx and 3xxxx get the praise background, 2xxxx and
        // 4xxxx get the penalty one, and 20000 is the first penalty id.
        int[] cardIds = {10001, 19999, 20000, 29999, 30001, 39999, 40001};
        int[] expected = {R.drawable.bg_praisecard, R.drawable.bg_praisecard, R.drawable.bg_penaltycard, R.drawable.bg_penaltycard,
                R.drawable.bg_praisecard, R.drawable.bg_praisecard, R.drawable.bg_penaltycard};
        // The adapter takes parallel arrays of equal length n, so names and images are filled with
        // one placeholder value; only the background is checked.
        int n = cardIds.length;
        String[] names = new String[n];
        java.util.Arrays.fill(names, "a0001");
        int[] imageIds = new int[n];
        java.util.Arrays.fill(imageIds, R.drawable.a0001);
        CardGridAdapter adapter = new CardGridAdapter(RuntimeEnvironment.getApplication(), 1, new int[n], 1, cardIds, imageIds, names, names, names, names);

        for (int i = 0; i < n; i++) {
            // A null convertView makes getView inflate a fresh cell for each position, and the new
            // FrameLayout serves as the parent for inflation.
            View background = adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication())).findViewById(R.id.bg_layout);
            // getCreatedFromResId reports which drawable resource built the background, and the
            // message names the card that failed.
            assertEquals("card " + cardIds[i], expected[i], shadowOf(background.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void cardLogTakesWeekMonthAllAndPickedDatesAndSwitchesGridAndList() {
        // BASIC_ISO_DATE formats as yyyyMMdd, which matches both the history dates and the from/to
        // fields.
        DateTimeFormatter yyyyMMdd = DateTimeFormatter.BASIC_ISO_DATE;
        LocalDate today = LocalDate.now();
        // One card is dated today and one in 2019, so the week and month filters keep one row and
        // "all" keeps both.
        int ann = addUser("Ann", "N");
        given(ann, 10001, today.format(yyyyMMdd), null);
        given(ann, 10002, "20190101", null);
        CardLogListActivity log = start(CardLogListActivity.class, new Intent()
                .putExtra("id", ann).putExtra("card_type", "A").putExtra("period", "A"));
        GridView grid = grid(log, R.id.cardgrid);
        assertEquals(2, grid.getAdapter().getCount());

        click(log, R.id.btn_week);
        // The week runs Monday to Sunday. For a Wednesday such as 2024-01-10, previousOrSame gives
        // 20240108 and plusDays(6) gives 20240114.
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        assertEquals(monday.format(yyyyMMdd), text(log, R.id.from_date));
        assertEquals(monday.plusDays(6).format(yyyyMMdd), text(log, R.id.to_date));
        assertEquals(1, grid.getAdapter().getCount());

        click(log, R.id.btn_all);
        assertEquals(2, grid.getAdapter().getCount());

        click(log, R.id.btn_month);
        // The month runs from the first to the last day, so February 2024 gives 20240201 to
        // 20240229.
        assertEquals(today.withDayOfMonth(1).format(yyyyMMdd), text(log, R.id.from_date));
        assertEquals(today.with(TemporalAdjusters.lastDayOfMonth()).format(yyyyMMdd), text(log, R.id.to_date));
        assertEquals(1, grid.getAdapter().getCount());

        // DatePicker months count from zero, so 11 is December and 0 is January. The range
        // 20181231 to 20190102 therefore holds only the 20190101 row.
        pickDate(log, R.id.btn_fromdate, 2018, 11, 31);
        pickDate(log, R.id.btn_todate, 2019, 0, 2);
        assertEquals("20181231", text(log, R.id.from_date));
        assertEquals("20190102", text(log, R.id.to_date));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("20190101", cellText(log, R.id.cardgrid, 0, R.id.grid_text));

        click(log, R.id.btn_list);
        // In list mode each row shows the card's text from card_master in grid_text2, and the grid
        // collapses to one column.
        assertEquals("Tidied up", cellText(log, R.id.cardgrid, 0, R.id.grid_text2));
        assertEquals(1, grid.getNumColumns());
        assertEquals(View.VISIBLE, log.findViewById(R.id.btn_grid).getVisibility());
        click(log, R.id.btn_grid);
        // Grid cells have no grid_text2 view, so once the grid is back the lookup returns null.
        assertNull(cell(log, R.id.cardgrid, 0).findViewById(R.id.grid_text2));
        assertEquals(4, grid.getNumColumns());
        assertEquals(View.VISIBLE, log.findViewById(R.id.btn_list).getVisibility());
    }

    /**
     * Opens the dialog with the button, sets the date and presses OK. Idling the looper runs the
     * posted date handling before the caller reads the fields.
     */
    private static void pickDate(Activity screen, int buttonId, int year, int month, int day) {
        click(screen, buttonId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addAndEditScreensRefuseAnEmptyRequiredField() {
        int ann = addUser("Ann", "N");
        // Card 30001 and reward snum 1 give the edit screens existing rows to load.
        db().insertCardMasterData(new Card_master(30001, "A", "N", 1, "Sang", "a0012", "U", "sang a song"));
        db().insertUserRewardData(new User_Reward(1, ann, 10, "N", "N", "Ice cream", "", "image_present"));
        Intent user = new Intent().putExtra("id", ann);

        refuses(start(UserAddActivity.class, null), R.id.text_image, R.id.text_name, R.string.multi_required_image);
        // The edit screens open filled from the database, so 0 leaves every other field as loaded
        // and only the emptied one is missing.
        refuses(start(UserUpdateActivity.class, user), R.id.text_name, 0, R.string.multi_required_name);
        refuses(start(UserUpdateActivity.class, user), R.id.text_image, 0, R.string.multi_required_image);
        refuses(start(CardAddActivity.class, new Intent().putExtra("card_type", "A")), R.id.text_image, R.id.card_text, R.string.multi_required_image);
        refuses(start(CardUpdateActivity.class, new Intent().putExtra("card_id", 30001)), R.id.card_text, 0, R.string.multi_required_name);
        refuses(start(CardUpdateActivity.class, new Intent().putExtra("card_id", 30001)), R.id.text_image, 0, R.string.multi_required_image);
        refuses(start(CardUpdateActivity.class, new Intent().putExtra("card_id", 30001)), R.id.card_description, 0, R.string.multi_required_remark);
        refuses(start(RewardAddActivity.class, user), R.id.reward_goals, R.id.reward_name, R.string.multi_required_reward_score);
        refuses(start(RewardUpdateActivity.class, new Intent().putExtra("snum", 1)), R.id.reward_name, 0, R.string.multi_required_reward_name);
        refuses(start(RewardUpdateActivity.class, new Intent().putExtra("snum", 1)), R.id.text_image, 0, R.string.multi_required_image);

        // None of the refused saves wrote anything: there is still one user, the next card id
        // stays at 30002, and the original texts are unchanged.
        assertEquals(1, db().getUserList("A").size());
        assertEquals("Ann", db().getUserData(ann).getName());
        assertEquals(30002, db().getNextCardID("A"));
        assertEquals("Sang", db().getCardData(30001).getCard_text());
        assertEquals(1, db().getUserRewardList(ann).size());
        assertEquals("Ice cream", db().getUserRewardData(1).getReward_name());
    }

    /** Empties one field (after filling filledId, where the screen starts it empty) and saves. */
    private static void refuses(Activity screen, int emptyId, int filledId, int messageId) {
        // filledId is set for add screens that start empty, so the emptied field is the only one
        // missing.
        if (filledId != 0) {
            type(screen, filledId, "filled");
        }
        type(screen, emptyId, "");
        click(screen, R.id.btn_add);
        assertToast(messageId);
        // A refused save shows the message and keeps the screen open instead of finishing it.
        assertFalse(screen.isFinishing());
    }
}
