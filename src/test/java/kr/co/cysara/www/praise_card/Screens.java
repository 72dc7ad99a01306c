package kr.co.cysara.www.praise_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Test helpers: the app's database as the screens open it, and the hand-over between screens
 * that Android does and Robolectric leaves to the test.
 */
final class Screens {

    /**
     * A new adapter on each call, created and opened the way the screens do. Rows written through
     * it are the ones the screens read.
     */
    static DataAdapter db() {
        return new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
    }

    static int addUser(String name, String unuse) {
        DataAdapter db = db();
        // Takes the id the add screen would offer. After one user, UserAddActivity shows "2".
        int id = db.getNextUserID();
        db.insertUserData(new User(id, name, "", "remark of " + name, unuse));
        return id;
    }

    /** A card_history row as CardGiveActivity writes it; the card's type, text and score come from card_master. */
    static void given(int userId, int cardId, String date, String dflag) {
        DataAdapter db = db();
        Card_history history = new Card_history();
        history.setSnum(db.getNextSnum());
        history.setDate(date);
        // A fixed time; the tests filter and assert on the date only.
        history.setTime("120000");
        history.setId(userId);
        history.setDflag(dflag);
        history.setCard_id(cardId);
        db.insertHistoryData(history);
    }

    /** Media info for the card sounds: Robolectric's MediaPlayer plays only registered sources. */
    static DataSource registerSound(int rawId) {
        DataSource sound = DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId);
        // A duration of 300 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(300, 0));
        return sound;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The main screen, then its button of that id. */
    static <T extends Activity> T fromMain(int buttonId, Class<T> screen) {
        MainActivity main = start(MainActivity.class, null);
        click(main, buttonId);
        return next(main, screen);
    }

    /** The main screen, then a tap on the user of that name. */
    static UserDetailActivity detailOf(String name) {
        MainActivity main = start(MainActivity.class, null);
        ListView users = main.findViewById(R.id.user_list);
        for (int i = 0; i < users.getCount(); i++) {
            // List items are the user names. Every row with that name is clicked, and the row id
            // passed is the position.
            if (users.getItemAtPosition(i).equals(name)) {
                users.performItemClick(null, i, i);
            }
        }
        return next(main, UserDetailActivity.class);
    }

    /** Opens the screen that from started last, with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Peek first so a wrong screen fails the assertion, then take the intent so the following
        // call sees the next start.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, shadowOf(from).getNextStartedActivity());
    }

    /** Hands the result that child finished with back to parent. */
    static void back(Activity parent, Activity child) {
        // The child has to have called finish, or no result exists to hand back.
        assertTrue(child.isFinishing());
        // The child's intent is the one the parent started it with (next passes it through), and
        // receiveResult matches it to find the request code.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static GridView grid(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The cell of the grid as the screen lays it out. */
    static View cell(Activity screen, int gridId, int position) {
        // Idle first so the grid has laid out its children. position is an adapter position and
        // may be off screen, in which case the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = grid(screen, gridId);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** A long press as a finger makes it: down, held past the long-press timeout, then up. */
    static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // Both events share one downTime, so the view reads them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 100 ms past the timeout, so the long-press callback has already run when the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean isOpen(DataAdapter adapter) {
        // False both before any open and after a close.
        return adapter.mDb != null && adapter.mDb.isOpen();
    }

    static String cellText(Activity screen, int gridId, int position, int textId) {
        return ((TextView) cell(screen, gridId, position).findViewById(textId)).getText().toString();
    }

    static void assertToast(int stringId) {
        // Only the latest toast is compared; earlier ones are ignored.
        assertEquals(RuntimeEnvironment.getApplication().getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    private Screens() {
    }
}
