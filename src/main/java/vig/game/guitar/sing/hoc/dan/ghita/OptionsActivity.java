/*
 * Edits two shared flags, Common.ShowValueOfString and Common.EnableAutoPlay2Tile, through
 * checkboxes. Only the yes button writes them back, persists them and returns RESULT_OK. The no
 * button and back only finish.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class OptionsActivity extends Activity { 

	private CheckBox ckbShowValue;
	private CheckBox ckbAutoPlay;
	
	private Button btnOptionYes;
	private Button btnOptionNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		
		// The result is set to cancelled up front, so every exit except the yes button reports
		// RESULT_CANCELED to the caller.
		setResult(Activity.RESULT_CANCELED);

		ckbShowValue = (CheckBox) findViewById(R.id.ckbShowValue);
		// The checkboxes start from the current Common values, so confirming without changes keeps
		// the settings as they were.
		ckbShowValue.setChecked(Common.ShowValueOfString);
		ckbAutoPlay = (CheckBox) findViewById(R.id.ckbAutoPlay);
		ckbAutoPlay.setChecked(Common.EnableAutoPlay2Tile);

		btnOptionYes = (Button) findViewById(R.id.btnOptionYes);
		btnOptionYes.setOnClickListener(new MyClickYesListener());

		btnOptionNo = (Button) findViewById(R.id.btnOptionNo);
		btnOptionNo.setOnClickListener(new MyClickNoListener());

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private class MyClickYesListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The checkbox states are copied into Common before SaveSharedOptions runs, so the
			// save writes the new values.
			Common.ShowValueOfString = ckbShowValue.isChecked();
			Common.EnableAutoPlay2Tile = ckbAutoPlay.isChecked();
			Common.SaveSharedOptions();
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private class MyClickNoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

}
