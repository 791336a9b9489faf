/*
 * Shows one part of the novel as a one-item page list and tracks how far the reader has scrolled
 * it. onViewCreated decodes the Part from the "PART" value; init then reads and decrypts that
 * part's asset files into one Page, wires AdapterDet, and adds a listener that sums vertical
 * scroll into y_scroll. When the part equals "LAST_READ" and y_scroll is still 0, the list scrolls
 * by the stored "SCROLL_Y" pixels. The host must implement OnFragPartListener, which takes the
 * title and the toolbar, save and fab visibility.
 */
package com.belrolin.symbol.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrolin.symbol.Adapter.AdapterDet;
import com.belrolin.symbol.Controller;
import com.belrolin.symbol.Object.Page;
import com.belrolin.symbol.Object.Part;
import com.belrolin.symbol.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragDetails.OnFragPartListener} interface
 * to handle interaction events.
 * Use the {@link FragDetails#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragDetails extends Fragment implements AdapterDet.OnItemClickListener {
    TextView txtDetails;
    LinearLayout frameDet;
    private refreshMaster listenerRefresh;
    private static final String ARG_PATH = "param2";
    private static final String ARG_PART_NO = "param1";
    private static final String ARG_TITLE = "param3";


    String part_no;

    private OnFragPartListener mListener;
    LinearLayoutManager mLinearLayoutManager;

    ArrayList<Page> mListPage;

    public Part mPart;
    Page mPage;

    RecyclerView rvPages;
    AdapterDet mAdapterDet;

    Gson mGson;

    public FragDetails() {
        // Required empty public constructor
    }

    public static FragDetails newInstance() {
        return new FragDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so y_scroll keeps its total while the view
        // is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_frag_details, container, false);
    }

    public RecyclerView getRvPages() {
        return rvPages;
    }

    public AdapterDet getmAdapterDet() {
        return mAdapterDet;
    }


    public LinearLayoutManager getmLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setmLinearLayoutManager(LinearLayoutManager mLinearLayoutManager) {
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    /**
     * Posting runs the scroll after the pending layout pass; the list then moves down by 3000
     * pixels.
     */
    private final void focusOnView() {
        rvPages.post(new Runnable() {
            @Override
            public void run() {
                Log.e("POPO", "test");
                rvPages.smoothScrollBy(0, 3000);
            }
        });
    }

    /**
     * Reads "novel/<num_page>/title.txt" as the part name and "novel/<num_page>/0.txt" as the page
     * text; for example, "3" gives novel/3/0.txt. Each line is decrypted on its own and appended
     * with no separator, since readLine drops line ends. Any exception is swallowed, and because
     * the add is the last step, a failure leaves mListPage without the page.
     */
    public void listOnePage(String num_page) {
        try {
            Log.e("ERROR" , "part_no=" + num_page);
            mPage = new Page();
            mPage.setPage_part_id(num_page);
            StringBuilder buffer = new StringBuilder();
            InputStream is = getContext().getAssets().open("novel" + File.separator + num_page + "/title.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // The decrypted bytes are turned into text using the platform default charset.
                String res = new String(Controller.mApiCrypter.decrypt(line));
                buffer.append(res);
            }
            reader.close();
            mPage.setPart_name(buffer.toString());

            StringBuilder buffer2 = new StringBuilder();
            InputStream is2 = getContext().getAssets().open("novel" + File.separator + num_page + "/0.txt");
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(is2));
            String line2;
            while ((line2 = reader2.readLine()) != null) {
                String res = new String(Controller.mApiCrypter.decrypt(line2));
                buffer2.append(res);
            }
            reader2.close();
            mPage.setPage_txt(buffer2.toString());
            // init calls this once per view, so mListPage holds zero or one Page.
            mListPage.add(mPage);
        } catch (Exception e) {
        }
    }

    public void init(View v) {
        frameDet = v.findViewById(R.id.frameDet);
        rvPages = v.findViewById(R.id.rvPages);
        // A fresh list on each view creation keeps a rebuilt view from showing the page twice.
        mListPage = new ArrayList<>();
        // Requires mPart, which onViewCreated sets just before calling init.
        listOnePage(mPart.getPartNo());
        mAdapterDet = new AdapterDet(mListPage);
        mAdapterDet.SetOnItemClickListener(this);

        mLinearLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);

        rvPages.setLayoutManager(mLinearLayoutManager);
        rvPages.setAdapter(mAdapterDet);

        rvPages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("onScrolled", "dx:" + dx + " dy:" + dy);
                // y_scroll accumulates dy, the pixels scrolled in this retained fragment; a view
                // that a rotation recreates starts where the RecyclerView restores it. The
                // restoring smoothScrollBy below also passes through here, so the restored offset
                // is counted too.
                y_scroll += dy;
                setY_scroll(y_scroll);
            }
        });

        // Restore the saved scroll position when reopening the last read part, not when a
        // rotation recreates the view, which the RecyclerView restores by itself
        if (y_scroll == 0 && Controller.getDataSh("LAST_READ").equals(mPart.getPartNo())) {
            // Posting waits for the RecyclerView's first layout, so there is content to scroll.
            rvPages.post(new Runnable() {
                @Override
                public void run() {
                    String scroll_y = Controller.getDataSh("SCROLL_Y");
                    // An empty stored value becomes 0; any other text that isn't an integer makes
                    // parseInt throw.
                    scroll_y = (scroll_y.isEmpty()) ? "0" : scroll_y;
                    // With SCROLL_Y "1200" the list moves down 1200 pixels, and y_scroll ends at
                    // 1200 once the scroll settles.
                    rvPages.smoothScrollBy(0, Integer.parseInt(scroll_y));
                }
            });


        }

    }


    /**
     * Total vertical pixels scrolled since this instance was created. A value of 0 means no scroll
     * has happened yet and lets init restore the saved position.
     */
    int y_scroll = 0;

    public int getY_scroll() {
        return y_scroll;
    }

    public void setY_scroll(int y_scroll) {
        this.y_scroll = y_scroll;
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mGson = new Gson();
        String json = Controller.getDataSh("PART");
        // The "PART" JSON is written by FragPart.goToDetails before this fragment is created.
        // mPart must be set before init and showDetails use it.
        mPart = mGson.fromJson(json, Part.class);

        init(v);
        // showDetails runs after init and sets the toolbar title from mPart.
        showDetails();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // mListener comes from onAttach. The details screen shows the toolbar and the save control
        // and hides the fab.
        mListener.vis_toolbar(true);
        mListener.vis_save(true);
        mListener.vis_fab(false);

        Controller.appStyle(frameDet);

        // Rebinding the page lets AdapterDet reapply the style and font size, which may have
        // changed while the fragment was paused.
        mAdapterDet.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverses the save and fab changes made in onResume; toolbar visibility is left as it is.
        mListener.vis_save(false);
        mListener.vis_fab(true);
    }

    /**
     * Sets the toolbar title from mPart, then reads the same 0.txt as listOnePage into txtDetails.
     * Any failure is only logged, and the toolbar is shown either way.
     */
    public void showDetails() {
        mListener.setTitle(mPart.getPartTitle());

        try {
            StringBuilder buffer2 = new StringBuilder();
            InputStream is2 = getContext().getAssets().open("novel" + File.separator + mPart.getPartNo() + "/0.txt");
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(is2));
            String line2;
            while ((line2 = reader2.readLine()) != null) {
                String res = new String(Controller.mApiCrypter.decrypt(line2));
                buffer2.append(res);
            }
            reader2.close();
            txtDetails.setText(buffer2.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mListener.vis_toolbar(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on a host that doesn't implement the listener, since the lifecycle callbacks
        // here call it.
        if (context instanceof OnFragPartListener) {
            mListener = (OnFragPartListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragPartListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public refreshMaster getListenerRefresh() {
        return listenerRefresh;
    }

    public void setListenerRefresh(refreshMaster listenerRefresh) {
        this.listenerRefresh = listenerRefresh;
    }

    public interface refreshMaster {
        public void ref();
    }

    public interface OnFragPartListener {
        public void vis_toolbar(boolean visibility);

        public void setTitle(String title);

        public void vis_fab(boolean visibility);

        public void vis_save(boolean visibility);
    }

    @Override
    public void onItemClick(boolean v_bot) {
        mListener.vis_toolbar(v_bot);
    }
}
