/*
 * Runs a falling-note guitar game screen: rows of beats from the current song scroll down a board,
 * driven either by another class posting MSG_NEXT_SCREEN through the static handler or by an
 * auto-play loop that plays each beat and reposts itself with a tempo-scaled delay. Most shared
 * state lives in Common (current song, beat index, score, gold, game flags), which both paths read
 * and advance. ResetGame rebuilds the board, CreateNextBeat adds a row and shifts all rows down
 * one cell, and reaching the last note leads to ShowScreenEndSong, then the game-over panel and
 * the gold count-up. Around the game the activity loads banner and interstitial ads, gates
 * listening and song selection behind a use counter and an install check when the SIM country is
 * VN, and offers a store link on close.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blundell.tutorial.simpleinappbillingv3.ui.utils.Navigator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class GameShowActivity extends Activity {
    private AdView adView;
    RelativeLayout gtmnCoin, gtmnOption, gtmnMoreSong, gtmnListSong;
    Typeface tfFaceit;
    TextView btnShareScore, btnExit, btnReset;
    FrameLayout flBlackHold, flGameOver, rlGameMain;
    TextView tvYourScore, tvYourBestScore, tvOVConnectionErr, tvGameOverTitle, tvNewGold,
            tvYourGold, tvTimePlay, tvmnCoin;
    FontFitTextView tvCurSong;
    LinearLayout lladview;
    ProgressBar prgTiming;
    ImageView ivMainMenu, ivMainMenu2;
    LinearLayout llGTMainMenu;
    /**
     * Static so the static CreateNextBeatHandler and HideListOfSongHandler can post to it; each
     * onCreate replaces it, so messages reach the most recently created activity.
     */
    static Handler mHandler;
    /**
     * Rows currently on the board, in the order added; ResetGame drops and recreates the list, and
     * RemoveViewElement takes rows out once they have slid far enough down.
     */
    ArrayList<ViewElement> arrView;
    Typeface tfNormal;
    /**
     * Filled by GetNoiDungLock from preferences; with the defaults 0 and "", the lock checks in
     * PlayCurrentSong and MyClickListSongListener never show a dialog.
     */
    int Unlock_Status = 0;
    String Unlock_appid = "";
    String Unlock_tenapp = "", Unlock_link = "";
    Random rdOrder = new Random();

    /**
     * Reads the lock settings only when a status string is stored; the status is parsed with
     * Integer.parseInt, so it has to be a decimal number, while the other three values are kept as
     * read.
     */
    void GetNoiDungLock() {
        if (getSharedPreferences("vk.unlock.lichvannien", 0).getString("vk.unlock.lichvannien.status", "").length() > 0) {
            Unlock_Status = Integer.parseInt(getSharedPreferences("vk.unlock.lichvannien", 0).getString("vk.unlock.lichvannien.status", ""));
            Unlock_appid = getSharedPreferences("vk.unlock.lichvannien", 0).getString("vk.unlock.lichvannien.appid", "");
            Unlock_tenapp = getSharedPreferences("vk.unlock.lichvannien", 0).getString("vk.unlock.lichvannien.appname", "");
            Unlock_link = getSharedPreferences("vk.unlock.lichvannien", 0).getString("vk.unlock.lichvannien.link", "");
            Log.e("saivnvnlockapp:", "saivnvnlockapp:" + Unlock_Status + " - " + Unlock_appid + " - " + Unlock_tenapp + " - " + Unlock_link);
        }
    }

    InterstitialAd mInterstitialAd;

    private Navigator navigator;
    /**
     * mCurRowClick counts rows advanced by auto-play and is set to 1 with each new board;
     * mCurRowGen numbers generated rows and is set to -1 so the first row gets 0.
     */
    int mCurRowClick = 0, mCurRowGen = 0;
    /**
     * Preference key for the best score of the current game type, built in LoadCacheHighScore and
     * written in ShowScreenEndSong.
     */
    String mKeyBestScore = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MoiChaoDungUCDauApp();
        setContentView(R.layout.activity_game_show);
        Common.curActivity = this;
        navigator = new Navigator(this);
        // The handler has to exist before the delayed MSG_LOAD_ADVIEW below and before other
        // classes call the static posting helpers.
        mHandler = new Handler(new MyHandler());
        tfFaceit = Typeface.createFromAsset(getAssets(), "fonts/faceit.ttf");
        rlGameMain = (FrameLayout) findViewById(R.id.rlGameMain);
        flBlackHold = (FrameLayout) findViewById(R.id.flBlackHold);
        // Needs flBlackHold found just above, and sizes itself from Common.mWidthScreen and
        // Common.mHeightScreen.
        DrawBlackHole();
        prgTiming = (ProgressBar) findViewById(R.id.prgTiming);
        tvTimePlay = (TextView) findViewById(R.id.tvTimePlay);
        tfNormal = tvTimePlay.getTypeface();
        flGameOver = (FrameLayout) findViewById(R.id.flGameOver);
        tvYourScore = (TextView) findViewById(R.id.tvYourScore);
        tvYourBestScore = (TextView) findViewById(R.id.tvYourBestScore);
        tvOVConnectionErr = (TextView) findViewById(R.id.tvOVConnectionErr);
        tvGameOverTitle = (TextView) findViewById(R.id.tvGameOverTitle);
        tvNewGold = (TextView) findViewById(R.id.tvNewGold);
        tvNewGold.setText("0");
        tvYourGold = (TextView) findViewById(R.id.tvYourGold);
        tvYourGold.setOnClickListener(new MyClickShowMenuListener());
        tvYourGold.setText(String.valueOf(Common.CurGold));
        tvCurSong = (FontFitTextView) findViewById(R.id.tvCurSong);
        btnShareScore = (TextView) findViewById(R.id.btnShareScore);
        btnExit = (TextView) findViewById(R.id.btnExit);
        btnReset = (TextView) findViewById(R.id.btnReset);
        btnShareScore.setOnClickListener(new MyClickShareGameListener());
        btnExit.setOnClickListener(new MyClickExitGameListener());
        btnReset.setOnClickListener(new MyClickResetGameListener());
        adView = (AdView) findViewById(R.id.adView);
        lladview = (LinearLayout) findViewById(R.id.lladview);
        ivMainMenu = (ImageView) findViewById(R.id.ivMainMenu);
        ivMainMenu.setOnClickListener(new MyClickListSongListener());
        llGTMainMenu = (LinearLayout) findViewById(R.id.llGTMainMenu);
        ivMainMenu2 = (ImageView) findViewById(R.id.ivMainMenu2);
        ivMainMenu2.setOnClickListener(new MyClickListSongListener2());
        tvmnCoin = (TextView) findViewById(R.id.tvmnCoin);
        gtmnOption = (RelativeLayout) findViewById(R.id.gtmnOption);
        gtmnOption.setOnClickListener(new MyClickOptionListener());
        // A fresh start loads the stored best score and deals a random song; after a restore this
        // is skipped and onRestoreInstanceState reloads through Common instead.
        if (savedInstanceState == null) {
            LoadCacheHighScore();
            ResetGame(true);
        }
        mHandler.sendEmptyMessageDelayed(Common.MSG_LOAD_ADVIEW, 150); // Load Adview sau 150 millisecond
        Common.LoadListSongGPX_2016Full();

        // Creates mInterstitialAd, which has to happen before setAdListener on the next line.
        LoadQuangCaoTrungGian();
        // Closing the interstitial requests the next one and then opens the song list, so when
        // MyClickListSongListener shows an ad it leaves the navigation to this callback.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
                navigator.toListSongActivity();
            }
        });
        // Loads the view data of the song at Common.mIDOfSongPlaying on a background thread.
        new loadSongInfo().execute();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs only on the restore path, where onCreate skipped LoadCacheHighScore and ResetGame.
        Common.ReloadAllDataAndStart(this);
    }

    /**
     * idNotesOfSong counts notes sounded by ShowCellSelected, which acts only while it is below
     * mNumberOfNotePlaying.
     */
    int idNotesOfSong = 0, mNumberOfNotePlaying = 0;

    /**
     * Keeps a use counter as a decimal string under one key: an absent value becomes "1",
     * otherwise the stored value goes up by one, and commit writes it synchronously.
     */
    void TangSoLanUnlockNgheThu() {
        if (getSharedPreferences("vk.timeopenapphoangdao", 0).getString("vk.timeopenapphoangdao", "").length() > 0) {
            String giatri = getSharedPreferences("vk.timeopenapphoangdao", 0).getString("vk.timeopenapphoangdao", "");
            int SoGiaTri = Integer.parseInt(giatri);
            SoGiaTri++;
            SharedPreferences pre = getSharedPreferences("vk.timeopenapphoangdao", 0);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("vk.timeopenapphoangdao", String.valueOf(SoGiaTri));
            editor.commit();
        } else {
            SharedPreferences pre = getSharedPreferences("vk.timeopenapphoangdao", 0);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("vk.timeopenapphoangdao", "1");
            editor.commit();
        }
    }

    /**
     * True while the counter is absent or below 2, so the first two plays pass. Trace: no value
     * gives true; after one play "1" gives true; after two plays "2" gives false.
     */
    boolean checkUnlockSoLanNgheThu() {
        boolean result = true;
        if (getSharedPreferences("vk.timeopenapphoangdao", 0).getString("vk.timeopenapphoangdao", "").length() != 0) {
            if (getSharedPreferences("vk.timeopenapphoangdao", 0).getString("vk.timeopenapphoangdao", "").length() > 0) {
                String giatri = getSharedPreferences("vk.timeopenapphoangdao", 0).getString("vk.timeopenapphoangdao", "");
                if (Integer.parseInt(giatri) < 2)
                    return true;
            }
            return false;
        }
        return result;

    }


    /**
     * Same counter scheme as TangSoLanUnlockNgheThu, kept in its own preferences file for song
     * selection.
     */
    void TangSoLanUnlockChonBai() {
        if (getSharedPreferences("vk.chonbai", 0).getString("vk.chonbai", "").length() > 0) {
            String giatri = getSharedPreferences("vk.chonbai", 0).getString("vk.chonbai", "");
            int SoGiaTri = Integer.parseInt(giatri);
            SoGiaTri++;
            SharedPreferences pre = getSharedPreferences("vk.chonbai", 0);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("vk.chonbai", String.valueOf(SoGiaTri));
            editor.commit();
        } else {
            SharedPreferences pre = getSharedPreferences("vk.chonbai", 0);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("vk.chonbai", "1");
            editor.commit();
        }
    }

    /**
     * Same test as checkUnlockSoLanNgheThu applied to the selection counter: true while the value
     * is absent or below 2.
     */
    boolean checkUnlockSoLanChonBai() {
        boolean result = true;
        if (getSharedPreferences("vk.chonbai", 0).getString("vk.chonbai", "").length() != 0) {
            if (getSharedPreferences("vk.chonbai", 0).getString("vk.chonbai", "").length() > 0) {
                String giatri = getSharedPreferences("vk.chonbai", 0).getString("vk.chonbai", "");
                int SoGiaTri = Integer.parseInt(giatri);
                Log.e("chonbai1:", "chonbai1:" + SoGiaTri);
                if (SoGiaTri < 2)
                    return true;
            }
            return false;
        }
        return result;

    }

    /**
     * Starts auto-play of the current song. The lock dialog appears only when the SIM country is
     * VN, the free uses are spent, a status above 0 and a package id are stored, and that package
     * is not installed; otherwise the use counter goes up and playback begins.
     */
    private void PlayCurrentSong() {
        GetNoiDungLock();
        if (isVietNam() && !checkUnlockSoLanNgheThu()) {
            if (Unlock_Status > 0 && Unlock_appid.length() > 0 && !isAppInstalled(this, Unlock_appid)) {
                AlertDialog.Builder _dlgnofy = new AlertDialog.Builder(this).setIcon(R.drawable.ic_lock).setTitle("Bạn chưa mở khóa")
                        .setMessage("Chức năng 'Nghe Thử Bài Hát' này đã bị khóa. Bạn chỉ cần " + Unlock_tenapp + " miễn phí để mở khóa tính năng này.").setPositiveButton("Mở khóa", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent strinetnt = new Intent(Intent.ACTION_VIEW, Uri.parse(Unlock_link));
                                startActivity(strinetnt);
                            }
                        }).setNegativeButton("Để sau", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                _dlgnofy.show();
                // Returning here leaves both the counter and playback untouched, so the next tap
                // runs the same check.
                return;
            }
        }
        TangSoLanUnlockNgheThu();
        ivMainMenu2.setImageResource(R.drawable.songpause);
        Common.isSongPlaying = true;
        // Auto-play keeps its own beat index, starting at 0, apart from Common.CurIndexBeatPlaying
        // used by manual play.
        _idnotesongplaying = 0;
        isAutoPlaying = true;
        Common.ShowToastOnScreen("Listen: " + Common.mSongInforPlaying.mTitle);
        new loadSongInfo().execute();
        Log.d("abcd:", "abcd: PlayCurrentSong()");
        Handler handler3 = new Handler();
        // Playback starts 1300 ms after this call; the first step reads the tempo of beat 0 and
        // shows it as a bpm toast.
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                _bpmold = Common.arrSongInfor.get(Common.mIDOfSongPlaying).arrTGBeatAdvance.get(_idnotesongplaying).tgbeat.getMeasure().getTempo().getValue();
                Common.ShowToastOnTopScreen(String.format("%d bpm", _bpmold));
                // Plays one beat per run and reposts itself on mHandler; it returns without
                // reposting once isAutoPlaying is false or the index passes the beat list, which
                // is how stopping auto-play ends the loop.
                Runnable rplaysong = new Runnable() {
                    @Override
                    public void run() {
                        if (isAutoPlaying && _idnotesongplaying < Common.arrSongInfor.get(Common.mIDOfSongPlaying).arrTGBeatAdvance.size()) {
                            mCurRowClick++;
                            // The length returned by PlayTGBeat is multiplied by the tempo in
                            // milliseconds and divided by 960. Example: 480 times 500 over 960
                            // gives a 250 ms wait before the next beat.
                            long _timedelay = Common.arrSongInfor.get(Common.mIDOfSongPlaying).PlayTGBeat(_idnotesongplaying);
                            _timedelay = _timedelay * Common.arrSongInfor.get(Common.mIDOfSongPlaying).getTempoCurrentInMillis(_idnotesongplaying) / 960;
                            // Adds the next row before the index advances, so it uses index plus
                            // 3, the same note CreateNextBeat reaches with index plus 2 after
                            // advancing.
                            CreateGameBoardAutoPlay();
                            NhayNotTuDong++;
                            for (int i = 0; i < arrView.size(); i++) {
                                ShowAnimationTranslation(arrView.get(i), true);
                            }
                            // A zero or very short beat is raised to Common.FPS_DELAY_MIN, so the
                            // loop never reposts with a smaller delay.
                            if (_timedelay < Common.FPS_DELAY_MIN) _timedelay = Common.FPS_DELAY_MIN;
                            _idnotesongplaying++;
                            Common.CurIndexBeatPlaying = _idnotesongplaying;
                            Log.d("abcd:", "abcd: _idnotesongplaying:" + _idnotesongplaying);
                            prgTiming.incrementProgressBy(1);
                            // Repeats the song-title toast every 19 beats from 38 on: 38, 57, 76
                            // and so on; 19 itself fails the second test.
                            if ((Common.CurIndexBeatPlaying % 19) == 0 && Common.CurIndexBeatPlaying > 19) {
                                Common.ShowToastOnScreen("Listen: " + Common.mSongInforPlaying.mTitle);
                            }
                            if (_idnotesongplaying < Common.arrSongInfor.get(Common.mIDOfSongPlaying).getNumberNotesOfSong() && Common.isSongPlaying) {
                                // The bpm toast shows only when the tempo differs from the last
                                // one shown, tracked in _bpmold.
                                if (_bpmold != Common.arrSongInfor.get(Common.mIDOfSongPlaying).getTempoCurrentValue(_idnotesongplaying)) {
                                    _bpmold = Common.arrSongInfor.get(Common.mIDOfSongPlaying).getTempoCurrentValue(_idnotesongplaying);
                                    Common.ShowToastOnTopScreen(String.format("%d bpm", _bpmold));
                                }
                                mHandler.postDelayed(this, _timedelay);
                            } else {
                                Common.isSongPlaying = false;
                                NhayNotTuDong = 0;
                                Common.isEndSong = true;
                                // onBackPressed runs while isAutoPlaying is still true, so it
                                // takes its auto-play branch, whose ResetGame(true) rebuilds the
                                // board but keeps the current song, since ResetGame picks a new
                                // one only when not auto-playing.
                                onBackPressed();
                                isAutoPlaying = false;
                                ivMainMenu2.setImageResource(R.drawable.songplay);
                                NhayNotTuDong = 0;
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                };
                mHandler.post(rplaysong);
            }
        }, 1300);
    }

    /**
     * Marks a tapped cell: while notes remain it sounds the note, clears and recolours the cell,
     * fades it out over 150 ms and advances progress; the end-song screen follows when
     * mCurRowClick is one past mNumberOfNotePlaying.
     */
    private void ShowCellSelected(View v, Boolean isPlaySound) {
        if (idNotesOfSong < mNumberOfNotePlaying) {
            if (isPlaySound)
                Common.PlayCurrentSound(idNotesOfSong);
            idNotesOfSong++;
            Common.ShowSongPlaying(mCurRowClick);
            // Flags the song end early, once the remaining notes fit within Common.mMaxRow minus 2
            // rows.
            if (mCurRowClick + Common.mMaxRow - 2 > mNumberOfNotePlaying) {
                Common.isEndSong = true;
            }
            TextView tv = (TextView) ((FrameLayout) v).getChildAt(0);
            tv.setText("");
            tv.setBackgroundResource(R.drawable.background_element_selected);
            ValueAnimator fadeAnim = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
            fadeAnim.setDuration(150);
            fadeAnim.start();
            prgTiming.incrementProgressBy(1);
        }
        if (mCurRowClick - 1 == mNumberOfNotePlaying) {
            ShowScreenEndSong();
        }
    }

    /**
     * Bought coins hide the ad row; otherwise the banner is requested at most once per activity,
     * guarded by isLoadAdview, and a request that throws leaves the flag false so a later call can
     * try again.
     */
    private void LoadAdView() {
        if (Common.isCoinPurchased) {
            lladview.setVisibility(View.INVISIBLE);
        } else if (!isLoadAdview && adView != null) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.bringToFront();
                adView.loadAd(adRequest);
                isLoadAdview = true;
            } catch (Exception er) {
            }
        }
    }

    private Boolean isLoadAdview = false;

    private void LoadCacheHighScore() {
        // Example: a type named "Classic Free" with extension "A" gives
        // "BEST_SCORE_ClassicFree_A"; spaces are removed from the name part only.
        mKeyBestScore = String.format("BEST_SCORE_%s_%s", Common.mGameType.getNameType().replace(" ", ""), Common.mGameType.getNameTypeExt());
        // Makes sure Common.pre is loaded before the read; a missing key yields 0.
        if (Common.pre == null) Common.LoadSharedPre(this);
        Common.BestScore = Common.pre.getInt(mKeyBestScore, 0);
    }

    /**
     * isShowMenu tracks the slide-down menu so onBackPressed and CreateNextBeat can close it
     * first.
     */
    Boolean isAutoPlaying = false, isShowMenu = false;

    private class MyClickShareGameListener implements View.OnClickListener {

        public void onClick(View v) {
            Common.ShareYourScoreToFaceBook(flGameOver.getRootView());
        }
    }

    /**
     * Opens the song list under the same kind of lock as PlayCurrentSong, using the selection
     * counter; auto-play is stopped and the board reset on both paths.
     */
    private class MyClickListSongListener implements View.OnClickListener {

        public void onClick(View v) {
            GetNoiDungLock();
            if (isVietNam() && !checkUnlockSoLanChonBai()) {
                if (Unlock_Status > 0 && Unlock_appid.length() > 0 && !isAppInstalled(GameShowActivity.this, Unlock_appid)) {
                    AlertDialog.Builder _dlgnofy = new AlertDialog.Builder(GameShowActivity.this).setIcon(R.drawable.ic_lock).setTitle("Bạn chưa mở khóa")
                            .setMessage("Chức năng 'Chọn Bài Hát' này đã bị khóa. Bạn chỉ cần " + Unlock_tenapp + " miễn phí để mở khóa tính năng này.").setPositiveButton("Mở khóa", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent strinetnt = new Intent(Intent.ACTION_VIEW, Uri.parse(Unlock_link));
                                    startActivity(strinetnt);
                                }
                            }).setNegativeButton("Để sau", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    _dlgnofy.show();
                    return;
                }
            }
            TangSoLanUnlockChonBai();
            // With an interstitial ready, the ad is shown and the onAdClosed listener set in
            // onCreate does the navigation; without one, the list opens at once.
            if (mInterstitialAd.isLoaded()) {
                isAutoPlaying = false;
                ivMainMenu2.setImageResource(R.drawable.songplay);
                NhayNotTuDong = 0;
                ResetGame(false);
                mInterstitialAd.show();
            } else {
                ResetGame(false);
                isAutoPlaying = false;
                ivMainMenu2.setImageResource(R.drawable.songplay);
                NhayNotTuDong = 0;
                navigator.toListSongActivity();
            }
        }
    }

    /**
     * Play/stop toggle for auto-play. A manual game in progress is reset first; during auto-play
     * the flag is cleared, which makes the pending beat runnable return without reposting.
     */
    private class MyClickListSongListener2 implements View.OnClickListener {

        public void onClick(View v) {
            if (Common.isSongPlaying && !isAutoPlaying) {
                ResetGame(false);
            }
            if (isAutoPlaying) {
                // ResetGame(false) keeps the current song.
                ResetGame(false);
                isAutoPlaying = false;
                ivMainMenu2.setImageResource(R.drawable.songplay);
                NhayNotTuDong = 0;
            } else {
                PlayCurrentSong();
            }
        }
    }

    private class MyClickMoreSongListener implements View.OnClickListener {

        public void onClick(View v) {
        }
    }

    private class MyClickExitGameListener implements View.OnClickListener {

        public void onClick(View v) {
            CloseGame();
        }
    }

    private class MyClickResetGameListener implements View.OnClickListener {

        public void onClick(View v) {
            // HideGameOver deals a new random song once the panel has faded out.
            HideGameOver(1);
        }
    }

    private class MyClickOptionListener implements View.OnClickListener {

        public void onClick(View v) {
            navigator.toOptionsActivityResult();
        }
    }

    private class MyClickYourCoinListener implements View.OnClickListener {

        public void onClick(View v) {
        }
    }

    private class MyClickShowMenuListener implements View.OnClickListener {

        public void onClick(View v) {
            ShowMenu();
        }
    }

    /**
     * isShowMenu is set before the animation so a back press during the slide already closes the
     * menu; the menu slides from one menu height above into place.
     */
    private void ShowMenu() {
        isShowMenu = true;
        ivMainMenu.setVisibility(View.INVISIBLE);
        llGTMainMenu.setVisibility(View.VISIBLE);
        tvYourGold.setText(String.valueOf(Common.CurGold));
        tvmnCoin.setText(String.format("%s : %d", getResources().getString(R.string.game_main_menu_addcoin), Common.CurGold));
        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(llGTMainMenu, "translationY", -llGTMainMenu.getHeight(), 0);
        fadeAnim.start();
    }

    /**
     * The menu is hidden and the menu icon shown only after the slide-up ends.
     */
    private void HideMenu() {
        isShowMenu = false;
        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(llGTMainMenu, "translationY", 0, -llGTMainMenu.getHeight());
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                llGTMainMenu.setVisibility(View.INVISIBLE);
                ivMainMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        fadeAnim.start();
    }

    /**
     * This is callable from other classes. It posts MSG_HIDE_LIST_SONG_SCREEN to the most
     * recently created handler.
     */
    public static void HideListOfSongHandler() {
        mHandler.sendEmptyMessage(Common.MSG_HIDE_LIST_SONG_SCREEN);
    }

    /**
     * With isChangeSong the song chosen elsewhere is kept: its title is shown and the board
     * rebuilt through ResetGame(false).
     */
    private void HideListOfSong(Boolean isChangeSong) {
        Common.isShowListOfSong = false;
        if (isChangeSong) {
            Common.ShowToastOnScreen(Common.mSongInforPlaying.mTitle);
            ResetGame(false);
        }
    }

    private class MyHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // MSG_NEXT_SCREEN adds the next beat, and MSG_GAMEOVER_SCREEN_BACK_WAITTING resets with a
            // new song.
            switch (msg.what) {
                case Common.MSG_NEXT_SCREEN:
                    CreateNextBeat();
                    break;
                case Common.MSG_GAMEOVER_SCREEN:
                    ShowScreenGameOver();
                    break;
                case Common.MSG_LOAD_ADVIEW:
                    LoadAdView();
                    break;
                case Common.MSG_GAMEOVER_SCREEN_BACK_WAITTING:
                    ResetGame(true);
                    break;
                case Common.MSG_END_SONG_SCREEN:
                    ShowScreenEndSong();
                    break;
                case Common.MSG_HIDE_LIST_SONG_SCREEN:
                    HideListOfSong(true);
                    break;
            }
            // Returning false lets Handler's own handleMessage also run after this callback.
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2018 closes the game on any result. 2015 closes it only on RESULT_OK. The
        // Options request resets the board on RESULT_OK and keeps the current song.
        if (2018 == requestCode) {
            if (RESULT_OK == resultCode) {
                CloseGame();
            } else {

                CloseGame();
            }
        } else if (2015 == requestCode) {
            if (RESULT_OK == resultCode) {
                CloseGame();
            }
        } else if (Navigator.REQUEST_OPTIONS == requestCode) {
            if (RESULT_OK == resultCode) {
                ResetGame(false);
            }
        }
    }

    /**
     * Adds a centred square background whose side is the smaller screen dimension, then a
     * full-size GuitarFrameTable added after it and so drawn on top.
     */
    private void DrawBlackHole() {
        TextView tvtemp = new TextView(this);
        tvtemp.setBackgroundResource(R.drawable.background_black_hole);
        int _width = Common.mWidthScreen;
        if (_width > Common.mHeightScreen) _width = Common.mHeightScreen;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(_width, _width);
        lp.gravity = Gravity.CENTER;
        flBlackHold.addView(tvtemp, lp);

        GuitarFrameTable gtfrtab = new GuitarFrameTable(this);
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        flBlackHold.addView(gtfrtab, fillParams);

    }

    /**
     * True when the SIM country code contains "VN"; an empty code gives false.
     */
    Boolean isVietNam() {
        String ContryCode = getContryCode().toUpperCase();
        ContryCode = ContryCode.trim().toUpperCase();
        Log.d("ContryCode", "ContryCode:" + ContryCode);
        return ContryCode.contains("VN");
    }

    /**
     * Back goes through the states in priority order: stop auto-play, close the song list, close
     * the menu, abandon a manual game with a new song, dismiss game over, and only then the
     * closing check in Specialapp.
     */
    @Override
    public void onBackPressed() {
        if (isAutoPlaying) {
            // ResetGame runs before isAutoPlaying is cleared, so the current song is kept rather
            // than a random one picked.
            ResetGame(true);
            isAutoPlaying = false;
            ivMainMenu2.setImageResource(R.drawable.songplay);
            NhayNotTuDong = 0;
            Common.isSongPlaying = false;
        } else if (Common.isShowListOfSong) {
            HideListOfSong(false);
        } else if (isShowMenu) {
            HideMenu();
        } else if (Common.isSongPlaying) {
            Common.isSongPlaying = false;
            ResetGame(true);
        } else if (Common.isShowGameOver) {
            HideGameOver(1);
        } else {
            new Specialapp().ChecNewAppClose(this);
        }
    }

    /**
     * A dialog appears only when HoTroUC is true; its No button finishes the activity, and in the
     * non-VN dialog also ends the process with System.exit.
     */
    private void CloseGame() {
        if (HoTroUC()) {
            if (isVietNam()) {
                AlertDialog.Builder _dlgnofy = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Đề xuất cho bạn!")
                        .setMessage("Tải ứng trình duyệt UC Browser tối ưu cho di động?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes opens a store listing through a market: URI and leaves this
                                // activity running.
                                Intent strinetnt = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.UCMobile.intl&referrer=utm_source%3Dexample%2540campaign"));
                                startActivity(strinetnt);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                _dlgnofy.show();
            } else {
                AlertDialog.Builder _dlgnofy = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Free")
                        .setMessage("Download UC Browser - surf it fast?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent strinetnt = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.UCMobile.intl&referrer=utm_source%3Dexample%2540campaign"));
                                startActivity(strinetnt);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                System.exit(0);
                            }
                        });
                _dlgnofy.show();
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that exception is the false case.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public boolean isAppInstalledUC() {
        return isAppInstalled(this, "com.UCMobile.intl");
    }

    public boolean isAppInstalledWifiChua() {
        return isAppInstalled(this, "com.halo.wifikey.wifilocating");
    }

    public boolean isAppInstalledKhoaLich() {
        return isAppInstalled(this, "khoamanhinh.cool.zipper.lock.screen");
    }

    // True only when the SIM country is one of the listed ones
    Boolean HoTroUC() {
        // Matching uses contains, so each code is tested as a substring of the ISO string; an
        // empty code matches nothing and gives false.
        String ContryCode = getContryCode().toUpperCase();
        ContryCode = ContryCode.trim().toUpperCase();
        Log.d("ContryCode", "ContryCode:" + ContryCode);
        if (!ContryCode.contains("VN")
                && !ContryCode.contains("RU")
                && !ContryCode.contains("IN")
                && !ContryCode.contains("PK")
                && !ContryCode.contains("BD")
                && !ContryCode.contains("MY")
                && !ContryCode.contains("LK")
                && !ContryCode.contains("SG")
                && !ContryCode.contains("NG")
                && !ContryCode.contains("DZ")
                && !ContryCode.contains("NP")
                && !ContryCode.contains("ZA")
                && !ContryCode.contains("OM")
                && !ContryCode.contains("EG")
                && !ContryCode.contains("QA")
                && !ContryCode.contains("BR")
                && !ContryCode.contains("AR")
                && !ContryCode.contains("GT")
                && !ContryCode.contains("CO")
                && !ContryCode.contains("BO")
                && !ContryCode.contains("SV")
                && !ContryCode.contains("MX")
                && !ContryCode.contains("KZ")
                && !ContryCode.contains("BY")
                && !ContryCode.contains("UZ")
                && !ContryCode.contains("TH")
                && !ContryCode.contains("KR")
                && !ContryCode.contains("TR")
                && !ContryCode.contains("GH")
                && !ContryCode.contains("KW"))
            return false;
        return true;
    }

    /**
     * Called from onCreate before the layout is set, so Specialapp's check runs at every creation
     * of this screen.
     */
    public void MoiChaoDungUCDauApp() {
        Specialapp obj = new Specialapp();
        obj.ChecNewApp(this);
    }

    /**
     * Reads the SIM country ISO code from TelephonyManager and uppercases it; the callers
     * uppercase and trim it again.
     */
    String getContryCode() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getSimCountryIso();
        return countryCode.toUpperCase();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * isNewSong picks a random song only when auto-play is off; if GetRandomSong fails, the method
     * returns after clearing only isOtherBeatPlaying and isGameOver, leaving the old board in
     * place.
     */
    private void ResetGame(Boolean isNewSong) {
        Common.isOtherBeatPlaying = false;
        Common.isGameOver = false;
        if (!isAutoPlaying && isNewSong) {
            if (!Common.GetRandomSong()) {
                return;
            }
            Common.ShowToastOnScreen(Common.mSongInforPlaying.mTitle);
        }
        // Row animations in ShowAnimationTranslation use this duration; each reset restores it
        // from Common.
        _cellfallmodify = Common.FPS_TRANSLATION_CELLDOWN;
        if (isShowMenu) HideMenu();
        isAutoPlaying = false;
        if (arrView != null) {
            arrView.clear();
            arrView = null;
        }
        rlGameMain.removeAllViews();
        CreateGameBoard(false);
        Common.CurScore = 0;
        Common.isTimming = false;
        tvTimePlay.setText("0");
        // Progress runs from 0 to the song's note count, one step per beat advanced.
        prgTiming.setMax(Common.mSongInforPlaying.getNumberNotesOfSong());
        prgTiming.setProgress(0);
    }

    /**
     * This posts MSG_NEXT_SCREEN so that CreateNextBeat runs on the UI thread.
     */
    public static void CreateNextBeatHandler() {
        mHandler.sendEmptyMessage(Common.MSG_NEXT_SCREEN);
    }

    /**
     * Auto-play form of CreateGameBoard(true): the new row enters one cell above the top with row
     * type 2, or with row type -1 and note 0 once the song end is flagged.
     */
    private void CreateGameBoardAutoPlay() {
        if (!Common.isEndSong) {
            AddRowToBoard(-Common.mHeightCell, 2, (_idnotesongplaying + 3));
        } else {
            AddRowToBoard(-Common.mHeightCell, -1, 0);
        }
    }

    /**
     * With isGenNext false it rebuilds the board: counters reset and Common.mMaxRow rows are laid
     * out from the bottom up, row i at (mMaxRow - i - 1) cell heights with note i - 1, so the
     * bottom row gets index -1 and carries no beat.
     */
    private void CreateGameBoard(Boolean isGenNext) {
        Log.d("abcd:", "abcd: CreateGameBoard(Boolean isGenNext)" + Common.CurIndexBeatPlaying + "|"
                + Common.isEndSong.toString());
        if (isGenNext) {
            if (!Common.isEndSong) {
                AddRowToBoard(-Common.mHeightCell, 2, (Common.CurIndexBeatPlaying + 2));
            } else {
                AddRowToBoard(-Common.mHeightCell, -1, 0);
            }
        } else {
            Common.CurIndexBeatPlaying = 0;
            idNotesOfSong = 0;
            mCurRowClick = 1;
            mCurRowGen = -1;
            arrView = new ArrayList<>();
            Common.isEndSong = false;
            for (int i = 0; i < Common.mMaxRow; i++) {
                AddRowToBoard((Common.mMaxRow - i - 1) * Common.mHeightCell, i, (i - 1));
            }
        }
    }

    /**
     * _bpmold is the last tempo shown by auto-play, _newbonusgold the running count in RunNewGold,
     * and _idnotesongplaying the auto-play beat index.
     */
    int _bpmold = 0, _newbonusgold = 0, _idnotesongplaying = 0;

    Boolean b_HoTroUC = true;

    /**
     * Runs only loadSongInforView of the current song off the UI thread; nothing happens on
     * completion.
     */
    private class loadSongInfo extends AsyncTask<Void, Void, Void> {
        int intcurscore = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            Common.arrSongInfor.get(Common.mIDOfSongPlaying).loadSongInforView();
            return null;

        }

        @Override
        protected void onPostExecute(Void args) {

        }
    }


    /**
     * Creates one row view and appends it to both arrView and rlGameMain. mRowAnim starts at the
     * list size and drops by one per downward step in ShowAnimationTranslation; an out-of-range
     * note index leaves mCellTGBeat null.
     */
    private void AddRowToBoard(int tmg, int idRowType, int _idnotes) {
        Log.d("abcde:", "abcde: AddRowToBoard(): mCurRowGen= " + mCurRowGen + " _idnotes=" + _idnotes + " Curren:" + Common.CurIndexBeatPlaying);
        // Incremented first, so after CreateGameBoard sets -1 the rows get 0, 1, 2 and so on.
        mCurRowGen++;
        ViewElement objve = new ViewElement();
        objve.mRowGen = mCurRowGen;
        objve.mRowAnim = arrView.size();

        if (_idnotes >= 0 && _idnotes < Common.mSongInforPlaying.arrTGBeatAdvance.size())
            objve.mCellTGBeat = Common.mSongInforPlaying.arrTGBeatAdvance.get(_idnotes);

        objve.mView = new GuitarFrameBeat(this, objve.mCellTGBeat, tmg, idRowType, mCurRowGen, Common.mSongInforPlaying.getTimeOfBeat(_idnotes));
        arrView.add(objve);
        rlGameMain.addView(objve.mView);
    }

    long _cellfallmodify = 0;

    int NhayNotTuDong = 0;

    /**
     * Moves a row down one cell height from its current translation and records the new offset in
     * mTop. A row whose mRowAnim drops to -1 or below keeps chaining steps by itself until it is
     * removed.
     */
    void ShowAnimationTranslation(final ViewElement objve, final Boolean isFalling) {
        if (objve != null) {
            ValueAnimator fadeAnim = ObjectAnimator.ofFloat(objve.mView, "translationY", objve.mTop, objve.mTop + Common.mHeightCell);
            objve.mTop += Common.mHeightCell;
            objve.mRowAnim--;
            objve.mView.bringToFront();
            // Auto-play passes true for linear motion; manual steps use the animator's default
            // interpolator.
            if (isFalling) fadeAnim.setInterpolator(new LinearInterpolator());
            fadeAnim.setDuration(_cellfallmodify);
            fadeAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Trace for a row at mRowAnim 0: its steps take it to -1, -2, -3 and -4, so it
                    // slides four cells in all before RemoveViewElement; rows still at 0 or above
                    // stop and wait for the next beat.
                    if (objve.mRowAnim < -3) {
                        RemoveViewElement(objve);
                    } else if (objve.mRowAnim <= -1) {
                        ShowAnimationTranslation(objve, isFalling);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            fadeAnim.start();
        }
    }

    /**
     * Removes the view from the board, drops its beat reference and takes the element out of
     * arrView.
     */
    private void RemoveViewElement(ViewElement objve) {
        rlGameMain.removeView(objve.mView);
        objve.mCellTGBeat = null;
        arrView.remove(objve);
    }

    /**
     * Shows the game-over panel by scaling it from 0 to full size while fading from half to full
     * opacity; the gold count-up starts only when this animation ends.
     */
    private void ShowScreenGameOver() {
        Common.isShowGameOver = true;
        flGameOver.setVisibility(View.VISIBLE);
        flGameOver.bringToFront();
        tvYourScore.setText(String.format("%d", Common.CurScore));
        // The song title shows only in the CLASSIC_FREE game type.
        if (Common.mGameType == GameType.CLASSIC_FREE)
            tvCurSong.setText(Common.mSongInforPlaying.mTitle);
        else tvCurSong.setText("");
        // The win layout shows the best score. The loss layout shows a glyph in the faceit font.
        if (Common.isEndSong) {
            tvGameOverTitle.setText(getResources().getString(R.string.game_over_title_win));
            tvYourBestScore.setTextSize(22);
            tvYourBestScore.setTypeface(tfNormal);
            tvYourBestScore.setText(String.format("Best %d", Common.BestScore));
        } else {
            tvGameOverTitle.setText(getResources().getString(R.string.game_over_title));
            tvYourBestScore.setTextSize(56);
            tvYourBestScore.setTypeface(tfFaceit);
            tvYourBestScore.setText("h");
        }

        AnimatorSet set = new AnimatorSet();

        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(flGameOver, "alpha", 0.5f, 1.0f);
        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(flGameOver, "scaleX", 0f, 1f);
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(flGameOver, "scaleY", 0f, 1f);

        set.playTogether(scaleXAnim, scaleYAnim, fadeAnim);
        set.setDuration(Common.FPS_TRANSLATION_GAMEOVER);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                RunNewGold();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        set.start();
    }

    /**
     * Counts the won gold up in 90 ms ticks over gold times 90 ms. Example: 5 gold runs 450 ms;
     * the tick count can differ from 5, so onFinish writes the exact +5 before ShowAddGold.
     */
    private void RunNewGold() {
        final int _newgold = GuitarScore.getNewGoldOfScore(Common.CurScore);
        _newbonusgold = 0;
        CountDownTimer mCountDownTimer = new CountDownTimer(_newgold * 90, 90) {
            @Override
            public void onTick(long millisUntilFinished) {
                _newbonusgold++;
                tvNewGold.setText(String.format("+%d", _newbonusgold));
                Common.PlaySound(Common.sndCoinCounting);
            }

            @Override
            public void onFinish() {
                tvNewGold.setText(String.format("+%d", _newgold));
                ShowAddGold();
            }

        };
        mCountDownTimer.start();
    }

    /**
     * Plays Common.animTranslate and Common.animAlpha together for 300 ms on the bonus text, then
     * clears it and shows Common.CurGold in the gold label.
     */
    private void ShowAddGold() {
        AnimationSet sets = new AnimationSet(false);
        sets.addAnimation(Common.animTranslate);
        sets.addAnimation(Common.animAlpha);
        sets.setDuration(300);
        sets.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvNewGold.setText("");
                tvYourGold.setText(String.format("%d", Common.CurGold));
            }
        });
        tvNewGold.startAnimation(sets);
    }

    /**
     * Fades the panel out, then clears isShowGameOver, hides the panel and deals a new random song
     * through ResetGame(true).
     */
    private void HideGameOver(int isType) {
        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(flGameOver, "alpha", 1.0f, 0.0f);
        fadeAnim.setDuration(Common.FPS_TRANSLATION_GAMEOVER);
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Common.isShowGameOver = false;
                flGameOver.clearAnimation();
                flGameOver.setVisibility(View.INVISIBLE);
                ResetGame(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        fadeAnim.start();
    }

    /**
     * Marks the game over, passes the score's gold to Common.CallYourGold and saves a new best
     * score.
     */
    private void ShowScreenEndSong() {
        Common.isGameOver = true;
        Common.isSongPlaying = false;
        Common.CallYourGold(GuitarScore.getNewGoldOfScore(Common.CurScore));
        // && binds tighter than ||, so a best of 0 is replaced by any score, even 0, and otherwise
        // only a higher positive score replaces it. Example: best 50, score 80 saves 80; best 50,
        // score 30 saves nothing.
        if ((Common.BestScore == 0) || (Common.BestScore < Common.CurScore) && (Common.CurScore > 0)) {
            Common.BestScore = Common.CurScore;
            tvmnCoin.setText(String.format("Yours coin : %d", Common.CurGold));
            Common.editor.putInt(mKeyBestScore, Common.BestScore);
            Common.editor.commit();
        }
        // The game over screen follows 500 ms later through MSG_GAMEOVER_SCREEN. The gold and best
        // score are already saved by then.
        mHandler.sendEmptyMessageDelayed(Common.MSG_GAMEOVER_SCREEN, 500);
    }

    /**
     * Manual-play step posted through CreateNextBeatHandler: updates the score text, advances
     * Common.CurIndexBeatPlaying and progress, then either ends the song or adds a row and moves
     * every row down one cell.
     */
    private void CreateNextBeat() {
        if (isShowMenu) HideMenu();
        tvTimePlay.setText(String.format("%d", Common.CurScore));
        Common.isSongPlaying = true;
        Common.CurIndexBeatPlaying++;
        prgTiming.incrementProgressBy(1);
        // The song ends once its last beat is played. With 100 notes, the end is reached when the
        // index becomes 100.
        if (Common.CurIndexBeatPlaying >= Common.mSongInforPlaying.getNumberNotesOfSong()) {
            Common.isEndSong = true;
            if (!isAutoPlaying)
                ShowScreenEndSong();
            else {
                // Called while isAutoPlaying is still true, so the board is rebuilt with the same
                // song before the flag is cleared.
                onBackPressed();
                isAutoPlaying = false;
                ivMainMenu2.setImageResource(R.drawable.songplay);
                NhayNotTuDong = 0;
            }
        } else {
            CreateGameBoard(true);
            for (int i = 0; i < arrView.size(); i++) {
                ShowAnimationTranslation(arrView.get(i), false);
            }
        }
    }

    /**
     * Same step as CreateNextBeat without adding or moving rows, and it ends one beat earlier:
     * with 100 notes, the end comes when the index reaches 99.
     */
    private void CreateNextBeat_NotCreateGameBoard() {
        if (isShowMenu) HideMenu();
        tvTimePlay.setText(String.format("%d", Common.CurScore));
        Common.isSongPlaying = true;
        Common.CurIndexBeatPlaying++;
        prgTiming.incrementProgressBy(1);
        Log.d("abcde:", "abcde: CreateNextBeat_NotCreateGameBoard(): CP= " + Common.CurIndexBeatPlaying + "| NS=" + Common.mSongInforPlaying.getNumberNotesOfSong() + "|AT=" + isAutoPlaying.toString());
        if (Common.CurIndexBeatPlaying >= Common.mSongInforPlaying.getNumberNotesOfSong() - 1) {
            Common.isEndSong = true;
            if (!isAutoPlaying) {
                ShowScreenEndSong();
            } else {
                onBackPressed();
                isAutoPlaying = false;
                ivMainMenu2.setImageResource(R.drawable.songplay);
                NhayNotTuDong = 0;
            }
        }
    }

    /**
     * One row on the board: mView is its frame, mCellTGBeat its beat or null, mTop the
     * translationY applied so far, mRowGen its generation number and mRowAnim the step counter
     * read by ShowAnimationTranslation.
     */
    class ViewElement {
        public GuitarFrameBeat mView;
        public SongInforPlaying.TGBeatAdvan mCellTGBeat;
        public int mID;
        public int mTop = 0;
        public int mRowGen = 0;
        public int mRowAnim = 0;
        public int mCellIDRight = 0;
    }

    /**
     * Creates the interstitial, sets its ad unit and starts the first load; onCreate relies on
     * mInterstitialAd being set here.
     */
    void LoadQuangCaoTrungGian() {
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


        requestNewInterstitial();

    }

    /**
     * Each load uses a fresh default request; onAdClosed calls this so another ad can be ready for
     * the next song-list click.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
