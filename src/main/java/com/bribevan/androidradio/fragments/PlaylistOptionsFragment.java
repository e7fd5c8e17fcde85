/*
 * Shows a list of playlist options in a single-column RecyclerView and passes taps on to a
 * listener the host supplies. Data can arrive through setData before or after the view exists.
 * loadData runs from setData and again on every resume; it keeps one adapter, attaches it once the
 * list view is present and gives it the latest list.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.adapters.PlaylistOptionsViewAdapter;
import com.bribevan.androidradio.utils.RJOnScrollListener;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;

import java.util.List;

public class PlaylistOptionsFragment extends Fragment {
    private RecyclerView mOptionsDataListView;
    private PlaylistOptionsViewAdapter mOptionsPlaylistListViewAdapter;
    private List<PlaylistOptionsViewAdapter.PlaylistOptionsData> data;
    /**
     * Read at tap time rather than when the view is built, so a listener set after onCreateView
     * still receives clicks; while it is null, taps are ignored.
     */
    private RecyclerItemClickListener.OnItemClickListener clickListener;

    public PlaylistOptionsFragment() {
    }

    public void setClickListener(RecyclerItemClickListener.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playlistFragmentView = inflater.inflate(R.layout.recycler_view, container, false);
        mOptionsDataListView = (RecyclerView) playlistFragmentView.findViewById(R.id.data_list_view);
        mOptionsDataListView.setHasFixedSize(true);
        mOptionsDataListView.setLongClickable(true);
        // A span count of 1 lays the grid out as a plain vertical list, one option per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        mOptionsDataListView.setLayoutManager(gridLayoutManager);
        mOptionsDataListView.addOnScrollListener(RJOnScrollListener.recyclerViewScrollListener);
        mOptionsDataListView.setNestedScrollingEnabled(false);
        mOptionsDataListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            }
        }));
        return playlistFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Builds the adapter only once. When called before onCreateView it only stores the data in the
     * adapter, and the list view gets that adapter on the next resume. The data may still be null
     * if setData was never called.
     */
    private void loadData() {
        if (mOptionsPlaylistListViewAdapter == null) {
            mOptionsPlaylistListViewAdapter = new PlaylistOptionsViewAdapter();
        }
        if (mOptionsDataListView != null) {
            mOptionsDataListView.setAdapter(mOptionsPlaylistListViewAdapter);
        }
        mOptionsPlaylistListViewAdapter.setData(data);
    }

    public void setData(List<PlaylistOptionsViewAdapter.PlaylistOptionsData> data) {
        this.data = data;
        loadData();
    }
}
