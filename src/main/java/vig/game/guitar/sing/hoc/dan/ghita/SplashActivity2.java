/*
 * Shows the splash layout and, after a 200 ms delay, fills the shared Common state. That state
 * covers screen and cell sizes, the current activity, preferences, music notes, animations, sounds
 * and the gold count. The logo then fades out over 350 ms, and when the fade ends the activity
 * starts GameShowActivity and finishes itself. Other classes depend on this order:
 * SongInforPlaying, for example, opens bundled songs through the Common.curActivity set here.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplashActivity2 extends Activity  {

    /**
     * Delay in milliseconds before resources load and the fade begins.
     */
    private static int SPLASH_TIME_OUT = 200;
    ImageView imglogo, imglogo1;
    LinearLayout lltest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imglogo = (ImageView)findViewById(R.id.imglogo);
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

            @Override
            public void run() {
            	
                // This method will be executed once the timer is over
            	LoadResource();
            	// Runs after LoadResource, so Common is fully set before the next activity can
            	// start.
            	HideLogo();
            }
        }, SPLASH_TIME_OUT);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    void HideLogo(){
    	   // Animates the logo's alpha from fully opaque to transparent.
    	   ValueAnimator fadeAnim = ObjectAnimator.ofFloat(imglogo, "alpha", 1f, 0f);
           fadeAnim.setDuration(350);
           fadeAnim.start();
           fadeAnim.addListener(new Animator.AnimatorListener() {
               @Override
               public void onAnimationStart(android.animation.Animator animation) {

               }

               @Override
               public void onAnimationRepeat(android.animation.Animator animation) {

               }

               @Override
               public void onAnimationEnd(android.animation.Animator animation) {
                   // Android also calls onAnimationEnd after a cancel, so the switch to
                   // GameShowActivity happens either way.
                   Intent i = new Intent(SplashActivity2.this, GameShowActivity.class);
                   startActivity(i);

                   // close this activity
                   finish();
               }

               @Override
               public void onAnimationCancel(android.animation.Animator animation) {

               }
           });
    	
    }
    void LoadResource(){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Common.mWidthScreen = metrics.widthPixels;
        // Cell heights below are derived from this reduced height, not the full display height.
        Common.mHeightScreen = metrics.heightPixels - 70;

        Common.curPackageName = getPackageName();
        Common.curActivity = this;// init
        Common.LoadSharedPre(this);
        Common.LoadMusicNotes();
        Common.animScale =  AnimationUtils.loadAnimation(this, R.anim.anim_scale);
        Common.animScaleText =  AnimationUtils.loadAnimation(this, R.anim.anim_scale_text);
        Common.animAlpha =  AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        Common.animTranslate =  AnimationUtils.loadAnimation(this, R.anim.anim_translate);
        Common.animBuzz = AnimationUtils.loadAnimation(this, R.anim.anim_buzz);
        Common.animBlink = AnimationUtils.loadAnimation(this, R.anim.anim_blink);

        // SoundPool.load returns a sound ID right away and loads the sound in the background.
        Common.sndError = Common.soundPool.load(this, R.raw.error, 1);
        Common.sndCheer = Common.soundPool.load(this, R.raw.cheer, 1);
        Common.sndTimeEnd = Common.soundPool.load(this, R.raw.timeoutend, 1);
        Common.sndCoinCounting = Common.soundPool.load(this, R.raw.coin_magic_04, 1);

        Common.sndTimeEnding = new SoundManager(this, R.raw.timeoutending);
        // FIRST_PLAY reads as true when the key is absent and is then written as false. commit()
        // saves it synchronously.
        Boolean isFirstPlay = Common.pre.getBoolean("FIRST_PLAY", true);
        Common.CallYourGold(0);

        if (isFirstPlay) {
            Common.editor.putBoolean("FIRST_PLAY", false);
            Common.editor.commit();
        }

        // Integer division truncates: a width of 1080 over 7 columns gives a cell width of 154.
        Common.mWidthCell = Common.mWidthScreen / Common.mMaxCol;
        Common.mHeightCell = Common.mHeightScreen / Common.mMaxRow;
        // The radius takes the smaller cell side, so a circle fits its cell in both directions.
        if (Common.mWidthCell > Common.mHeightCell)
            Common.mRadiusCircle = Common.mHeightCell;
        else
            Common.mRadiusCircle = Common.mWidthCell;

        Common.mGameType = GameType.CLASSIC_FREE;


    }

}
