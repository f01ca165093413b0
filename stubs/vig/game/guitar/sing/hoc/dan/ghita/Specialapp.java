package vig.game.guitar.sing.hoc.dan.ghita;

import android.app.Activity;

/**
 * Stand-in for the cross-promotion service: it has no app to offer, so opening shows nothing and
 * closing just finishes the activity.
 */
public class Specialapp {

	public void ChecNewApp(Activity activity) {
	}

	public void ChecNewAppClose(Activity activity) {
		activity.finish();
	}
}
