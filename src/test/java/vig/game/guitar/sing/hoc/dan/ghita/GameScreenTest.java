/*
 * Drives the game screen the way a user would and checks it through its views and the static state
 * in Common. GameStart launches the app from its launcher activity, play picks a song, and touch
 * and slide send finger events to a board row. idle moves the paused main looper forward by the
 * given time. Results are read from the board cells, the progress bar, Common's score, index and
 * flags, the shadow SoundPool's playbacks, and the preferences that store gold and best score. The
 * stroke test alone waits on the wall clock, because the game times strokes that way. Each test
 * begins with a fresh launch.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualezo.tuxguitar.song.models.TGNote;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/**
 * The game screen as the app opens it: board, touches, listening, game over, Back and the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/**
	 * Asset paths handed to GameStart.play, the same files the song loader test reads.
	 */
	private static final String ODE = "data/song/ode_to_joy.gp5";
	private static final String TWINKLE = "data/song/twinkle.gp4";

	/**
	 * The bar counts beats played; its maximum is the song's getNumberNotesOfSong, so a finished
	 * song fills it.
	 */
	private static int progress(GameShowActivity game) {
		return ((ProgressBar) game.findViewById(R.id.prgTiming)).getProgress();
	}

	/** The finger that is down on the row moves onto the given column. */
	private static void slide(GuitarFrameBeat row, int column) {
		// The move lands on the centre of the target cell and carries no pointer of its own, so it
		// continues the finger that an earlier touch put down on this row.
		View cell = row.getChildAt(column);
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
		row.dispatchTouchEvent(move);
		move.recycle();
		// 100 ms of looper time lets the handlers the move posts run before the test reads the
		// score.
		GameStart.idle(100);
	}

	/**
	 * The exit and unlock tests switch on the SIM country, so each sets it through the shadow
	 * TelephonyManager just before the click it affects.
	 */
	private static void setSimCountry(String iso) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
	}

	/**
	 * The first board row holds no beat and only draws string lines. Row i holds beat i - 1 of
	 * arrTGBeatAdvance, and each of its notes sits in column GUITAR_STRING_NUMBER - string.
	 */
	@Test
	public void boardShowsTheFirstBeatsWithTheirFretValues() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		SongInforPlaying song = Common.mSongInforPlaying;
		View stringLine = ((android.view.ViewGroup) ((android.view.ViewGroup) game.findViewById(R.id.rlGameMain)).getChildAt(0)).getChildAt(0);
		assertFalse(stringLine.willNotDraw()); // the empty row's cells draw their string lines
		for (int row = 1; row < Common.mMaxRow; row++) {
			GuitarFrameBeat beatRow = (GuitarFrameBeat) ((android.view.ViewGroup) game.findViewById(R.id.rlGameMain)).getChildAt(row);
			String[] cells = GameStart.cells(beatRow);
			SongInforPlaying.TGBeatAdvan beat = song.arrTGBeatAdvance.get(row - 1);
			for (int n = 0; n < beat.tgbeatguitar1.countNotes(); n++) {
				TGNote note = beat.tgbeatguitar1.getNote(n);
				// A dead note shows X in place of its fret number.
				String shown = note.getEffect().isDeadNote() ? "X" : String.valueOf(note.getValue());
				assertEquals(shown, cells[Common.GUITAR_STRING_NUMBER - note.getString()]);
			}
		}
		assertEquals(song.getNumberNotesOfSong(), ((ProgressBar) game.findViewById(R.id.prgTiming)).getMax());
		// With nothing stored the player starts with 2000 gold, the same value HelpersTest gets
		// from CallYourGold(0).
		assertEquals("2000", ((TextView) game.findViewById(R.id.tvYourGold)).getText().toString());
		assertNotNull(game.findViewById(R.id.adView));
	}

	/**
	 * Scores a wrong touch, a repeated wrong cell, a right note and the sounds of the other
	 * tracks, then plays the rest of the song to see the score stored and the win panel shown.
	 */
	@Test
	public void touchingNotesPlaysThemScoresAndTheSongEndEndsTheGame() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		GameStart.play(ODE);
		ShadowSoundPool pool = shadowOf(Common.soundPool);
		GuitarFrameBeat row = GameStart.activeRow(game);
		GameStart.touch(row, 0); // an empty cell
		assertEquals(GuitarScore.PLAY_INCORRECT_NOTE, Common.CurScore);
		slide(row, 0);
		// Sliding onto the same empty cell counts as a second wrong note, so the penalty doubles.
		assertEquals(2 * GuitarScore.PLAY_INCORRECT_NOTE, Common.CurScore);
		slide(row, 5); // string 1, fret 0; the empty cell left behind costs nothing more
		assertTrue(pool.wasResourcePlayed(R.raw.sound0e1));
		// The right note adds PLAY_CORRECT_1_NOTE and moves CurIndexBeatPlaying from 0 to 1; the
		// empty cell the finger left adds no third penalty.
		assertEquals(2 * GuitarScore.PLAY_INCORRECT_NOTE + GuitarScore.PLAY_CORRECT_1_NOTE, Common.CurScore);
		assertEquals(1, Common.CurIndexBeatPlaying);
		GameStart.idle(300);
		// 300 ms later the percussion and rhythm tracks have sounded along with the player's beat.
		assertTrue(pool.wasResourcePlayed(R.raw.drumkit10)); // the hi-hat of the drum beat
		assertTrue(pool.wasResourcePlayed(R.raw.sound2d4)); // the rhythm guitar's chord

		// finishSong adds to this score, so the final score is read only after it.
		Common.CurScore = 30000;
		GameStart.finishSong(game);
		assertEquals(Common.mSongInforPlaying.getNumberNotesOfSong(), Common.CurIndexBeatPlaying);
		assertEquals(Common.mSongInforPlaying.getNumberNotesOfSong(), progress(game));
		int score = Common.CurScore;
		// The new gold is 2000 plus the band that getNewGoldOfScore gives the final score, and the
		// same total is written under YOUR_CUR_GOLD.
		assertEquals(2000 + GuitarScore.getNewGoldOfScore(score), Common.CurGold);
		assertEquals(Common.CurGold, Common.pre.getInt("YOUR_CUR_GOLD", 0));
		assertEquals(score, Common.pre.getInt("BEST_SCORE_ClassicMode_You", 0));
		assertEquals(View.VISIBLE, game.findViewById(R.id.flGameOver).getVisibility());
		assertEquals(String.valueOf(score), ((TextView) game.findViewById(R.id.tvYourScore)).getText().toString());
		assertEquals(game.getString(R.string.game_over_title_win), ((TextView) game.findViewById(R.id.tvGameOverTitle)).getText().toString());
		assertEquals(String.valueOf(Common.CurGold), ((TextView) game.findViewById(R.id.tvYourGold)).getText().toString());
	}

	/**
	 * After a finished song, the game over panel must swallow board touches, share a screenshot,
	 * react to Exit by SIM country and start over on Reset.
	 */
	@Test
	public void gameOverPanelReplaysSharesAndOffersTheBrowserOnExit() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		GameStart.play(TWINKLE);
		GameStart.finishSong(game);
		int score = Common.CurScore;
		int[] under = new int[2];
		GameStart.activeRow(game).getChildAt(0).getLocationInWindow(under);
		// The touch goes through the decor view at the active row's first cell, so it reaches
		// whatever lies on top there; the unchanged score shows the panel took it.
		game.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, under[0] + 5, under[1] + 5, 0));
		assertEquals(score, Common.CurScore); // the panel takes the touch

		// A registered receiver for image/png sends lets the share click reach a chooser in the
		// shadow package manager.
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = "com.example.share";
		target.activityInfo.name = "com.example.share.ShareActivity";
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), target);
		game.findViewById(R.id.btnShareScore).performClick();
		// Sharing first writes the screenshot PNG to external storage and only then starts the
		// chooser.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "PelriliaGame/screenshotgame.png").length() > 0);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());

		// With a "us" SIM, Exit shows no dialog; with "in" it shows one.
		setSimCountry("us");
		game.findViewById(R.id.btnExit).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		setSimCountry("in");
		game.findViewById(R.id.btnExit).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		game.findViewById(R.id.btnReset).performClick();
		// Reset takes effect after 400 ms of looper time, which brings score, progress and beat
		// index back to 0.
		GameStart.idle(400);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.flGameOver).getVisibility());
		assertFalse(Common.isShowGameOver);
		assertEquals(0, Common.CurScore);
		assertEquals(0, progress(game));
		assertEquals(0, Common.CurIndexBeatPlaying);
	}

	/**
	 * Listening plays the song by itself at its own tempo, stops on a second click, and returns to
	 * its start state when the song ends.
	 */
	@Test
	public void listenPlaysTheSongInTempoAndResetsAtItsEnd() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		GameStart.play(ODE);
		ShadowSoundPool pool = shadowOf(Common.soundPool);
		ImageView listen = game.findViewById(R.id.ivMainMenu2);
		listen.performClick();
		assertEquals("Listen: Ode to Joy", ShadowToast.getTextOfLatestToast());
		// While listening, the button shows the pause image; when playback ends it shows the play
		// image again.
		assertEquals(R.drawable.songpause, shadowOf(listen.getDrawable()).getCreatedFromResId());
		// After 1300 ms a toast gives the first tempo, 100 bpm.
		GameStart.idle(1300);
		assertEquals("100 bpm", ShadowToast.getTextOfLatestToast());
		GameStart.idle(2000);
		assertTrue(pool.wasResourcePlayed(R.raw.sound0e1));
		assertTrue(progress(game) >= 3);
		// The active row follows playback: it holds the beat at CurIndexBeatPlaying.
		assertEquals(Common.mSongInforPlaying.arrTGBeatAdvance.get(Common.CurIndexBeatPlaying), GameStart.activeRow(game).tgbeatline);
		listen.performClick(); // stop
		assertFalse(game.isAutoPlaying);
		assertEquals(0, progress(game));
		// After stopping, 3 s more must not add a single playback of this sound.
		int played = pool.getResourcePlaybacks(R.raw.sound0e1).size();
		GameStart.idle(3000);
		assertEquals(played, pool.getResourcePlaybacks(R.raw.sound0e1).size());

		listen.performClick();
		// At 100 bpm a quarter note lasts 60000 / 100 = 600 ms. The loader test shows measures 0
		// to 3 at 100 bpm and four quarters in a measure, so 16 × 600 ms plus the 1300 ms lead
		// reaches measure 4, where the tempo turns 110.
		GameStart.idle(16 * 600 + 1300);
		assertEquals("110 bpm", ShadowToast.getTextOfLatestToast());
		// A minute is enough for the whole song; at its end flags and progress are reset, and the
		// same song stays selected.
		GameStart.idle(60000);
		assertFalse(Common.isSongPlaying);
		assertFalse(game.isAutoPlaying);
		assertEquals(0, progress(game));
		assertEquals(R.drawable.songplay, shadowOf(listen.getDrawable()).getCreatedFromResId());
		assertEquals("Ode to Joy", Common.mSongInforPlaying.mTitle);
	}

	/**
	 * Each Back press undoes the innermost state in turn: listening, then the open menu, then a
	 * running game, then the game over panel. Only when nothing is open does Back finish the
	 * activity.
	 */
	@Test
	public void backStopsHidesEndsAndFinallyClosesTheGame() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		GameStart.play(TWINKLE);
		game.findViewById(R.id.ivMainMenu2).performClick();
		GameStart.idle(2000);
		game.onBackPressed();
		assertFalse(game.isAutoPlaying);
		assertFalse(Common.isSongPlaying);
		assertEquals(0, progress(game));

		// Tapping the gold label opens the main menu; Back hides it after 500 ms.
		game.findViewById(R.id.tvYourGold).performClick();
		assertEquals(View.VISIBLE, game.findViewById(R.id.llGTMainMenu).getVisibility());
		game.onBackPressed();
		GameStart.idle(500);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.llGTMainMenu).getVisibility());

		GuitarFrameBeat row = GameStart.activeRow(game);
		// Touching every note column of the active row starts a game; Back then ends it with index
		// and score set back to 0.
		GameStart.touch(row, GameStart.noteColumns(row));
		assertTrue(Common.isSongPlaying);
		game.onBackPressed();
		assertFalse(Common.isSongPlaying);
		assertEquals(0, Common.CurIndexBeatPlaying);
		assertEquals(0, Common.CurScore);

		GameStart.finishSong(game);
		assertTrue(Common.isShowGameOver);
		int toasts = ShadowToast.shownToastCount();
		game.onBackPressed();
		GameStart.idle(400);
		assertEquals(toasts + 1, ShadowToast.shownToastCount()); // one new song's title
		assertFalse(Common.isShowGameOver);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.flGameOver).getVisibility());

		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	/**
	 * With a "vn" SIM and an unlock entry that names an app not installed, each of the two buttons
	 * passes twice and then shows a lock dialog. The list button still gets its own two passes
	 * after the listen button is used up, so each button keeps its own count.
	 */
	@Test
	public void unlockGateLetsTwoUsesPassThenShowsTheLockWithAVietnameseSim() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		setSimCountry("vn");
		game.getSharedPreferences("vk.unlock.lichvannien", 0).edit()
				.putString("vk.unlock.lichvannien.status", "1")
				.putString("vk.unlock.lichvannien.appid", "com.example.notinstalled")
				.putString("vk.unlock.lichvannien.appname", "Example")
				.putString("vk.unlock.lichvannien.link", "market://details?id=com.example.notinstalled").commit();
		View listen = game.findViewById(R.id.ivMainMenu2);
		for (int use = 0; use < 2; use++) {
			// Each use clicks twice: once to start listening, once to stop.
			listen.performClick();
			assertTrue(game.isAutoPlaying);
			listen.performClick();
		}
		listen.performClick();
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lock.isShowing());
		assertFalse(game.isAutoPlaying);

		View list = game.findViewById(R.id.ivMainMenu);
		for (int use = 0; use < 2; use++) {
			list.performClick();
			assertEquals(ListSongActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		}
		// The third list click starts nothing and shows a new dialog, not the listen button's one.
		list.performClick();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != lock);
	}

	/**
	 * Touches on any row but the active one score nothing. Column = GUITAR_STRING_NUMBER - string,
	 * so the first chord's strings 2, 4 and 5 sit in columns 4, 2 and 1.
	 */
	@Test
	public void onlyTheActiveRowTakesTouchesAndEachNoteCountsOnce() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		GameStart.play(TWINKLE);
		GuitarFrameBeat next = (GuitarFrameBeat) ((android.view.ViewGroup) game.findViewById(R.id.rlGameMain)).getChildAt(2);
		GameStart.touch(next, GameStart.noteColumns(next));
		assertEquals(0, Common.CurScore);
		GuitarFrameBeat chord = GameStart.activeRow(game); // strings 2, 4, 5
		GameStart.touch(chord, 4);
		// The second touch on the same cell neither sounds again nor counts, so sound1b2 is played
		// only once.
		GameStart.touch(chord, 4);
		GameStart.touch(chord, 2);
		assertEquals(0, Common.CurIndexBeatPlaying);
		assertEquals(1, shadowOf(Common.soundPool).getResourcePlaybacks(R.raw.sound1b2).size());
		// Only when the last of the three notes is touched does the beat advance.
		GameStart.touch(chord, 1);
		assertEquals(1, Common.CurIndexBeatPlaying);
	}

	/**
	 * A chord on a stroke beat earns the stroke bonus only if all its notes come within a third of
	 * the beat's time. With two of three notes touched, the game plays the third when
	 * EnableAutoPlay2Tile is on.
	 */
	@Test
	public void strokeChordScoresInTimeOnlyAndTwoFingersPlayTheRest() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		GameStart.play(TWINKLE);
		GuitarFrameBeat chord = GameStart.activeRow(game); // down stroke, strings 2, 4, 5
		GameStart.touch(chord, 4, 2, 1);
		assertEquals(GuitarScore.PLAY_CORRECT_3_NOTE + GuitarScore.PLAY_CORRECT_STROKE, Common.CurScore);

		GameStart.play(TWINKLE);
		chord = GameStart.activeRow(game);
		GameStart.touch(chord, 4);
		Thread.sleep(chord.timeofbeat / 3 + 50); // the game times a stroke by the wall clock
		GameStart.touch(chord, 2, 1);
		// The two notes touched late add nothing, so only the first single note counts.
		assertEquals(GuitarScore.PLAY_CORRECT_1_NOTE, Common.CurScore);

		GameStart.play(TWINKLE);
		chord = GameStart.activeRow(game);
		GameStart.touch(chord, 4, 2); // the third note is played for the player
		assertEquals(1, Common.CurIndexBeatPlaying);
		assertEquals(GuitarScore.PLAY_CORRECT_3_NOTE + GuitarScore.PLAY_CORRECT_STROKE, Common.CurScore);
		assertTrue(shadowOf(Common.soundPool).wasResourcePlayed(R.raw.sound3a5));

		// EnableAutoPlay2Tile is a static setting, so it is set back to true at the end for the
		// tests that follow.
		Common.EnableAutoPlay2Tile = false;
		GameStart.play(TWINKLE);
		GameStart.touch(GameStart.activeRow(game), 4, 2);
		assertEquals(0, Common.CurIndexBeatPlaying);
		Common.EnableAutoPlay2Tile = true;
	}

	/**
	 * A stored best score higher than the new one stays in the preferences, in Common.BestScore
	 * and on the label.
	 */
	@Test
	public void aHigherStoredBestScoreIsKept() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("pelrilia.guitarsinging_data", 0).edit()
				.putInt("BEST_SCORE_ClassicMode_You", 999999).commit();
		GameShowActivity game = GameStart.launch().get();
		GameStart.play(TWINKLE);
		GameStart.finishSong(game);
		assertTrue(Common.CurScore > 0);
		assertEquals(999999, Common.pre.getInt("BEST_SCORE_ClassicMode_You", 0));
		assertEquals(999999, Common.BestScore);
		assertEquals("Best 999999", ((TextView) game.findViewById(R.id.tvYourBestScore)).getText().toString());
	}
}
