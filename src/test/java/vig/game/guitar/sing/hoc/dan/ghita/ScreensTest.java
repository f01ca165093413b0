/*
 * Exercises ConfirmActionActivity and the rows built by ListOfSongOnlineAdapter from a plain
 * Activity host. setUp makes the host the shared Common.curActivity and seeds Common.arrSongInfor
 * with one online song file, so the adapter can mark rain.gp5 as downloaded. The confirm helper
 * goes through Navigator, so each confirm screen is built from the same intent and request code
 * the app uses. The song helper builds SongOnlineInfor from JSON the way the app reads it.
 * Clicking a row either starts the buy confirmation or, when gold is short, shows a toast and
 * opens the coin screen.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blundell.tutorial.simpleinappbillingv3.ui.YourCoinActivity;
import com.blundell.tutorial.simpleinappbillingv3.ui.utils.Navigator;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The confirm screen and the rows of online songs that open it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Activity that every screen and row is started from; its shadow records the started intents.
	 */
	private Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The code under test reads the current activity from Common rather than from a parameter.
		Common.curActivity = host;
		Common.arrSongInfor = new ArrayList<>();
		SongInfor downloaded = new SongInfor();
		downloaded.setFileName("/sdcard/PelriliaGame/GuitarSingGPX/rain.gp5");
		downloaded.isSongOnline = true;
		Common.arrSongInfor.add(downloaded);
	}

	private static SongOnlineInfor song(String json) throws Exception {
		SongOnlineInfor song = new SongOnlineInfor();
		song.setValue(new JSONObject(json));
		return song;
	}

	/**
	 * Starts the confirm screen through Navigator, checks that the action doubles as the request
	 * code, and builds the activity from the captured intent.
	 */
	private ConfirmActionActivity confirm(int action) {
		new Navigator(host).toConfirmActionActivityForResult(action);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(action, started.requestCode);
		return Robolectric.buildActivity(ConfirmActionActivity.class, started.intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmAsksToExitOrToBuyAndAnswers() throws Exception {
		ConfirmActionActivity exit = confirm(Common.ACTION_EXIT_GAME);
		assertEquals(host.getString(R.string.game_ask_exit_title), text(exit, R.id.tvTitle));
		// The exit question has no detail line.
		assertEquals("", text(exit, R.id.tvInfor));
		exit.findViewById(R.id.btnYes).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

		// The buy screen reads the song from Common.songolselected, so it must be set before the
		// screen is built.
		Common.songolselected = song("{\"Title\":\"Rain\",\"Price\":300}");
		ConfirmActionActivity buy = confirm(Common.ACTION_BUY_SONG);
		assertEquals(host.getString(R.string.game_songol_ask_title), text(buy, R.id.tvTitle));
		// The detail line is the title followed by the price in coins.
		assertEquals("Rain (300 coins)", text(buy, R.id.tvInfor));
		buy.findViewById(R.id.btnNo).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(buy).getResultCode());

		// Back cancels in the same way as No.
		ConfirmActionActivity back = confirm(Common.ACTION_BUY_SONG);
		back.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void onlineRowsShowTheSongAndBuyOrSendToTheCoinScreen() throws Exception {
		ArrayList<SongOnlineInfor> songs = new ArrayList<>();
		// Rain matches the seeded downloaded file, while Dear has no entry.
		songs.add(song("{\"SongID\":1,\"Title\":\"Rain\",\"FileName\":\"rain.gp5\",\"Price\":300,\"Downloaded\":12}"));
		songs.add(song("{\"SongID\":2,\"Title\":\"Dear\",\"FileName\":\"dear.gp4\",\"Price\":3000,\"Downloaded\":5}"));
		ListOfSongOnlineAdapter adapter = new ListOfSongOnlineAdapter(host, songs, new Navigator(host));
		FrameLayout parent = new FrameLayout(host);
		View rain = adapter.getView(0, null, parent);
		View dear = adapter.getView(1, null, parent);
		assertEquals("Rain", ((TextView) rain.findViewById(R.id.tvSongName)).getText().toString());
		assertEquals("300", ((TextView) rain.findViewById(R.id.tvSongCoin)).getText().toString());
		assertEquals("12", ((TextView) rain.findViewById(R.id.tvSongDownload)).getText().toString());
		// Only downloaded rows get the downloaded icon; other rows have no drawable.
		assertEquals(R.drawable.downloadedicon1, shadowOf(((ImageView) rain.findViewById(R.id.ivSongDownload)).getDrawable()).getCreatedFromResId());
		assertNull(((ImageView) dear.findViewById(R.id.ivSongDownload)).getDrawable());
		// Row backgrounds alternate by position: row 0 uses itembg2 and row 1 uses itembg1.
		assertEquals(host.getResources().getColor(R.color.cgame_highscore_itembg2), ((ColorDrawable) rain.getBackground()).getColor());
		assertEquals(host.getResources().getColor(R.color.cgame_highscore_itembg1), ((ColorDrawable) dear.getBackground()).getColor());

		// 2000 gold covers Rain's price of 300 but not Dear's 3000.
		Common.CurGold = 2000;
		rain.performClick();
		ShadowActivity.IntentForResult buy = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(ConfirmActionActivity.class.getName(), buy.intent.getComponent().getClassName());
		assertEquals(Common.ACTION_BUY_SONG, buy.requestCode);
		// The clicked row's song becomes the shared selection that the confirm screen reads.
		assertSame(songs.get(0), Common.songolselected);

		dear.performClick();
		// Too little gold gives a toast and a plain startActivity for the coin screen instead of
		// the confirm screen.
		assertEquals(host.getString(R.string.game_songol_buy_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(YourCoinActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
