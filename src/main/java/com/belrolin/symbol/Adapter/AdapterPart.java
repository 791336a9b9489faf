/*
 * Backs the parts list with one shared list of Object entries: a UnifiedNativeAd entry becomes an
 * ad row, and any other entry is cast to Part and becomes a part row. getItemViewType picks the
 * row type by the entry's class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it through the matching holder. Part rows report taps to the listener
 * given to SetOnItemClickListener, which must be set before the first tap or the click throws.
 */
package com.belrolin.symbol.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.belrolin.symbol.Controller;
import com.belrolin.symbol.Object.Part;
import com.belrolin.symbol.R;
import com.belrolin.symbol.ToolApp;

import java.util.ArrayList;

/**
 * Adapter of the parts list. A Part shows as a part row, with the bookmark mark on the part saved
 * under LAST_READ; a UnifiedNativeAd that ActivityHome.refreshAd adds shows as an ad row.
 */
public class AdapterPart extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PART = 0;
    private static final int TYPE_AD = 1;

    /**
     * Static, so each new adapter replaces it, and other code can insert entries by index. The
     * adapter holds the caller's list itself rather than a copy, so any change needs a notify call
     * or a refresh before it shows.
     */
    public static ArrayList<Object> mListPart;
    OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public AdapterPart(ArrayList<Object> mListPart, Activity act) {
        AdapterPart.mListPart = mListPart;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the entry's class decides the type. For example, after an ad is inserted at index
        // 9, position 9 gives TYPE_AD while positions 0 to 8 stay TYPE_PART.
        return mListPart.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_PART;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            return new AdViewHolder(inflater.inflate(R.layout.row_ad, parent, false));
        }
        return new MyViewHolder(inflater.inflate(R.layout.row_part, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder h2 = (AdViewHolder) holder;
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) mListPart.get(position);
            ((TextView) h2.adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) h2.adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) h2.adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            // Ties the ad object to the view after its asset views have been filled.
            h2.adView.setNativeAd(nativeAd);
            return;
        }
        MyViewHolder h1 = (MyViewHolder) holder;
        Part part = (Part) mListPart.get(position);
        h1.partTitle.setText(part.getPartTitle());
        h1.partDesc.setText(part.getPartDesc());
        // String comparison with the saved value: with LAST_READ "2", only the part whose partNo
        // is exactly "2" shows the mark, and every other row hides it with GONE.
        h1.imgMark.setVisibility(part.getPartNo().equals(Controller.getDataSh("LAST_READ")) ? View.VISIBLE : View.GONE);
        // Runs on every bind, so a row shows the style and font saved when it is bound, not when
        // it was inflated.
        ToolApp.findViews(h1.itemView);
    }

    @Override
    public int getItemCount() {
        return mListPart.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView partTitle, partDesc;
        public ImageView imgMark;

        public MyViewHolder(View itemView) {
            super(itemView);
            partTitle = itemView.findViewById(R.id.partTitle);
            partDesc = itemView.findViewById(R.id.partDesc);
            imgMark = itemView.findViewById(R.id.imgMark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current index in mListPart, which can
                    // differ from its index at inflation once the row has been recycled.
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public UnifiedNativeAdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            // The root of row_ad must itself be a UnifiedNativeAdView, or this cast throws.
            adView = (UnifiedNativeAdView) itemView;
            // The asset views are registered once per holder, so onBindViewHolder can get them
            // back with getHeadlineView and the matching getters.
            adView.setHeadlineView(adView.findViewById(R.id.adHeadline));
            adView.setBodyView(adView.findViewById(R.id.adBody));
            adView.setCallToActionView(adView.findViewById(R.id.adCallToAction));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
