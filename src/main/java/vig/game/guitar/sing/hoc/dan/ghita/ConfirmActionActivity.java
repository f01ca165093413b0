/*
 * Shows a yes/no confirmation screen whose title and info line depend on Common.WHAT_ACTION. It
 * reports the answer to the launching activity as RESULT_OK for yes and RESULT_CANCELED for no or
 * back.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmActionActivity extends Activity {

	TextView			tvTitle, tvInfor;
	Button				btnYes, btnNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preset to cancelled so that closing the screen any way other than the yes button reports
		// a cancel.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.activity_confirm_action);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvInfor = (TextView) findViewById(R.id.tvInfor);
		btnYes = (Button) findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new MyClickYesListener());
		btnNo = (Button) findViewById(R.id.btnNo);
		btnNo.setOnClickListener(new MyClickNoListener());

		// Runs after the views are bound, since initInfor writes to tvTitle and tvInfor.
		initInfor();
	}
	
	private void initInfor() {
		tvInfor.setText("");
		// Other values of Common.WHAT_ACTION leave the layout's title and an empty info line.
		switch (Common.WHAT_ACTION) {
		// ask to exit the game
		case Common.ACTION_EXIT_GAME:
			tvTitle.setText(getResources().getString(R.string.game_ask_exit_title));
			break;
		// ask to buy the selected online song
		case Common.ACTION_BUY_SONG:
			tvTitle.setText(getResources().getString(R.string.game_songol_ask_title));
			// Reads Common.songolselected, which must be set before this action; a song titled
			// Intro with price 50 yields "Intro (50 coins)".
			tvInfor.setText(String.format("%s (%d coins)", Common.songolselected.mTitle, Common.songolselected.mPrice));
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	private class MyClickYesListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	private class MyClickNoListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
