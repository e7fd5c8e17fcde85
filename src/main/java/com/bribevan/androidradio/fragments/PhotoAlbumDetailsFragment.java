/*
 * Shows the contents of one photo album as a three-column image grid, with the album name in a
 * separate title text view. onCreateView reads the album's media id and name from the arguments,
 * builds the grid and its adapter, and creates a media browser for MusicLibraryService. onStart
 * connects the browser and onStop disconnects it. Once connected, the browser subscribes to the
 * album id, and each list of children it loads replaces the adapter's data and sets the title.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.adapters.PhotoAlbumDetailsAdapter;
import com.bribevan.androidradio.media.MusicLibraryService;
import com.bribevan.androidradio.util.ExtensionFunctionsUtil;

import java.util.List;

public class PhotoAlbumDetailsFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private PhotoAlbumDetailsAdapter adapter;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Album media id read from the arguments; it becomes the subscription parent id once the
     * browser connects.
     */
    private String mMediaId;
    private TextView mTitleText;
    /**
     * Album name read from the arguments; it is written to mTitleText only when children load, not
     * when the view is built.
     */
    private String name;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_album_details_fragment, container, false);

        Toolbar toolbar = view.findViewById(R.id.photo_album_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without arguments, both mMediaId and name remain null.
        if (getArguments() != null) {
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
            name = getArguments().getString("com.bribevan.androidradio.ATTR_ALBUM_NAME");
        }

        // Field initializers run at construction, so mConnectionCallback is already set here; the
        // browser is only created here and is connected later in onStart.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), MusicLibraryService.class), mConnectionCallback, null);

        mRecyclerView = view.findViewById(R.id.photo_album_details_recycler_view);
        mTitleText = view.findViewById(R.id.photo_album_details_name_text);

        // Three columns; the item decoration below hardcodes the same count, so the two must
        // change together.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Spacing between grid cells: no right gap on the last column, no bottom gap on the last row
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Positions 2, 5, 8 and so on end a row in a three-column grid, so only those get
                // no right gap.
                if (parent.getChildAdapterPosition(view) % 3 != 2) {
                    outRect.right = ExtensionFunctionsUtil.dpToPx(requireActivity(), 8);
                } else {
                    outRect.right = ExtensionFunctionsUtil.dpToPx(requireActivity(), 0);
                }

                // rem is how many items the last row holds, with 0 meaning a full row of three.
                // For 7 items rem is 1, so only position 6 gets no bottom gap; for 8 items rem is
                // 2, so positions 6 and 7; for 9 items rem is 0, so positions 6, 7 and 8.
                int rem = parent.getAdapter().getItemCount() % 3;
                if (rem == 0) {
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 3 && parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 2 && parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = ExtensionFunctionsUtil.dpToPx(requireActivity(), 8);
                    } else {
                        outRect.bottom = ExtensionFunctionsUtil.dpToPx(requireActivity(), 0);
                    }
                } else if (rem == 1) {
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = ExtensionFunctionsUtil.dpToPx(requireActivity(), 8);
                    } else {
                        outRect.bottom = ExtensionFunctionsUtil.dpToPx(requireActivity(), 0);
                    }
                } else if (rem == 2) {
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 2 && parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = ExtensionFunctionsUtil.dpToPx(requireActivity(), 8);
                    } else {
                        outRect.bottom = ExtensionFunctionsUtil.dpToPx(requireActivity(), 0);
                    }
                }
            }
        };

        // Glide.with(this) ties the adapter's image loads to this fragment's lifecycle.
        adapter = new PhotoAlbumDetailsAdapter(getActivity(), Glide.with(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(itemDecoration);

        return view;
    }

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Runs on every connection, so each onStart that follows an onStop subscribes
                    // again.
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                }

                @Override
                public void onConnectionSuspended() {

                }

                @Override
                public void onConnectionFailed() {

                }
            };

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {

        @Override
        public void onChildrenLoaded(@NonNull String parentMediaId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // Each delivery replaces the adapter's data with the full child list.
            adapter.setData(children);
            mTitleText.setText(name);
            // The selected state is what lets a marquee-ellipsized TextView scroll a long name.
            mTitleText.setSelected(true);
        }

        @Override
        public void onError(@NonNull String parentId) {
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Paired with disconnect in onStop; mMediaBrowser is set by now because onCreateView runs
        // before onStart.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        mMediaBrowser.disconnect();
    }
}
