/*
 * Runs a search screen. Typing more than two characters sends the text to NetworkClient. A
 * response is shown only if its "query" field equals mLastQueryString, the latest text sent.
 * Matching results go into a new SearchListViewAdapter and fade in, and shorter text clears the
 * list. A non-header row tap or goToArtist returns the chosen item's JSON and the current search
 * text with RESULT_OK. closeClicked returns RESULT_CANCELED.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.adapters.SearchListViewAdapter;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity implements TextWatcher {

    public static final int SEARCH_REQUEST_CODE = 1;

    /**
     * Intent extra key, used both to read the starting text from the launching intent and to send
     * the current text back with a result.
     */
    public static final String SEARCH_TEXT = "searchText";

    private static final String TAG = "SearchActivity";

    private EditText mSearchTextView;
    private ListView mDataListView;

    private SearchListViewAdapter mSearchListViewAdapter;

    /**
     * Updated only when a query is actually sent. Responses for older text fail the equality check
     * in fetchSearchResults and are dropped.
     */
    private String mLastQueryString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        mSearchTextView = (EditText) findViewById(R.id.search_edit_text);
        mDataListView = (ListView) findViewById(R.id.data_list_view);

        mSearchTextView.addTextChangedListener(this);

        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject itemClicked = (JSONObject) parent.getAdapter().getItem(position);

                // Header rows (those with "header" true) are ignored, so only real items can be
                // returned.
                if (itemClicked != null && !itemClicked.optBoolean("header", false)) {
                    Intent returnIntent = new Intent();

                    // The item travels as a JSON string, because JSONObject itself cannot be put
                    // in an Intent extra.
                    returnIntent.putExtra("selected_json", itemClicked.toString());
                    returnIntent.putExtra(SEARCH_TEXT, mSearchTextView.getText().toString());

                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        });

        // Touching the list drops focus and hides the keyboard. Returning false leaves the event
        // to the list, so scrolling and item clicks still work.
        mDataListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSearchTextView.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search key is consumed, by hiding the keyboard. A query was already
                // sent while typing, so nothing is fetched here. Other actions return false and
                // get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        Intent intent = getIntent();

        if (intent.hasExtra(SEARCH_TEXT)) {
            // The keyboard is kept hidden when the screen opens with restored text, so the
            // restored results stay visible.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // The text watcher is already attached, so this runs afterTextChanged and fetches
            // results for restored text of three or more characters.
            mSearchTextView.setText(intent.getStringExtra(SEARCH_TEXT));
            // Puts the cursor after the restored text instead of at the start.
            mSearchTextView.setSelection(mSearchTextView.getText().length());
        }

        Tracker mTracker = ((RJApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Search");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearchTextView.addTextChangedListener(null);
    }

    public void closeClicked(View v) {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    private void fetchSearchResults(String query) {
        NetworkClient.fetchSearchResults(query, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                // Only show results that belong to the latest query
                if (data.optString("query", "") != "" && data.optString("query", "").equals(mLastQueryString)) {
                    // The trimmed strings above are only filters; the full response object is
                    // handed on unchanged.
                    loadSearchResults(data);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error fetching search results - " + Log.getStackTraceString(throwable));
            }
        });
    }

    private void loadSearchResults(JSONObject searchResults) {
        // A missing category yields null, which is passed straight to setData like the clearing
        // call in afterTextChanged.
        JSONArray videosArray = searchResults.optJSONArray("videos");
        JSONArray mp3sArray = searchResults.optJSONArray("mp3s");
        JSONArray podcastsArray = searchResults.optJSONArray("podcasts");
        JSONArray artistsArray = searchResults.optJSONArray("artists");
        JSONArray albumsArray = searchResults.optJSONArray("albums");

        if (mDataListView != null) {
            // Each accepted response gets a new adapter, replacing the previous results rather
            // than merging with them.
            mSearchListViewAdapter = new SearchListViewAdapter(this);
            mDataListView.setAdapter(mSearchListViewAdapter);
            mSearchListViewAdapter.setData(videosArray, mp3sArray, podcastsArray, artistsArray, albumsArray);
            fadeSearchView();
        }
    }

    private void fadeSearchView() {
        // Fades the list from transparent to opaque over 300 ms so new results appear smoothly.
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(300);
        mDataListView.startAnimation(aa);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();

        // For example, "ab" (length 2) clears the list, while "abc" (length 3) records the query
        // and fetches. Before any results have loaded, the adapter is null and nothing is cleared.
        if (query.length() > 2) {
            mLastQueryString = query;
            fetchSearchResults(query);
        } else {
            if (mSearchListViewAdapter != null) {
                mSearchListViewAdapter.setData(null, null, null, null, null);
            }
        }
    }

    /**
     * Builds the same result as a row tap, with the same extra keys, so the caller handles both in
     * one way.
     */
    public void goToArtist(JSONObject artistJson) {
        Intent returnIntent = new Intent();

        returnIntent.putExtra("selected_json", artistJson.toString());
        returnIntent.putExtra(SEARCH_TEXT, mSearchTextView.getText().toString());

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
