/*
 * Plays the game activity under Robolectric. Each test writes the board directly, drives it with
 * taps, clock seconds and lifecycle calls, then reads back the board array, drawn resources,
 * labels, dialogs and stored scores. The board is ArrIndex, a row-major array TOTAL_WIDTH columns
 * wide and ten rows high: 0 is an empty cell, a value picks its drawable through ArrColor, and
 * TOTAL_COLOR is drawn as a bomb. ArrBlockButton holds each cell's view. Time passes only as the
 * main looper is idled, so seconds(n) is the game clock.
 */
package nba.MBlock;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.openfeint.api.resource.Leaderboard;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovingBlockTest {
	/**
	 * Kept so that tests can pause, resume or destroy the activity that start built.
	 */
	private ActivityController<MovingBlock> controller;

	@Before
	public void forgetScores() {
		// Leaderboard.best is static, so a score left by an earlier test would otherwise hide or
		// outrank one submitted here.
		Leaderboard.best.clear();
	}

	/** Starts the game as the menu does, with the given number of columns. */
	private MovingBlock start(int columns) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MovingBlock.class).putExtra("row_num", columns);
		// setup runs create, start and resume, so the board already has this many columns when
		// start returns.
		controller = Robolectric.buildActivity(MovingBlock.class, it).setup();
		return controller.get();
	}

	/** Empties the board, then puts the given values at the given cells: index, value, ... */
	private static void board(MovingBlock g, int... cells) {
		// Clears every cell first, so only the listed index-value pairs are set: board(g, 36, 1,
		// 37, 2) puts 1 at 36 and 2 at 37. Only the array is written, not the cells' views.
		for (int i = 0; i < g.ArrIndex.length; i++) g.ArrIndex[i] = 0;
		for (int i = 0; i < cells.length; i += 2) g.ArrIndex[cells[i]] = cells[i + 1];
	}

	private static void seconds(int n) {
		// Advances the main looper by n seconds and runs every task due in that span, which drives
		// the game's once-a-second tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	private static String text(MovingBlock g, int id) {
		return ((TextView) g.findViewById(id)).getText().toString();
	}

	private static int progress(MovingBlock g) {
		return ((ProgressBar) g.findViewById(R.id.pbar)).getProgress();
	}

	private static int drawn(View v) {
		// Gives the drawable resource id a view's background was created from, so colours are
		// compared as ids such as R.drawable.blue_rectangle.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idles so that the work queued by the button's handler has run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static void assertOnlyBottomRowFilled(MovingBlock g) {
		// First index of the bottom row: with 4 columns and 10 rows, 4 * 9 = 36, so cells 36 to 39
		// must be filled and 0 to 35 empty.
		int bottom = g.TOTAL_WIDTH * (MovingBlock.TOTAL_HEIGHT - 1);
		for (int i = 0; i < g.ArrIndex.length; i++) assertEquals(i >= bottom, g.ArrIndex[i] > 0);
	}

	@Test
	public void startsABoardOfThreeOrFourColumnsWithItsFirstRow() {
		for (int columns = 3; columns <= 4; columns++) {
			MovingBlock g = start(columns);
			TableLayout table = (TableLayout) g.findViewById(R.id.row1);
			assertEquals(10, table.getChildCount());
			assertEquals(columns, ((TableRow) table.getChildAt(9)).getChildCount());
			assertEquals(" Lv. 1", text(g, R.id.level));
			assertEquals("0", text(g, R.id.score));
			assertEquals(" ♥♥♥ ", text(g, R.id.heart));
			assertOnlyBottomRowFilled(g);
			assertEquals(g.ArrColor[g.ArrIndex[g.ArrIndex.length - 1]], drawn(g.ArrBlockButton[g.ArrIndex.length - 1]));
			View frame = g.findViewById(R.id.blocktable);
			// Only the 3-column board is expected to carry the frame_3_10 background.
			assertEquals(columns == 3, frame.getBackground() != null && drawn(frame) == R.drawable.frame_3_10);
		}
	}

	@Test
	public void clockFillsTheBarThenShiftsTheRowsUpAfterElevenTicks() {
		MovingBlock g = start(4);
		// Keeps the bottom row of a 4-column board, cells 36 to 39, to check that the next shift
		// moves it up to 32 to 35.
		int[] first = java.util.Arrays.copyOfRange(g.ArrIndex, 36, 40);
		seconds(1);
		assertEquals(10, progress(g));
		// Each second adds 10 to the bar, so it reaches 100 after ten seconds, while the rows have
		// not moved yet and cell 32 is still empty.
		seconds(9);
		assertEquals(100, progress(g));
		assertEquals(0, g.ArrIndex[32]);
		// The eleventh tick resets the bar to 0, shifts every row up one and fills a new bottom
		// row.
		seconds(1);
		assertEquals(0, progress(g));
		for (int j = 0; j < 4; j++) {
			assertEquals(first[j], g.ArrIndex[32 + j]);
			assertTrue(g.ArrIndex[36 + j] > 0);
		}

		// From level 17 a pair of the last colour above the new row wraps back to 1.
		g.Level = 17;
		board(g, 32, 19, 36, 19);
		// TimerCount at TIMER_SEC makes the next second the shifting tick, so the 19 at 36 moves
		// to 32 and the new cell 36 is checked.
		g.TimerCount = MovingBlock.TIMER_SEC;
		seconds(1);
		assertEquals(1, g.ArrIndex[36]);
		assertEquals(R.drawable.blue_rectangle, drawn(g.ArrBlockButton[36]));
	}

	@Test
	public void tapsSelectAColumnsTopBlockAndDropItOntoAnother() {
		MovingBlock g = start(4);
		// Column 0 holds 1 at 36. Column 1 holds 2 at 37, so a block dropped there lands at 33.
		// Column 2 is filled in all ten rows, 2 through 38. Column 3 is empty.
		board(g, 36, 1, 37, 2, 2, 3, 6, 3, 10, 3, 14, 3, 18, 3, 22, 3, 26, 3, 30, 3, 34, 3, 38, 4);
		// A tap anywhere in a column selects that column's top block, here 36, which is redrawn as
		// empty_rectangle to mark it.
		g.ArrBlockButton[0].performClick();
		assertEquals(36, g.nPressBlockIndex);
		assertEquals(R.drawable.empty_rectangle, drawn(g.ArrBlockButton[36]));
		// Dropping onto column 1 moves the block to 33, above the 2. Cell 36 turns 0 and blank,
		// and with nothing matched the score stays 0.
		g.ArrBlockButton[1].performClick();
		assertEquals(0, g.ArrIndex[36]);
		assertEquals(1, g.ArrIndex[33]);
		assertEquals(R.drawable.blue_rectangle, drawn(g.ArrBlockButton[33]));
		assertEquals(R.drawable.blank_rectangle, drawn(g.ArrBlockButton[36]));
		assertEquals("0", text(g, R.id.score));

		// The same column cancels.
		g.ArrBlockButton[37].performClick();
		// Cell 37 selects column 1, whose top is now 33, and cell 5 is in the same column.
		g.ArrBlockButton[5].performClick();
		assertEquals(-1, g.nPressBlockIndex);
		assertEquals(1, g.ArrIndex[33]);
		assertEquals(R.drawable.blue_rectangle, drawn(g.ArrBlockButton[33]));

		// A full column cancels.
		g.ArrBlockButton[1].performClick();
		// Column 2 has no free cell, so the move is dropped and both columns keep their blocks.
		g.ArrBlockButton[2].performClick();
		assertEquals(-1, g.nPressBlockIndex);
		assertEquals(1, g.ArrIndex[33]);
		assertEquals(3, g.ArrIndex[2]);

		// An empty column selects nothing.
		g.ArrBlockButton[3].performClick();
		assertEquals(MovingBlock.NO_PRESS_BLOCK, g.nPressBlockStatus);
	}

	@Test
	public void threeEqualBlocksInAColumnVanishAndScore() {
		MovingBlock g = start(4);
		// Moving the 1 from 37 onto column 0 lands it at 28 above the 1s at 32 and 36, which makes
		// three equal blocks in a column.
		board(g, 32, 1, 36, 1, 37, 1, 38, 2);
		g.ArrBlockButton[37].performClick();
		g.ArrBlockButton[0].performClick();
		assertEquals(0, g.ArrIndex[28] + g.ArrIndex[32] + g.ArrIndex[36] + g.ArrIndex[37]);
		assertNotNull(g.ArrBlockButton[28].getAnimation());
		assertEquals(100, shadowOf(g.vibe).getMilliseconds());
		// The three matched blocks give 30 points, and cell 28 animates as it goes.
		assertEquals("30", text(g, R.id.score));
	}

	@Test
	public void anEmptiedBoardReachesTheNextLevel() {
		MovingBlock g = start(4);
		// This is the same match without the 2 at 38, so nothing is left on the board.
		board(g, 32, 1, 36, 1, 37, 1);
		g.ArrBlockButton[37].performClick();
		g.ArrBlockButton[0].performClick();
		// Clearing the board from a score of 0 shows 5,000, with a grouping comma.
		assertEquals("5,000", text(g, R.id.score));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(g.getString(R.string.new_game), shadowOf(dialog).getTitle());
		// While the new-level dialog is up the clock is held, so two seconds leave the bar
		// unchanged.
		int paused = progress(g);
		seconds(2);
		assertEquals(paused, progress(g));

		// A block at 5 placed before confirming is gone afterwards, so the positive button resets
		// the board for level 2.
		board(g, 5, 1);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, g.ArrIndex[5]);
		assertEquals(" Lv. 2", text(g, R.id.level));
		seconds(1);
		assertEquals(10, progress(g));
	}

	@Test
	public void aThousandBringsABombThatClearsThreeCells() {
		MovingBlock g = start(4);
		board(g, 32, 1, 36, 1, 37, 1, 30, 2, 34, 3, 38, 2);
		// From 990 the match's 30 takes the score to 1,020, past 1,000.
		g.nScore = 990;
		g.ArrBlockButton[37].performClick();
		g.ArrBlockButton[0].performClick();
		assertEquals("1,020", text(g, R.id.score));
		// After the next shift, 11 s later, the new bottom cell 38 holds the bomb, and 2, 3, 2
		// have moved up to 34, 30 and 26.
		seconds(11);
		assertEquals(MovingBlock.TOTAL_COLOR, g.ArrIndex[38]);
		assertEquals(R.drawable.bomb_rectangle, drawn(g.ArrBlockButton[38]));

		// getMaxColor is read before the tap, because the tapped bomb turns into that colour and
		// clears the three cells above it.
		int most = g.getMaxColor();
		g.ArrBlockButton[38].performClick();
		assertEquals(most, g.ArrIndex[38]);
		assertEquals(g.ArrColor[most], drawn(g.ArrBlockButton[38]));
		assertEquals(0, g.ArrIndex[26] + g.ArrIndex[30] + g.ArrIndex[34]);

		// A tap on an empty cell far above the bomb clears the bomb.
		board(g, 36, MovingBlock.TOTAL_COLOR, 37, 1);
		// Cell 0 stays empty, so this tap places nothing and only removes the bomb.
		g.ArrBlockButton[0].performClick();
		assertEquals(0, g.ArrIndex[0] + g.ArrIndex[36]);
		assertEquals(R.drawable.blank_rectangle, drawn(g.ArrBlockButton[36]));
	}

	@Test
	public void aBlockInTheTopRowCostsAHeartAndTheLastEndsTheGame() {
		MovingBlock g = start(4);
		// One block in the top row is enough: at the next shift a heart turns hollow and the board
		// is reset to a bottom row alone.
		g.ArrIndex[0] = 1;
		seconds(11);
		assertEquals(" ♡♥♥ ", text(g, R.id.heart));
		assertOnlyBottomRowFilled(g);

		g.Heart = 1;
		// With one heart left, the next top-row block ends the game, with 1230 points.
		g.nScore = 1230;
		g.ArrIndex[0] = 1;
		seconds(11);
		assertEquals(" ♡♡♡ ", text(g, R.id.heart));
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(g.getString(R.string.game_over), shadowOf(over).getTitle());
		assertEquals("Final Score : 1230", shadowOf(over).getMessage().toString());
		// The final score and the level, still 1, are stored under their two leaderboard ids.
		assertEquals(Long.valueOf(1230), Leaderboard.best.get(g.getString(R.string.of_leaderboard_id)));
		assertEquals(Long.valueOf(1), Leaderboard.best.get(g.getString(R.string.of_leaderboard_id_level)));

		// The game stays over while its dialog is up, across an activity pause and resume.
		controller.pause().resume();
		// Twelve more seconds after pause and resume leave Heart at 0, so no tick restarts play
		// behind the game-over dialog.
		seconds(12);
		assertEquals(0, g.Heart);

		// The positive button starts over with three hearts, score 0, only a bottom row, and the
		// clock ticking again.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(" ♥♥♥ ", text(g, R.id.heart));
		assertEquals("0", text(g, R.id.score));
		assertOnlyBottomRowFilled(g);
		seconds(1);
		assertEquals(10, progress(g));
	}

	@Test
	public void pauseStopsTheClockUntilTheHelpIsClosed() {
		MovingBlock g = start(4);
		g.findViewById(R.id.pause).performClick();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		// The pause button opens a help dialog whose message starts with help01, and the clock
		// holds while it is up.
		assertTrue(shadowOf(help).getMessage().toString().startsWith(g.getString(R.string.help01)));
		seconds(3);
		assertEquals(0, progress(g));
		click(AlertDialog.BUTTON_POSITIVE);
		seconds(1);
		assertEquals(10, progress(g));

		// Closed within a second of the pause, the clock still ticks once a second.
		g.findViewById(R.id.pause).performClick();
		click(AlertDialog.BUTTON_POSITIVE);
		seconds(2);
		assertEquals(30, progress(g));
	}

	@Test
	public void forwardScoresAndBringsTheNextRowAtTheNextTick() {
		MovingBlock g = start(4);
		board(g, 36, 1);
		// Forward adds 30 and fills the bar to 100 at once, so the next second shifts: the 1 at 36
		// moves to 32 and a new bottom row is filled.
		g.findViewById(R.id.forward).performClick();
		assertEquals("30", text(g, R.id.score));
		assertEquals(100, progress(g));
		seconds(1);
		assertEquals(1, g.ArrIndex[32]);
		assertTrue(g.ArrIndex[36] > 0);
	}

	@Test
	public void backKeyAsksThenSubmitsTheScoreAndFinishes() {
		MovingBlock g = start(4);
		g.nScore = 700;
		GalleryMainTest.pressBack(g);
		assertEquals(g.getString(R.string.finish), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(g.isFinishing());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(g.isFinishing());
		// No entry after cancelling shows that the score is submitted only on confirm.
		assertNull(Leaderboard.best.get(g.getString(R.string.of_leaderboard_id)));

		GalleryMainTest.pressBack(g);
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(g.isFinishing());
		// Confirming finishes the game and stores 700 and level 1.
		assertEquals(Long.valueOf(700), Leaderboard.best.get(g.getString(R.string.of_leaderboard_id)));
		assertEquals(Long.valueOf(1), Leaderboard.best.get(g.getString(R.string.of_leaderboard_id_level)));
	}

	@Test
	public void outsideKoreaAdMobLoadsAndDaumStaysHidden() {
		MovingBlock g = start(4);
		// The default locale loads the AdMob banner and keeps the Daum view gone.
		assertEquals("AdMob", text(g, R.id.admob_adView));
		View daum = g.findViewById(R.id.daum_adview);
		assertEquals(View.GONE, daum.getVisibility());
	}

	@Test
	@Config(qualifiers = "ko")
	public void inKoreaDaumShowsAndItsFailureFallsBackToAdMob() {
		MovingBlock g = start(4);
		View daum = g.findViewById(R.id.daum_adview);
		assertEquals(View.VISIBLE, daum.getVisibility());
		assertEquals("", text(g, R.id.admob_adView));
		// The Daum view reports its failure 500 ms after it is shown, and the activity then hides
		// it and loads AdMob instead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.INVISIBLE, daum.getVisibility());
		assertEquals("AdMob", text(g, R.id.admob_adView));
	}

	@Test
	public void pausingTheActivityStopsTheClockAndResumingRestartsIt() {
		MovingBlock g = start(4);
		controller.pause();
		seconds(3);
		// Three seconds while paused leave the bar at 0, and one second after resume takes it to
		// 10.
		assertEquals(0, progress(g));
		controller.resume();
		seconds(1);
		assertEquals(10, progress(g));

		// The help dialog keeps holding the clock.
		g.findViewById(R.id.pause).performClick();
		controller.pause().resume();
		seconds(3);
		// With the help dialog up, pause and resume do not restart the clock, so the bar stays at
		// 10.
		assertEquals(10, progress(g));
	}

	@Test
	public void destroyRecyclesTheWindowsViews() {
		MovingBlock g = start(4);
		// The cell is held before destroy, because destroy empties the decor view, and afterwards
		// the cell has lost its background.
		View block = g.ArrBlockButton[36];
		controller.pause().stop().destroy();
		assertEquals(0, ((ViewGroup) g.getWindow().getDecorView()).getChildCount());
		assertNull(block.getBackground());
	}
}
