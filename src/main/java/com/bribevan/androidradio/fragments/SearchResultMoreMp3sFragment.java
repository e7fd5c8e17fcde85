/*
 * Shows a vertical list of media items handed in through the fragment's arguments and lets the
 * user re-sort it. onAttach runs first and injects Picasso, the preferences and two view-model
 * factories. onCreate then uses those factories to build the sync and my-music view models.
 * onCreateView reads the "data", "title" and "artist" arguments, creates the adapter, fills it
 * with the saved sort order and wires the toolbar's sort icon to a dialog whose choice arrives
 * back in onItemClicked. The two callback objects pass the adapter's sync and my-music actions on
 * to those view models.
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
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.MoreMp3ListAdapter;
import com.bribevan.androidradio.common.ArtistSearchDialog;
import com.bribevan.androidradio.common.ArtistSearchSort;
import com.bribevan.androidradio.common.ArtistSearchSortKt;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchResultMoreMp3sFragment extends Fragment implements ArtistSearchDialog.ItemClickListener {

  /**
   * Reassigned on every onCreateView, so it always refers to the list inside the current view.
   */
  private RecyclerView mRecyclerView;
  private MoreMp3ListAdapter mAdapter;
  /**
   * Items unpacked from the "data" argument in the order they were passed; every sort choice
   * starts again from this list, and it stays null when the fragment has no arguments.
   */
  private List<MediaBrowserCompat.MediaItem> mItems;

  private String artist;

  /**
   * Kept public and without parameters so the system can re-create the fragment; its inputs come
   * only through the argument Bundle.
   */
  public SearchResultMoreMp3sFragment() {
  }

  /**
   * Not private because the generated members injector assigns it directly during onAttach;
   * onCreate needs it to build the view model.
   */
  @Inject
  SyncManagerViewModel.Factory syncFactory;
  private SyncManagerViewModel syncManagerViewModel;
  @Inject
  MyMusicManagerViewModel.Factory myMusicFactory;
  private MyMusicManagerViewModel myMusicManagerViewModel;

  private String title;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both view models are scoped to this fragment through ViewModelProvider, so a configuration
    // change hands back the same instances instead of new ones.
    syncManagerViewModel = new ViewModelProvider(this, syncFactory).get(SyncManagerViewModel.class);
    myMusicManagerViewModel = new ViewModelProvider(this, myMusicFactory).get(MyMusicManagerViewModel.class);

  }

  @NonNull
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.more_mp3s_fragment, container, false);

    // Arguments are read again on each view creation, so mItems is rebuilt from "data" rather than
    // carried over from an earlier view.
    if (getArguments() != null) {
      mItems = new ArrayList<>();
      for (Parcelable p : getArguments().getParcelableArray("data")) {
        // Every element of "data" is cast, so a non-MediaItem entry throws ClassCastException
        // here.
        mItems.add((MediaBrowserCompat.MediaItem) p);
      }
      title = getArguments().getString("title");
      artist = getArguments().getString("artist");
    }

    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.more_mp3s_recycler_view);

    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    mLayoutManager.setOrientation(RecyclerView.VERTICAL);
    mRecyclerView.setLayoutManager(mLayoutManager);
    // Picasso and pref are already set at this point because onAttach, where injection happens,
    // runs before onCreateView.
    mAdapter = new MoreMp3ListAdapter(getActivity(), artist, syncCallbacks, myMusicCallbacks, pref, picasso);
    mRecyclerView.setAdapter(mAdapter);

    // Fills the adapter using the stored sort choice; it has to come after mAdapter is assigned,
    // because onItemClicked writes into mAdapter.
    onItemClicked(pref.getArtistSearchSort());

    // This toolbar is made the activity's action bar with the argument title and an up arrow; the
    // casts require the host to be an AppCompatActivity.
    Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.more_mp3s_toolbar);
    ImageButton sortIcon = (ImageButton) rootView.findViewById(R.id.more_mp3s_toolbar_sort_icon);
    sortIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ArtistSearchDialog frag = ArtistSearchDialog.newInstance();
        // Sets this fragment as the dialog's target; the class implements
        // ArtistSearchDialog.ItemClickListener, and its onItemClicked re-sorts the list.
        frag.setTargetFragment(SearchResultMoreMp3sFragment.this, 0);
        frag.show(getParentFragmentManager(), null);
      }
    });
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Pads only the ends of the list: the row at adapter position 0 gets 16dp above it and the
    // last row gets 32dp below. With a single item, position 0 also equals itemCount - 1, so that
    // one row gets both.
    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.top = MainActivity.dpToPx(getActivity(), 16);
        }
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
          outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
        }
      }
    });
    return rootView;
  }

  /**
   * Injection is done here because onAttach runs before onCreate, which reads syncFactory and
   * myMusicFactory.
   */
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);
  }

  @Inject
  Picasso picasso;

  /**
   * The methods only forward to syncManagerViewModel and read that field when they are called.
   * This object is built at construction but works once onCreate has assigned the field.
   */
  private SyncCallbacks syncCallbacks = new SyncCallbacks() {
    @Override
    public void addToSyncedMusic(String id, String type) {
      syncManagerViewModel.masterSync(id, type);
    }

    @Override
    public void addToSyncedMusic(List<String> items) {
      syncManagerViewModel.masterSync(items);
    }

    @Override
    public void removeFromSync(String id) {
      syncManagerViewModel.remove(id);
    }

    @Override
    public int getSyncStatus(String id) {
      return syncManagerViewModel.getSyncStatus(id);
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
    public void getSyncedItems(@NonNull String id) {
      syncManagerViewModel.fetchSyncedItems(id);
    }
  };

  /**
   * Passes the adapter's my-music requests on to myMusicManagerViewModel, reading that field at
   * call time just like syncCallbacks.
   */
  private MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {
    @Override
    public void removeFromMyMusic(@NonNull String id) {
      myMusicManagerViewModel.removeFromMyMusic(id);
    }

    @Override
    public void removeFromMyMusic(@NonNull List<String> ids) {
      myMusicManagerViewModel.removeFromMyMusic(ids);
    }

    @Override
    public void addToMyMusic(@NonNull String id) {
      myMusicManagerViewModel.add(id);
    }

    @Override
    public boolean isAddedToMyMusic(@NonNull String id) {
      return myMusicManagerViewModel.isAddedToMyMusic(id);
    }
  };

  @Inject
  PreferenceSettingsManager pref;

  /**
   * MOST_POPULAR and RECENTLY_ADDED go through sortByArtistSearch. TRENDING and any other value
   * give the adapter mItems in argument order. Runs once from onCreateView with the stored
   * preference and again whenever it is invoked as the ItemClickListener callback.
   */
  @Override
  public void onItemClicked(@NonNull ArtistSearchSort type) {
    List<MediaBrowserCompat.MediaItem> data;
    if (type == ArtistSearchSort.MOST_POPULAR) {
      data = ArtistSearchSortKt.sortByArtistSearch(ArtistSearchSort.MOST_POPULAR, mItems);
    } else if (type == ArtistSearchSort.RECENTLY_ADDED) {
      data = ArtistSearchSortKt.sortByArtistSearch(ArtistSearchSort.RECENTLY_ADDED, mItems);
    } else if (type == ArtistSearchSort.TRENDING) {
      data = mItems;
    } else {
      data = mItems;
    }
    mAdapter.setData(data);
  }
}
