/*
 * Lists the novel's parts read from assets and opens a chosen one in FragDetails. onCreate of this
 * retained fragment builds mListPart once by reading numbered folders under "novel" and decrypting
 * each title and description. onViewCreated attaches AdapterPart, a divider picked by the app
 * style, and a scroll listener that toggles the host's fab. Choosing a part may show an
 * interstitial, then saves the Part as JSON under "PART" and swaps in FragDetails on the back
 * stack. The host must be ActivityHome, since several methods cast to it.
 */
package com.belrolin.symbol.Fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrolin.symbol.Activity.ActivityHome;
import com.belrolin.symbol.Adapter.AdapterPart;
import com.belrolin.symbol.Controller;
import com.belrolin.symbol.Object.Part;
import com.belrolin.symbol.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FragPart extends Fragment {
    private static final String ARG_SECTION = "section";
    public AdapterPart mAdapterPart;

    LinearLayoutManager mLinearLayoutManager;
    ArrayList<Object> mListPart;

    FragDetails mFragDetails;

    FrameLayout framePart;

    RecyclerView rvPart;

    Gson mGson;

    FragmentManager manager;
    Part mPart;

    public FragPart() {

    }

    public static FragPart newInstance() {
        FragPart fragment = new FragPart();
        Bundle args = new Bundle();
        args.putString("TEST", "TEST");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained, so onCreate and the asset scan run once and are not repeated
        // on rotation.
        setRetainInstance(true);
        mListPart = new ArrayList<>();

        listFiles("novel");
        ((ActivityHome)getActivity()).refreshAd();
    }


    /**
     * Assumes the folder's entries are named 1 to N, where N is the entry count; three entries
     * give novel/1, novel/2 and novel/3. A missing title.txt throws into the outer catch and ends
     * the loop, keeping the parts read so far. A missing desc.txt is caught inside and gives an
     * empty description.
     */
    private void listFiles(String path) {
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] files = assetManager.list(path);
            if (files != null) {
                for (int i = 1; i <= files.length; i++) {
                    Part part = new Part();
                    StringBuilder buffer = new StringBuilder();
                    InputStream is = getContext().getAssets().open(path + File.separator + i + "/title.txt");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each line is decrypted separately and joined without line breaks.
                        String res = new String(Controller.mApiCrypter.decrypt(line));
                        buffer.append(res);
                    }
                    reader.close();
                    part.setPartTitle(buffer.toString());

                    StringBuilder buffer2 = new StringBuilder();
                    try {
                        InputStream is2 = getContext().getAssets().open(path + File.separator + i + "/desc.txt");
                        BufferedReader reader2 = new BufferedReader(new InputStreamReader(is2));
                        String line2;
                        while ((line2 = reader2.readLine()) != null) {
                            String res = new String(Controller.mApiCrypter.decrypt(line2));
                            buffer2.append(res);
                        }
                        reader2.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    part.setPartDesc(buffer2.toString());
                    part.setPartOrder(i +"");
                    // FragDetails builds its asset path from this number, so it must match the
                    // folder name.
                    part.setPartNo(i + "");

                    mListPart.add(part);
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frag_part, container, false);
    }

    /**
     * Only valid after onViewCreated has created mAdapterPart.
     */
    public void refreshAdapter(){
        mAdapterPart.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ActivityHome)getActivity()).toolbar_title.setText(getResources().getString(R.string.novel_name));
        framePart = view.findViewById(R.id.framePart);
        rvPart = view.findViewById(R.id.rvPart);

        // Rebuilt on every view creation over the retained list, so returning from the back stack
        // reuses the parts already parsed.
        mAdapterPart = new AdapterPart(mListPart, getActivity());
        mAdapterPart.SetOnItemClickListener(new AdapterPart.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list is typed Object, so the item is cast back to Part.
                goToDetails((Part)mListPart.get(position));
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(this.getContext());

        rvPart.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Night style takes the light divider drawable; any other style takes the dark one.
        if (Controller.getStyleApp().equals("night")) {
            itemDecorator.setDrawable(getContext().getResources().getDrawable(R.drawable.line_divider_light));
        } else {
            itemDecorator.setDrawable(getContext().getResources().getDrawable(R.drawable.line_divider_dark));
        }
        rvPart.addItemDecoration(itemDecorator);
        rvPart.setAdapter(mAdapterPart);

        rvPart.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the user is scrolling down through the list.
                super.onScrolled(recyclerView, dx, dy);
                // Hide the fab while scrolling down, show it again when scrolling up
                if (dy > 0 && ((ActivityHome)getActivity()).fab.getVisibility() == View.VISIBLE) {
                    ((ActivityHome)getActivity()).fab.hide();
                } else if (dy < 0 && ((ActivityHome)getActivity()).fab.getVisibility() != View.VISIBLE) {
                    ((ActivityHome)getActivity()).fab.show();
                }
            }
        });
    }

    /**
     * visitDet is a static counter shared across instances. At 0 with an ad loaded, the ad shows
     * and the count becomes 1; the next visit only bumps it to 2. At an even count with no ad
     * loaded the count stays the same, so the next visit tries again.
     */
    public void goToDetails(Part part) {
        // Show an interstitial on every other visit when one is loaded
        if (ActivityHome.visitDet % 2 ==0) {
            if (((ActivityHome) getActivity()).mInterstitialAd.isLoaded()) {
                ((ActivityHome) getActivity()).mInterstitialAd.show();
                ActivityHome.visitDet++;
                ((ActivityHome)getActivity()).ads();
            }
        } else {
            ActivityHome.visitDet++;
        }

        mGson = new Gson();
        // Must be saved before FragDetails is created, since its onViewCreated reads "PART".
        Controller.saveDataSh(getContext(),"PART",mGson.toJson(part));
        mFragDetails = FragDetails.newInstance();
        FragmentTransaction ftran = getActivity().getSupportFragmentManager().beginTransaction();

        if (mFragDetails != null) {
            ftran.replace(R.id.fragmentHolder, mFragDetails, "DET");
            // Back pops this transaction and brings the list back, rerunning its onViewCreated and
            // onResume.
            ftran.addToBackStack("DET");
            ftran.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Controller.appStyle(framePart);
        // Rebinds every row each time this screen resumes.
        mAdapterPart.notifyDataSetChanged();
        ((ActivityHome)getActivity()).setTitle(getContext().getResources().getString(R.string.novel_name));
        ((ActivityHome)getActivity()).vis_toolbar(true);

    }
}
