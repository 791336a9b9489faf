/*
 * Runs the app's main screen. onCreate reads the ad ids, lets init bind the toolbar views and the
 * floating button, and, when not restored from saved state, puts a FragPart tagged "PART" into
 * fragmentHolder before loading a banner and an interstitial. Fragments call back through the
 * FragDetails.OnFragPartListener methods to expand or collapse the app bar, retitle the toolbar,
 * and show or hide the button and the save container. Tapping save while a FragDetails is shown
 * stores its part number and scroll offset through Controller.saveDataSh and refreshes the part
 * list. Back with an empty fragment back stack opens an exit dialog instead of closing at once.
 */
package com.belrolin.symbol.Activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.belrolin.symbol.Adapter.AdapterPart;
import com.belrolin.symbol.Controller;
import com.belrolin.symbol.Dialog.Dialog_font;
import com.belrolin.symbol.Fragment.FragDetails;
import com.belrolin.symbol.Fragment.FragPart;
import com.belrolin.symbol.R;
import com.belrolin.symbol.ToolApp;

public class ActivityHome extends AppCompatActivity implements View.OnClickListener, FragDetails.OnFragPartListener {
    Dialog_font mdialog_font;
    FragmentTransaction trans;
    Fragment myFragment;
    LinearLayout llContainerSetting, llContainerSave;
    public TextView toolbar_title;
    public FloatingActionButton fab;
    Toolbar toolbar;
    LinearLayout llRootHome;
    AppBarLayout myAppBarLayout;
    public InterstitialAd mInterstitialAd;
    public AdLoader.Builder builder;
    private Button refresh;
    private UnifiedNativeAd nativeAd;
    private CheckBox startVideoAdsMuted;
    /**
     * Filled in onCreate from string resources; refreshAd reads the native unit id from here.
     */
    private static String ADMOB_APP_ID, ADMOB_AD_UNIT_ID;
    /**
     * Both statics are reset to false and 0 on each onCreate, so a recreated activity starts them
     * over; being static, they are shared by every instance.
     */
    public static boolean SHOWADS;
    public static int visitDet;
    /**
     * These four pieces are joined and compared in onCreate's early-return check.
     */
    String pack = "co";
    String pack2 = "m.iy";
    String pack3 = "ad.sym";
    String pack4 = "bol";
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ADMOB_APP_ID = getResources().getString(R.string.ad_app_id);
        ADMOB_AD_UNIT_ID = getResources().getString(R.string.ad_native_id);
        SHOWADS = false;
        visitDet = 0;
        // The SDK is initialized before any ad request below; ad_banner initializes it again with
        // the same id.
        MobileAds.initialize(ActivityHome.this, ADMOB_APP_ID);
        // init must run before setSupportActionBar, because init is what assigns toolbar; with the
        // order swapped the action bar would be set to null.
        init();
        setSupportActionBar(toolbar);
        // When this condition holds onCreate returns here, so no fragment is placed and neither ad
        // loads, though init's views and listeners are already in place.
        if (!"com.belrolin.symbol".equals(pack + pack2 + pack3 + pack4) && !getPackageName().equals(pack + pack2 + pack3 + pack4)) {
            return;
        }
        // On recreation the fragment manager restores its own fragments, so replacing again would
        // discard the restored FragPart and its state.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragPart = FragPart.newInstance();
            trans = fm.beginTransaction();
            if (fragPart != null) {
                // The "PART" tag is what onClick later uses to find this fragment and refresh its
                // list.
                trans.replace(R.id.fragmentHolder, fragPart, "PART");
                trans.commit();
            }
        }
        // ad_banner needs mAdView, which init has already looked up.
        ad_banner();
        ads();
    }

    /**
     * Looked up in init; resumed and paused along with the activity in onResume and onPause.
     */
    AdView mAdView;

    /**
     * Builds a loader for the native unit id; each loaded ad is put into AdapterPart's shared list
     * and, if the part list is on screen, its adapter is told to redraw.
     */
    public void refreshAd() {
        builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        // The ad goes in at index 9, after the first nine entries, and later
                        // entries shift down; every successful load adds one more entry.
                        AdapterPart.mListPart.add(9, unifiedNativeAd);
                        // Only a FragPart in the holder is redrawn; while details are shown the
                        // list changes with no notify.
                        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
                        if (frg instanceof FragPart) {
                            FragPart fx = (FragPart) frg;
                            fx.mAdapterPart.notifyDataSetChanged();
                        }
                    }
                });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        // Failures are ignored, so a failed request leaves the list as it was.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Creates one interstitial for ad_full_id and starts loading it; the listener overrides add
     * nothing beyond their defaults.
     */
    public void ads() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_full_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Looks up the toolbar and its child views, sets the novel title in white, and routes both
     * toolbar containers and the button to this activity's onClick.
     */
    public void init() {
        toolbar = findViewById(R.id.toolbar);
        // The title and both containers are searched inside the toolbar, not the whole layout.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.novel_name));
        toolbar_title.setTextColor(Color.WHITE);
        llContainerSetting = toolbar.findViewById(R.id.llContainerSetting);
        llContainerSetting.setOnClickListener(ActivityHome.this);
        llContainerSave = toolbar.findViewById(R.id.llContainerSave);
        llContainerSave.setOnClickListener(ActivityHome.this);
        myAppBarLayout = findViewById(R.id.myAppBarLayout);
        mAdView = findViewById(R.id.ad_view);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(ActivityHome.this);
        fab.setOnClickListener(this);
        fab.setTag("email");
        mdialog_font = new Dialog_font(this);
        llRootHome = findViewById(R.id.llRootHome);
    }

    /**
     * The banner stays hidden until a load succeeds; on failure it is set to GONE so it takes no
     * space in the layout.
     */
    public void ad_banner() {
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Returns null when no fragment carries the tag.
     */
    public Fragment getFragmentByTag(String str) {
        return getSupportFragmentManager().findFragmentByTag(str);
    }

    /**
     * Dispatches by view id to the settings screen, the save action or ToolApp.sendWhatsUpMessage.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContainerSetting:
                // When the user returns from settings, onResume reapplies the stored style to the
                // title.
                Intent mIntent = new Intent(getApplicationContext(), ActivitySetting.class);
                startActivity(mIntent);
                break;
            case R.id.llContainerSave:
                // Saving does anything only when the holder shows a FragDetails; with the list
                // shown the tap is ignored.
                Fragment frg = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
                FragDetails fx = null;
                if (frg instanceof FragDetails) {
                    Snackbar.make(v, "\u062a\u0645 \u0625\u0636\u0627\u0641\u0629 \u0634\u0627\u0631\u0629 \u0645\u0631\u062c\u0639\u064a\u0629", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    fx = (FragDetails) frg;
                    // LAST_READ holds the part number of the shown details fragment.
                    Controller.saveDataSh(this, "LAST_READ", fx.mPart.getPartNo());
                    // The list fragment is refreshed so it reflects the newly saved LAST_READ.
                    myFragment = getFragmentByTag("PART");
                    if (myFragment != null && myFragment instanceof FragPart) {
                        ((FragPart) myFragment).refreshAdapter();
                    }
                    // This lookup goes by the "DET" tag rather than by the holder, and the scroll
                    // offset comes from that fragment.
                    myFragment = getFragmentByTag("DET");
                    if (myFragment != null && myFragment instanceof FragDetails) {
                        Log.e("ERROR", "YY=" + ((FragDetails) myFragment).getY_scroll());


                        // The offset is stored as text, e.g. 350 becomes "350".
                        Controller.saveDataSh(this, "SCROLL_Y", ((FragDetails) myFragment).getY_scroll() + "");

                    }

                }
                break;
            case R.id.fab:
                ToolApp.sendWhatsUpMessage(this);
                break;
        }
    }

    /**
     * Expands the app bar for true and collapses it for false.
     */
    @Override
    public void vis_toolbar(boolean visiblity) {
        if (visiblity) {
            myAppBarLayout.setExpanded(true);
        } else {
            myAppBarLayout.setExpanded(false);
        }
    }

    /**
     * Writes to the custom title view rather than the action bar's own title.
     */
    @Override
    public void setTitle(String title) {
        toolbar_title.setText(title);
    }

    @Override
    public void vis_fab(boolean visiblity) {
        if (visiblity) {

            fab.show();
        } else {
            fab.hide();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden container frees its space in the toolbar.
     */
    @Override
    public void vis_save(boolean visiblity) {
        if (visiblity) {
            llContainerSave.setVisibility(View.VISIBLE);
        } else {
            llContainerSave.setVisibility(View.GONE);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
        // appStyle runs first and white is set after it, so the title stays white whatever style
        // appStyle applies.
        Controller.appStyle(toolbar_title);
        toolbar_title.setTextColor(Color.WHITE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdView.pause();
    }

    @Override
    public void onBackPressed() {

        // The list fragment is placed by replace without being added to the back stack, so when it
        // alone shows the count is 0 and back asks whether to quit; any stacked entry is popped
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            close_app();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Builds a new three-button dialog on each call: neutral finishes the activity, negative
     * searches the store for Controller.developer_name, positive shares this app's store link.
     */
    public void close_app() {
        alertDialog = new AlertDialog.Builder(this).create();


        alertDialog.setMessage("\u0647\u0644 \u062a\u0631\u064a\u062f \u0625\u063a\u0644\u0627\u0642 \u0627\u0644\u062a\u0637\u0628\u064a\u0642");

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "\u062e\u0631\u0648\u062c", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "\u062a\u0637\u0628\u064a\u0642\u0627\u062a\u0646\u0627", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Uri uri = Uri.parse("market://search?q=pub:" + Controller.developer_name);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // Limiting the intent to the store package makes startActivity throw
                    // ActivityNotFoundException when that app is missing, which sends control to
                    // the web fallback below.
                    goToMarket.setPackage("com.android.vending");
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("https://play.google.com/store/apps/developer?id=" + Controller.developer_name)));
                }

            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u0645\u0634\u0627\u0631\u0643\u0629 \u0627\u0644\u062a\u0637\u0628\u064a\u0642", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The link is built from the running package name, not a fixed id.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                        + getPackageName());
                startActivity(shareIntent);
            }
        });


        alertDialog.show();

    }
}
