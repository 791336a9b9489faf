/*
 * Lists fonts, with each row showing its sample text in that font's own typeface, and tracks one
 * selected row. A tap stores the row's position in click_pos and rebinds every row. Only the row
 * equal to click_pos then gets the gray background, and the rest get the theme background.
 * Dialog_font reads getClick_pos to learn the choice, with -1 meaning nothing is picked.
 */
package com.belrolin.symbol.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.symbol.Controller;
import com.belrolin.symbol.Object.Font;
import com.belrolin.symbol.R;

import java.util.ArrayList;

public class Adapter_font extends RecyclerView.Adapter<Adapter_font.MyHolder> {

    ArrayList<Font> mFont;
    Typeface custom_font;
    Context cx;
    View prev_view;
    /**
     * Adapter position of the selected row; it is -1 until the first tap.
     */
    int click_pos;

    int backgroundColorSelect, backgroundColor;

    public int getClick_pos() {
        return click_pos;
    }

    public void setClick_pos(int click_pos) {
        this.click_pos = click_pos;
    }

    public Adapter_font(ArrayList<Font> mFont, Context cx) {
        this.mFont = mFont;
        this.cx = cx;
        this.setClick_pos(-1);
    }

    @Override
    public Adapter_font.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cx).inflate(R.layout.dialog_font_row, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(Adapter_font.MyHolder holder, int position) {

        // Loads "fonts/" plus the Font's file name on every bind, so a file that isn't a usable
        // font fails when its row is bound.
        custom_font = Typeface.createFromAsset(cx.getAssets(), "fonts/" + mFont.get(position).getFont());
        holder.text_font.setTypeface(custom_font);
        holder.text_font.setText(mFont.get(position).getTxt());

        // Only the exact value "night" gives white text on black; any other value gives black text
        // on white.
        if (Controller.getStyleApp().equals("night")) {
            holder.text_font.setTextColor(Color.WHITE);
            backgroundColor = Color.BLACK;
        } else {
            holder.text_font.setTextColor(Color.BLACK);
            backgroundColor = Color.WHITE;
        }

        if (position == this.getClick_pos()) {
            holder.itemView.setBackgroundColor(backgroundColorSelect);
        } else {
            holder.itemView.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public int getItemCount() {
        return mFont.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView text_font;

        public MyHolder(View itemView) {
            super(itemView);
            text_font = itemView.findViewById(R.id.text_font);
            // The listener is set once per holder. The position is read at tap time, so it follows
            // whichever item the holder is currently bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click_item(view, MyHolder.this.getPosition());
                }
            });
        }

    }

    public void click_item(View view, int position) {
        this.setClick_pos(position);
        backgroundColorSelect = Color.GRAY;
        // Rebinding all rows is what clears the previous highlight. Tapping the selected row again
        // keeps it selected.
        notifyDataSetChanged();
    }

}
