/*
 * Static helpers for screens. One walks a view tree to apply the saved style; the other shares the
 * app's store link through WhatsApp.
 */
package com.belrolin.symbol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class ToolApp {

    /**
     * Applies Controller.appStyle to the view and to all its descendants.
     */
    public static void findViews(View view) {
        // Styles the parent before its children in depth-first order, so each container gets its
        // background and each TextView below it gets its colour and font.
        Controller.appStyle(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion depth equals the depth of the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                findViews(group.getChildAt(i));
            }
        }
    }

    /**
     * Sends the app's store link as a WhatsApp message.
     */
    public static void sendWhatsUpMessage(Activity act) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Targeting the WhatsApp package means no chooser appears. If WhatsApp is absent,
        // startActivity throws ActivityNotFoundException, which is caught below and shown as a
        // short toast.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                + act.getPackageName());
        try {
            act.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, "تطبيق واتساب غير مثبت", Toast.LENGTH_SHORT).show();
        }
    }
}
