/*
 * Lets the user pick the reading font, font size and night mode, saving each change at once
 * through Controller.saveDataSh and previewing it by restyling llContainerTest through myStyle.
 * The seek bar works with an offset of 10: progress 0 stands for size 10 and stored size is
 * progress plus 10. The default button resets the switch, the bar and the font, and each reset
 * goes through the same save path. Stored values are loaded into the bar and switch before their
 * listeners are attached, so opening the screen saves nothing and shows no toast.
 */
package com.belrolin.symbol.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrolin.symbol.Controller;
import com.belrolin.symbol.Dialog.Dialog_font;
import com.belrolin.symbol.LocaleHelper;
import com.belrolin.symbol.Object.Font;
import com.belrolin.symbol.R;
import com.belrolin.symbol.ToolApp;

public class ActivitySetting extends AppCompatActivity {
    Toolbar myToolbar;
    TextView toolbar_title;
    LinearLayout llContainerFont, llContainerTest;
    Dialog_font mDialogFont;
    SeekBar mSeekBar;
    TextView tvSeek;
    TextView txtTest;
    Switch switch1;
    Button btnDefault;
    LinearLayout llContainerSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        myToolbar = findViewById(R.id.myToolbar);
        toolbar_title = myToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(myToolbar);
        // The action bar is present here because setSupportActionBar ran on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow exists once home-as-up is enabled and is tinted white to match the title.
        Drawable upArrow = myToolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        llContainerFont = findViewById(R.id.llContainerFont);
        llContainerTest = findViewById(R.id.llContainerTest);
        switch1 = findViewById(R.id.switch1);
        mSeekBar = findViewById(R.id.mSeekBar);
        tvSeek = findViewById(R.id.tvSeek);
        txtTest = findViewById(R.id.txtTest);
        btnDefault = findViewById(R.id.btnDefault);
        llContainerSetting = findViewById(R.id.llContainerSetting);
        mDialogFont = new Dialog_font(this);
        // Applies the stored style to the preview before any control is touched.
        myStyle();
        llContainerFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFont.show_dialog(new Dialog_font.Callback() {
                    @Override
                    public void onSuccess(Font font) {
                        // Saves the chosen font's file name, then restyles the preview with it.
                        Controller.saveDataSh(ActivitySetting.this.getApplicationContext(), Controller.FONT_APP, font.getFont());
                        myStyle();

                    }
                });
            }
        });
        btnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking fires the switch listener only if it was checked, which saves "light"
                // and shows its toast; the same holds for progress 10, which saves size "20"
                // through the bar listener.
                switch1.setChecked(false);
                mSeekBar.setProgress(10);
                Controller.saveDataSh(ActivitySetting.this.getApplicationContext(), Controller.FONT_APP, "qassam.ttf");
                myStyle();
            }
        });
        // Stored size 18 gives progress 8; this runs before the listener is attached, so it is not
        // saved again.
        mSeekBar.setProgress(Controller.getSizeFont() - 10);
        tvSeek.setText(Controller.getSizeFont() + "");
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 8 saves "18" and sets the preview text to size 18.
                Controller.saveDataSh(ActivitySetting.this.getApplicationContext(), Controller.FONT_SIZE, (i + 10) + "");
                txtTest.setTextSize((i + 10));
                tvSeek.setText((i + 10) + "");
                myStyle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set before the listener below is attached, so the initial state shows no toast and
        // writes nothing.
        if (Controller.getDataSh(Controller.STYLE_APP).equals("dark")) {
            switch1.setChecked(true);
        } else {
            switch1.setChecked(false);
        }
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Toast.makeText(ActivitySetting.this, "تم تفعيل الوضع الليلي", Toast.LENGTH_SHORT).show();
                    Controller.saveDataSh(ActivitySetting.this.getApplicationContext(), Controller.STYLE_APP, "dark");
                    txtTest.setBackgroundColor(Color.BLACK);
                } else {
                    Toast.makeText(ActivitySetting.this, "تم تعطيل الوضع الليلي", Toast.LENGTH_SHORT).show();
                    Controller.saveDataSh(ActivitySetting.this.getApplicationContext(), Controller.STYLE_APP, "light");
                    txtTest.setBackgroundColor(Color.WHITE);
                }
                myStyle();
            }
        });

    }

    /**
     * Styles the preview container, passes it to ToolApp.findViews, and sets the title white last
     * so no step before it can change that colour.
     */
    public void myStyle() {

        Controller.appStyle(llContainerTest);
        ToolApp.findViews(llContainerTest);
        toolbar_title.setTextColor(Color.WHITE);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.setLocale with "ar" before the activity
        // loads any resource from it.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, "ar"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as back; returning true marks the event handled.
        onBackPressed();
        return true;
    }


}
