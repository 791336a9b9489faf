/*
 * Builds a font picker dialog holding one Font per file in the assets "fonts" folder. The
 * constructor loads the list and attaches Adapter_font; show_dialog then installs the button
 * handlers and shows the dialog. Confirming with no row picked shows a toast and keeps the dialog
 * open. Otherwise it passes the Font at the adapter's selected position to Callback.onSuccess and
 * dismisses. Cancel dismisses without calling back.
 */
package com.belrolin.symbol.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.symbol.Adapter.Adapter_font;
import com.belrolin.symbol.Object.Font;
import com.belrolin.symbol.R;

import java.io.IOException;
import java.util.ArrayList;

public class Dialog_font {

    Context cx, context;
    Activity act;
    RecyclerView rvFont;
    Adapter_font madapter_font;
    ArrayList<Font> mFont;

    Button dialogBtnYes, dialogBtnCancel;

    RelativeLayout dialogFont;

    /**
     * Every row gets this same sample text, so the rows differ only by typeface.
     */
    String txt = "سبحانك الله وبحمدك لا إله إلا أنت";

    Dialog dialog;

    public Dialog_font(Context context) {
        dialog = new Dialog(context, R.style.myDialogLight);
        dialog.setContentView(R.layout.dialog_font);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.context = context;
        dialogFont = dialog.findViewById(R.id.dialogFont);
        rvFont = dialog.findViewById(R.id.rvFont);
        dialogBtnYes = dialog.findViewById(R.id.dialogBtnYes);
        dialogBtnCancel = dialog.findViewById(R.id.dialogBtnCancel);

        mFont = new ArrayList<>();
        try {
            String[] files = context.getAssets().list("fonts");
            // Each Font id is its index in mFont and its adapter position.
            for (int i = 0; i < files.length; i++) {
                mFont.add(new Font(i, txt, files[i]));
            }
        } catch (IOException e2) {
            // If the folder can't be listed, mFont stays empty and confirm can only show the
            // toast.
            e2.printStackTrace();
        }
        madapter_font = new Adapter_font(mFont, context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);

        rvFont.setLayoutManager(mLayoutManager);
        rvFont.setAdapter(madapter_font);
    }

    /**
     * Each call replaces the handlers from the previous call. The adapter keeps its selection
     * between shows.
     */
    public void show_dialog(final Dialog_font.Callback mCallback) {
        dialogBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (madapter_font.getClick_pos() == -1) {
                    Toast.makeText(context, "الرجاء اختيار نوع الخط", Toast.LENGTH_SHORT).show();
                } else {
                    // The adapter position indexes mFont directly because the adapter holds this
                    // same list.
                    mCallback.onSuccess(mFont.get(madapter_font.getClick_pos()));
                    dialog.dismiss();
                }
            }
        });

        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface Callback {
        void onSuccess(Font font);
    }
}
