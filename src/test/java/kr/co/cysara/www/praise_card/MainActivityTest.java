/*
 * Robolectric tests of the launcher: its first start, its user list and its sound toggle, ending
 * with a card given to see which sound plays.
 */
package kr.co.cysara.www.praise_card;

import static kr.co.cysara.www.praise_card.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Job 1: the first start copies the bundled database; users in use are listed; a tap opens the detail.
    @Test
    public void firstStartCopiesTheDatabaseAndListsTheUsersInUse() {
        // No database file exists before MainActivity starts; createDatabase puts the bundled one,
        // with its 3 type "A" cards, in place.
        File database = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases/praise_card.db");
        assertFalse(database.exists());

        MainActivity main = start(MainActivity.class, null);
        assertTrue(database.exists());
        assertEquals(3, db().getCardList("A").size());

        // Users added after the start only show once a launched screen returns. resultCode 0 still
        // reloads the list, and Bob, flagged "Y", stays out, leaving 1 row.
        int ann = addUser("Ann", "N");
        addUser("Bob", "Y");
        click(main, R.id.btn_user_management);
        Intent management = shadowOf(main).getNextStartedActivity();
        assertEquals(UserManagementActivity.class.getName(), management.getComponent().getClassName());
        shadowOf(main).receiveResult(management, 0, null);

        ListView users = main.findViewById(R.id.user_list);
        assertEquals(1, users.getCount());
        assertEquals("Ann", users.getItemAtPosition(0));

        users.performItemClick(null, 0, 0);
        UserDetailActivity detail = next(main, UserDetailActivity.class);
        // The tap passes the user's id as the "id" extra.
        assertEquals(ann, detail.getIntent().getIntExtra("id", -1));
        assertEquals("Ann", text(detail, R.id.text_name));
    }

    // Job 17: the sound setting survives a restart; with it off a given card plays nothing, with it on the type's sound.
    @Test
    public void givenCardPlaysItsTypesSoundOnlyWithSoundOn() {
        registerSound(R.raw.praisecard);
        DataSource penaltySound = registerSound(R.raw.penaltycard);
        int ann = addUser("Ann", "N");

        ToggleButton sound = start(MainActivity.class, null).findViewById(R.id.btn_sound);
        // A first start shows the sound on; the click stores 0, which a new MainActivity reads
        // back as unchecked.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(((ToggleButton) start(MainActivity.class, null).findViewById(R.id.btn_sound)).isChecked());
        // With the sound off the give screen makes no MediaPlayer.
        assertNull(give(ann, 20006).mediaPlayer);

        ((ToggleButton) start(MainActivity.class, null).findViewById(R.id.btn_sound)).performClick();
        MediaPlayer player = give(ann, 20006).mediaPlayer;
        // Card 20006 plays the penalty sound, registered above so the player shadow can start it.
        assertEquals(penaltySound, shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    /**
     * Starts the give screen for one user and card with the extras it reads, and presses give at
     * once.
     */
    private static CardGiveActivity give(int userId, int cardId) {
        CardGiveActivity give = start(CardGiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardGiveActivity.class)
                .putExtra("id", userId).putExtra("card_id", cardId).putExtra("imageID", R.drawable.b0006).putExtra("card_image", "b0006"));
        click(give, R.id.btn_give);
        return give;
    }
}
