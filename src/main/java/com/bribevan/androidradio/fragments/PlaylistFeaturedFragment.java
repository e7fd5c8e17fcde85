/*
 * Shows a JSONArray of playlists in one horizontally scrolling row and passes taps to a listener
 * set by the owning code. setData can run before or after the view exists: loadData creates the
 * adapter once, attaches it when the view is there, and pushes the data, and onResume repeats
 * this.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.adapters.PlaylistListViewAdapter;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJOnScrollListener;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;

import org.json.JSONArray;

public class PlaylistFeaturedFragment extends Fragment {
    String TAG = PlaylistFeaturedFragment.class.getSimpleName();
    private RecyclerView mFeaturedDataListView;
    private PlaylistListViewAdapter mFeaturedPlaylistListViewAdapter;
    private JSONArray data;
    private RecyclerItemClickListener.OnItemClickListener clickListener;
    String type = null;
    /**
     * Fixed when the adapter is built; if setData runs before onCreate, the adapter is created
     * with false and is never rebuilt.
     */
    boolean resizeView = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            type = getArguments().getString("view");
            Log.d(TAG, "onCreate: " + type);
            if ("dashboard".equals(type))
                resizeView = true;

        }
    }

    public void setClickListener(RecyclerItemClickListener.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playlistFragmentView = inflater.inflate(R.layout.recycler_view, container, false);
        mFeaturedDataListView = (RecyclerView) playlistFragmentView.findViewById(R.id.data_list_view);
        mFeaturedDataListView.setHasFixedSize(true);
        mFeaturedDataListView.setLongClickable(true);
        // A grid with span count 1 laid out horizontally gives a single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
        mFeaturedDataListView.setLayoutManager(gridLayoutManager);
        mFeaturedDataListView.addOnScrollListener(RJOnScrollListener.recyclerViewScrollListener);
        mFeaturedDataListView.setNestedScrollingEnabled(false);

        mFeaturedDataListView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The listener is read at tap time, so setClickListener may be called
                        // after the view exists; taps made while no listener is set are dropped.
                        if (clickListener != null) {
                            clickListener.onItemClick(view, position);
                        }
                    }
                })
        );
        return playlistFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        if (mFeaturedPlaylistListViewAdapter == null) {
            mFeaturedPlaylistListViewAdapter = new PlaylistListViewAdapter(resizeView);
        }
        // Before the view exists only the adapter receives the data; the next onResume attaches
        // it.
        if (mFeaturedDataListView != null)
            mFeaturedDataListView.setAdapter(mFeaturedPlaylistListViewAdapter);
        mFeaturedPlaylistListViewAdapter.setData(data, false);
    }

    public void setData(JSONArray data) {
        this.data = data;
        loadData();

    }
}
