package com.blundell.tutorial.simpleinappbillingv3.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import vig.game.guitar.sing.hoc.dan.ghita.Common;

/**
 * Stand-in for the coin shop, which sells gold through the store's billing: that is not rebuilt,
 * so this screen only shows the player's gold and sells nothing.
 */
public class YourCoinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView gold = new TextView(this);
		gold.setGravity(Gravity.CENTER);
		gold.setText(String.format("Your gold: %d", Common.CurGold));
		setContentView(gold);
	}
}
