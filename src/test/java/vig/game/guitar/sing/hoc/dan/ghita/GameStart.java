package vig.game.guitar.sing.hoc.dan.ghita;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, its 200 ms timer and 350 ms
 * fade, then the game screen it opens. Background tasks run at once on the calling thread.
 */
final class GameStart {

	private GameStart() {
	}

	static ActivityController<GameShowActivity> launch() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
		idle(200);
		idle(400);
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next == null || !splash.isFinishing()) {
			throw new AssertionError("the splash screen did not open the game");
		}
		ActivityController<GameShowActivity> game = Robolectric.buildActivity(GameShowActivity.class, next).setup();
		idle(0);
		return game;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The text of each cell of a board row; null for a cell without text. */
	static String[] cells(GuitarFrameBeat row) {
		String[] texts = new String[row.getChildCount()];
		for (int i = 0; i < row.getChildCount(); i++) {
			View cell = row.getChildAt(i);
			if (cell instanceof FrameLayout && ((ViewGroup) cell).getChildAt(0) instanceof TextView) {
				texts[i] = ((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString();
			}
		}
		return texts;
	}

	/** The board row that takes the next touches. */
	static GuitarFrameBeat activeRow(Activity game) {
		ViewGroup board = game.findViewById(R.id.rlGameMain);
		for (int i = 0; i < board.getChildCount(); i++) {
			GuitarFrameBeat row = (GuitarFrameBeat) board.getChildAt(i);
			if (row.indexRowGen == Common.CurIndexBeatPlaying + 1) {
				return row;
			}
		}
		throw new AssertionError("no active row");
	}

	/** Selects a song as the song list does and lets the game reset its board with it. */
	static void play(String file) {
		Common.SelectIndexSong(file);
		GameShowActivity.HideListOfSongHandler();
		idle(100);
	}

	/** The columns of a row that hold a note, or its rest cell. */
	static int[] noteColumns(GuitarFrameBeat row) {
		List<Integer> columns = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.arrNoteOnBeat[i].tgnote != null || row.arrNoteOnBeat[i].isRestNote) {
				columns.add(i);
			}
		}
		return columns.stream().mapToInt(Integer::intValue).toArray();
	}

	/** One finger on each given column of the row, all at once. */
	static void touch(GuitarFrameBeat row, int... columns) {
		int count = columns.length;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int p = 0; p < count; p++) {
			View cell = row.getChildAt(columns[p]);
			properties[p] = new MotionEvent.PointerProperties();
			properties[p].id = p;
			properties[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[p] = new MotionEvent.PointerCoords();
			coords[p].x = (cell.getLeft() + cell.getRight()) / 2f;
			coords[p].y = (cell.getTop() + cell.getBottom()) / 2f;
		}
		int action = (count == 1 ? MotionEvent.ACTION_DOWN
				: MotionEvent.ACTION_POINTER_DOWN | ((count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
		MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		row.dispatchTouchEvent(event);
		event.recycle();
		idle(100);
	}

	/**
	 * Plays the active rows until the song ends, each holding the song's next beat, then lets the
	 * game over panel come up.
	 */
	static void finishSong(Activity game) {
		while (!Common.isGameOver) {
			GuitarFrameBeat row = activeRow(game);
			if (row.tgbeatline != Common.mSongInforPlaying.arrTGBeatAdvance.get(Common.CurIndexBeatPlaying)) {
				throw new AssertionError("beat " + Common.CurIndexBeatPlaying + " is not offered in its turn");
			}
			touch(row, noteColumns(row));
		}
		idle(5000);
	}
}
