/*
 * Shows one artist's data as a list. The caller passes the artist's JSON through setArtistData
 * before the view is created. onCreateView then requests the artist's data by percent-encoded
 * name, and a successful reply is handed with the name to an ArtistListViewAdapter on the list.
 * Tapping a row from the third one on opens a video, album or mp3 screen, chosen from that row's
 * JSON and pushed onto the activity's fragment stack.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.ArtistListViewAdapter;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.Log;

import org.json.JSONObject;

public class ArtistDetailsFragment extends Fragment {
  private static final String TAG = "ArtistDetailsFragment";

  /**
   * Artist object set by the caller; only its "name" and "id" are read here, and while it is null
   * no request is made.
   */
  private JSONObject mArtistJSON;
  /**
   * Server reply for the artist; it stays null until a fetch succeeds, and until then the click
   * handler ignores every tap.
   */
  private JSONObject mData;
  private ListView mArtistListView;
  private ArtistListViewAdapter mArtistListViewAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View artistFragmentView = inflater.inflate(R.layout.fragment_artist_detail, container, false);

    mArtistListView = (ListView) artistFragmentView.findViewById(R.id.data_list_view);
    mArtistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0 and 1 never open a screen, so tapping position 1 does nothing even after the
        // data has loaded.
        if (position >= 2 && mData != null) {
          if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
            JSONObject jsonObject = (JSONObject) adapterView.getItemAtPosition(position);
            // The checks run in order, so a "video" row wins even if it also has "album_artist",
            // and any other row is opened as an mp3.
            if (jsonObject.optString("type", "").equals("video")) {
              VideoDetailsFragment vdf = new VideoDetailsFragment();
              vdf.setData(jsonObject);
              RJApplication.getRJActivity().pushFragOnStack(vdf);
            } else if (jsonObject.has("album_artist")) {
              AlbumDetailsFragment adf = new AlbumDetailsFragment();
              adf.setFirstItem(jsonObject);
              RJApplication.getRJActivity().pushFragOnStack(adf);
            } else {
              Mp3PlayerFragment mdf = new Mp3PlayerFragment();
              mdf.setMp3Data(jsonObject);
              RJApplication.getRJActivity().pushFragOnStack(mdf);
            }
          }
        }
      }
    });

    // setArtistData must come before the view is created; a later call stores the artist but
    // starts no request.
    if (mArtistJSON != null) {
      fetchArtistData();
    }

    return artistFragmentView;
  }

  public void setArtistData(JSONObject artistJSON) {
    this.mArtistJSON = artistJSON;
  }

  private void fetchArtistData() {
    // The name is percent-encoded, including spaces and reserved characters. For
    // example, "A & B" becomes "A%20%26%20B".
    NetworkClient.fetchArtist(Uri.encode(mArtistJSON.optString("name", "")), new JsonResponseListener() {
      @Override
      public void success(JSONObject data) {
        mData = data;
        loadArtistData();
      }

      @Override
      public void failure(Throwable throwable) {
        // On failure mData stays null, so the list gets no adapter and its rows stay inert.
        Log.e(TAG, "Error loading artist data with id " + mArtistJSON.optString("id", "") + " - " + Log.getStackTraceString(throwable));
      }
    });
  }

  private void loadArtistData() {
    // A new adapter is built on each successful reply, using the activity held by RJApplication.
    mArtistListViewAdapter = new ArtistListViewAdapter(RJApplication.getRJActivity());
    mArtistListViewAdapter.setData(mArtistJSON.optString("name", ""), mData);
    mArtistListView.setAdapter(mArtistListViewAdapter);
  }
}
