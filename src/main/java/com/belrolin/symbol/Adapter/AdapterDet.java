/*
 * Binds each Page to a row_det row. The page text gets a foreground color span over every
 * occurrence of a fixed word, and then the app style and the font size from Controller are
 * applied. Color, style and size are all reapplied on each bind, so a notifyDataSetChanged from
 * the owning screen refreshes them.
 */
package com.belrolin.symbol.Adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.symbol.Controller;
import com.belrolin.symbol.Object.Page;
import com.belrolin.symbol.R;

import java.util.ArrayList;

public class AdapterDet extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Page> mListPage;
    Context cx;
    OnItemClickListener mItemClickListener;

    int oldy = 0;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public AdapterDet(ArrayList<Page> mListPage) {
        this.mListPage = mListPage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_det, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder h1 = (MyViewHolder) holder;
        // The adapter is built without a Context, so the row's own context is used to resolve the
        // color resource.
        cx = h1.itemView.getContext();
        // Highlight every occurrence of the name in the page text
        Spannable spannableString=new SpannableString(mListPage.get(position).getPage_txt());
        final String lnghdon="لانغدون";
        // Starting at -1 makes the first search begin at index 0.
        int startIndex = -1;

        // Each pass searches from one past the last match until indexOf returns -1. For text
        // "abXab" and word "ab" the matches are at 0 and 3, and the search from 4 ends the loop.
        while(!((startIndex = mListPage.get(position).getPage_txt().indexOf(lnghdon,startIndex+1)) == -1)) {

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match outside the
            // colored range.
            spannableString.setSpan(new ForegroundColorSpan(cx.getResources().getColor(R.color.mostafa)), startIndex, (startIndex+lnghdon.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        h1.pageTxt.setText(spannableString, TextView.BufferType.SPANNABLE);

        Controller.appStyle(h1.pageTxt);
        // COMPLEX_UNIT_SP makes the font size also scale with the system text-size setting.
        h1.pageTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Controller.getSizeFont());
    }

    @Override
    public int getItemCount() {
        return mListPage.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView pageTxt;
        public ScrollView myScroll;

        public MyViewHolder(View itemView) {
            super(itemView);
            pageTxt = itemView.findViewById(R.id.pageTxt);
        }
    }

    /**
     * Callback carrying one boolean; FragDetails implements it to show or hide its toolbar.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean v_bot);
    }
}
