/*
 * Opens the song list from the game screen and checks the bundled titles, the highlight on the
 * playing song, text search, the one-guitar and two-guitar filters, and what picking a row does to
 * the game. titles reads every row the adapter produces after idling the main looper, sorted so
 * the asserts don't depend on list order. row finds a row by its title.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The song list opened from the game screen: titles, search, filters and choosing a song.
 */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {
	private static final String ODE = "Ode to Joy";
	private static final String TWINKLE = "Twinkle Twinkle Little Star";
	private static final String FRERE = "Frere Jacques";

	/**
	 * Idles first so that filter results posted to the main looper are applied before the adapter
	 * is read.
	 */
	private static List<String> titles(ListView list) {
		GameStart.idle(0);
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tvSongName)).getText().toString());
		}
		titles.sort(null);
		return titles;
	}

	/**
	 * Builds each row fresh and returns the first one whose title matches, failing the test when
	 * none does.
	 */
	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.tvSongName)).getText().toString().equals(title)) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void listSearchesFiltersAndSelectsASong() throws Exception {
		// The search text is kept in Common across screens, so it is cleared here to stop an
		// earlier search from filtering the list.
		Common.TextSearchCurrent = "";
		GameShowActivity game = GameStart.launch().get();
		// Makes Twinkle the playing song, so its row gets the highlight colour.
		GameStart.play("data/song/twinkle.gp4");
		game.findViewById(R.id.ivMainMenu).performClick();
		Intent open = shadowOf(game).getNextStartedActivity();
		ListSongActivity songs = Robolectric.buildActivity(ListSongActivity.class, open).setup().get();
		ListView list = songs.findViewById(R.id.lvListSong);
		assertEquals(Arrays.asList(FRERE, ODE, TWINKLE), titles(list));
		int highlight = game.getResources().getColor(R.color.cgame_highscore_itembg3);
		assertEquals(highlight, ((ColorDrawable) row(list, TWINKLE).getBackground()).getColor());
		assertTrue(highlight != ((ColorDrawable) row(list, ODE).getBackground()).getColor());

		EditText search = songs.findViewById(R.id.txtSearch);
		// The mixed-case "jOy" still matches only "Ode to Joy", so search ignores case.
		search.setText("jOy");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Arrays.asList(ODE), titles(list));
		songs.findViewById(R.id.btnClearSearch).performClick();
		assertEquals(Arrays.asList(FRERE, ODE, TWINKLE), titles(list));
		// Twinkle is the only one-guitar song, and the other two have a second guitar.
		songs.findViewById(R.id.btn1Guitar).performClick();
		assertEquals(Arrays.asList(TWINKLE), titles(list));
		songs.findViewById(R.id.btn2Guitar).performClick();
		assertEquals(Arrays.asList(FRERE, ODE), titles(list));
		songs.findViewById(R.id.btnAllSong).performClick();
		assertEquals(3, titles(list).size());

		// Picking a row finishes the list, toasts the title, sets Ode playing from beat 0 and
		// redraws the board; cell 5 of the active row then shows "0".
		row(list, ODE).performClick();
		GameStart.idle(100);
		assertTrue(songs.isFinishing());
		assertEquals(ODE, ShadowToast.getTextOfLatestToast());
		assertEquals(ODE, Common.mSongInforPlaying.mTitle);
		assertEquals(0, Common.CurIndexBeatPlaying);
		assertEquals("0", GameStart.cells(GameStart.activeRow(game))[5]);
	}
}
