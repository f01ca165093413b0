/*
 * Drives the game screen's menu into the Options screen under Robolectric and checks what each way
 * of leaving that screen does to the stored settings and to the board. openOptions is the shared
 * path: clicking the gold counter must show the menu before its Options item starts
 * OptionsActivity for a result. The captured IntentForResult is then used both to build the
 * Options activity and to hand its result back to the game. boardShowsValues reads the first note
 * column of the active row, so an empty cell there means string values are hidden.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The gold counter opens the menu; its Options item opens the Options screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuOptionsTest {

	/**
	 * Fails unless the next activity started for a result is OptionsActivity, and returns that
	 * record so callers can reuse its intent and request code.
	 */
	private static ShadowActivity.IntentForResult openOptions(GameShowActivity game) {
		game.findViewById(R.id.tvYourGold).performClick();
		// The Options item sits inside the menu, so this check makes a failure point at the menu
		// not opening rather than at the later click.
		assertEquals(View.VISIBLE, game.findViewById(R.id.llGTMainMenu).getVisibility());
		game.findViewById(R.id.gtmnOption).performClick();
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(OptionsActivity.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	/**
	 * True when the active row's cell at its first note column has text; with values hidden that
	 * cell is empty.
	 */
	private static boolean boardShowsValues(GameShowActivity game) {
		GuitarFrameBeat row = GameStart.activeRow(game);
		return GameStart.cells(row)[GameStart.noteColumns(row)[0]].length() > 0;
	}

	@Test
	public void yesSavesTheOptionsAndTheBoardIsRedrawn() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		// A fresh launch shows values, which the assertFalse after the redraw depends on.
		assertTrue(boardShowsValues(game));
		ShadowActivity.IntentForResult started = openOptions(game);
		// The menu line is the coin label followed by the gold count, 2000 on a fresh launch.
		assertEquals(String.format("%s : 2000", game.getString(R.string.game_main_menu_addcoin)),
				((TextView) game.findViewById(R.id.tvmnCoin)).getText().toString());
		assertEquals(2017, started.requestCode);

		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, started.intent).setup().get();
		((CheckBox) options.findViewById(R.id.ckbShowValue)).setChecked(false);
		((CheckBox) options.findViewById(R.id.ckbAutoPlay)).setChecked(false);
		options.findViewById(R.id.btnOptionYes).performClick();
		assertTrue(options.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		// Yes writes both unchecked boxes to the shared preferences; the default of true makes
		// each assertion fail if its key was never written.
		assertFalse(Common.pre.getBoolean("SHOW_VALUE_OF_STRING", true));
		assertFalse(Common.pre.getBoolean("ENABLE_AUTO_PLAY_2_TILE", true));

		// Hands RESULT_OK back to the game as if Options had returned, then idles so the posted
		// redraw runs before the board is read.
		shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, null);
		GameStart.idle(500);
		assertFalse(boardShowsValues(game));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.llGTMainMenu).getVisibility());
	}

	@Test
	public void noAndBackSaveNothing() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		ShadowActivity.IntentForResult started = openOptions(game);
		OptionsActivity no = Robolectric.buildActivity(OptionsActivity.class, started.intent).setup().get();
		((CheckBox) no.findViewById(R.id.ckbShowValue)).setChecked(false);
		// No finishes with RESULT_CANCELED even though a box was changed.
		no.findViewById(R.id.btnOptionNo).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());

		// A second OptionsActivity built from the same intent checks Back on its own.
		OptionsActivity back = Robolectric.buildActivity(OptionsActivity.class, started.intent).setup().get();
		((CheckBox) back.findViewById(R.id.ckbShowValue)).setChecked(false);
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		// The in-memory flag is still true and the key was never written, so neither No nor Back
		// saved the unchecked box.
		assertTrue(Common.ShowValueOfString);
		assertFalse(Common.pre.contains("SHOW_VALUE_OF_STRING"));

		shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertTrue(boardShowsValues(game));
	}
}
