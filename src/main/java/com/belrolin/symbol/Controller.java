/*
 * Stores the application context in a static field when the app starts, so static helpers can read
 * the private "symbol" preferences, asset fonts and connectivity without a context of their own.
 * Every setting is saved as a string: the font size as a decimal number, the style as "dark" or
 * anything else, and the font as a file name under assets/fonts. Getters read the preferences on
 * every call, so a saved change shows on the next read. Every helper except saveDataSh needs
 * onCreate to have run first.
 */
package com.belrolin.symbol;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;

/**
 * The app's Application. It holds the application context that the static helpers use for the
 * reading settings, the saved data and the network state.
 */
public class Controller extends Application {
    public static final String FONT_APP = "FONT_APP";
    public static final String FONT_SIZE = "FONT_SIZE";
    public static final String STYLE_APP = "STYLE_APP";
    public static final String developer_name = "Belrolin";
    /**
     * One decrypter shared across the app; it keeps no state between calls.
     */
    public static final ApiCrypter mApiCrypter = new ApiCrypter();
    private static final String PREFS = "symbol";
    /**
     * Loaded typefaces keyed by file name. Entries are added on first use and never removed, so
     * each font file is read from assets once per process.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // On a device FirebaseInitProvider has already made the default app and this returns it.
        FirebaseApp.initializeApp(this);
    }

    public static void saveDataSh(Context cx, String key, String value) {
        // Takes its own context, so it also works before onCreate has set the static one. apply()
        // writes to disk in the background, but a getDataSh right after it already sees the new
        // value.
        cx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The saved value, or "" for a key never saved.
     */
    public static String getDataSh(String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getSizeFont() {
        String size = getDataSh(FONT_SIZE);
        // With nothing saved this returns 20. A saved "25" returns 25, and a non-numeric value
        // would throw NumberFormatException.
        return size.isEmpty() ? 20 : Integer.parseInt(size);
    }

    /**
     * "night" when dark mode is saved, else "light".
     */
    public static String getStyleApp() {
        // Any value other than exactly "dark", including one never saved, gives "light".
        return getDataSh(STYLE_APP).equals("dark") ? "night" : "light";
    }

    /**
     * Applies the saved style to one view: on a TextView the text colour and the saved font from
     * assets/fonts (read once per font), on any other view the background.
     */
    public static void appStyle(View view) {
        boolean night = getStyleApp().equals("night");
        if (view instanceof TextView) {
            String font = getDataSh(FONT_APP);
            // With no saved font it falls back to qassam.ttf, so that file must be present in
            // assets/fonts.
            font = font.isEmpty() ? "qassam.ttf" : font;
            if (!typefaces.containsKey(font)) {
                // createFromAsset throws if the file is missing, so a saved font name must match
                // an asset file.
                typefaces.put(font, Typeface.createFromAsset(context.getAssets(), "fonts/" + font));
            }
            ((TextView) view).setTextColor(night ? Color.WHITE : Color.BLACK);
            ((TextView) view).setTypeface(typefaces.get(font));
        } else {
            // Views that are not TextViews only get a background; a TextView's own background is
            // left alone here.
            view.setBackgroundColor(night ? Color.BLACK : Color.WHITE);
        }
    }

    public static boolean IsConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
