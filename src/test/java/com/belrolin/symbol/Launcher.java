/*
 * Finds the package's MAIN/LAUNCHER activity through the package manager, starts it with
 * Robolectric, then walks its decor view tree depth-first and prints the text of each visible
 * TextView. FirebaseApp instances are cleared after the run.
 */
package com.belrolin.symbol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: asks the package manager for its MAIN/LAUNCHER activity,
 * starts it, and prints which activity shows and the texts on its screen. Its name keeps it
 * out of the normal test run; the README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @After
    public void tearDown() {
        // Runs after each test, so FirebaseApp instances created while the activity started don't
        // carry over.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // If nothing in the package declares MAIN/LAUNCHER, info is null and the next line throws.
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Passing main makes it the activity's getIntent(); setup() takes it through create,
        // start, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        System.out.println("Showing " + activity.getClass().getSimpleName() + " of " + context.getPackageName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view hides its whole subtree, since children are reached only
        // through the loop below.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextViews, so their text prints too.
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed unchanged, so every text prints at the same depth.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
