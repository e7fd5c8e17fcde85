/*
 * Shows a vertical list of album media items passed in through fragment arguments, under a toolbar
 * titled from those arguments. Dependencies arrive by field injection in onAttach. onCreate then
 * turns the injected factories into fragment-scoped ViewModels. onCreateView unpacks the
 * arguments, builds the MoreAlbumListAdapter and wires the toolbar. The adapter reaches the sync
 * ViewModel only through syncCallbacks, whose methods forward each request to
 * syncManagerViewModel.
 */
package com.bribevan.androidradio.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.MoreAlbumListAdapter;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchResultMoreAlbumsFragment extends Fragment {

    private List<MediaBrowserCompat.MediaItem> mItems;
    private RecyclerView mRecyclerView;
    private MoreAlbumListAdapter mAdapter;
    private String title;
    private int type = -1;
    private String artist;

    @Inject
    SyncManagerViewModel.Factory syncFactory;
    private SyncManagerViewModel syncManagerViewModel;

    @Inject
    MyMusicManagerViewModel.Factory myMusicFactory;
    private MyMusicManagerViewModel myMusicManagerViewModel;

    @Inject
    PreferenceSettingsManager pref;

    @Inject
    Picasso picasso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same ViewModel instance is returned across configuration
        // changes while the fragment lives. syncFactory must already be injected here, which holds
        // because onAttach runs before onCreate.
        syncManagerViewModel = new ViewModelProvider(this, syncFactory).get(SyncManagerViewModel.class);
        myMusicManagerViewModel = new ViewModelProvider(this, myMusicFactory).get(MyMusicManagerViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_mp3s_fragment, container, false);

        // Without arguments, mItems, title and artist stay null and type stays -1, so the adapter
        // receives a null list.
        if (getArguments() != null) {
            mItems = new ArrayList<>();

            // getParcelableArray returns Parcelable[], so each element is cast back to MediaItem
            // one by one.
            Parcelable[] pa = getArguments().getParcelableArray("data");
            for (Parcelable parcelable : pa) {
                mItems.add((MediaBrowserCompat.MediaItem) parcelable);
            }

            title = getArguments().getString("title");
            artist = getArguments().getString("artist");
            type = getArguments().getInt("type", -1);
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.more_mp3s_recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // syncCallbacks is already initialized because field initializers run when the fragment is
        // constructed. Its methods read syncManagerViewModel only when invoked, and by then
        // onCreate has set it.
        mAdapter = new MoreAlbumListAdapter(getActivity(), artist, type, syncCallbacks, pref, picasso);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mItems);


        // Installs this fragment's toolbar as the host activity's action bar and enables the up
        // arrow, so the activity must be an AppCompatActivity.
        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.more_mp3s_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                // Adds extra space only at the ends of the list: 16 dp above position 0 and 32 dp
                // below the last position, each converted to pixels by MainActivity.dpToPx. With a
                // single item both offsets apply to it, and items in between get no offset.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        return view;
    }


    /**
     * Forwards each sync request from the adapter to syncManagerViewModel. The two
     * addToSyncedMusic overloads map to the matching masterSync overloads: one takes an id with
     * its URL, the other a list of strings.
     */
    private SyncCallbacks syncCallbacks = new SyncCallbacks() {
        @Override
        public void addToSyncedMusic(String id, String url) {
            syncManagerViewModel.masterSync(id, url);
        }

        @Override
        public void addToSyncedMusic(List<String> songs) {
            syncManagerViewModel.masterSync(songs);
        }

        @Override
        public void removeFromSync(String id) {
            syncManagerViewModel.remove(id);
        }

        @Override
        public int getSyncStatus(String mediaId) {
            return syncManagerViewModel.getSyncStatus(mediaId);
        }

        @Override
        public int getSyncNumber() {
            return syncManagerViewModel.getNumber();
        }

        @Override
        public void cancelSync() {
            syncManagerViewModel.cancelSync();
        }

        @Override
        public void getSyncedItems(String id) {
            syncManagerViewModel.fetchSyncedItems(id);
        }
    };

    private MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {
        @Override
        public void removeFromMyMusic(String id) {
            myMusicManagerViewModel.removeFromMyMusic(id);
        }

        @Override
        public void removeFromMyMusic(List<String> items) {
            myMusicManagerViewModel.removeFromMyMusic(items);
        }

        @Override
        public void addToMyMusic(String id) {
            myMusicManagerViewModel.add(id);
        }

        @Override
        public boolean isAddedToMyMusic(String id) {
            return myMusicManagerViewModel.isAddedToMyMusic(id);
        }
    };

    @Override
    public void onAttach(Context context) {
        // Injection happens here, before onCreate, because onCreate needs syncFactory and
        // myMusicFactory. It goes through the application's component, so the application context
        // must be an RJApplication.
        super.onAttach(context);
        ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);
    }
}
