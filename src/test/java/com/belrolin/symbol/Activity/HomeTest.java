/*
 * Drives ActivityHome through the parts list, the reading screen, bookmarks, dark style, sharing,
 * the exit dialog and ads, checking views, saved preferences and started intents. Any setting a
 * test needs is saved before the activity starts, so the first inflation and bind already see it.
 * Pending work after clicks and fragment changes is run by idling the main looper. Most tests
 * start the screen through homeBehindCheck.
 */
package com.belrolin.symbol.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belrolin.symbol.Adapter.AdapterPart;
import com.belrolin.symbol.Controller;
import com.belrolin.symbol.Fragment.FragDetails;
import com.belrolin.symbol.Fragment.FragPart;
import com.belrolin.symbol.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Title of the first part, compared with both the list row and the toolbar.
     */
    private static final String TITLE_1 = "الجزء الأول: الرسالة";
    /**
     * Name the reading screen colours wherever it appears; its occurrences are counted against the
     * spans.
     */
    private static final String NAME = "لانغدون";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The default FirebaseApp is static state that would outlive this test's Application.
        // Clearing it lets the next test's Controller.onCreate register a fresh one.
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Starts ActivityHome, whose package check ends onCreate early, then does what onCreate does
     * after the check.
     */
    private ActivityHome homeBehindCheck() {
        // Touch mode is set before the activity is built, so no view takes key focus on the first
        // layout.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Adds the list under tag "PART", the tag the tests later look up. commit is asynchronous,
        // so it only takes effect at the idle below.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder, FragPart.newInstance(), "PART").commit();
        home.ad_banner();
        home.ads();
        // Runs the pending commit and ad setup, so the list is laid out before any row is read.
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(ActivityHome home) {
        return home.findViewById(R.id.rvPart);
    }

    private static View row(RecyclerView list, int position) {
        // Works only for a row that is laid out. A position outside the visible range gives a null
        // holder and a NullPointerException, so tests scroll first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static FragDetails openPart(ActivityHome home, int position) {
        row(list(home), position).performClick();
        // Advances the looper by one second, so delayed work after the click, such as the fragment
        // change, has run before "DET" is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (FragDetails) home.getFragmentByTag("DET");
    }

    private static void back(ActivityHome home) {
        home.onBackPressed();
        idle();
    }

    private static TextView pageText(FragDetails details) {
        // Reads the first page row, which exists only after the page list has been laid out.
        return details.getRvPages().getChildAt(0).findViewById(R.id.pageTxt);
    }

    @Test
    public void homeShowsToolbarFabAndBannerAndPackageCheckStopsOnCreate() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertEquals(app.getString(R.string.novel_name), home.toolbar_title.getText().toString());
        assertEquals(Color.WHITE, home.toolbar_title.getCurrentTextColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llContainerSetting).getVisibility());
        assertEquals(View.VISIBLE, home.fab.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_view).getVisibility());
        // The toolbar, settings button, fab and banner are already set up, but no "PART" fragment
        // was added because onCreate returned first.
        assertNull(home.getFragmentByTag("PART"));
    }

    @Test
    public void partsListShowsEveryPartMarksLastReadAndHidesFabOnScroll() {
        // LAST_READ "2" is saved before start, so the first bind marks the second row (index 1)
        // and no other.
        Controller.saveDataSh(app, "LAST_READ", "2");
        ActivityHome home = homeBehindCheck();
        RecyclerView list = list(home);
        // Nine parts and no ad entry yet.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(TITLE_1, ((TextView) row(list, 0).findViewById(R.id.partTitle)).getText().toString());
        assertFalse(((TextView) row(list, 0).findViewById(R.id.partDesc)).getText().toString().isEmpty());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.imgMark).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imgMark).getVisibility());

        list.scrollToPosition(8);
        idle();
        // The ninth part's row shows no description text; the row is read only after scrolling
        // lays it out.
        assertEquals("", ((TextView) row(list, 8).findViewById(R.id.partDesc)).getText().toString());

        // The upward scroll first makes the next downward scroll a change of direction. Scrolling
        // down hides the fab at once, and after one second of animation time an upward scroll
        // brings it back.
        list.scrollBy(0, -100);
        idle();
        list.scrollBy(0, 100);
        assertTrue(home.fab.isOrWillBeHidden());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollBy(0, -100);
        assertFalse(home.fab.isOrWillBeHidden());
    }

    @Test
    public void nativeAdAtIndexNineShowsAsAdRow() {
        ActivityHome home = homeBehindCheck();
        // Methods declared to return Object get the mock wrapped in an ObjectWrapper. All others
        // get Mockito defaults, so getBody and getCallToAction return null.
        UnifiedNativeAd ad = Mockito.mock(UnifiedNativeAd.class, invocation -> invocation.getMethod().getReturnType() == Object.class
                ? ObjectWrapper.wrap(invocation.getMock()) : Mockito.RETURNS_DEFAULTS.answer(invocation));
        Mockito.when(ad.getHeadline()).thenReturn("headline");
        // Goes through the adapter's static list, placing the ad just after the nine parts.
        AdapterPart.mListPart.add(9, ad);
        ((FragPart) home.getFragmentByTag("PART")).refreshAdapter();
        RecyclerView list = list(home);
        // Scrolls so row 9 is laid out before row() reads it.
        list.scrollToPosition(9);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
        UnifiedNativeAdView adRow = (UnifiedNativeAdView) row(list, 9);
        assertEquals("headline", ((TextView) adRow.getHeadlineView()).getText().toString());
        // The part just before the ad still binds as a part row.
        assertEquals(View.VISIBLE, row(list, 8).findViewById(R.id.partTitle).getVisibility());
    }

    @Test
    public void tappingPartOpensItsHighlightedTextAndBackReturns() {
        ActivityHome home = homeBehindCheck();
        FragDetails details = openPart(home, 0);
        // Opening a part puts its title in the toolbar, shows the bookmark button and hides the
        // fab.
        assertEquals(TITLE_1, home.toolbar_title.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llContainerSave).getVisibility());
        assertTrue(home.fab.isOrWillBeHidden());

        TextView page = pageText(details);
        String text = page.getText().toString();
        ForegroundColorSpan[] spans = ((Spanned) page.getText()).getSpans(0, text.length(), ForegroundColorSpan.class);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of occurrences of NAME; exactly one span is expected per occurrence.
        assertEquals(text.split(NAME, -1).length - 1, spans.length);
        assertTrue(spans.length > 1);
        for (ForegroundColorSpan span : spans) {
            assertEquals(app.getColor(R.color.mostafa), span.getForegroundColor());
            // Each span must cover exactly the name, no wider.
            assertEquals(NAME, text.substring(((Spanned) page.getText()).getSpanStart(span), ((Spanned) page.getText()).getSpanEnd(span)));
        }
        // 20 is getSizeFont's value when no size is saved. At Robolectric's default density 20 sp
        // reads as 20 px.
        assertEquals(20f, page.getTextSize(), 0.01f);
        // qassam.ttf is appStyle's fallback when no font is saved.
        assertTrue(shadowOf(page.getTypeface()).getFontDescription().getFamilyName().endsWith("qassam.ttf"));

        // Back pops the detail fragment, restores the novel title and hides the bookmark button
        // again.
        back(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof FragPart);
        assertEquals(app.getString(R.string.novel_name), home.toolbar_title.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.llContainerSave).getVisibility());
    }

    @Test
    public void bookmarkSavesPartAndScrollMovesMarkAndScrollsBackOnReopen() {
        // Starts with another part saved, so the bookmark visibly moves from row 1 to row 0.
        Controller.saveDataSh(app, "LAST_READ", "2");
        ActivityHome home = homeBehindCheck();
        FragDetails details = openPart(home, 0);
        // Scrolls the pages 5 px before bookmarking, so the saved offset can be checked.
        details.getRvPages().scrollBy(0, 5);
        home.findViewById(R.id.llContainerSave).performClick();
        // Bookmarking stores the part number and the scroll offset, both as strings.
        assertEquals("1", Controller.getDataSh("LAST_READ"));
        assertEquals("5", Controller.getDataSh("SCROLL_Y"));

        back(home);
        assertEquals(View.VISIBLE, row(list(home), 0).findViewById(R.id.imgMark).getVisibility());
        assertEquals(View.GONE, row(list(home), 1).findViewById(R.id.imgMark).getVisibility());
        FragDetails reopened = openPart(home, 0);
        // The reopened details read the saved "5" back as an int.
        assertEquals(5, reopened.getY_scroll());
        home.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the activity is recreated and the looper has run for one second, the page list is
        // still 5 px down.
        assertEquals(5, reopened.getRvPages().computeVerticalScrollOffset());
        assertEquals(5, reopened.getY_scroll());
    }

    @Test
    public void darkStyleReachesListDividerAndReadingText() {
        Controller.saveDataSh(app, Controller.STYLE_APP, "dark");
        ActivityHome home = homeBehindCheck();
        RecyclerView list = list(home);
        GradientDrawable divider = (GradientDrawable) ((DividerItemDecoration) list.getItemDecorationAt(0)).getDrawable();
        // In dark style the divider is the light grey colour 0xFFDDDDDD, and the row behind it is
        // black with white text.
        assertEquals(0xFFDDDDDD, divider.getColor().getDefaultColor());
        assertEquals(Color.BLACK, ((ColorDrawable) row(list, 0).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) row(list, 0).findViewById(R.id.partTitle)).getCurrentTextColor());
        // The reading text turns white too.
        assertEquals(Color.WHITE, pageText(openPart(home, 0)).getCurrentTextColor());
    }

    @Test
    public void fabSendsWhatsAppMessageOrSaysItIsMissing() {
        ActivityHome home = homeBehindCheck();
        home.fab.performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The store link ends with the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.belrolin.symbol", sent.getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // this click goes to the catch branch and shows the toast.
        shadowOf(app).checkActivities(true);
        home.fab.performClick();
        assertEquals("تطبيق واتساب غير مثبت", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnEmptyStackAsksToExitOffersOurAppsAndShare() {
        ActivityHome home = homeBehindCheck();
        // With nothing on the back stack, back shows an exit dialog instead of finishing.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The positive button shares the store link.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belrolin.symbol", share.getStringExtra(Intent.EXTRA_TEXT));

        // While activities are unchecked, the negative button opens the developer search in the
        // Play Store app.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("market://search?q=pub:" + Controller.developer_name), store.getData());
        assertEquals("com.android.vending", store.getPackage());

        Uri web = Uri.parse("https://play.google.com/store/apps/developer?id=" + Controller.developer_name);
        // Once activities are checked and only the web URL has a resolver, the store intent fails
        // and the developer page opens on the web.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());

        // The neutral button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerShowsWhenLoadedAndIsHiddenWhenLoadFails() {
        ActivityHome home = homeBehindCheck();
        AdView banner = home.findViewById(R.id.ad_view);
        // The listener callbacks are called by hand, since no real ad loads here.
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void loadedInterstitialShowsOnEveryOtherVisitAndIsReloaded() {
        ActivityHome home = homeBehindCheck();
        // The interstitial's unit id comes from the ad_full_id resource.
        assertEquals(app.getString(R.string.ad_full_id), home.mInterstitialAd.getAdUnitId());
        openPart(home, 0);
        // The first open uses the real interstitial, which has not loaded, and visitDet stays at
        // 0.
        assertEquals(0, ActivityHome.visitDet);

        InterstitialAd loaded = Mockito.mock(InterstitialAd.class);
        Mockito.when(loaded.isLoaded()).thenReturn(true);
        // Swaps in a mock that reports loaded, so the next open can show it.
        home.mInterstitialAd = loaded;
        back(home);
        openPart(home, 1);
        Mockito.verify(loaded).show();
        assertEquals(1, ActivityHome.visitDet);
        // Showing the ad counts the visit and replaces the interstitial with a new instance.
        assertNotSame(loaded, home.mInterstitialAd);

        // The same loaded mock is put back, yet show is still verified only once in total while
        // visitDet reaches 2, so this visit shows no ad.
        home.mInterstitialAd = loaded;
        back(home);
        // The third part's title confirms that position 2 was opened.
        assertEquals("الجزء الثالث: المكتبة", openPart(home, 2).mPart.getPartTitle());
        Mockito.verify(loaded).show();
        assertEquals(2, ActivityHome.visitDet);
    }
}
