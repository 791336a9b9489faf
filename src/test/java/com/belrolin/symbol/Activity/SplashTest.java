/*
 * Checks the launcher screen ActivitySplash: that it is the launcher activity and Controller is
 * the Application, its three animated buttons for reading, sharing and rating, and start-up with
 * and without a network. Store links are built from the package name. Rating falls back from the
 * market scheme to the web page when nothing handles the market intent.
 */
package com.belrolin.symbol.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.belrolin.symbol.Controller;
import com.belrolin.symbol.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    private ActivitySplash start() {
        return Robolectric.buildActivity(ActivitySplash.class).setup().get();
    }

    @Test
    public void launcherIsSplashWithThreeAnimatedControls() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The manifest's launcher intent resolves to the splash screen.
        assertEquals(ActivitySplash.class.getName(), launcher.activityInfo.name);
        // The running Application is Controller, so its static context is set before any activity
        // starts.
        assertTrue(app instanceof Controller);

        // Only create is run, so the animations must already be attached at that stage.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).create().get();
        for (int id : new int[]{R.id.llContainerRead, R.id.llContainerShare, R.id.llContainerLike}) {
            assertNotNull(splash.findViewById(id).getAnimation());
        }
    }

    @Test
    public void readOpensHomeAndFinishesSplash() {
        ActivitySplash splash = start();
        splash.findViewById(R.id.llContainerRead).performClick();
        assertEquals(ActivityHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Finishing the splash means back from the home screen does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void shareSendsStoreLink() {
        ActivitySplash splash = start();
        splash.findViewById(R.id.llContainerShare).performClick();
        Intent sent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share is plain text carrying the store link.
        assertEquals("text/plain", sent.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.belrolin.symbol", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStoreOrWebWhenNoStoreApp() {
        ActivitySplash splash = start();
        splash.findViewById(R.id.llContainerLike).performClick();
        // With activities unchecked, the market URI is recorded as started.
        assertEquals(Uri.parse("market://details?id=com.belrolin.symbol"), shadowOf(splash).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.belrolin.symbol");
        // With checks on and a resolver only for the web URL, the market intent fails and the web
        // page opens instead.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        splash.findViewById(R.id.llContainerLike).performClick();
        assertEquals(web, shadowOf(splash).getNextStartedActivity().getData());
    }

    @Test
    public void startsWithNetworkUpOrDownAndKeepsTopicFlagUntilSubscribed() {
        // The test environment starts with an active, connected network.
        assertTrue(Controller.IsConnected());
        start();
        // After starting online, the value under the topic_novel key still reads as never saved.
        assertEquals("", Controller.getDataSh(app.getString(R.string.topic_novel)));

        // Clearing the active network makes getActiveNetworkInfo return null, so IsConnected
        // reports false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Controller.IsConnected());
        start();
        // Starting offline completes and also leaves the topic value unsaved.
        assertEquals("", Controller.getDataSh(app.getString(R.string.topic_novel)));
    }
}
