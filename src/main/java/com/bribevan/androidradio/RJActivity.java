/*
 * Main activity of the app. It hosts the screens as fragments in R.id.content, binds to
 * PlayerService and mirrors playback into a bottom "now playing" handle, the side menu and a
 * MediaSession. It also drives banner and interstitial ads. onCreate sets up the menu, starts and
 * binds the service, and requests the remote config. Any playback request or "launch now playing"
 * made before the service connects is held in fields and replayed in onServiceConnected. The
 * service then reports playback through the PlayerListener callbacks here, which update the
 * controls and media session and relay each event to one registered fragment listener. Ad settings
 * from the config are stored in shared preferences and read back each time a screen changes.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.fragments.AlbumDetailsFragment;
import com.bribevan.androidradio.fragments.ArtistDetailsFragment;
import com.bribevan.androidradio.fragments.DashboardFragment;
import com.bribevan.androidradio.fragments.Mp3PlayerFragment;
import com.bribevan.androidradio.fragments.PlaylistFragment;
import com.bribevan.androidradio.fragments.PodcastPlayerFragment;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.fragments.VideoDetailsFragment;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.services.HeadphoneBroadcastReceiver;
import com.bribevan.androidradio.services.PlayerBroadcastReceiver;
import com.bribevan.androidradio.services.PlayerListener;
import com.bribevan.androidradio.services.PlayerService;
import com.bribevan.androidradio.services.VolumeListener;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJNotificationManager;
import com.bribevan.androidradio.utils.RJOnScrollListener;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements PlayerListener so the bound service can report playback events here. Each callback is
 * then forwarded to at most one fragment, the one set through setPlayerListener.
 */
public class RJActivity extends AppCompatActivity implements PlayerListener {

    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    public static final String COMMENTS_LINK = "com.bribevan.androidradio.COMMENTS_LINK";
    public static String EVENT_VOLUME_UP = "rj.volume.up";
    public static String EVENT_VOLUME_DOWN = "rj.volume.down";

    private static final String TAG = "RJActivity";

    /**
     * Set to true as soon as bindService is called, before any connection exists. It is cleared in
     * unbindPlayerService so that unbindService runs at most once per bind.
     */
    private boolean mPlayerServiceBounded = false;
    /**
     * Pending playback requests made while mBoundPlayerService is still null. onServiceConnected
     * replays them: the radio flag is checked first, so if both a radio request and a playlist are
     * pending, only the radio starts.
     */
    private boolean mRadioPlaybackQueued = false;
    private JSONArray mQueuedPlaylist;
    private int mStartingIndex = 0;
    private int mPlaybackType = -1;
    /**
     * Set when a "launchNowPlaying" intent arrives before the service is bound. onServiceConnected
     * consumes it.
     */
    private boolean mShouldLaunchNowPlayingOnServiceConnect = false;

    /**
     * True while the full now-playing screen for the current item is on screen. Every
     * onPlaybackInfoChanged resets it to false. refreshNowPlayingVisibility sets it to true when
     * the hide URL matches. launchNowPlaying only hides the drawer while it is true.
     */
    private boolean showingNowPlaying = false;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected. Almost every
     * player helper below checks it before use.
     */
    public PlayerService mBoundPlayerService;
    /**
     * Playback URL for which the drawer stays hidden, because a screen already shows that item. It
     * starts empty, and an empty value never matches: refreshNowPlayingVisibility handles an empty
     * current URL in its first branch.
     */
    private String mUrlToHideDrawerFor = "";

    private View mContentContainer;

    /**
     * The drawer has no separate state field: its VISIBLE or GONE visibility is what
     * isNowPlayingDrawerVisible reports.
     */
    private RelativeLayout mNowPlayingHandle;
    private TextView mArtistTextView;
    private TextView mLikeDislikeCountTextView;
    private ImageButton mBackBtn;
    private ImageButton mStopBtn;
    private ImageButton mPlayPauseBtn;
    private ImageButton mForwardBtn;
    private ImageButton mLikeBtn;
    private ImageButton mDislikeBtn;

    /**
     * Created lazily on first animated show or hide, then reused for every later call.
     */
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;

    /**
     * Starts true and becomes false only in onCreate, then true again at the start of onDestroy.
     * launchNowPlaying and the login alert callback read it to avoid acting on a dead activity.
     */
    private boolean isDestroyed = true;
    /**
     * Static, so the listener is shared by every instance of this activity and stays set across
     * recreation until it is replaced or set to null.
     */
    private static VolumeListener volumeListener;

    private int mCurrentSelectedPosition = 0;
    /**
     * Last search text returned by SearchActivity. showSearch passes it back to prefill the next
     * search. Every activity result resets it, so a cancelled search forgets it.
     */
    private String mSearchQuery = "";

    private Tracker mGaTracker;
    /**
     * Banner rotation from the remote config: banners appear on bannerScreens screen changes, then
     * are hidden for bannerNoScreens changes. bannerCount is the position in that cycle. Both
     * limits stay 0 until the config arrives.
     */
    private int bannerScreens;
    private int bannerNoScreens;
    private int bannerCount;
    /**
     * Created lazily: the banner view in showBanner, the interstitial in fetchInterstitialAd.
     */
    private PublisherAdView adView;
    private PublisherInterstitialAd mInterstitialAd;

    /**
     * Shared footer view, inflated once by getInfiniteListViewFooter.
     */
    private View mListViewFooter;

    HeadphoneBroadcastReceiver headphoneBroadcastReceiver;
    /**
     * Set only on the pre-Lollipop branch of registerBroadcasts. On newer versions the
     * MediaSession takes media buttons instead.
     */
    ComponentName headphoneBroadcastReceiverComponent;

    /**
     * Only one fragment listener at a time: setPlayerListener replaces the previous one, and null
     * detaches.
     */
    private PlayerListener mCurrentPlayerListener;
    /**
     * Created only on API 21 and above, in registerBroadcasts.
     */
    MediaSession mediaSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is initialised before any layout or service work, so failures during the
        // rest of onCreate are reported too.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_rj);

