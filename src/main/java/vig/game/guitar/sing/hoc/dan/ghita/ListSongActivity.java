/*
 * Shows the local song list, filtered by search text and by guitar category. Typing a search,
 * clearing it or picking a category button all call SearchSongLocal. That method saves the text in
 * Common.TextSearchCurrent and starts a loadListSong task. The task scans Common.arrSongInfor in
 * the background and collects matching file/title pairs. Back on the UI thread it installs a new
 * ListOfSongAdapter, scrolls to the playing song and dismisses the progress dialog. Ads load only
 * when Common.isCoinPurchased is false.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blundell.tutorial.simpleinappbillingv3.ui.utils.Navigator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ListSongActivity extends Activity { 

	private AdView adView;
	private Navigator navigator;

	TextView tvlistsongLoading;
	ListView lvListSong;
	EditText txtSearch;
	Button btnClearSearch;
	Button btnAllSong;
	Button btn1Guitar;
	Button btn2Guitar;
	
	LinearLayout lladview;
	
	/**
	 * The three category codes are compared in the task's filter. CatalogIDSearch starts at
	 * ALL_SONG_SEARCH and only MyClickMenuListener changes it.
	 */
	final int ALL_SONG_SEARCH = 1;
	final int GUITAR_SONG_SEARCH1 = 2;
	final int GUITAR_SONG_SEARCH2 = 3;
	int CatalogIDSearch = ALL_SONG_SEARCH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_song_list);

		// Create the Navigator utility. This helps us start new activities.
		navigator = new Navigator(this);
		adView = (AdView) findViewById(R.id.adView);
		lladview = (LinearLayout)findViewById(R.id.lladview);
		
		tvlistsongLoading = (TextView) findViewById(R.id.tvlistsongLoading);
		lvListSong = (ListView) findViewById(R.id.lvListSong);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		// The last search text is restored from Common, so reopening the screen applies the same
		// filter.
		txtSearch.setText(Common.TextSearchCurrent);
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            // Only the keyboard's search action refilters; any other action returns false and
	            // is left to the default handling.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	SearchSongLocal();
	                handled = true;
	            }
	            return handled;
	        }
	    });
		btnClearSearch = (Button) findViewById(R.id.btnClearSearch);
		btnClearSearch.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Clearing the text and then searching shows every song in the current category.
				txtSearch.setText("");
				SearchSongLocal();
			}
		});
		btnAllSong = (Button) findViewById(R.id.btnAllSong);
		btn1Guitar = (Button) findViewById(R.id.btn1Guitar);
		btn2Guitar = (Button) findViewById(R.id.btn2Guitar);
		
		btnAllSong.setOnClickListener(new MyClickMenuListener(ALL_SONG_SEARCH));
		btn1Guitar.setOnClickListener(new MyClickMenuListener(GUITAR_SONG_SEARCH1));
		btn2Guitar.setOnClickListener(new MyClickMenuListener(GUITAR_SONG_SEARCH2));
		
		// The dialog is created before the first search because the task both advances and
		// dismisses it. The number format replaces the numeric progress label with fixed text.
		pd = new ProgressDialog(this);
    	pd.setProgressNumberFormat("Loading songs");
    	pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	pd.setMax(629);
    	pd.show();
		
		SearchSongLocal();
		
		LoadAdView();
	}
	private void LoadAdView() {
		// Once coins are purchased, the ad container is hidden and no ad request is made.
		// INVISIBLE still keeps the container's layout space.
		if (Common.isCoinPurchased) {
			lladview.setVisibility(View.INVISIBLE);
		}
		else {
			if (adView != null) {
			    AdRequest adRequest = new AdRequest.Builder().build();
			    adView.bringToFront();
			    adView.loadAd(adRequest);
			}
		}
	}
	
	private void HideSoftKeyBoardSearch() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown explicitly rather than
		// implicitly.
		imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	ProgressDialog pd;
	private void SearchSongLocal() {
		// The text is copied into Common before the task starts because doInBackground reads
		// Common.TextSearchCurrent, not the EditText.
		Common.TextSearchCurrent = txtSearch.getText().toString();
		// Each call starts a separate task with its own result list. Earlier tasks are not
		// cancelled, so each one replaces the adapter when it finishes.
		new loadListSong().execute();
	}

	private class loadListSong extends AsyncTask<Void, Void, Void> {

		ArrayList<SongInforView>  arrViewSong = new ArrayList<SongInforView>();
		
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			tvlistsongLoading.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {			
			for(int i=0;i<Common.arrSongInfor.size();i++){
				// Progress is reported as i+1, so after the third song the bar reads 3.
				pd.setProgress(i+1);
				// A song with an empty title is loaded first, so its title exists before the title
				// match below. This lets the first search fill in missing titles.
				if (Common.arrSongInfor.get(i).mTitle.length() == 0) {
					Common.arrSongInfor.get(i).loadSongInforViewOnlyView();
				}
				
				if(Common.TextSearchCurrent.length()>0){
					// The match is a case-insensitive substring test made by upper-casing both
					// sides, so "hello" matches "Say Hello".
					if(Common.arrSongInfor.get(i).mTitle.toUpperCase().contains(Common.TextSearchCurrent.toUpperCase())) {
						// ALL_SONG_SEARCH accepts every song, GUITAR_SONG_SEARCH1 keeps songs
						// whose isTwoGuitar is false, and GUITAR_SONG_SEARCH2 keeps those where it
						// is true.
						if ( CatalogIDSearch== ALL_SONG_SEARCH || 
								(CatalogIDSearch== GUITAR_SONG_SEARCH1 && !Common.arrSongInfor.get(i).isTwoGuitar) ||
								(CatalogIDSearch== GUITAR_SONG_SEARCH2 && Common.arrSongInfor.get(i).isTwoGuitar) ) {
								
							// Only the file and title are copied into the view item.
							SongInforView objtemp = new SongInforView();
							objtemp.mFile = Common.arrSongInfor.get(i).mFile;
							objtemp.mTitle = Common.arrSongInfor.get(i).mTitle;
							arrViewSong.add(objtemp);
						}
					}
				}
				else {
					// With empty search text, the same category rule applies without any title
					// filter.
					if ( CatalogIDSearch== ALL_SONG_SEARCH || 
							(CatalogIDSearch== GUITAR_SONG_SEARCH1 && !Common.arrSongInfor.get(i).isTwoGuitar) ||
							(CatalogIDSearch== GUITAR_SONG_SEARCH2 && Common.arrSongInfor.get(i).isTwoGuitar) ) {
						
						SongInforView objtemp = new SongInforView();
						objtemp.mFile = Common.arrSongInfor.get(i).mFile;
						objtemp.mTitle = Common.arrSongInfor.get(i).mTitle;
						arrViewSong.add(objtemp);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			tvlistsongLoading.setVisibility(View.INVISIBLE);
			// A fresh adapter replaces whatever list an earlier search displayed.
			ListOfSongAdapter adapter = new ListOfSongAdapter(navigator.getActivity(), arrViewSong);
			lvListSong.setAdapter(adapter);
			HideSoftKeyBoardSearch();
			for (int i=0;i<arrViewSong.size();i++) {
				// Rows are matched by file against the song at Common.mIDOfSongPlaying. The loop
				// does not break, so if several rows match, the last one stays selected.
				if (arrViewSong.get(i).mFile.equals(Common.arrSongInfor.get(Common.mIDOfSongPlaying).mFile)) {
					lvListSong.setSelection(i);
					lvListSong.requestFocus();
				}
			}
			// The dialog is dismissed after every search, including later ones that run after it
			// is already gone.
			pd.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	private class MyClickMenuListener implements View.OnClickListener {
		int typesearch;
		public MyClickMenuListener(int _type) {
			typesearch = _type;
		}
		@Override
		public void onClick(View v) {			
		    // The chosen category is stored first, so the new search combines it with the current
		    // text.
		    CatalogIDSearch = typesearch;
			SearchSongLocal();
		}
		
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

}
