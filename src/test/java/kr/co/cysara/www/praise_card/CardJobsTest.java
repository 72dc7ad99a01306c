/*
 * Robolectric tests that walk the card screens as a user would. They cover giving a card from a
 * user's detail, adding a card from the card list, reading and cancelling entries in the card log,
 * and managing and editing cards. Each test seeds users, cards or history through the Screens
 * helpers and drives the screens by clicks and typing. It then checks both what the screens show
 * and what DataAdapter reads back.
 */
package kr.co.cysara.www.praise_card;

import static kr.co.cysara.www.praise_card.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    // Job 6
    @Test
    public void givingACardWritesTheHistoryAndChangesTheTotals() {
        // Sound is on by default, so giving a card plays the praise sound; its data source is
        // registered first so the player shadow can play it.
        registerSound(R.raw.praisecard);
        int ann = addUser("Ann", "N");
        UserDetailActivity detail = detailOf("Ann");
        click(detail, R.id.btn_praise);
        CardListActivity list = next(detail, CardListActivity.class);
        // The first praise card in the bundled data is card 10001, the id the history check below
        // expects.
        assertEquals("Helped a friend", cellText(list, R.id.cardgrid, 0, R.id.grid_text));

        cell(list, R.id.cardgrid, 0).performClick();
        CardGiveActivity give = next(list, CardGiveActivity.class);
        assertEquals("Helped a friend", text(give, R.id.card_text));
        type(give, R.id.text_memo, "carried the bags");
        click(give, R.id.btn_give);
        assertToast(R.string.multi_gave_card);

        // The second argument picks the card type; the wide date range takes in the entry given
        // today.
        List<Card_history> history = db().getCardHistoryList(ann, "A", "A", "20190101", "20991231");
        assertEquals(1, history.size());
        assertEquals(10001, history.get(0).getCard_id());
        assertEquals("carried the bags", history.get(0).getRemark());

        // Once the give screen and the list are closed, the detail shows 1 card given and a
        // current score of 1.
        back(list, give);
        back(detail, list);
        assertEquals("1", text(detail, R.id.praise_total));
        assertEquals("1", text(detail, R.id.current_score));
    }

    // Job 7
    @Test
    public void cardAddedFromTheListIsAUserCardInTheCurrentLanguage() {
        addUser("Ann", "N");
        UserDetailActivity detail = detailOf("Ann");
        click(detail, R.id.btn_penalty);
        CardListActivity list = next(detail, CardListActivity.class);
        click(list, R.id.btn_add);
        CardAddActivity add = next(list, CardAddActivity.class);

        click(add, R.id.btn_add);
        assertToast(R.string.multi_required_name);
        assertNull(db().getCardData(40001));

        type(add, R.id.card_text, "Shouted");
        click(add, R.id.btn_add);
        // The penalty button opened the list for type "B", and with no "B" user card yet the first
        // id is 40001; user_defined is "U" and, with no image chosen, the image is b0006.
        Card_master card = db().getCardData(40001);
        assertEquals("Shouted", card.getCard_text());
        assertEquals("B", card.getCard_type());
        assertEquals("U", card.getUser_defined());
        assertEquals("b0006", card.getCard_image());

        back(list, add);
        // Three bundled penalty cards plus the new one make 4 cells, with the new card last at
        // index 3.
        assertEquals(4, grid(list, R.id.cardgrid).getAdapter().getCount());
        assertEquals("Shouted", cellText(list, R.id.cardgrid, 3, R.id.grid_text));
    }

    // Job 8
    @Test
    public void cardLogListsTheGivenCardsOfItsType() {
        int ann = addUser("Ann", "N");
        given(ann, 10001, "20240101", null);
        given(ann, 10002, "20240102", null);
        given(ann, 20001, "20240103", null);
        UserDetailActivity detail = detailOf("Ann");
        click(detail, R.id.penalty_total);
        CardLogListActivity log = next(detail, CardLogListActivity.class);

        // The penalty total opens the log of type "B" only, so just card 20001 is listed, its cell
        // showing the date it was given.
        assertEquals(1, grid(log, R.id.cardgrid).getAdapter().getCount());
        assertEquals("20240103", cellText(log, R.id.cardgrid, 0, R.id.grid_text));
    }

    // Job 9
    @Test
    public void cancellingAGivenCardTakesItOutOfTheLogAndTheTotals() {
        int ann = addUser("Ann", "N");
        given(ann, 10001, "20240101", null);
        given(ann, 10002, "20240102", null);
        UserDetailActivity detail = detailOf("Ann");
        click(detail, R.id.btn_total_praise);
        CardLogListActivity log = next(detail, CardLogListActivity.class);
        cell(log, R.id.cardgrid, 0).performClick();
        CardLogDetailActivity entry = next(log, CardLogDetailActivity.class);
        // The first cell is history entry 1, shown as its date followed by the time in brackets.
        assertEquals("20240101(120000)", text(entry, R.id.tv_datetime));

        click(entry, R.id.btn_give_cancel);
        // Cancelling keeps the row but sets dflag to "X", which the log and the totals leave out:
        // 2 entries become 1.
        assertEquals("X", db().getCardHistoryData(1).getDflag());
        back(log, entry);
        assertEquals(1, grid(log, R.id.cardgrid).getAdapter().getCount());
        log.onBackPressed();
        back(detail, log);
        assertEquals("1", text(detail, R.id.praise_total));
    }

    // Job 10
    @Test
    public void cardManagementShowsDefaultAndUserCardsAndFlipsUnuse() {
        CardManagementActivity management = fromMain(R.id.btn_card_management, CardManagementActivity.class);
        assertEquals("Helped a friend", cellText(management, R.id.defaultcard_grid, 0, R.id.grid_text));

        ((RadioButton) management.findViewById(R.id.rb_penalty)).performClick();
        // The penalty radio button switches the default grid to type "B" cards; no user "B" cards
        // exist yet.
        assertEquals("Fought", cellText(management, R.id.defaultcard_grid, 0, R.id.grid_text));
        assertEquals(0, grid(management, R.id.usercard_grid).getAdapter().getCount());

        // A tap flips the card's unuse flag: the cell shows "X" and getCardList("B") drops from 3
        // to 2; a second tap restores both.
        cell(management, R.id.defaultcard_grid, 0).performClick();
        assertEquals("X", cellText(management, R.id.defaultcard_grid, 0, R.id.grid_use));
        assertEquals(2, db().getCardList("B").size());
        cell(management, R.id.defaultcard_grid, 0).performClick();
        assertEquals("", cellText(management, R.id.defaultcard_grid, 0, R.id.grid_use));
        assertEquals(3, db().getCardList("B").size());
        // The cell's click listener must leave its DataAdapter closed once the tap is handled.
        assertFalse(isOpen(((CardManagementImageClickListener) shadowOf(cell(management, R.id.defaultcard_grid, 2)).getOnClickListener()).dbAdapter));

        // A long press on a default card only shows the update alert, while on a user card (below)
        // it opens CardUpdateActivity.
        cell(management, R.id.defaultcard_grid, 1).performLongClick();
        assertToast(R.string.multi_card_update_alert);

        click(management, R.id.btn_add);
        CardAddActivity add = next(management, CardAddActivity.class);
        type(add, R.id.card_text, "Shouted");
        click(add, R.id.btn_add);
        back(management, add);
        assertEquals("Shouted", cellText(management, R.id.usercard_grid, 0, R.id.grid_text));

        cell(management, R.id.usercard_grid, 0).performLongClick();
        CardUpdateActivity update = next(management, CardUpdateActivity.class);
        assertEquals("Shouted", text(update, R.id.card_text));
    }

    // Job 11
    @Test
    public void editingACardSavesTextDescriptionAndImage() {
        db().insertCardMasterData(new Card_master(30001, "A", "N", 1, "Sang", "a0012", "U", "sang a song"));
        CardManagementActivity management = fromMain(R.id.btn_card_management, CardManagementActivity.class);
        cell(management, R.id.usercard_grid, 0).performLongClick();
        CardUpdateActivity update = next(management, CardUpdateActivity.class);

        type(update, R.id.card_text, "Sang well");
        type(update, R.id.card_description, "sang for the family");
        type(update, R.id.text_image, "a0001");
        click(update, R.id.btn_add);
        assertToast(R.string.multi_modified);

        Card_master card = db().getCardData(30001);
        assertEquals("Sang well", card.getCard_text());
        assertEquals("sang for the family", card.getDescription());
        assertEquals("a0001", card.getCard_image());
        back(management, update);
        assertEquals("Sang well", cellText(management, R.id.usercard_grid, 0, R.id.grid_text));
    }
}
