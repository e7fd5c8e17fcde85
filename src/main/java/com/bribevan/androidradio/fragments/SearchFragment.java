/*
 * Provides a search screen backed by the player service's MediaBrowser: typed text runs a browser
 * search whose results fill the list, while an empty query shows recent and popular searches
 * gathered by two one-shot subscriptions. Text edits, the first connection and outside callers all
 * go through search(), which does nothing until the browser is connected. onStart connects the
 * browser and registers a sync callback that refreshes the adapter's sync status, and onStop
 * undoes both. The adapter's current list is shared state: the recent and popular callbacks look
 * at its leading header to merge their section with the one already shown.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.OnNavigationTabSelectedListener;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.adapters.SearchResultAdapter;
import com.bribevan.androidradio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements OnNavigationTabSelectedListener {
    private RecyclerView mRecyclerView;
    private EditText mSearchEditText;
    private LinearLayout mSearchEditTextClearLayout;
    private SearchResultAdapter mAdapter;
    private StickyLayoutManager mLayoutManager;
    private MediaBrowserCompat mMediaBrowser;

    public static final String MEDIA_ID_RECENT_SEARCH = "__RECENT_SEARCH__";
    public static final String MEDIA_ID_POPULAR_SEARCH = "__POPULAR_SEARCH__";

    /**
     * Pending query from the "phrase" argument; set in onCreateView and cleared on the first
     * connection, so it is applied only once.
     */
    private String phrase= null;

    /**
     * Registered in onStart and removed in onStop, so sync updates reach the adapter only while
     * the fragment is started.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            mAdapter.updateSyncStatusList();
        }
    };

    private MediaBrowserCompat.SearchCallback mSearchCallback =
            new MediaBrowserCompat.SearchCallback() {
                @Override
                public void onSearchResult(@NonNull String query, Bundle extras, @NonNull List<MediaBrowserCompat.MediaItem> items) {
                    // A reply for a query that no longer matches the edit text is dropped, so a
                    // late answer can't overwrite newer results; for example, typing "ab" then
                    // "abc" sends two searches, and if the "ab" reply arrives last it is ignored.
                    if (query != null && !query.isEmpty() && query.equals(mSearchEditText.getText().toString())) {
                        mAdapter.setData(items);
                    }
                }

                @Override
                public void onError(@NonNull String query, Bundle extras) {
                    Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                }
            };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Setting the text fires the TextWatcher, which already searches for the
                    // phrase while connected; the call below then searches for whatever text is
                    // shown, and an empty text loads the recent and popular lists.
                    if (phrase != null) {
                        mSearchEditText.setText(phrase);
                        phrase = null;
                    }
                    search(mSearchEditText.getText().toString());
                }

                @Override
                public void onConnectionFailed() { }

                @Override
                public void onConnectionSuspended() { }
            };

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            // Unsubscribing at once makes this a one-shot fetch per request, so later changes on
            // the node do not redraw the list.
            mMediaBrowser.unsubscribe(SearchFragment.MEDIA_ID_POPULAR_SEARCH, mSubscriptionCallback);
            List<?> tempList= mAdapter.getAdapterData();
            List<MediaBrowserCompat.MediaItem> adapterData = new ArrayList<>();
            boolean hadRecentHeader = false;
            // Items are kept only when the list starts with the "Recent Search" header, and
            // copying stops at a "Popular Search" header, so an older popular section is replaced
            // by the new children; for example [Recent header, r1, r2, Popular header, p1] keeps
            // the first three and appends the new popular items.
            if (tempList.size() > 0) {
                MediaBrowserCompat.MediaItem item = (MediaBrowserCompat.MediaItem) tempList.get(0);
                if (item.getMediaId().equals("header"))
                    if (item.getDescription().getTitle().equals("Recent Search"))
                        hadRecentHeader = true;

                // keep the recent search section, drop the old popular section
                if (hadRecentHeader){
                    for (MediaBrowserCompat.MediaItem listItem: (List<MediaBrowserCompat.MediaItem>) tempList) {
                        if (listItem.getMediaId().equals("header"))
                            if (listItem.getDescription().getTitle().equals("Popular Search"))
                                break;
                        adapterData.add(listItem);
                    }
                }
            }

            // Once the user has typed a query, the popular list is discarded so it can't replace
            // search results.
            if (!mSearchEditText.getText().toString().isEmpty())
                return;
            adapterData.addAll(children);
            mAdapter.setData(adapterData);
        }

        @Override
        public void onError(String parentId) {
            mMediaBrowser.unsubscribe(SearchFragment.MEDIA_ID_POPULAR_SEARCH, mSubscriptionCallback);
            Toast.makeText(getActivity(), "Error loading popular search", Toast.LENGTH_LONG).show();
        }
    };

    private MediaBrowserCompat.SubscriptionCallback mRecentSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            mMediaBrowser.unsubscribe(SearchFragment.MEDIA_ID_RECENT_SEARCH, mRecentSubscriptionCallback);

            // Zero or one child leaves the adapter untouched, as does any typed query, so recent
            // searches never overwrite search results.
            if (children != null && children.size() > 1 && mSearchEditText.getText().toString().isEmpty()) {
                List<?> tempList= mAdapter.getAdapterData();
                List<MediaBrowserCompat.MediaItem> adapterData = new ArrayList<>();
                adapterData.addAll(children);

                boolean hadPopularHeader = false;
                // Recent items always go first and the existing list is appended only when it
                // starts with the "Popular Search" header; if the recent children begin with the
                // "Recent Search" header, the list ends up as recent then popular whichever reply
                // arrives first.
                if (tempList.size() > 0) {
                    MediaBrowserCompat.MediaItem item = (MediaBrowserCompat.MediaItem) tempList.get(0);
                    if (item.getMediaId().equals("header"))
                        if (item.getDescription().getTitle().equals("Popular Search"))
                            hadPopularHeader = true;
                }

                // recent search section goes in front of the popular section
                if (hadPopularHeader)
                    for (MediaBrowserCompat.MediaItem item: (List<MediaBrowserCompat.MediaItem>) tempList)
                        adapterData.add(item);

                mAdapter.setData(adapterData);
            }
        }

        @Override
        public void onError(String parentId) {
            mMediaBrowser.unsubscribe(SearchFragment.MEDIA_ID_RECENT_SEARCH, mRecentSubscriptionCallback);
            Toast.makeText(getActivity(), "Error loading recent search", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.search_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Search");

        mAdapter = new SearchResultAdapter(getActivity());

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_recycler_view);
        mSearchEditText = (EditText) rootView.findViewById(R.id.search_edit_text);
        mSearchEditTextClearLayout = (LinearLayout) rootView.findViewById(R.id.search_edit_text_clear_layout);

        mLayoutManager = new StickyLayoutManager(getActivity(), mAdapter);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Any scroll state change hides the keyboard; exceptions, such as a null focused view when
        // nothing has focus or a null activity, are swallowed.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception E){ }
            }
        });

        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Search or Enter only hides the keyboard, since the TextWatcher has already run
                // the search; returning false lets the edit text still handle the key itself.
                if (i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_ENTER) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });

        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText from code, runs a search; search calls setText
                // only when the text differs, which keeps this from looping.
                search(mSearchEditText.getText().toString());
            }
        });

        mSearchEditTextClearLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clearing the text triggers search(""), which brings back the recent and popular
                // lists unless one of them is already at the top.
                mSearchEditText.setText("");
            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the last adapter position gets a 32 dp bottom offset, giving the final row
                // extra space.
                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        search("");
        if (getArguments() != null) {
            String tempPhrase = getArguments().getString("phrase");
            if (tempPhrase != null && !tempPhrase.isEmpty()){
                phrase = tempPhrase;
                // The argument is cleared after it is copied, so a view recreated with the same
                // arguments does not apply the phrase again.
                getArguments().putString("phrase", null);

            }
        }



        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
        SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
        // Paired with onStart so the browser connection and the sync callback live only while the
        // fragment is started.
        SyncManager.getInstance(getActivity()).unregisterCallback();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onNavigationTabSelected() {

    }


    /**
     * Does nothing until connected. The edit text is updated for calls from outside, then a
     * non-empty query starts a browser search and is passed to the adapter, while an empty query
     * subscribes to the popular and recent nodes.
     */
    public void search(String query) {
        if (mMediaBrowser.isConnected()) {
            if (!query.equals(mSearchEditText.getText().toString()))
                mSearchEditText.setText(query);

            if (!query.isEmpty()) {
                mMediaBrowser.search(query, null, mSearchCallback);
                mAdapter.setQuery(query);
            } else {
                List<?> adapterData = mAdapter.getAdapterData();
                if (adapterData.size() > 0) {
                    MediaBrowserCompat.MediaItem item = (MediaBrowserCompat.MediaItem) adapterData.get(0);
                    // && binds tighter than ||, so this reads as a Recent header or a Popular
                    // header at the top; either one means the empty-query lists are already shown
                    // and are not fetched again.
                    if ((item.getMediaId().equals("header")) && (item.getDescription().getTitle().equals("Recent Search"))
                            || (item.getMediaId().equals("header")) && (item.getDescription().getTitle().equals("Popular Search")))
                        return;
                }
                // The two subscriptions reply in no fixed order; each callback merges its section
                // by checking the list's leading header.
                mMediaBrowser.subscribe(SearchFragment.MEDIA_ID_POPULAR_SEARCH, mSubscriptionCallback);
                mMediaBrowser.subscribe(SearchFragment.MEDIA_ID_RECENT_SEARCH, mRecentSubscriptionCallback);
            }
        }
    }

    /**
     * Reads the edit text directly, so it reflects any phrase or cleared text applied so far.
     */
    public String getSearchQuery() {
        return mSearchEditText.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.track(getActivity(), "Search Android", null, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.track(getActivity(), "Search Android", null, false);
    }
}
