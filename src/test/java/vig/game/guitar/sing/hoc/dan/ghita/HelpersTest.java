/*
 * Checks the plain helpers of the game: the chord score and gold band tables of GuitarScore, and
 * the lookups of the game type, catalog, animation and tab version enums. It also covers Common's
 * bitmap rounding, file reading, preference-backed gold and options, view ids, installed-app check
 * and network check. The Robolectric runner supplies the Android classes these helpers need.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Scores, game type mappings and the helpers of Common.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void chordScoresAndGoldBands() {
		// Index = notes touched at once: 0 and 1 both score 100, 6 scores 800, and 7 falls back to
		// 100.
		int[] scores = {100, 100, 220, 350, 500, 660, 800, 100};
		for (int notes = 0; notes <= 7; notes++) {
			assertEquals(scores[notes], GuitarScore.getScoreOfNote(notes));
		}
		// Pairs of score and gold: 9999 earns nothing and 10000 earns 1, while 75000 and 84999
		// share the 15 band and 85000 earns 18.
		int[][] gold = {{9999, 0}, {10000, 1}, {15000, 2}, {25000, 3}, {35000, 5}, {45000, 7}, {55000, 9},
				{65000, 12}, {75000, 15}, {84999, 15}, {85000, 18}, {96000, 20}};
		for (int[] band : gold) {
			assertEquals(band[1], GuitarScore.getNewGoldOfScore(band[0]));
		}
	}

	@Test
	public void gameTypesCatalogsOrientsAndTabVersionsMap() {
		assertEquals(GameType.CLASSIC_FREE, GameType.fromInt(13));
		assertEquals(GameType.EMPTY, GameType.fromInt(99));
		// The name and the extension of a game type, joined with "_" and with spaces removed, give
		// "ClassicMode_You", the key under which the best score is stored.
		assertEquals("ClassicMode_You", GameType.CLASSIC_FREE.getNameType().replace(" ", "") + "_" + GameType.CLASSIC_FREE.getNameTypeExt());
		assertEquals(2, new GameMainType(GameTypeCatalog.MORE_GAME).mGame.length);
		assertEquals(GameType.CLASSIC_FREE, new GameMainType(GameTypeCatalog.CLASSIC).mGame[3]);
		assertEquals(GameType.RELAY_10, new GameMainType(GameTypeCatalog.RELAY).mGame[0]);
		assertEquals("Relay", GameTypeCatalog.RELAY.getName());
		assertEquals(AnimationOrient.BOTTOM_TOP, AnimationOrient.fromInt(4));
		assertEquals(AnimationOrient.LEFT_RIGHT, AnimationOrient.fromInt(0));
		// Only a dotted upper-case tab extension maps to a version; any other string gives NONE.
		assertEquals(GuitarTabVersion.GP5, GuitarTabVersion.fromString(".GP5"));
		assertEquals(GuitarTabVersion.GP1, GuitarTabVersion.fromString(".GP1"));
		assertEquals(GuitarTabVersion.NONE, GuitarTabVersion.fromString(".TXT"));
		assertEquals(GuitarTabVersion.NONE, GuitarTabVersion.fromString("1"));
	}

	@Test
	public void roundedBitmapIsASquareOfTheShorterSide() {
		Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// A 300 × 200 bitmap comes back as a 200 × 200 square, and a null bitmap gives null.
		Bitmap rounded = Common.getRoundedBitmap(wide, 20, 0xFFFFFFFF);
		assertEquals(200, rounded.getWidth());
		assertEquals(200, rounded.getHeight());
		assertNull(Common.getRoundedBitmap(null, 20, 0xFFFFFFFF));
	}

	@Test
	public void fileContentIsReadAndDeletedOnlyWhenAsked() throws Exception {
		File file = File.createTempFile("content", ".txt");
		Files.write(file.toPath(), "a\nb".getBytes());
		// The file is read line by line with a newline after every line, the last one included, so
		// "a\nb" comes back as "a\nb\n".
		assertEquals("a\nb\n", Common.GetContentOfFile(file.getPath(), false));
		assertTrue(file.exists());
		assertEquals("a\nb\n", Common.GetContentOfFile(file.getPath(), true));
		assertFalse(file.exists());
		// Once the file is deleted, reading it gives an empty string.
		assertEquals("", Common.GetContentOfFile(file.getPath(), true));
	}

	@Test
	public void goldAndOptionsAreKeptInThePreferences() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Common.LoadSharedPre(activity);
		// With nothing stored, CallYourGold(0) gives 2000; +150 and -50 bring the stored gold to
		// 2100.
		Common.CallYourGold(0);
		assertEquals(2000, Common.CurGold);
		Common.CallYourGold(150);
		Common.CallYourGold(-50);
		// Zeroing the field and calling with 0 still gives 2100, so the stored value, not CurGold,
		// is the base that each call adds to.
		Common.CurGold = 0;
		Common.CallYourGold(0);
		assertEquals(2100, Common.CurGold);

		assertTrue(Common.ShowValueOfString);
		Common.ShowValueOfString = false;
		Common.EnableAutoPlay2Tile = false;
		// The options survive a save and reload, and the static flags are set back to true so
		// later tests see the defaults.
		Common.SaveSharedOptions();
		Common.ShowValueOfString = true;
		Common.EnableAutoPlay2Tile = true;
		Common.LoadSharedPre(activity);
		assertFalse(Common.ShowValueOfString);
		assertFalse(Common.EnableAutoPlay2Tile);
		Common.ShowValueOfString = true;
		Common.EnableAutoPlay2Tile = true;
	}

	@Test
	public void viewIdsInstalledAppsAndTheNetworkState() {
		// Two calls in a row give consecutive ids, both below 0x00FFFFFF.
		int first = Common.generateViewId();
		int second = Common.generateViewId();
		assertEquals(first + 1, second);
		assertTrue(second < 0x00FFFFFF);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(Common.isAppInstalled(activity, activity.getPackageName()));
		assertFalse(Common.isAppInstalled(activity, "com.example.notinstalled"));

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connecting Wi-Fi network already counts as online, and no active network counts as
		// offline.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertTrue(Common.checkOnlineState(activity));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(Common.checkOnlineState(activity));
	}
}
