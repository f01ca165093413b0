package com.blundell.tutorial.simpleinappbillingv3.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.blundell.tutorial.simpleinappbillingv3.ui.YourCoinActivity;

import vig.game.guitar.sing.hoc.dan.ghita.Common;
import vig.game.guitar.sing.hoc.dan.ghita.ConfirmActionActivity;
import vig.game.guitar.sing.hoc.dan.ghita.ListSongActivity;
import vig.game.guitar.sing.hoc.dan.ghita.OptionsActivity;

/**
 * Starts the game's other screens from the activity it was made for.
 */
public class Navigator {
	/** Request code of the Options screen; GameShowActivity redraws its board on RESULT_OK. */
	public static final int REQUEST_OPTIONS = 2017;

	private final Activity activity;

	public Navigator(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void toListSongActivity() {
		activity.startActivity(new Intent(activity, ListSongActivity.class));
	}

	public void toOptionsActivityResult() {
		activity.startActivityForResult(new Intent(activity, OptionsActivity.class), REQUEST_OPTIONS);
	}

	/**
	 * The confirm screen reads its question from Common.WHAT_ACTION; the action is also the
	 * request code of its result.
	 */
	public void toConfirmActionActivityForResult(int action) {
		Common.WHAT_ACTION = action;
		activity.startActivityForResult(new Intent(activity, ConfirmActionActivity.class), action);
	}

	public void toYourCoinActivity() {
		activity.startActivity(new Intent(activity, YourCoinActivity.class));
	}
}
