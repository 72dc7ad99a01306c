/*
 * Robolectric tests of DataAdapter's queries against a fresh copy of the bundled database, seeded
 * through the Screens helpers. They cover open and close, the next card id per type, history and
 * score within dates, the current reward goal and the user list by unuse flag.
 */
package kr.co.cysara.www.praise_card;

import static kr.co.cysara.www.praise_card.Screens.*;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {

    @Test
    public void closeClosesWhatOpenOpenedAndOpenReopens() {
        DataAdapter db = db();
        // mDb is the SQLiteDatabase that open made; close must close that very object, and open
        // returns the adapter so a query can follow.
        SQLiteDatabase opened = db.mDb;
        db.close();
        assertFalse(opened.isOpen());
        assertEquals(0, db.open().getUserList("A").size());
    }

    @Test
    public void nextCardIdStartsAt30001And40001PerTypeThenFollowsTheLargest() {
        DataAdapter db = db();
        // User cards are numbered from 30001 for type "A" and 40001 for type "B", then one past
        // the largest id of that type.
        assertEquals(30001, db.getNextCardID("A"));
        assertEquals(40001, db.getNextCardID("B"));

        db.insertCardMasterData(new Card_master(30001, "A", "N", 1, "Sang", "a0012", "U", ""));
        assertEquals(30002, db.getNextCardID("A"));
        assertEquals(40001, db.getNextCardID("B"));
    }

    @Test
    public void historyAndScoreCountTheAskedTypeWithinTheDatesLeavingCancelledOut() {
        int ann = addUser("Ann", "N");
        db().insertCardMasterData(new Card_master(30001, "A", "N", 3, "Sang", "a0012", "U", ""));
        given(ann, 10001, "20231231", null);
        given(ann, 10001, "20240101", null);
        given(ann, 30001, "20240131", null);
        given(ann, 10002, "20240115", "X");
        given(ann, 20001, "20240115", null);
        given(addUser("Bob", "N"), 10001, "20240115", null);
        given(ann, 10001, "20240201", null);

        // Both ends of the range count, while 20231231 and 20240201 fall out, as do the "X" row,
        // the type "B" card and Bob's card, leaving 2 rows in date order.
        List<Card_history> history = db().getCardHistoryList(ann, "A", "A", "20240101", "20240131");
        assertEquals(2, history.size());
        assertEquals("20240101", history.get(0).getDate());
        assertEquals("Sang", history.get(1).getCard_text());
        // The score sums the cards' scores: 1 for card 10001 plus 3 for card 30001 gives 4.
        assertEquals(4, db().getScore(ann, "A", "A", "20240101", "20240131"));
        assertEquals(1, db().getScore(ann, "B", "A", "20240101", "20240131"));
        assertEquals(0, db().getScore(ann, "A", "A", "20250101", "20251231"));
    }

    @Test
    public void currentRewardGoalIsTheSmallestGoalNotDone() {
        int ann = addUser("Ann", "N");
        assertEquals(0, db().getCurrentRewardGoal(ann));

        DataAdapter db = db();
        db.insertUserRewardData(new User_Reward(1, ann, 5, "Y", "N", "Sticker", "", "image_present"));
        db.insertUserRewardData(new User_Reward(2, ann, 12, "N", "N", "Zoo", "", "image_present"));
        db.insertUserRewardData(new User_Reward(3, ann, 8, "N", "N", "Ice cream", "", "image_present"));
        db.insertUserRewardData(new User_Reward(4, addUser("Bob", "N"), 2, "N", "N", "Ball", "", "image_present"));
        // Sticker is done and Ball is Bob's, so the smallest goal left, of 12 and 8, is 8; with no
        // reward at all the goal is 0.
        assertEquals(8, db.getCurrentRewardGoal(ann));
    }

    @Test
    public void userListTakesAllOrTheUsersInOrOutOfUse() {
        addUser("Ann", "N");
        addUser("Bob", "Y");
        addUser("Cid", "N");

        assertEquals(3, db().getUserList("A").size());
        List<User> inUse = db().getUserList("N");
        assertEquals(2, inUse.size());
        // Users come back in insertion order, so Cid follows Ann.
        assertEquals("Cid", inUse.get(1).getName());
        List<User> outOfUse = db().getUserList("Y");
        assertEquals(1, outOfUse.size());
        assertEquals("Bob", outOfUse.get(0).getName());
    }
}
