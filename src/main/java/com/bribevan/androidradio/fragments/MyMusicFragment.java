/*
 * Shows the recently played list and a live search over the player service's media browser, or a
 * login and signup prompt when no account login is stored in default shared preferences.
 * onCreateView wires the views, adapters and search box, and it creates the MediaBrowserCompat.
 * onStart connects that browser, onStop disconnects it, and the connection callback replays
 * whatever text is in the search box. Each edit runs search(), which sends every non-blank query
 * and shows results only when they still match the box's text when they arrive. A one-second
 * handler loop, gated by isIn, registers the sync callback that refreshes the recently played
 * list's sync statuses.
 */
package com.bribevan.androidradio.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.support.v4.media.MediaBrowserCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.bribevan.androidradio.LoginActivity;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.MyMusicManager;
import com.bribevan.androidradio.OnNavigationTabSelectedListener;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RecentlyPlayedItem;
import com.bribevan.androidradio.RecentlyPlayedManager;
import com.bribevan.androidradio.SettingsActivity;
import com.bribevan.androidradio.SignupActivity;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.adapters.MyMusicSearchResultAdapter;
import com.bribevan.androidradio.adapters.RecentlyPlayedListAdapter;
import com.bribevan.androidradio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyMusicFragment extends Fragment implements OnNavigationTabSelectedListener {

    private RecyclerView mRecentlyPlayedRecyclerView;
    private StickyLayoutManager mLayoutManager;
    /**
     * onResume replaces this adapter and mLayoutManager, so these fields always hold the most
     * recent pair. mSyncCallback reads mAdapterRecently when it fires, so it updates the adapter
     * that is currently installed.
     */
    private RecentlyPlayedListAdapter mAdapterRecently;

    /**
     * Drives the one-second polling loop; onDestroyView clears every pending message on this
     * handler.
     */
    private Handler mHandler = new Handler();
    private List<RecentlyPlayedItem> mItems = new ArrayList<>();

    private CoordinatorLayout mRecentlyPlayedCoordinator;
    private CoordinatorLayout mSearchResultCoordinator;

    private LinearLayout mListViewLayout;
    private LinearLayout mNotLoggedInLayout;

    private RecyclerView mSearchResultRecyclerView;
    private MyMusicSearchResultAdapter mAdapter;
    private StickyLayoutManager mSearchLayoutManager;

    private EditText mSearchEditText;
    private LinearLayout mSearchEditTextClearLayout;

    private LinearLayout mMoreLayout;

    private TextView mLoginButton;
    private TextView mSignupButton;

    /**
     * Set in onCreateView and onStart, and cleared in onStop. The polling loop checks it, so it
     * stops registering the sync callback while the fragment is stopped, even though the loop
     * keeps posting until onDestroyView.
     */
    private boolean isIn;
    /**
     * Set in onStart; the full-update requests pass it to MyMusicManager, and their callbacks use
     * it to write the done flag.
     */
    private Activity currentActivity;

    /**
     * Registered with SyncManager by the polling loop and unregistered in onStop. Each status
     * update makes the recently played adapter recompute its sync statuses.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            mAdapterRecently.updateSyncStatusList();
        }
    };

    public MyMusicFragment() {
    }

    /**
     * Precondition: context must be a MainActivity, otherwise the cast throws ClassCastException.
     * Each call pushes a new instance onto that activity's back stack.
     */
    public static void showMe(Context context) {
        MyMusicFragment fragment = new MyMusicFragment();
        ((MainActivity) context).addFragmentToBackStack(fragment);
    }

    @Override
    public void onStart() {
        super.onStart();

        // mMediaBrowser is created in onCreateView, which runs before onStart. Once it connects,
        // mConnectionCallback re-runs the search for the current box text.
        mMediaBrowser.connect();

        isIn = true;
        currentActivity = getActivity();

        // Login state is only the presence of the key, not its value. It is checked again on every
        // start, so the screen switches between the list and the prompt after the user returns
        // from another screen.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
            mListViewLayout.setVisibility(View.VISIBLE);
            mNotLoggedInLayout.setVisibility(View.GONE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
            mNotLoggedInLayout.setVisibility(View.VISIBLE);
        }

        // One-time full library update: the flag is written only from the callback. If update
        // never calls back, each start requests it again. Example: the first start after login
        // finds no flag, update(true, …) runs, the callback stores true, and later starts skip the
        // request.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
            if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_did_full_update")) {
                MyMusicManager.getInstance(currentActivity).update(true, new MyMusicManager.Callback() {
                    @Override
                    public void toDo() {
                        PreferenceManager.getDefaultSharedPreferences(currentActivity).edit().putBoolean("pref_key_did_full_update", true).apply();
                    }
                }, null);
            }
        }
    }

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {

                @Override
                public void onConnected() {
                    // search() does nothing while disconnected, so text typed before the
                    // connection is searched here.
                    search(mSearchEditText.getText().toString());
                }

                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                }

            };

    private MediaBrowserCompat mMediaBrowser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Util.track(getActivity(), "My Music Android", null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.my_music_fragment, container, false);

        // Installs this fragment's toolbar as the activity's action bar each time the view is
        // created.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.my_music_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Music");

        mRecentlyPlayedCoordinator = (CoordinatorLayout) rootView.findViewById(R.id.recently_played_coordinator);
        mSearchResultCoordinator = (CoordinatorLayout) rootView.findViewById(R.id.search_result_coordinator);

        mListViewLayout = (LinearLayout) rootView.findViewById(R.id.my_music_list_view_layout);
        mNotLoggedInLayout = (LinearLayout) rootView.findViewById(R.id.my_music_not_logged_in_layout);

        mRecentlyPlayedRecyclerView = (RecyclerView) rootView.findViewById(R.id.recently_played_items_recycler_view);
        mSearchResultRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_result_recycler_view);

        mSearchEditText = (EditText) rootView.findViewById(R.id.search_edit_text);
        mSearchEditTextClearLayout = (LinearLayout) rootView.findViewById(R.id.search_edit_text_clear_layout);

        mMoreLayout = (LinearLayout) rootView.findViewById(R.id.more_layout);

        // The search results list uses a sticky-header layout manager built with the same adapter
        // it displays.
        mAdapter = new MyMusicSearchResultAdapter(getActivity());
        mSearchLayoutManager = new StickyLayoutManager(getActivity(), mAdapter);
        mSearchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mSearchResultRecyclerView.setLayoutManager(mSearchLayoutManager);
        mSearchResultRecyclerView.setAdapter(mAdapter);

        // Any scroll state change hides the soft keyboard. Exceptions are caught and ignored; for
        // example, getCurrentFocus() returns null when no view has focus.
        mSearchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });

        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Search or Enter only hides the keyboard. Returning false lets the EditText still
                // handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }

                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs a search after every edit, so each keystroke sends a query. mSearchCallback
                // drops answers that no longer match the box.
                search(mSearchEditText.getText().toString());
            }
        });

        mSearchEditTextClearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the recently played list directly. setText("") then fires
                // afterTextChanged, and search("") repeats the same reset if the browser is
                // connected.
                mSearchResultCoordinator.setVisibility(View.GONE);
                mRecentlyPlayedCoordinator.setVisibility(View.VISIBLE);

                mAdapter.setData(new ArrayList<MediaBrowserCompat.MediaItem>());
                mSearchEditText.setText("");
            }
        });

        // Created for each view and bound to PlayerService. It is connected in onStart and
        // disconnected in onStop.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toSettings = new Intent(getActivity(), SettingsActivity.class);
                startActivity(toSettings);
            }
        });

        // Built here without data; onResume installs a new adapter and fills it.
        mAdapterRecently = new RecentlyPlayedListAdapter(getActivity());
        mLayoutManager = new StickyLayoutManager(getActivity(), mAdapterRecently);

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecentlyPlayedRecyclerView.setLayoutManager(mLayoutManager);
        mRecentlyPlayedRecyclerView.setAdapter(mAdapterRecently);

        mLoginButton = (TextView) rootView.findViewById(R.id.my_music_not_logged_login_btn);
        mSignupButton = (TextView) rootView.findViewById(R.id.my_music_not_logged_signup_btn);

        // Same login check as in onStart, so the correct layout is already set when the view is
        // first created.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
            mListViewLayout.setVisibility(View.VISIBLE);
            mNotLoggedInLayout.setVisibility(View.GONE);
        } else {
            mListViewLayout.setVisibility(View.GONE);
            mNotLoggedInLayout.setVisibility(View.VISIBLE);
        }

        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
            if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_did_full_update")) {
                MyMusicManager.getInstance(currentActivity).update(true, new MyMusicManager.Callback() {
                    @Override
                    public void toDo() {
                        PreferenceManager.getDefaultSharedPreferences(currentActivity).edit().putBoolean("pref_key_did_full_update", true).apply();
                    }
                }, null);
            }
        }

        View.OnClickListener signupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signupIntent = new Intent(getActivity(), SignupActivity.class);
                startActivity(signupIntent);
            }
        };

        View.OnClickListener loginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(loginIntent);
            }
        };

        mLoginButton.setOnClickListener(loginClickListener);
        mSignupButton.setOnClickListener(signupClickListener);

        // Adds 32 dp below the last row only, to give extra space at the end of the list. With 10
        // items, only position 9 gets the bottom offset.
        mRecentlyPlayedRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);

                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        // Starts the polling loop, which keeps rescheduling itself until onDestroyView removes all
        // handler messages.
        mHandler.post(mProgressBarRunnable);
        isIn = true;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Util.track(getActivity(), "My Music Android", null, true);

        // Rebuilds the adapter and layout manager on every resume and loads the recently played
        // items from RecentlyPlayedManager.getAll(100). The list is therefore reread each time the
        // fragment resumes.
        mAdapterRecently = new RecentlyPlayedListAdapter(getActivity());
        mLayoutManager = new StickyLayoutManager(getActivity(), mAdapterRecently);

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecentlyPlayedRecyclerView.setLayoutManager(mLayoutManager);
        mRecentlyPlayedRecyclerView.setAdapter(mAdapterRecently);
        mAdapterRecently.setData(RecentlyPlayedManager.getInstance(getActivity()).getAll(100));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with connect() in onStart. After this call, search() does nothing until the next
        // connection.
        mMediaBrowser.disconnect();

        // Drops the sync callback. Setting isIn to false then stops the polling loop from
        // registering it again until the next start.
        SyncManager.getInstance(getActivity()).unregisterCallback();

        isIn = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Ends the polling loop started in onCreateView; the next onCreateView starts it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * On each tick, this posts a separate task that registers mSyncCallback while isIn is true and
     * an account login is stored. It then schedules itself again 1000 ms later, so registration is
     * attempted about once a second.
     */
    Runnable mProgressBarRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isIn) {
                        if (PreferenceManager.getDefaultSharedPreferences(getActivity()) != null) {
                            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
                                SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
                            }
                        }
                    }
                }
            });

            mHandler.postDelayed(mProgressBarRunnable, 1000);
        }
    };

    private MediaBrowserCompat.SearchCallback mSearchCallback = new MediaBrowserCompat.SearchCallback() {
        @Override
        public void onSearchResult(@NonNull String query, Bundle extras, @NonNull List<MediaBrowserCompat.MediaItem> items) {

            // Results for an empty query are ignored, so clearing the box does not reopen the
            // results panel.
            if (query == null || query.isEmpty()) return;

            // Drops answers to older queries. Typing "ro" and then "roc" sends both queries; a
            // late result for "ro" is ignored because the box now holds "roc".
            if (!query.equals(mSearchEditText.getText().toString())) return;

            mAdapter.setData(items);
            mSearchResultCoordinator.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(@NonNull String query, Bundle extras) {
            // Shown for every failed query while attached, including stale ones.
            if (getActivity() == null) return;
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    public void search(String query) {
        if (mMediaBrowser.isConnected()) {
            // Blank or whitespace-only text, such as "   ", resets to the recently played list and
            // empties the results instead of searching.
            if (query == null || query.trim().equals("")) {
                mSearchResultCoordinator.setVisibility(View.GONE);
                mRecentlyPlayedCoordinator.setVisibility(View.VISIBLE);

                mAdapter.setData(new ArrayList<MediaBrowserCompat.MediaItem>());

                return;
            }

            Bundle extras = new Bundle();

            // Only the recently played list is hidden here. The results panel becomes visible in
            // mSearchCallback once a matching answer arrives.
            mRecentlyPlayedCoordinator.setVisibility(View.GONE);
            mAdapter.setQuery(query);

            // Each non-blank query is sent right away; the browser answers asynchronously.
            mMediaBrowser.search(query, extras, mSearchCallback);
        }
    }

    /**
     * Selecting this tab has no effect on this screen.
     */
    @Override
    public void onNavigationTabSelected() {
    }
}
