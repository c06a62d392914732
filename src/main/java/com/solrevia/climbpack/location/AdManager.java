/*
 * Ties an interstitial ad to a menu item: the item is made visible only after an ad has loaded,
 * and then its action view shakes on a repeating timer. Clicking the item shows the ad and hides
 * the item, and closing the ad loads the next one, which makes the item visible again. The Handler
 * binds to the Looper of the thread that constructs the manager, so construction must happen on a
 * thread that has one, normally the UI thread. destroy stops the timer.
 */
package com.solrevia.climbpack.location;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.solrevia.climbpack.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class AdManager {

    Context context;
    InterstitialAd interstitialAd;
    /**
     * Created with the constructing thread's Looper, so the runnables posted by the timer run on
     * that thread.
     */
    Handler handler=new Handler();
    Timer timer;

    public AdManager(Context context){

        this.context=context;
        MobileAds.initialize(context,"ca-app-pub-0000000000000000~0000000000");
    }

    private void startShakeAnimation(View view){
        // A new Animator is inflated for each call and bound to the given view.
        final Animator animator=AnimatorInflater.loadAnimator(context,R.animator.shake_restart);
        animator.setTarget(view);

        // Cancels any earlier timer so that repeated ad loads never leave two shake schedules
        // running.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                  // The TimerTask runs on the Timer's own background thread, so it posts to the
                  // handler, and the animator starts on the handler's thread.
                  handler.post(new Runnable() {
                      @Override
                      public void run() {
                          animator.start();
                      }
                  });
            }
        };

        // Waits 1000 ms, then repeats every 3000 ms, so the view shakes at about 1 s, 4 s, 7 s and
        // so on.
        timer.schedule(task,1000,3000);
    }
    public void setupAdMenuItem(final MenuItem adMenu){
        final AdRequest adRequest=new AdRequest.Builder().build();

        interstitialAd=new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
       interstitialAd.setAdListener(new AdListener() {
           @Override
           public void onAdLoaded() {
               super.onAdLoaded();
               // The context is cast to Activity, so this manager must be built with one; a
               // finishing Activity gets no visible item and no timer.
               if(!((Activity)context).isFinishing()){
                   adMenu.setVisible(true);
                   startShakeAnimation(adMenu.getActionView());
               }
           }

           @Override
           public void onAdFailedToLoad(int i) {
               super.onAdFailedToLoad(i);
               Log.i("ClimbPack","code:"+i);
           }

           @Override
           public void onAdClosed() {
               super.onAdClosed();
               // Reuses the same request so the next ad is preloaded, and its onAdLoaded makes the
               // item visible again.
               interstitialAd.loadAd(adRequest);
           }
       });
        interstitialAd.loadAd(adRequest);

        adMenu.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialAd.show();
                adMenu.setVisible(false);
            }
        });
    }

    /**
     * Stops the repeating shake, so that its timer thread no longer holds the item and the
     * Activity. Called when the Activity is destroyed.
     */
    public void destroy(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

}
