/*
 * Hosts the dashboard: two tab buttons and a child DashboardItemsFragment that shows featured
 * playlists, dashboard items and the user's playlists. Each onResume starts a chain in which the
 * featured-playlist request, whether it succeeds or fails, triggers the slider, dashboard-item and
 * my-playlist requests. Dashboard items are reused for five minutes; otherwise they are downloaded
 * again, with slider items placed in front when those are present. Taps on the grid are mapped by
 * the item's "type" to a video, album, mp3 or podcast screen pushed on the activity's stack, while
 * tab clicks only switch button selection.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.MainMenu;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.JSONHelper;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment implements View.OnClickListener {

  private static final String TAG = "DashboardFragment";

  /**
   * Tab ids compared with each button's tag, so the tags must parse to 0 and 1.
   */
  private static final int TAB_FEATURED_PLAYLISTS = 0;
  private static final int TAB_MY_PLAYLISTS = 1;

  /**
   * -1 means no tab chosen yet; it is reset on each view creation so the next onResume selects the
   * featured tab.
   */
  private int currentTab = -1;
  private TextView mPlaylistNoContentFragment;
  private DashboardItemsFragment mDashboardItemsFragment;
  /**
   * Merged list that the click handler indexes into; it is cleared in onDestroyView.
   */
  private JSONArray mDashboardItems;
  private JSONArray mDashboardSliderItems;
  /**
   * Time of the last successful item download, used for the five-minute reuse check.
   */
  private Date mDashboardRefreshed;
  private Button mFeaturedPlaylistsBtn;
  private Button mMyPlaylistsBtn;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View dashboardFragmentView = inflater.inflate(R.layout.fragment_dashboard, container, false);
    mFeaturedPlaylistsBtn = (Button) dashboardFragmentView.findViewById(R.id.featured_playlists_tab_btn);
    mMyPlaylistsBtn = (Button) dashboardFragmentView.findViewById(R.id.my_playlists_tab_btn);
    mFeaturedPlaylistsBtn.setOnClickListener(this);
    mMyPlaylistsBtn.setOnClickListener(this);
    currentTab = -1;

    mPlaylistNoContentFragment = (TextView) dashboardFragmentView.findViewById(R.id.dashboard_playlist_fragment_no_content);
    mPlaylistNoContentFragment.setVisibility(View.GONE);

    mDashboardItemsFragment = new DashboardItemsFragment();

    mDashboardItemsFragment.setClickListener(new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        position--;//offset for the header row
        if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
          // optJSONObject gives null for an index out of range, e.g. position 0 becomes -1, so the
          // type is "" and no branch opens anything.
          JSONObject itemJson = mDashboardItems == null ? null : mDashboardItems.optJSONObject(position);
          String type = itemJson == null ? "" : itemJson.optString("type", "");
          if (type.equals("video")) {
            VideoDetailsFragment vdf = new VideoDetailsFragment();
            vdf.setData(itemJson);
            RJApplication.getRJActivity().pushFragOnStack(vdf);
          } else if (type.equals("mp3") && itemJson.optString("title").equalsIgnoreCase("ALBUM")) {
            AlbumDetailsFragment adf = new AlbumDetailsFragment();
            adf.setFirstItem(itemJson);
            RJApplication.getRJActivity().pushFragOnStack(adf);
          } else if (type.equals("mp3")) {
            Mp3PlayerFragment mdf = new Mp3PlayerFragment();
            mdf.setMp3Data(itemJson);
            RJApplication.getRJActivity().pushFragOnStack(mdf);
          } else if (type.equals("podcast")) {
            PodcastPlayerFragment ppf = new PodcastPlayerFragment();
            ppf.setPodcastData(itemJson);
            RJApplication.getRJActivity().pushFragOnStack(ppf);
          }
        }
      }
    });

    // The child fragment is placed through the child fragment manager and replaced each time the
    // view is created.
    getChildFragmentManager().beginTransaction().replace(R.id.dashboard_items_fragment, mDashboardItemsFragment)
        .commit();

    return dashboardFragmentView;
  }


  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the items makes the reuse check in fetchDashboardItems fail, so a recreated view
    // downloads them again.
    mDashboardItems = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    MainMenu.getInstance().setToolbarTitle("", "", true);
    if (currentTab == -1) {
      mFeaturedPlaylistsBtn.setSelected(true);
      mMyPlaylistsBtn.setSelected(false);
      currentTab = TAB_FEATURED_PLAYLISTS;
    }
    // The rest of the dashboard data is loaded from this request's callbacks, on success and on
    // failure alike.
    fetchFeatureData();
    // A screen view is sent on every resume, not only the first.
    Tracker mTracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
    mTracker.setScreenName("Dashboard");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The buttons are those from the last onCreateView; their listeners are dropped here.
    mFeaturedPlaylistsBtn.setOnClickListener(null);
    mMyPlaylistsBtn.setOnClickListener(null);
  }

  /**
   * Dashboard items are fetched after the slider request settles, whether it succeeds or fails.
   */
  private void fetchDashboardSliderItems() {
    NetworkClient.fetchDashboardSlider(new JsonArrayResponseListener() {
      @Override
      public void success(JSONArray data) {
        mDashboardSliderItems = data;
        fetchDashboardItems();
      }

      @Override
      public void failure(Throwable throwable) {
        Log.e(TAG, "Unable to load slider items - " + Log.getStackTraceString(throwable));
        fetchDashboardItems();
      }
    });
  }

  private void fetchDashboardItems() {
    Date now = new Date();
    // Reuse needs all three values set and a refresh at most 300000 ms (5 minutes) ago, e.g. 299 s
    // after the refresh the cached list is shown, and at 301 s it is downloaded again; abs also
    // accepts a refresh time slightly ahead of the clock.
    if (mDashboardRefreshed != null && mDashboardItems != null && mDashboardSliderItems != null
        && Math.abs(mDashboardRefreshed.getTime() - now.getTime()) <= 300000) {
      loadDashboardItems();
    } else {

      // This slider request runs alongside the item request, and the item callback merges only the
      // slider items already stored when it runs.
      NetworkClient.fetchDashboardSlider(new JsonArrayResponseListener() {
        @Override
        public void success(JSONArray data) {
          mDashboardSliderItems = data;
          Log.e(TAG, String.valueOf(data));
        }

        @Override
        public void failure(Throwable throwable) {
          Log.e(TAG, "Error downloading dashboard exclusive items - " + Log.getStackTraceString(throwable));
        }
      });

      NetworkClient.fetchDashboardItems(0, new JsonArrayResponseListener() {
        @Override
        public void success(JSONArray data) {
          mDashboardRefreshed = new Date();
          mDashboardItems = data;

          if (mDashboardSliderItems != null) {
            try {
              // Slider items go first; if concatArray throws, mDashboardItems keeps the downloaded
              // items unmerged.
              mDashboardItems = JSONHelper.concatArray(mDashboardSliderItems, mDashboardItems);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          loadDashboardItems();
        }

        @Override
        public void failure(Throwable throwable) {
          Log.e(TAG, "Error downloading dashboard items - " + Log.getStackTraceString(throwable));
          // With no slider items stored, a failure leaves the list as it was.
          if (mDashboardSliderItems != null) {
            // The slider items stand in for the dashboard items and reach the list at once.
            mDashboardItems = mDashboardSliderItems;
            loadDashboardItems();
          }
        }
      });
    }
  }

  private void loadDashboardItems() {
    // The child fragment keeps the array itself and passes it to its adapter.
    if (mDashboardItemsFragment != null) {
      mDashboardItemsFragment.setData(mDashboardItems);
    }
  }


  @Override
  public void onClick(View selectedTab) {
    // The tag must be a String holding an integer, or the cast or parse throws.
    int selectedTag = Integer.parseInt((String) selectedTab.getTag());

    // Clicking the tab already selected does nothing; a tag matching no case still becomes
    // currentTab without changing either button.
    if (selectedTag != currentTab) {
      switch (selectedTag) {
        case TAB_FEATURED_PLAYLISTS:
          mFeaturedPlaylistsBtn.setSelected(true);
          mMyPlaylistsBtn.setSelected(false);
          break;

        case TAB_MY_PLAYLISTS:
          mFeaturedPlaylistsBtn.setSelected(false);
          mMyPlaylistsBtn.setSelected(true);
          break;

      }

      currentTab = selectedTag;
    }
  }

  private void fetchFeatureData() {
    NetworkClient.fetchFeatureMp3sPlayList(new JsonArrayResponseListener() {
      @Override
      public void success(JSONArray data) {

        Log.d(TAG, "success: fetchFeatureData " + data);

        // The child only stores this; it reaches the adapter on the child's next setData or
        // onResume.
        mDashboardItemsFragment.setFeatureData(data);

        fetchDashboardSliderItems();
        fetchDashboardItems();
        fetchMyPlaylistData();
      }

      @Override
      public void failure(Throwable throwable) {
        // A featured-playlist failure still loads the rest of the dashboard, just without them.
        fetchDashboardSliderItems();
        fetchDashboardItems();
        fetchMyPlaylistData();
      }
    });
  }

  private void fetchMyPlaylistData() {

    // If the fragment is detached, no playlist request is made.
    if (getActivity() != null) {

      SharedPreferences sharedPreferences = null;

      try {
        sharedPreferences = SettingsFragment.getSharedPreferences(getActivity());
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
      }

      // Playlists are requested only when a non-empty "rj_username" is stored; if reading the
      // preferences throws, the error is logged and nothing is fetched.
      if (sharedPreferences != null && !sharedPreferences.getString("rj_username", "").equals("")) {

        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
          @Override
          public void success(JSONArray data) {
            Log.d(TAG, "success: fetchMyPlaylistData " + data);
            // As with feature data, this is stored and shown on the child's next load; a failed
            // request leaves the previous playlists in place.
            mDashboardItemsFragment.setMyplaylistData(data);
          }

          @Override
          public void failure(Throwable throwable) {

          }
        });
      }

    }
  }

}
