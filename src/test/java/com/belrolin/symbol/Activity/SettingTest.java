/*
 * Exercises ActivitySetting: opening it from home, its Arabic resources, the font dialog, the size
 * seek bar, dark mode and the reset button. Each test checks both the values saved through
 * Controller and the preview TextView. Typefaces are read through the shadow font description,
 * whose family name ends with the asset file name. The font dialog's rows exist only after the
 * main looper idles, which fontRows does before returning.
 */
package com.belrolin.symbol.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.symbol.Controller;
import com.belrolin.symbol.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    private ActivitySetting start() {
        // setup takes the screen through create, start and resume, so its listeners and preview
        // are ready.
        return Robolectric.buildActivity(ActivitySetting.class).setup().get();
    }

    private static String fontOf(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    private static RecyclerView fontRows(Dialog dialog) {
        RecyclerView rows = dialog.findViewById(R.id.rvFont);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    @Test
    public void homeOpensArabicSettingsWithPreviewAndUpArrowGoesBack() {
        // Home only has to start the settings intent; a separate ActivitySetting is built next,
        // because started activities are recorded, not launched.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.llContainerSetting).performClick();
        assertEquals(ActivitySetting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ActivitySetting setting = start();
        // Resources come out in Arabic even though the test runs in the default locale.
        assertEquals("ar", setting.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(fontOf(setting.findViewById(R.id.txtTest)).endsWith("qassam.ttf"));
        // The toolbar's home item finishes the screen.
        shadowOf(setting).clickMenuItem(android.R.id.home);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void fontDialogListsFontsAndSavesTheChoice() {
        ActivitySetting setting = start();
        setting.findViewById(R.id.llContainerFont).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = fontRows(dialog);
        // Exactly two fonts are offered, the serif first and qassam second.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView serif = (TextView) rows.getChildAt(0);
        assertTrue(fontOf(serif).endsWith("DejaVuSerif.ttf"));
        assertTrue(fontOf((TextView) rows.getChildAt(1)).endsWith("qassam.ttf"));

        // Confirming with no font chosen keeps the dialog open and shows a toast asking the user
        // to pick one.
        dialog.findViewById(R.id.dialogBtnYes).performClick();
        assertEquals("الرجاء اختيار نوع الخط", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Picking a row and confirming saves its file name under FONT_APP and restyles the preview
        // at once.
        serif.performClick();
        dialog.findViewById(R.id.dialogBtnYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("DejaVuSerif.ttf", Controller.getDataSh(Controller.FONT_APP));
        assertTrue(fontOf(setting.findViewById(R.id.txtTest)).endsWith("DejaVuSerif.ttf"));

        // The earlier dialog reference still works here, so the same dialog is shown again; cancel
        // closes it.
        setting.findViewById(R.id.llContainerFont).performClick();
        dialog.findViewById(R.id.dialogBtnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void seekBarSetsFontSize() {
        ActivitySetting setting = start();
        ((SeekBar) setting.findViewById(R.id.mSeekBar)).setProgress(15);
        assertEquals(25, Controller.getSizeFont());
        assertEquals("25", ((TextView) setting.findViewById(R.id.tvSeek)).getText().toString());
        // 25 sp reads as 25 px at the default test density.
        assertEquals(25f, ((TextView) setting.findViewById(R.id.txtTest)).getTextSize(), 0.01f);
    }

    @Test
    public void darkModeStylesPreviewAndFontRows() {
        ActivitySetting setting = start();
        ((Switch) setting.findViewById(R.id.switch1)).setChecked(true);
        assertEquals("dark", Controller.getDataSh(Controller.STYLE_APP));
        assertEquals("تم تفعيل الوضع الليلي", ShadowToast.getTextOfLatestToast());
        TextView preview = setting.findViewById(R.id.txtTest);
        // The preview gets a black background and white text.
        assertEquals(Color.BLACK, ((ColorDrawable) preview.getBackground()).getColor());
        assertEquals(Color.WHITE, preview.getCurrentTextColor());

        setting.findViewById(R.id.llContainerFont).performClick();
        // Font rows opened after the switch are styled dark too.
        TextView row = (TextView) fontRows(ShadowDialog.getLatestDialog()).getChildAt(0);
        assertEquals(Color.WHITE, row.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void defaultButtonRestoresLightSize20AndQassam() {
        ActivitySetting setting = start();
        Switch dark = setting.findViewById(R.id.switch1);
        // Every setting is moved off its default first, with the font saved directly, so the reset
        // has something to undo.
        dark.setChecked(true);
        ((SeekBar) setting.findViewById(R.id.mSeekBar)).setProgress(3);
        Controller.saveDataSh(setting, Controller.FONT_APP, "DejaVuSerif.ttf");

        // Reset unchecks the switch and saves "light", size 20 and qassam.ttf explicitly, so the
        // keys hold values instead of being cleared.
        setting.findViewById(R.id.btnDefault).performClick();
        assertFalse(dark.isChecked());
        assertEquals("light", Controller.getDataSh(Controller.STYLE_APP));
        assertEquals(20, Controller.getSizeFont());
        assertEquals("qassam.ttf", Controller.getDataSh(Controller.FONT_APP));
    }
}
