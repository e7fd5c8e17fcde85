/*
 * Shows dashboard content in a vertical grid RecyclerView whose column count comes from resources.
 * The parent supplies a click listener and three arrays: feature items, dashboard items and the
 * user's playlists. setFeatureData and setMyplaylistData only store their arrays, while setData
 * and onResume push all three into the adapter, so stored arrays appear at the next of those
 * calls. Header positions span the whole row and other items take one column.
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
import com.bribevan.androidradio.adapters.DashboardListViewAdapter;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;

import org.json.JSONArray;

public class DashboardItemsFragment extends Fragment {

  private RecyclerView mDashboardItemsDataListView;
  private DashboardListViewAdapter mDashboardItemsListViewAdapter;
  private JSONArray data;
  private JSONArray mFeatureData;
  private JSONArray mPlaylistData;
  /**
   * Listener from the parent; it is read at click time, so setting it before or after the adapter
   * exists both work.
   */
  private RecyclerItemClickListener.OnItemClickListener clickListener;
  private int totalDY = 0;

  public void setClickListener(RecyclerItemClickListener.OnItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public RecyclerView getRecyclerView(){
    return mDashboardItemsDataListView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View dashboardItemsFragmentView = inflater.inflate(R.layout.recycler_view, container, false);
    mDashboardItemsDataListView = (RecyclerView) dashboardItemsFragmentView.findViewById(R.id.data_list_view);
    mDashboardItemsDataListView.setHasFixedSize(true);
    mDashboardItemsDataListView.setLongClickable(true);
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getActivity().getResources().getInteger(R.integer.grid_rows), GridLayoutManager.VERTICAL, false);

    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // A header spans every column, e.g. with 3 columns a header is 3 wide and each other item
        // is 1; this relies on the adapter that loadData creates.
        return mDashboardItemsListViewAdapter.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;//specify span value based on item position
      }
    });

    mDashboardItemsDataListView.setLayoutManager(gridLayoutManager);

    return dashboardItemsFragmentView;
  }

  @Override
  public void onResume() {
    super.onResume();
    loadData();

  }

  private void loadData() {

    // The adapter is created once and kept, so its wrapper listener always forwards to the current
    // clickListener.
    if (mDashboardItemsListViewAdapter == null) {
      mDashboardItemsListViewAdapter = new DashboardListViewAdapter();
      mDashboardItemsListViewAdapter.setItemClickListener(new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          if (clickListener != null) {
            clickListener.onItemClick(view, position);
          }
        }
      });
    }

    // setData can run before the view exists; the adapter then gets the data but is only attached
    // when onResume calls loadData again.
    if (mDashboardItemsDataListView != null) {
      mDashboardItemsDataListView.setAdapter(mDashboardItemsListViewAdapter);
    }
    // All three arrays are pushed on each call, including any still null.
    mDashboardItemsListViewAdapter.setFeatureData(mFeatureData);
    mDashboardItemsListViewAdapter.setData(data);
    mDashboardItemsListViewAdapter.setPlayListData(mPlaylistData);
  }

  public void setData(JSONArray data) {
    this.data = data;
    loadData();
  }

  public void setFeatureData(JSONArray data) {
    this.mFeatureData = data;
  }

  public void setMyplaylistData(JSONArray data) {
    this.mPlaylistData = data;
  }

}
