/*
 * Drives the splash screen and the main menu under Robolectric and checks where each button and
 * the back key lead: which activity is started with which extras, which dialog shows with which
 * text, and when the activity finishes. Each test builds its own activity. Dialogs are found
 * through the latest one Robolectric recorded. Posted work runs only when the main looper is
 * idled, so the helpers idle it after clicks and key presses. MovingBlockTest reuses pressBack.
 */
package nba.MBlock;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryMainTest {
	private static void idle() {
		// Runs the tasks already due on the main looper, such as a dialog's dismissal after a
		// button click, so the asserts see the state after them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user's press of the back key: a down, then an up. */
	static void pressBack(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Idles so that whatever the key handling queued has run before the caller looks for a
		// dialog or a finish.
		idle();
	}

	private static AlertDialog latestDialog() {
		// Robolectric records each AlertDialog that is shown, and this returns the most recent
		// one, so it must be called after the click that opens the dialog under test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void splashOpensTheMenuAndFinishes() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The splash is expected to start the menu after 2000 ms, so idling exactly that long lets
		// its delayed task run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// getNextStartedActivity takes the oldest recorded start intent off the queue, or returns
		// null if there is none.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GalleryMain.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Left before the delay ends, the splash opens no menu; back again, it opens it once.
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		// Paused and stopped well inside the delay, the splash must start nothing even after the
		// full 2000 ms.
		left.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		left.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// After restart and resume, a new full delay yields a start, and the null on the second
		// read shows exactly one intent was queued.
		assertNotNull(shadowOf(left.get()).getNextStartedActivity());
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void menuSetsUpOpenFeintWithTheProductStrings() {
		GalleryMain menu = Robolectric.setupActivity(GalleryMain.class);
		// getSettings returns what the last initialize call kept, so creating the menu must have
		// passed the key, secret and app id resource strings.
		assertEquals(menu.getString(R.string.of_product_key), OpenFeint.getSettings().key);
		assertEquals(menu.getString(R.string.of_product_secret), OpenFeint.getSettings().secret);
		assertEquals(menu.getString(R.string.of_clint_app_id), OpenFeint.getSettings().id);
	}

	@Test
	public void helpShowsTheHelpTextWithAClose() {
		GalleryMain menu = Robolectric.setupActivity(GalleryMain.class);
		menu.findViewById(R.id.help).performClick();
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.menu4), shadowOf(dialog).getTitle());
		// The help text is expected in the first child of the dialog's custom view.
		TextView first = (TextView) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		assertEquals(menu.getString(R.string.help01), first.getText().toString());
		// The positive button closes the dialog, and the dismissal is only visible after idling.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void beginnerAndStartOpenTheGameWithThreeAndFourColumns() {
		GalleryMain menu = Robolectric.setupActivity(GalleryMain.class);
		menu.findViewById(R.id.beginner).performClick();
		Intent beginner = shadowOf(menu).getNextStartedActivity();
		assertEquals(MovingBlock.class.getName(), beginner.getComponent().getClassName());
		// row_num carries the column count: 3 for beginner, 4 for start. The default 0 makes a
		// missing extra fail the check.
		assertEquals(3, beginner.getIntExtra("row_num", 0));
		menu.findViewById(R.id.start).performClick();
		Intent start = shadowOf(menu).getNextStartedActivity();
		assertEquals(MovingBlock.class.getName(), start.getComponent().getClassName());
		assertEquals(4, start.getIntExtra("row_num", 0));
	}

	@Test
	public void highScoreShowsTheLeaderboardsWithASubmittedScore() {
		GalleryMain menu = Robolectric.setupActivity(GalleryMain.class);
		// Submitting 4321 stores it in the static Leaderboard.best under this id, so the
		// leaderboard dialog has a line "id: 4321" to find.
		new Score(4321, null).submitTo(new Leaderboard(menu.getString(R.string.of_leaderboard_id)), new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {}
			public void onFailure(String exceptionMessage) {}
		});
		menu.findViewById(R.id.highscore).performClick();
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		// The check uses contains because the message lists every stored leaderboard, one "id:
		// score" line each.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(menu.getString(R.string.of_leaderboard_id) + ": 4321"));
	}

	@Test
	public void quitFinishesTheMenu() {
		GalleryMain menu = Robolectric.setupActivity(GalleryMain.class);
		menu.findViewById(R.id.quit).performClick();
		// Quit finishes at once, with no dialog in between, unlike the back key below.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeFinishing() {
		GalleryMain menu = Robolectric.setupActivity(GalleryMain.class);
		pressBack(menu);
		AlertDialog dialog = latestDialog();
		assertEquals(menu.getString(R.string.finish), shadowOf(dialog).getMessage().toString());
		assertTrue(dialog.isShowing());
		// Back only shows the finish question, and the negative button leaves the menu running.
		assertFalse(menu.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(menu.isFinishing());

		pressBack(menu);
		// The second press shows a new dialog, so the latest one is read again, and its positive
		// button finishes the menu.
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(menu.isFinishing());
	}
}
