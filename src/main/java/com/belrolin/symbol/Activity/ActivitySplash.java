/*
 * Shows the start screen with three animated buttons: read opens ActivityHome and closes this
 * screen, share sends the store link, and like opens the store page for rating. On each creation
 * it requests Firebase messaging topic subscriptions, guarded by two stored flags so that once
 * both have succeeded later launches skip the requests. shareApp and rateApp are static and need
 * only an Activity, so other screens can call them too.
 */
package com.belrolin.symbol.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belrolin.symbol.Controller;
import com.belrolin.symbol.R;

public class ActivitySplash extends AppCompatActivity implements View.OnClickListener {
    LinearLayout llContainerLike, llContainerShare;
    LinearLayout llContainerRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        subscribeToTopic();
        llContainerLike = findViewById(R.id.llContainerLike);
        llContainerLike.setOnClickListener(this);
        llContainerShare = findViewById(R.id.llContainerShare);
        llContainerShare.setOnClickListener(this);
        llContainerRead = findViewById(R.id.llContainerRead);
        llContainerRead.setOnClickListener(this);
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.animation);
        Animation myanim1 = AnimationUtils.loadAnimation(this, R.anim.animation1);
        // The read and like buttons share one animation object, while share runs the second
        // animation.
        llContainerRead.startAnimation(myanim);
        llContainerShare.startAnimation(myanim1);
        llContainerLike.startAnimation(myanim);
    }

    private void subscribeToTopic() {
        // Subscribes only when online and a topic flag is still empty. Each flag becomes "1" only
        // after its own subscription succeeds, so a failure is retried on a later launch.
        if (Controller.IsConnected() && (Controller.getDataSh(getString(R.string.topic_novel)).isEmpty()
                || Controller.getDataSh(getPackageName()).isEmpty())) {
            // Both topics are requested whenever either flag is empty, so a topic that already
            // succeeded is requested again.
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_novel))
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.e("firebase", "onComplete " + getString(R.string.topic_novel));
                            if (task.isSuccessful()) {
                                Log.e("firebase", "onComplete Successful");
                                Controller.saveDataSh(getApplicationContext(), getString(R.string.topic_novel), "1");
                            }
                        }
                    });

            // The package-name flag saved below is read in the condition above.
            FirebaseMessaging.getInstance().subscribeToTopic(getPackageName())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.e("firebase", "onComplete " + getPackageName());
                            if (task.isSuccessful()) {
                                Log.e("firebase", "onComplete Successful");
                                Controller.saveDataSh(getApplicationContext(), getPackageName(), "1");

                            }
                        }
                    });
        }
    }

    public void goTo() {

        // finish right after startActivity drops the splash from the task, so back on the home
        // screen reaches its exit dialog, not this screen.
        Intent i = new Intent(ActivitySplash.this, ActivityHome.class);
        i.putExtra("splash", "0");
        startActivity(i);
        finish();

    }

    /**
     * Sends a plain-text store link built from the caller's package name.
     */
    public static void shareApp(Activity act) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                + act.getPackageName());
        act.startActivity(shareIntent);
    }

    /**
     * Tries the store app's market link first and falls back to the web page when no app handles
     * it.
     */
    public static void rateApp(Activity act) {
        String mPackage = act.getPackageName();
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mPackage)));
        } catch (ActivityNotFoundException e) {
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + mPackage)));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.llContainerRead:
                goTo();
                break;
            case R.id.llContainerShare:
                shareApp(this);
                break;
            case R.id.llContainerLike:
                rateApp(this);
                break;

        }
    }
}
