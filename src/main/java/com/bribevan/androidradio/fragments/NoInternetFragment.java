/*
 * Shows a screen for when no network is available, whose retry button checks connectivity through
 * the system connectivity service and, only when a connected network is found, tells the hosting
 * MainActivity that the connection is back; a failed check does nothing, so the user stays on this
 * screen.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;

public class NoInternetFragment extends Fragment {
    private Button mRetryBtn;
    private Button mGoToMyMusicBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.no_internet_fragment, container, false);

        mRetryBtn = (Button) rootView.findViewById(R.id.retry_btn);
        mGoToMyMusicBtn = (Button) rootView.findViewById(R.id.go_to_my_music_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes this fragment is hosted by MainActivity; a press while still
                // offline is silently ignored.
                if (isNetworkAvailable()) {
                    ((MainActivity)getActivity()).onInternetConnectionRestored();
                }
            }
        });

        return rootView;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that check comes
        // first; a network that exists but is not yet connected also yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