        // Layouts whose resources set R.bool.portrait lock the activity to portrait. Otherwise the
        // orientation follows the device.
        if (getResources().getBoolean(R.bool.portrait)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        isDestroyed = false;

        mContentContainer = findViewById(R.id.content);
        mNowPlayingHandle = (RelativeLayout) findViewById(R.id.now_playing_handle);
        mArtistTextView = (TextView) findViewById(R.id.title1_text_view);
        mLikeDislikeCountTextView = (TextView) findViewById(R.id.subtitle_text_view);

        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mStopBtn = (ImageButton) findViewById(R.id.stop_btn);
        mPlayPauseBtn = (ImageButton) findViewById(R.id.play_pause_btn);
        mForwardBtn = (ImageButton) findViewById(R.id.forward_btn);

        mLikeBtn = (ImageButton) findViewById(R.id.like_btn);
        mDislikeBtn = (ImageButton) findViewById(R.id.dislike_btn);

        // Tapping the collapsed handle opens the full screen for whatever the service is playing.
        mNowPlayingHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNowPlaying();
            }
        });


        // A LinkedHashMap keeps insertion order, so the rows appear in exactly this order. The
        // position checks below rely on it: position 1 is "Search" in this list. Reordering the
        // entries changes what position 1 opens and which rows skip interstitials.
        LinkedHashMap<String, Integer> navItems = new LinkedHashMap<>();
        navItems.put("Home", R.drawable.icon_home_trans);
        navItems.put("Search", R.drawable.icon_search_trans);
        navItems.put("MP3s", R.drawable.icon_mp3_trans);
        navItems.put("Playlists", R.drawable.icon_playlist_trans);
        navItems.put("Videos", R.drawable.icon_video_trans);
        navItems.put("Podcasts", R.drawable.icon_podcast_trans);
        navItems.put("Listen now", R.drawable.icon_radio_trans);
        navItems.put("Synced", R.drawable.icon_sync_trans);
        navItems.put("Settings", R.drawable.icon_settings_trans);
        MainMenu.getInstance().SetupMenu(this, navItems, new MainMenu.MainMenuOnNavItemSelectedListener() {
            @Override
            public void onMainMenuItemSelected(int position) {

                Log.d("MainMenu", "Selected! " + position);

                // Search opens SearchActivity for a result instead of swapping a fragment. Its
                // choice comes back through onActivityResult.
                if (position == 1) {
                    showSearch();
                }

                // Every menu selection gives an interstitial a chance to appear. The interval and
                // screen rules are applied inside the method.
                showInterstitialAdIfNeeded();
            }

            @Override
            public void onNavBarNowPlayingItemClicked() {
                // The refresh runs after the toggle. When nothing is playing, it hides the drawer
                // again and removes the nav-bar item.
                toggleNowPlayinDrawer();
                refreshNowPlayingVisibility();
            }
        });

        showingNowPlaying = false;
        MainMenu.getInstance().setupDashboard();

        // Both singletons receive this activity as their context before any fragment uses them.
        SyncDownloadManager.getInstance().setupSyncDownloadManager(this);
        RJNotificationManager.getInstance().setupNotificationManager(this);

        // Binding completes asynchronously, so mBoundPlayerService is normally still null for the
        // rest of onCreate. The checks below therefore defer work to onServiceConnected.
        bindToPlayerService();
        // Passing false writes the XML defaults only the first time, so values the user has
        // changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        mGaTracker = ((RJApplication) getApplication()).getDefaultTracker();
        // The analytics ExceptionReporter wraps the previous default handler. An uncaught
        // exception is reported first and then passed on to that handler, so crash reporting set
        // up above still runs.
        Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                mGaTracker, // Currently used Tracker.
                Thread.getDefaultUncaughtExceptionHandler(), // Current default uncaught exception handler.
                this); // Context used to retrieve version name, package name, and initial app launch.

        // Make myHandler the new default uncaught exception handler.
        Thread.setDefaultUncaughtExceptionHandler(myHandler);

        // Publishes this instance app-wide. onDestroy clears it, and the login alert's Settings
        // button goes through it.
        RJApplication.setRJActivity(this);

        // The config request returns asynchronously. Until it succeeds, banner counts are 0 and
        // interstitial settings come from whatever an earlier launch saved.
        fetchConfig();

        Intent intent = getIntent();
        String action = intent.getAction();
        // Because binding has only just started, the service is usually null here. The launch is
        // then deferred through the flag to onServiceConnected.
        if ("launchNowPlaying".equalsIgnoreCase(action)) {
            if (mBoundPlayerService == null) {
                mShouldLaunchNowPlayingOnServiceConnect = true;
            } else {
                launchNowPlaying();
            }
        }

        // Deep links must have more than two path segments. Segment 1 picks the screen and the
        // last segment is the item id. For example, path /x/mp3/42 gives segments [x, mp3, 42] and
        // opens Mp3PlayerFragment with {"id":"42"}. Unknown screen names open nothing. The screen
        // replaces the current fragment without a back-stack entry.
        Uri data = intent.getData();
        if (data != null) {
            try {
                List<String> segments = data.getPathSegments();
                if (segments != null && segments.size() > 2) {
                    String id = data.getLastPathSegment();
                    if (id != null && id.length() > 0) {
                        JSONObject item = new JSONObject();
                        item.put("id", id);
                        String screen = segments.get(1);
                        if ("mp3".equalsIgnoreCase(screen)) {
                            Mp3PlayerFragment mpf = new Mp3PlayerFragment();
                            mpf.setMp3Data(item);
                            replaceCurrentFragWithFrag(mpf);

                        } else if ("video".equalsIgnoreCase(screen)) {
                            VideoDetailsFragment vdf = new VideoDetailsFragment();
                            vdf.setData(item);
                            replaceCurrentFragWithFrag(vdf);

                        } else if ("podcast".equalsIgnoreCase(screen)) {
                            PodcastPlayerFragment ppf = new PodcastPlayerFragment();
                            ppf.setPodcastData(item);
                            replaceCurrentFragWithFrag(ppf);

                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }

        // While this activity is in front, the hardware volume keys adjust the music stream even
        // when nothing is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after restoration so the drawer toggle icon matches the drawer's restored open or
        // closed state.
        MainMenu.getInstance().getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        MainMenu.getInstance().getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        // Runs before super.onStart. It does nothing until the service is bound, because
        // refreshPlaybackInfo checks for null.
        refreshPlaybackInfo();

        MainMenu.getInstance().updateSelectedItem();

        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the action is read here. A deep-link URI on a new intent is not routed, unlike in
        // onCreate.
        String action = intent.getAction();
        if ("launchNowPlaying".equalsIgnoreCase(action)) {
            if (mBoundPlayerService == null) {
                mShouldLaunchNowPlayingOnServiceConnect = true;
            } else {
                launchNowPlaying();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        mSearchQuery = "";

        // Request code 1 is the one showSearch uses with startActivityForResult.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                // This becomes the prefill text the next time showSearch opens the search screen.
                mSearchQuery = data.getStringExtra("searchText");

                if (data.hasExtra("selected_json")) {

                    try {
                        JSONObject searchResultItem = new JSONObject(data.getStringExtra("selected_json"));

                        // The order of these checks decides the screen. "video" wins first. Then
                        // any item with "album_artist" opens the album, whatever its type. Then
                        // "mp3", then "podcast", and anything else is treated as an artist. For
                        // example, {"type":"mp3","album_artist":"A"} opens AlbumDetailsFragment,
                        // not the MP3 player.
                        if (searchResultItem.optString("type").equals("video")) {

                            VideoDetailsFragment vdf = new VideoDetailsFragment();
                            vdf.setData(searchResultItem);
                            pushFragOnStack(vdf, "SEARCH_RESULT");

                        } else if (searchResultItem.has("album_artist")) {

                            AlbumDetailsFragment adf = new AlbumDetailsFragment();
                            adf.setFirstItem(searchResultItem);
                            pushFragOnStack(adf, "SEARCH_RESULT");

                        } else if (searchResultItem.optString("type").equals("mp3")) {

                            Mp3PlayerFragment mpf = new Mp3PlayerFragment();
                            mpf.setMp3Data(searchResultItem);
                            pushFragOnStack(mpf, "SEARCH_RESULT");

                        } else if (searchResultItem.optString("type").equals("podcast")) {

                            PodcastPlayerFragment ppf = new PodcastPlayerFragment();
                            ppf.setPodcastData(searchResultItem);
                            pushFragOnStack(ppf, "SEARCH_RESULT");

                        } else {

                            ArtistDetailsFragment adf = new ArtistDetailsFragment();
                            adf.setArtistData(searchResultItem);
                            pushFragOnStack(adf, "SEARCH_RESULT");
                        }

                    } catch (Exception ex) {
                        Log.e(TAG, "Error loading search results - " + Log.getStackTraceString(ex));
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // registerBroadcasts returns early while its receiver exists, so repeated resumes register
        // only once.
        refreshPlaybackInfo();
        registerBroadcasts();
        // Logs an app activation event to the Facebook SDK on every resume.
        AppEventsLogger.activateApp(getApplication());
    }

    @Override
    public void onDestroy() {

        // Marked first, so a delayed launchNowPlaying still queued from onServiceConnected returns
        // early instead of pushing fragments.
        isDestroyed = true;

        // The service stops calling back into this activity before its player is torn down.
        if (mBoundPlayerService != null) {
            mBoundPlayerService.setPlayerServiceListener(null);
        }

        // Destroy the media player of the bound service
        if (mBoundPlayerService != null) {
            // Called as an ordinary method, not by the system. The binding itself stays until
            // unbindPlayerService below.
            mBoundPlayerService.onDestroy();
        }

        if (isPlayerPlaying()) {
            pausePlayer();
        }

        RJNotificationManager.getInstance().clearAllNotifications();

        // Because bindToPlayerService also called startService, unbinding alone does not end the
        // service.
        unbindPlayerService();

        RJApplication.setRJActivity(null);

        SyncDownloadManager.getInstance().stopAllTimers();

        // Releases the headphone receiver, the media-button registration and the MediaSession
        // created in registerBroadcasts.
        unregistereBroadcasts();

        super.onDestroy();
    }

    /**
     * Creates the receiver and media-button handling together, only while
     * headphoneBroadcastReceiver is null. unregistereBroadcasts nulls the receiver, so the next
     * resume creates a fresh receiver and MediaSession.
     */
    private void registerBroadcasts() {
        if (headphoneBroadcastReceiver == null) {
            // One receiver handles both filters: audio becoming noisy (for example, headphones
            // unplugged) and media button intents.
            IntentFilter headSetIF = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            IntentFilter mediaButtonIF = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
            headphoneBroadcastReceiver = new HeadphoneBroadcastReceiver();

            registerReceiver(headphoneBroadcastReceiver, headSetIF);
            registerReceiver(headphoneBroadcastReceiver, mediaButtonIF);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above, a MediaSession with these flags receives hardware media
                // buttons.
                mediaSession = new MediaSession(this, "RJActivity");
                mediaSession.setCallback(new MediaSession.Callback()
                {
                    @Override
                    public boolean onMediaButtonEvent(Intent mediaButtonIntent)
                    {
                        Log.i(TAG, "onMediaButtonEvent");
                        Intent intent = new Intent(getApplicationContext(), PlayerBroadcastReceiver.class);
                        // The button intent is handed to HeadphoneBroadcastReceiver's shared
                        // handler, together with an intent aimed at PlayerBroadcastReceiver.
                        // Returning super's result keeps the session's default dispatch too.
                        HeadphoneBroadcastReceiver.HandleMediaButtons(getApplicationContext(), mediaButtonIntent, intent);
                        return super.onMediaButtonEvent(mediaButtonIntent);
                    }
                });
                mediaSession.setFlags(
                        MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |
                        MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
                mediaSession.setActive(true);

                // This initial state declares the supported actions but sets no playback state.
                // Later callbacks rebuild it with the same action set and a real state.
                PlaybackState state = new PlaybackState.Builder()
                        .setActions(
                                PlaybackState.ACTION_PAUSE |
                                        PlaybackState.ACTION_PLAY |
                                        PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                                        PlaybackState.ACTION_SKIP_TO_NEXT |
                                        PlaybackState.ACTION_PLAY_PAUSE |
                                        PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                        .build();
                mediaSession.setPlaybackState(state);

            } else {
                // Before API 21 there is no MediaSession, so media buttons are routed to the
                // receiver component through AudioManager.
                AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
                headphoneBroadcastReceiverComponent = new ComponentName(this, HeadphoneBroadcastReceiver.class);
                audio.registerMediaButtonEventReceiver(headphoneBroadcastReceiverComponent);
            }
        }
    }

    private void unregistereBroadcasts() {
        // Nulling the receiver lets registerBroadcasts run its full setup again on the next
        // resume.
        if (headphoneBroadcastReceiver != null) {
            unregisterReceiver(headphoneBroadcastReceiver);
            headphoneBroadcastReceiver = null;
        }
        if (headphoneBroadcastReceiverComponent != null) {
            AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
            audio.unregisterMediaButtonEventReceiver(headphoneBroadcastReceiverComponent);
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    public boolean isActivityDestroyed() {
        return isDestroyed;
    }

    public void pushFragOnStack(Fragment fragToPush) {
        pushFragOnStack(fragToPush, "");
    }

    /**
     * The back-stack entry is named after the class of the fragment being replaced, not the one
     * pushed. isFragmentInBackStack searches those names. For example, pushing an
     * Mp3PlayerFragment over a PlaylistFragment records the PlaylistFragment class name. If the
     * container is empty, the name is null. commit is asynchronous, so the new fragment is
     * attached later, but MainMenu is told about it at once.
     */
    public void pushFragOnStack(Fragment fragToPush, String fragmentTag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.content);

        String previousFragName = null;
        if (currentFragment != null) {
            previousFragName = currentFragment.getClass().getName();
        }

        transaction.replace(R.id.content, fragToPush, fragmentTag);
        transaction.addToBackStack(previousFragName);

        // Commit the transaction
        transaction.commit();

        MainMenu.getInstance().setCurrentFragment(fragToPush);
        // Once the user navigates forward, the menu's exit flag is cleared, so a later back press
        // does not leave the app straight away.
        MainMenu.getInstance().setShouldExitApp(false);
        showInterstitialAdIfNeeded();
        // Each push advances the banner cycle by one step and hides the drawer with a fade if it
        // is showing.
        showBannerIfNeeded();
        if (isNowPlayingDrawerVisible()) {
            hideNowPlayingDrawer(true);
        }
    }

    /**
     * Like pushFragOnStack, but without a back-stack entry or tag, so Back does not return to the
     * replaced fragment. The menu, ad and drawer updates are the same.
     */
    public void replaceCurrentFragWithFrag(Fragment frag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content, frag);

        // Commit the transaction
        transaction.commit();

        MainMenu.getInstance().setCurrentFragment(frag);
        MainMenu.getInstance().setShouldExitApp(false);
        showInterstitialAdIfNeeded();
        showBannerIfNeeded();
        if (isNowPlayingDrawerVisible()) {
            hideNowPlayingDrawer(true);
        }
    }

    /**
     * Below API 21 there is no session, so this returns null.
     */
    public MediaSession.Token getMediaSessionToken() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mediaSession.getSessionToken();
        }
        return null;
    }

    /**
     * Artist and title are read from the bound service at call time, with the given cover bitmap.
     * The session is set active again with the new metadata.
     */
    public void updateMetadata(Bitmap photoCover) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaMetadata meta = new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, mBoundPlayerService.getCurrentlyPlayingArtist())
                    .putString(MediaMetadata.METADATA_KEY_TITLE, mBoundPlayerService.getCurrentlyPlayingSong())
                    .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, photoCover)
                    .build();
            mediaSession.setMetadata(meta);
            mediaSession.setActive(true);
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called. MainMenu decides whether to pop a fragment or exit,
        // then the banner cycle advances.
        MainMenu.getInstance().onBackButtonPressed();
        showBannerIfNeeded();

        // Back-stack names are the classes of replaced fragments. Once no entry names
        // PlaylistFragment, the static PlaylistFragment.isAudioClicked flag is set to true.
        if (!isFragmentInBackStack(PlaylistFragment.class.getName())) {
            PlaylistFragment.isAudioClicked = true;
        }
    }

    public void showSettings() {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }

    /**
     * Linear scan over the back-stack entry names set by pushFragOnStack. Entries with a null name
     * never match. fragName itself must not be null.
     */
    public boolean isFragmentInBackStack(String fragName) {
        final FragmentManager fm = getFragmentManager();
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
            if (fragName.equals(fm.getBackStackEntryAt(entry).getName())) {
                return true;
            }
        }
        return false;
    }

    public void showSearch() {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        // An empty query adds no extra, so the search screen opens blank.
        if (!mSearchQuery.isEmpty()) {
            searchIntent.putExtra("searchText", mSearchQuery);
        }
        startActivityForResult(searchIntent, 1);
    }

    /* Now playing drawer related functionality */

    private void refreshNowPlayingVisibility() {

        if (mBoundPlayerService == null || mBoundPlayerService.getCurrentPlaybackUrl().equals("")) {

            hideNowPlayingDrawer(false);
            MainMenu.getInstance().setNavBarNowPlayingItemVisibility(false);

        } else if (mUrlToHideDrawerFor.equals(mBoundPlayerService.getCurrentPlaybackUrl())) {

            hideNowPlayingDrawer(false);
            showingNowPlaying = true;

        } else if (mBoundPlayerService.isPlaying() || mBoundPlayerService.isPaused()) {

            MainMenu.getInstance().setNavBarNowPlayingItemVisibility(true);
        }
    }

    public void toggleNowPlayinDrawer() {
        if (isNowPlayingDrawerVisible()) {
            hideNowPlayingDrawer(true);
        } else {
            showNowPlayingDrawer(true);
        }
    }

    /**
     * INVISIBLE counts as hidden; only VISIBLE counts as shown.
     */
    public boolean isNowPlayingDrawerVisible() {
        return (mNowPlayingHandle.getVisibility() == View.VISIBLE);
    }

    public void showNowPlayingDrawer(boolean animation) {
        if (animation) {

            // The handle becomes VISIBLE in onAnimationStart, so isNowPlayingDrawerVisible stays
            // false until the 350 ms fade actually begins. bringToFront keeps the handle above the
            // content.
            if (fadeInAnim == null) {
                fadeInAnim = new AlphaAnimation(0, 1);
                fadeInAnim.setDuration(350);
                fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mNowPlayingHandle.setVisibility(View.VISIBLE);
                        mNowPlayingHandle.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) { }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
            }
            mNowPlayingHandle.startAnimation(fadeInAnim);

        } else {
            mNowPlayingHandle.setVisibility(View.VISIBLE);
            mNowPlayingHandle.bringToFront();
        }
    }

    public void hideNowPlayingDrawer(boolean animation) {
        if (animation) {

            // The handle becomes GONE only in onAnimationEnd, so during the 350 ms fade
            // isNowPlayingDrawerVisible still reports true. The end callback also clears
            // RJOnScrollListener's flag so scrolling can hide the drawer again. The non-animated
            // path below does not clear that flag.
            if (fadeOutAnim == null) {
                fadeOutAnim = new AlphaAnimation(1, 0);
                fadeOutAnim.setDuration(350);
                fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mNowPlayingHandle.setVisibility(View.GONE);
                        RJOnScrollListener.isHideNowPlayingAlreadyCalled = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
            }
            mNowPlayingHandle.startAnimation(fadeOutAnim);

        } else {
            mNowPlayingHandle.setVisibility(View.GONE);
        }
    }

    // Sets whether the now playing screen is shown
    public void setShowingNowPlaying(boolean isShowing) {
        showingNowPlaying = isShowing;
    }

    // Returns true if the now playing screen is shown and false if not
    public boolean isShowingNowPlaying() {
        return showingNowPlaying;
    }

    public void launchNowPlaying() {
        // Does nothing while the service is unbound or the activity is destroyed. If the
        // now-playing screen is already showing, it only fades out the drawer.
        if (mBoundPlayerService == null || isDestroyed || showingNowPlaying) {
            if (showingNowPlaying) {
                hideNowPlayingDrawer(true);
            }
            return;
        }

        // Type 0 selects the "Listen now" row, looked up by its fragment id because a "Live TV"
        // row may sit before it.
        // Type 1 opens the current MP3, type 2 the current podcast, and type 3 the current
        // playlist at the current index. Any other type does nothing.
        switch (mBoundPlayerService.getCurrentPlaybackType()) {

            case 0: {

                MainMenu.getInstance().selectItem(MainMenu.getInstance().getRowOfFragment(MainMenu.FRAG_ID_RADIO));
                break;
            }

            case 1: {

                JSONObject mp3Item = mBoundPlayerService.getCurrentlyPlayingJSON();
                Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                mdf.setMp3Data(mp3Item);
                pushFragOnStack(mdf);
                break;
            }

            case 2: {

                PodcastPlayerFragment ppf = new PodcastPlayerFragment();
                ppf.setPodcastData(mBoundPlayerService.getCurrentlyPlayingJSON());
                pushFragOnStack(ppf);
                break;
            }

            case 3: {

                Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                mdf.setPlaylistData(getCurrentlyPlayingPlaylist(), getCurrentPlaybackIndex());
                pushFragOnStack(mdf);
                break;
            }
        }
    }

    /**
     * Inflated once. The first caller's parent supplies the layout params, and later calls return
     * the same View whatever parent they pass.
     */
    public View getInfiniteListViewFooter(ListView parent) {
        if (mListViewFooter == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListViewFooter = inflater.inflate(R.layout.list_view_footer, parent, false);
        }
        return mListViewFooter;
    }

    /**
     * A screen showing a given URL calls this so the drawer stays hidden while that URL plays. The
     * visibility is re-evaluated at once.
     */
    public void setUrlToHideNowPlayingUI(String url) {

        mUrlToHideDrawerFor = url;
        refreshNowPlayingVisibility();
    }

    // Current playback related functionality

    public void setPlayerListener(PlayerListener pl) {
        mCurrentPlayerListener = pl;
    }

    /**
     * Starts the radio at once if the service is bound. Otherwise a flag is set, and
     * onServiceConnected starts the radio later.
     */
    public void queueRadioPlayback() {
        if (mBoundPlayerService != null) {
            mBoundPlayerService.playRadio();
            mRadioPlaybackQueued = false;
        } else {
            mRadioPlaybackQueued = true;
        }
    }

    /**
     * Before the service connects, only the last call is kept: each call overwrites the stored
     * playlist, type and index. A pending radio request still takes precedence in
     * onServiceConnected.
     */
    public void queuePlaylistPlayback(final JSONArray playlist, final int playbackType, final int startingIndex) {
        if (mBoundPlayerService != null) {
            mBoundPlayerService.queueItemsAndStartPlayback(playlist, playbackType, startingIndex);
            mQueuedPlaylist = null;
        } else {
            mQueuedPlaylist = playlist;
            mStartingIndex = startingIndex;
            mPlaybackType = playbackType;
        }
    }

    /**
     * These control helpers do nothing when the service is unbound, or when the service reports
     * that the action is not allowed (canPause, isPaused, canSeek).
     */
    public void pausePlayer() {
        if (mBoundPlayerService != null && mBoundPlayerService.canPause()) {
            mBoundPlayerService.pausePlayback();
        }
    }

    public void resumePlayer() {
        if (mBoundPlayerService != null && mBoundPlayerService.isPaused()) {
            mBoundPlayerService.resumePlayback();
        }
    }

    public void fastForwardPlayer() {
        if (mBoundPlayerService != null && mBoundPlayerService.canSeek()) {
            mBoundPlayerService.fastForward();
        }
    }

    public void rewindPlayer() {
        if (mBoundPlayerService != null && mBoundPlayerService.canSeek()) {
            mBoundPlayerService.rewind();
        }
    }

    public void seekPlayerToTime(int time) {
        if (mBoundPlayerService != null && mBoundPlayerService.canSeek()) {
            mBoundPlayerService.seekToTime(time);
        }
    }

    /**
     * The MediaSession state is set to SKIPPING_TO_NEXT with an unknown position and speed 0, even
     * when the service could not seek and nothing skipped.
     */
    public void seekPlayerToNext() {
        if (mBoundPlayerService != null && mBoundPlayerService.canSeek()) {
            mBoundPlayerService.seekToNext();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PlaybackState state = new PlaybackState.Builder()
                    .setActions(
                        PlaybackState.ACTION_PAUSE |
                        PlaybackState.ACTION_PLAY |
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackState.ACTION_SKIP_TO_NEXT |
                        PlaybackState.ACTION_PLAY_PAUSE |
                        PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                    .setState(PlaybackState.STATE_SKIPPING_TO_NEXT, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 0)
                    .build();
            mediaSession.setPlaybackState(state);
        }
    }

    /**
     * Mirror of seekPlayerToNext: the session state becomes SKIPPING_TO_PREVIOUS whether or not
     * the service moved.
     */
    public void seekPlayerToPrev() {
        if (mBoundPlayerService != null && mBoundPlayerService.canSeek()) {
            mBoundPlayerService.seekToPrev();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PlaybackState state = new PlaybackState.Builder()
                    .setActions(
                        PlaybackState.ACTION_PAUSE |
                        PlaybackState.ACTION_PLAY |
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackState.ACTION_SKIP_TO_NEXT |
                        PlaybackState.ACTION_PLAY_PAUSE |
                        PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                    .setState(PlaybackState.STATE_SKIPPING_TO_PREVIOUS, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 0)
                    .build();
            mediaSession.setPlaybackState(state);
        }
    }

    /**
     * The session is marked STOPPED with an unknown position after asking the service to stop.
     */
    public void stopCurrentPlayback() {
        if (mBoundPlayerService != null) {
            mBoundPlayerService.stopPlayback();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PlaybackState state = new PlaybackState.Builder()
                    .setActions(
                            PlaybackState.ACTION_PAUSE |
                            PlaybackState.ACTION_PLAY |
                            PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackState.ACTION_SKIP_TO_NEXT |
                            PlaybackState.ACTION_PLAY_PAUSE |
                            PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                    .setState(PlaybackState.STATE_STOPPED, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 0)
                    .build();
            mediaSession.setPlaybackState(state);
        }
    }

    public boolean isPlayerPlaying() {
        return (mBoundPlayerService != null && mBoundPlayerService.isPlaying());
    }

    public boolean isPlayerPaused() {
        return (mBoundPlayerService != null && mBoundPlayerService.isPaused());
    }

    public boolean canPlayerPause() {
        return (mBoundPlayerService != null && mBoundPlayerService.canPause());
    }

    /**
     * Skipping and seeking share one condition: both answer the service's canSeek.
     */
    public boolean canPlayerSkip() {
        return (mBoundPlayerService != null && mBoundPlayerService.canSeek());
    }

    public boolean canPlayerSeek() {
        return (mBoundPlayerService != null && mBoundPlayerService.canSeek());
    }

    public void setRepeat(boolean repeat) {
        if (mBoundPlayerService != null) {
            mBoundPlayerService.setRepeat(repeat);
        }
    }

    public boolean isRepeatOn() {
        return (mBoundPlayerService != null && mBoundPlayerService.isRepeatOn());
    }

    /**
     * These getters return fixed fallbacks while unbound: index 0, null URL, type -1, null
     * playlist, duration and position 0, and null JSON.
     */
    public int getCurrentPlaybackIndex() {
        return (mBoundPlayerService != null) ? mBoundPlayerService.getCurrentlyPlayingIndex() : 0;
    }

    public String getCurrentPlaybackUrl() {
        return (mBoundPlayerService != null) ? mBoundPlayerService.getCurrentPlaybackUrl() : null;
    }

    public int getCurrentPlaybackType() {
        return (mBoundPlayerService != null) ? mBoundPlayerService.getCurrentPlaybackType() : -1;
    }

    public JSONArray getCurrentlyPlayingPlaylist() {
        return (mBoundPlayerService != null) ? mBoundPlayerService.getCurrentlyPlayingPlaylist() : null;
    }

    public int getCurrentPlaybackDuration() {
        return (mBoundPlayerService != null) ? mBoundPlayerService.getCurrentPlaybackDuration() : 0;
    }

    public int getCurrentPlaybackPosition() {
        return (mBoundPlayerService != null) ? mBoundPlayerService.getCurrentPlayTime() : 0;
    }

    public JSONObject getCurrentlyPlayingJSON() {
        return (mBoundPlayerService != null) ? mBoundPlayerService.getCurrentlyPlayingJSON() : null;
    }

    public int getCurrentAudioOutputMaxLevel() {
        return ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentAudioOutputLevel() {
        return ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * No FLAG_SHOW_UI is passed, so the level changes without showing the system volume panel.
     */
    public void setCurrentAudioOutputLevel(int level) {
        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (manager != null) {
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    private void bindToPlayerService() {
        // The service is started as well as bound, so it keeps running when this activity unbinds
        // in onDestroy. BIND_AUTO_CREATE creates it if needed. The bound flag is set before the
        // connection arrives.
        Intent playerService = new Intent(getBaseContext(), PlayerService.class);
        startService(playerService);

        Intent intent = new Intent(this, PlayerService.class);
        bindService(intent, mPlayerServiceConnection, Context.BIND_AUTO_CREATE);
        mPlayerServiceBounded = true;
    }

    private void unbindPlayerService() {
        if (mPlayerServiceBounded) {
            unbindService(mPlayerServiceConnection);
            mPlayerServiceBounded = false;
        }
    }

    /**
     * Runs on the main thread when the bind completes. It attaches this activity as the service
     * listener, syncs the UI if playback is already running, replays one queued request and then
     * performs any deferred launch.
     */
    private final ServiceConnection mPlayerServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder)service;
            mBoundPlayerService = binder.getService();
            mBoundPlayerService.setPlayerServiceListener(RJActivity.this);

            if (mBoundPlayerService.isPlaying()) { // The Service is already playing something that was queued, we need to update the activities UI
                onPlaybackStarted();
                onPlaybackInfoChanged(mBoundPlayerService.getCurrentlyPlayingPhotoUrl(), mBoundPlayerService.getCurrentlyPlayingArtist(), mBoundPlayerService.getCurrentlyPlayingSong());
            }

            // Radio is checked before the playlist; each pending request is cleared once handed to
            // the service.
            if (mRadioPlaybackQueued) {

                mBoundPlayerService.playRadio();
                mRadioPlaybackQueued = false;

            } else if (mQueuedPlaylist != null) {

                mBoundPlayerService.queueItemsAndStartPlayback(mQueuedPlaylist, mPlaybackType, mStartingIndex);
                mQueuedPlaylist = null;
            }

            // The launch waits 500 ms after binding. launchNowPlaying re-checks the service,
            // isDestroyed and showingNowPlaying when it runs.
            if (mShouldLaunchNowPlayingOnServiceConnect) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        launchNowPlaying();
                    }
                }, 500);
                mShouldLaunchNowPlayingOnServiceConnect = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The system calls this when the service's process goes away. The reference is cleared
            // so the null checks elsewhere treat the player as unbound.
            mBoundPlayerService.setPlayerServiceListener(null);
            mBoundPlayerService = null;
        }
    };

    /**
     * The View parameter fits a click handler's signature and is not read. This resumes only when
     * paused and pauses only when the service allows it; otherwise nothing happens.
     */
    public void togglePlayPause(View v) {

        if (!isPlayerPlaying()) {
            if (isPlayerPaused()) {
                resumePlayer();
            }
        } else {
            if (canPlayerPause()) {
                pausePlayer();
            }
        }
    }

    public void stopPlayer(View v) {

        // Stops only when there is something playing or paused, so the session is not marked
        // stopped needlessly.
        if (isPlayerPlaying() || isPlayerPaused()) {
            stopCurrentPlayback();
        }
    }

    public void seekPlayerBack(View v) {

        // The same canSeek check is repeated inside seekPlayerToPrev. Because of this outer check,
        // the session state is updated only when seeking is allowed.
        if (canPlayerSeek()) {
            seekPlayerToPrev();
        }
    }

    public void seekPlayerForward(View v) {

        if (canPlayerSeek()) {
            seekPlayerToNext();
        }
    }

    public void nowPlayingLikeButtonClicked(View v) {

        // An empty "rj_username" preference means the user is not logged in, so the login alert is
        // shown and no vote is sent.
        if (SettingsFragment.getSharedPreferences(this).getString("rj_username", "").equals("")) {
            showLoginAlert(this);
        } else {
            final JSONObject currentItem  = mBoundPlayerService.getCurrentlyPlayingJSON();

            if (currentItem != null) {
                final Activity activity = this;
                // Vote value "5" is a like, matching the "5" that onPlaybackInfoChanged reads as
                // liked. The server reply must have "success" true and a "likes" key. Only then
                // are the buttons switched and the service's like state updated for this item id.
                NetworkClient.voteMp3(currentItem.optString("id", ""), "5", new JsonResponseListener() {
                    @Override
                    public void success(JSONObject data) {
                        if (data.optBoolean("success", false) && data.has("likes")) {
                            mDislikeBtn.setSelected(false);
                            mLikeBtn.setSelected(true);
                            mBoundPlayerService.updateCurrentlyPlayingLikeDislikeState(currentItem.optString("id"), PlayerService.likeDislikeState.LIKED);
                            Toast toast = Toast.makeText(activity, "Success", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(activity, "Error liking song.", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        Log.e(TAG, "Error liking radio - " + Log.getStackTraceString(throwable));
                        Toast toast = Toast.makeText(activity, "Error liking song.", Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }
        }
    }

    public void nowPlayingDislikeButtonClicked(View v) {
        // Same flow as the like button, with vote value "1" and a required "dislikes" key in the
        // reply.
        if (SettingsFragment.getSharedPreferences(this).getString("rj_username", "").equals("")) {
            showLoginAlert(this);
        } else {
            final JSONObject currentItem  = mBoundPlayerService.getCurrentlyPlayingJSON();

            if (currentItem != null) {
                final Activity activity = this;
                NetworkClient.voteMp3(currentItem.optString("id", ""), "1", new JsonResponseListener() {
                    @Override
                    public void success(JSONObject data) {
                        if (data.optBoolean("success", false) && data.has("dislikes")) {
                            mLikeBtn.setSelected(false);
                            mDislikeBtn.setSelected(true);
                            mBoundPlayerService.updateCurrentlyPlayingLikeDislikeState(currentItem.optString("id"), PlayerService.likeDislikeState.DISLIKED);
                            Toast toast = Toast.makeText(activity, "Success", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(activity, "Error disliking song.", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        Log.e(TAG, "Error liking radio - " + Log.getStackTraceString(throwable));
                        Toast toast = Toast.makeText(activity, "Error disliking song.", Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }
        }
    }

    /**
     * The service may call this off the main thread. View changes are posted with runOnUiThread,
     * while the MediaSession state is set directly on the calling thread.
     */
    @Override
    public void onPlaybackStarted() {

        runOnUiThread(new Runnable() {

            public void run() {

                if (mCurrentPlayerListener != null) {
                    mCurrentPlayerListener.onPlaybackStarted();
                }

                // For the live radio URL only the stop button shows, because back, forward and
                // pause are hidden. Any other item shows back, play/pause and forward and hides
                // stop.
                if (getCurrentPlaybackUrl() != null && getCurrentPlaybackUrl().equals(PlayerService.getRadioURL(RJActivity.this))) {

                    mBackBtn.setVisibility(View.INVISIBLE);
                    mPlayPauseBtn.setVisibility(View.GONE);
                    mForwardBtn.setVisibility(View.INVISIBLE);
                    mStopBtn.setVisibility(View.VISIBLE);

                } else {

                    mBackBtn.setVisibility(View.VISIBLE);
                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                    mForwardBtn.setVisibility(View.VISIBLE);
                    mStopBtn.setVisibility(View.GONE);
                }

                mPlayPauseBtn.setImageResource(R.drawable.controls_pause_icon_black);

                refreshNowPlayingVisibility();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Playing state at position 0 with speed 1.
            PlaybackState state = new PlaybackState.Builder()
                    .setActions(
                            PlaybackState.ACTION_PAUSE |
                            PlaybackState.ACTION_PLAY |
                            PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackState.ACTION_SKIP_TO_NEXT |
                            PlaybackState.ACTION_PLAY_PAUSE |
                            PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                    .setState(PlaybackState.STATE_PLAYING, 0, 1)
                    .build();
            mediaSession.setPlaybackState(state);
        }
    }

    @Override
    public void onPlaybackPaused() {

        runOnUiThread(new Runnable() {

            public void run() {

                if (mCurrentPlayerListener != null) {
                    mCurrentPlayerListener.onPlaybackPaused();
                }

                mPlayPauseBtn.setImageResource(R.drawable.controls_play_icon_black);

                refreshNowPlayingVisibility();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The paused state records the service's current play time, with speed 0.
            PlaybackState state = new PlaybackState.Builder()
                    .setActions(
                            PlaybackState.ACTION_PAUSE |
                            PlaybackState.ACTION_PLAY |
                            PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackState.ACTION_SKIP_TO_NEXT |
                            PlaybackState.ACTION_PLAY_PAUSE |
                            PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                    .setState(PlaybackState.STATE_PAUSED, mBoundPlayerService.getCurrentPlayTime(), 0)
                    .build();
            mediaSession.setPlaybackState(state);
        }
    }

    @Override
    public void onPlaybackResumed() {

        runOnUiThread(new Runnable() {

            public void run() {

                if (mCurrentPlayerListener != null) {
                    mCurrentPlayerListener.onPlaybackResumed();
                }

                mPlayPauseBtn.setImageResource(R.drawable.controls_pause_icon_black);

                refreshNowPlayingVisibility();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The resumed state records the current play time, with speed 1.
            PlaybackState state = new PlaybackState.Builder()
                    .setActions(
                            PlaybackState.ACTION_PAUSE |
                            PlaybackState.ACTION_PLAY |
                            PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackState.ACTION_SKIP_TO_NEXT |
                            PlaybackState.ACTION_PLAY_PAUSE |
                            PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                    .setState(PlaybackState.STATE_PLAYING, mBoundPlayerService.getCurrentPlayTime(), 1)
                    .build();
            mediaSession.setPlaybackState(state);
        }
    }

    @Override
    public void onPlaybackSeek(int currentTime, int totalTime) {

        runOnUiThread(new Runnable() {

            public void run() {

                // Seek updates go only to the fragment listener; the activity's own views and the
                // session are not changed.
                if (mCurrentPlayerListener != null) {
                    mCurrentPlayerListener.onPlaybackSeek(currentTime, totalTime);
                }
            }
        });
    }

    @Override
    public void onPlaybackFinished() {

        runOnUiThread(new Runnable() {

            public void run() {

                if (mCurrentPlayerListener != null) {
                    mCurrentPlayerListener.onPlaybackFinished();
                }

                // On finish the button shows the play icon again, and the drawer and nav item are
                // re-evaluated. The session state is left unchanged.
                mPlayPauseBtn.setImageResource(R.drawable.controls_play_icon_black);

                refreshNowPlayingVisibility();
            }
        });
    }

    public void refreshPlaybackInfo() {
        try {
            if (mBoundPlayerService != null) {
                // Replays the current item's info through onPlaybackInfoChanged. Exceptions are
                // logged rather than thrown, so onStart and onResume never fail here.
                onPlaybackInfoChanged(mBoundPlayerService.getCurrentlyPlayingPhotoUrl(), mBoundPlayerService.getCurrentlyPlayingArtist(), mBoundPlayerService.getCurrentlyPlayingSong());
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString(), ex);
        }
    }
    @Override
    public void onPlaybackInfoChanged(final String photoUrl, final String artist, final String song) {

        // Reset immediately, before the delayed UI work below.
        showingNowPlaying = false;

        // The UI update runs 100 ms later on the main looper. The inner runOnUiThread therefore
        // executes at once.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentPlayerListener != null) {
                            mCurrentPlayerListener.onPlaybackInfoChanged(photoUrl, artist, song);
                        }
                        MainMenu.getInstance().setNavBarNowPlayingItemImage(photoUrl);

                        JSONObject currentItem = mBoundPlayerService.getCurrentlyPlayingJSON();

                        // Refresh like & dislike counts and button states
                        if (currentItem != null && mLikeDislikeCountTextView != null) {
                            // Builds the subtitle from the item's counts. For example, likes "12",
                            // dislikes "3" and plays "40" give "12 Likes | 3 Dislikes | 40 Plays".
                            // An empty "plays" value leaves out the last part.
                            mLikeDislikeCountTextView.setText(currentItem.optString("likes", "") + " Likes | " + currentItem.optString("dislikes", "") + " Dislikes");
                            if (!currentItem.optString("plays", "").equalsIgnoreCase("")){
                                mLikeDislikeCountTextView.setText(mLikeDislikeCountTextView.getText() + " | " + currentItem.optString("plays", "") + " Plays");
                            }
                        } else {
                            mLikeDislikeCountTextView.setText("");
                        }

                        if (currentItem != null) {
                            // "5" selects like and "1" selects dislike, as sent by the vote
                            // buttons. An empty vote clears both. Any other value leaves the
                            // buttons as they were.
                            String vote = currentItem.optString("vote");
                            if (vote == null || vote.equals("")) {
                                mLikeBtn.setSelected(false);
                                mDislikeBtn.setSelected(false);
                            } else if ("5".equals(vote)) {
                                mDislikeBtn.setSelected(false);
                                mLikeBtn.setSelected(true);
                            } else if ("1".equals(vote)) {
                                mLikeBtn.setSelected(false);
                                mDislikeBtn.setSelected(true);
                            }
                        }

                        mArtistTextView.setText(artist);

                        // If a song is playing and not radio
                        if(song.length() > 0) {
                            mArtistTextView.setText(mArtistTextView.getText() + " - " + song);
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * Static, so the listener survives activity recreation. Pass null to stop volume key
     * callbacks.
     */
    public static void setVolumeListener(VolumeListener listener) {
        volumeListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener is only notified. super.onKeyDown still runs, so the system still changes
        // the music volume as set by setVolumeControlStream.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeListener != null) {
                volumeListener.onVolumeUp();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (volumeListener != null) {
                volumeListener.onVolumeDown();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void fetchConfig() {
        NetworkClient.fetchAppConfig(new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                try {
                    // Reads config.ads. A missing "screens" or "noscreens" value becomes 0, and
                    // the banner cycle is applied at once.
                    JSONObject ads = data.getJSONObject("config").getJSONObject("ads");
                    bannerScreens = ads.optInt("screens", 0);
                    bannerNoScreens = ads.optInt("noscreens", 0);
                    showBannerIfNeeded();

                    SharedPreferences settings = getSharedPreferences(getString(R.string.AD_SETTINGS), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();

                    editor.putString(getString(R.string.BANNER_ADS_ID), ads.optString("banner_id", "/0000000/AD_UNIT_ID"));

                    editor.putString(getString(R.string.INTERSTITIAL_ADS_ID), ads.optString("interstitial_id", "/0000000/AD_UNIT_ID"));
                    // interstitial_seconds is converted to milliseconds; for example, 180 becomes
                    // 180000. getInt throws when the key is missing. Then nothing from this editor
                    // is applied and no interstitial is fetched, although the banner values above
                    // were already set.
                    int interval = ads.getInt("interstitial_seconds") * 1000;
                    editor.putInt(getString(R.string.INTERSTITIAL_ADS_INTERVAL), interval);
                    editor.putBoolean(getString(R.string.INTERSTITIAL_ADS_ENABLED), true);

                    // The last-shown time is seeded only on the first config ever saved. So the
                    // first interstitial waits one full interval after that.
                    if (!settings.contains(getString(R.string.INTERSTITIAL_ADS_LAST_SHOWN))) {
                        Date now = new Date();
                        editor.putLong(getString(R.string.INTERSTITIAL_ADS_LAST_SHOWN), now.getTime());
                    }

                    editor.apply();

                    fetchInterstitialAd();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            // On failure nothing changes. Ad settings saved by an earlier launch stay in
            // preferences.
            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private void fetchInterstitialAd() {

        Log.d(TAG, "on fetchInterstitialAd");
        // The interstitial is created once, with the unit id saved at that moment. A later config
        // with a new id does not affect this instance.
        if (mInterstitialAd == null) {
            SharedPreferences settings = getSharedPreferences(getString(R.string.AD_SETTINGS), Context.MODE_PRIVATE);
            String adID = settings.getString(getString(R.string.INTERSTITIAL_ADS_ID), "/0000000/AD_UNIT_ID");

            mInterstitialAd = new PublisherInterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(adID);
        }

        // A load is requested only when no ad is loaded yet. The emulator is registered as a test
        // device.
        if (!mInterstitialAd.isLoaded()) {
            PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
            adRequestBuilder.addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR);
            PublisherAdRequest adRequest = adRequestBuilder.build();
            mInterstitialAd.loadAd(adRequest);
        }
        // Each call sets a new listener, replacing the old one. A loaded ad immediately goes
        // through showInterstitialAdIfNeeded. Closing an ad records the time, restarting the
        // interval, and fetches the next ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
                showInterstitialAdIfNeeded();
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
                SharedPreferences settings = getSharedPreferences(getString(R.string.AD_SETTINGS), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong(getString(R.string.INTERSTITIAL_ADS_LAST_SHOWN), new Date().getTime());
                editor.apply();

                fetchInterstitialAd();
            }
        });
    }

    private void showBannerIfNeeded() {
        // Worked cycle: with screens=2 and noscreens=3, counts 0 and 1 show the banner and counts
        // 2 to 4 hide it. At 5 the count resets to 0. With both values 0, the count resets every
        // call and the banner stays hidden.
        if (bannerCount >= bannerNoScreens + bannerScreens) {
            bannerCount = 0;
        }

        if (bannerScreens > bannerCount) {
            showBanner();
        } else {
            hideBanner();
        }

        bannerCount++;
    }

    private void showInterstitialAdIfNeeded() {

        SharedPreferences settings = getSharedPreferences(getString(R.string.AD_SETTINGS), Context.MODE_PRIVATE);
        // The enabled flag is written only by a successful fetchConfig. Before that, getBoolean
        // defaults to false and no interstitial is shown.
        if (settings.getBoolean(getString(R.string.INTERSTITIAL_ADS_ENABLED), false)) {

            long lastShown = settings.getLong(getString(R.string.INTERSTITIAL_ADS_LAST_SHOWN), 0);
            int interval = settings.getInt(getString(R.string.INTERSTITIAL_ADS_INTERVAL), 0);
            long now = new Date().getTime();

            // The interval must have fully passed. For example, with lastShown=1,000,000 and
            // interval=180,000, an ad can show only once now is past 1,180,000.
            if (lastShown + interval < now) {

                int position = MainMenu.getInstance().getCurrentSelectedPosition();

                // Shown only when nothing is playing, a current fragment exists, it is neither the
                // dashboard nor settings, and the menu position is neither 1 nor 9.
                if ((mBoundPlayerService == null || (mBoundPlayerService != null && !mBoundPlayerService.isPlaying())) && (MainMenu.getInstance().getCurrentFragment() != null) && !MainMenu.getInstance().getCurrentFragment().getClass().equals(DashboardFragment.class) && !MainMenu.getInstance().getCurrentFragment().getClass().equals(SettingsFragment.class) && (position != 1) && (position != 9)) {

                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // When no ad is ready, a load is requested instead. Its onAdLoaded
                        // callback re-runs these checks.
                        fetchInterstitialAd();
                    }

                } else {
                    Log.d(TAG, "is Playing Or is Dashboard - Settings - Search");
                }

            } else {
                Log.d(TAG, "Last shown: " + lastShown + " - Interval: " + interval + " - Now: " + now);
            }
        }
    }

    private void showBanner() {
        FrameLayout layout = (FrameLayout)findViewById(R.id.banner);
        // The banner view is created and added to the frame once. Every call after that issues a
        // fresh ad request.
        if (adView == null) {
            SharedPreferences settings = getSharedPreferences(getString(R.string.AD_SETTINGS), Context.MODE_PRIVATE);
            String adID = settings.getString(getString(R.string.BANNER_ADS_ID), "/0000000/AD_UNIT_ID");

            adView = new PublisherAdView(this);
            adView.setAdUnitId(adID);
            adView.setAdSizes(AdSize.BANNER);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load hides the frame and removes the margin. bannerCount is
                    // unaffected, so the cycle continues.
                    hideBanner();
                }
            });

            layout.addView(adView);
        }
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);

        layout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mContentContainer.getLayoutParams();
        // The content gets a 50 dp bottom margin, the height of the standard banner size set
        // above, so the banner does not cover it.
        lp.bottomMargin = (int) DataUtils.convertDpToPixel(50, this);
    }

    private void hideBanner() {
        FrameLayout layout = (FrameLayout)findViewById(R.id.banner);
        layout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mContentContainer.getLayoutParams();
        // Clearing the margin lets the content fill the space the banner frame used.
        lp.bottomMargin = 0;
    }

    private void showLoginAlert(Context context) {
        String message = "You first need to login from Settings.";

        // The dialog is wrapped in the Holo theme regardless of the activity's own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

        builder.setTitle("Login to Tunebox");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Settings is opened through the activity stored in RJApplication, and only if
                // that activity is still alive when the button is tapped.
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });
        // Skipped when the activity is finishing, since a dialog cannot be shown for a finishing
        // activity.
        if (!RJActivity.this.isFinishing()) {
            builder.create().show();
        }
    }
}
