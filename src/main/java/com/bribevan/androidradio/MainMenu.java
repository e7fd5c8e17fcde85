/*
 * Drives the app's navigation drawer and custom action bar from one shared instance. SetupMenu
 * builds the drawer rows and their row-to-fragment-id mapping, wires the menu button and
 * now-playing icon, and may insert a Live TV row once the app config arrives. Row taps go through
 * selectItem, which maps the row to a FRAG_ID, swaps the screen in selectItemFromDrawer and
 * updates title and highlight. onBackButtonPressed and updateSelectedItem work the other way,
 * deriving the selected id from the fragment in R.id.content; SetupMenu must run before them,
 * since they use the activity, views and lists it sets.
 */
package com.bribevan.androidradio;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.fragments.DashboardFragment;
import com.bribevan.androidradio.fragments.Mp3Fragment;
import com.bribevan.androidradio.fragments.PlaylistFragment;
import com.bribevan.androidradio.fragments.PodcastFragment;
import com.bribevan.androidradio.fragments.RadioFragment;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.fragments.SyncFragment;
import com.bribevan.androidradio.fragments.VideosFragment;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance per process, reached through getInstance; its selected id, play counter and view
 * references outlive any single SetupMenu call.
 */
public class MainMenu
{
    static String TAG = MainMenu.class.getSimpleName();

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    private AppCompatActivity mActivity;
    private View mActionBarView;
    /**
     * Holds a FRAG_ID value, not a drawer row; it is -1 until something is selected, so the first
     * selectItem always switches screens.
     */
    private int mCurrentSelectedPosition;

    private boolean shouldExitApp;

    private Fragment mCurrentFragment;

    private MainMenuOnNavItemSelectedListener mListener;

    private static MainMenu instance = null;

    /**
     * Parallel lists: mNavItems.get(i) is drawer row i and mNavItemPositions.get(i) is the FRAG_ID
     * that row opens.
     */
    private ArrayList<NavigationItem> mNavItems;
    private ArrayList<Integer> mNavItemPositions;

    /**
     * Fragment ids stored in mNavItemPositions; FRAG_ID_TV only gets a row when the fetched app
     * config enables TV.
     */
    public static final int FRAG_ID_DASHBOARD = 0;
    public static final int FRAG_ID_SEARCH = 1;
    public static final int FRAG_ID_MP3 = 2;
    public static final int FRAG_ID_PLAYLISTS = 3;
    public static final int FRAG_ID_VIDEOS = 4;
    public static final int FRAG_ID_PODCASTS = 5;
    public static final int FRAG_ID_RADIO = 6;
    public static final int FRAG_ID_SYNC = 7;
    public static final int FRAG_ID_SETTINGS = 8;
    public static final int FRAG_ID_TV = 9;

    /**
     * Counts playbacks reported through IncrementPlayerPlayCounter; animateNowPlayingDrawer reacts
     * only when it is exactly 1.
     */
    private int mPlayerPlayCounter = 0;

    protected MainMenu()
    {
        mNavItems = new ArrayList<NavigationItem>();
        mNavItemPositions = new ArrayList<Integer>();
        mActivity = null;
        mCurrentSelectedPosition = -1;
        shouldExitApp = false;
    }

    public static MainMenu getInstance()
    {
        if (instance == null)
        {
            // Created lazily on the first call.
            instance = new MainMenu();
        }
        return instance;
    }

    /**
     * Rebuilds the drawer from navItems; rows appear in the HashMap's iteration order, and both
     * lists are cleared first so a second call does not duplicate rows.
     */
    public void SetupMenu(AppCompatActivity activity, HashMap<String, Integer> navItems, MainMenuOnNavItemSelectedListener listener)
    {
        mActivity = activity;
        mListener = listener;

        mNavItems.clear();
        mNavItemPositions.clear();
        for (Map.Entry<String, Integer> item : navItems.entrySet())
        {
            mNavItems.add(new NavigationItem(item.getKey(), item.getValue()));
        }

        // At first row i opens fragment id i, so a row's index doubles as its id until the TV row
        // is inserted.
        for (int i = 0; i < navItems.size(); i++)
        {
            mNavItemPositions.add(i);
        }

        mDrawerLayout = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) mActivity.findViewById(R.id.navigation_list);

        DrawerListAdapter adapter = new DrawerListAdapter(mActivity, mNavItems);

        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                selectItem(position);
            }
        });

        // The toggle only refreshes the options menu when the drawer opens or closes;
        // getDrawerToggle hands it to the activity.
        mDrawerToggle = new ActionBarDrawerToggle(mActivity, mDrawerLayout, R.string.drawer_open, R.string.drawer_close)
        {
            public void onDrawerClosed(View view)
            {
                mActivity.invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView)
            {
                mActivity.invalidateOptionsMenu();
            }
        };

        if (mActivity != null)
        {
            if (mActivity.getSupportActionBar() != null && mNavItems != null)
            {
                ActionBar actionBar = mActivity.getSupportActionBar();
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);

                // Replaces the default title and home icon with the inflated actionbar layout,
                // which holds the title views, logo, menu button and now-playing icon.
                LayoutInflater inflator = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mActionBarView = inflator.inflate(R.layout.actionbar, null);
                mActivity.getSupportActionBar().setCustomView(mActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                mActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                ImageButton menuBtn = (ImageButton) mActionBarView.findViewById(R.id.actionbar_header_menuBtn);
                menuBtn.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // ACTION_DOWN darkens the button with a translucent black tint; ACTION_UP
                        // toggles the drawer and has no break, so it falls into ACTION_CANCEL,
                        // which removes the tint. Returning true consumes every touch event.
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                ImageButton view = (ImageButton) v;

                                view.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);

                                v.invalidate();
                                break;
                            case MotionEvent.ACTION_UP:
                                if (mDrawerLayout.isDrawerOpen(mDrawerList))
                                {
                                    mDrawerLayout.closeDrawer(mDrawerList);
                                }
                                else
                                {
                                    mDrawerLayout.openDrawer(mDrawerList);
                                }

                                // Opening or closing the menu also hides the now-playing drawer if
                                // it is showing.
                                if (RJApplication.getRJActivity() != null)
                                {
                                    if (RJApplication.getRJActivity().isNowPlayingDrawerVisible())
                                    {
                                        RJApplication.getRJActivity().hideNowPlayingDrawer(true);
                                    }
                                }
                            case MotionEvent.ACTION_CANCEL:
                                view = (ImageButton) v;

                                view.getBackground().clearColorFilter();

                                v.invalidate();

                                break;
                        }

                        return true;
                    }
                });

                mActivity.getSupportActionBar().setCustomView(mActionBarView);
                mActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);

                // The custom view's parent is the Toolbar; zeroing its content insets lets the
                // custom layout span the full width.
                Toolbar parent =(Toolbar) mActionBarView.getParent();
                parent.setContentInsetsAbsolute(0,0);

                ImageView nowplayingItem = (ImageView) mActionBarView.findViewById(R.id.actionbar_nowplayingitem_image);
                if (nowplayingItem != null)
                {
                    nowplayingItem.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mListener != null)
                            {
                                mListener.onNavBarNowPlayingItemClicked();
                            }
                        }
                    });
                }

                // The now-playing icon starts hidden and appears only after
                // setNavBarNowPlayingItemVisibility(true).
                setNavBarNowPlayingItemVisibility(false);
            }
        }

        // The config is fetched asynchronously; on failure nothing happens and the drawer keeps
        // its rows without Live TV.
        NetworkClient.fetchAppConfig(new JsonResponseListener()
        {
            @Override
            public void success(JSONObject data)
            {
                if (data.optJSONObject("config").has("tv"))
                {
                    // Inserts Live TV as row 4 with id 9 and shifts later rows: with eight items
                    // the mapping [0..7] becomes [0,1,2,3,9,4,5,6,7], so row 5 now opens id 4. A
                    // new adapter is set so the list redraws.
                    mNavItems.add(4, new NavigationItem("Live TV", R.drawable.icon_tv_trans));
                    mNavItemPositions.add(4, 9);

                    DrawerListAdapter adapter = new DrawerListAdapter(mActivity, mNavItems);

                    mDrawerList.setAdapter(adapter);
                }
            }

            @Override
            public void failure(Throwable throwable)
            {

            }
        });
    }

    public ActionBarDrawerToggle getDrawerToggle()
    {
        return mDrawerToggle;
    }

    /**
     * Translates a drawer row to a FRAG_ID and rebuilds the screen only when that id differs from
     * the current one; tapping the current row still closes the drawer and refreshes the title.
     * E.g. after the TV insert, row 4 maps to id 9 and selectItemFromDrawer(9) starts the video
     * activity.
     */
    public void selectItem(int position)
    {
        if (mNavItemPositions.get(position) != mCurrentSelectedPosition)
        {
            selectItemFromDrawer(mNavItemPositions.get(position));
        }

        if (mDrawerList != null)
        {
            mDrawerList.setItemChecked(position, true);

            mCurrentSelectedPosition = mNavItemPositions.get(position);

            // Close the drawer
            if (mDrawerLayout != null)
            {
                mDrawerLayout.closeDrawer(mDrawerList);
            }

            // The dashboard shows the logo, settings, search and TV clear the title text, and
            // every other screen shows its row's label.
            if (mCurrentSelectedPosition == MainMenu.FRAG_ID_DASHBOARD)
            {
                setToolbarTitle("", "", true);
            }
            else if (mCurrentSelectedPosition == MainMenu.FRAG_ID_SETTINGS ||
                    mCurrentSelectedPosition == MainMenu.FRAG_ID_SEARCH ||
                    mCurrentSelectedPosition == MainMenu.FRAG_ID_TV)
            {
                setToolbarTitle("", "");
            }
            else
            {
                // mNavItems is indexed by row, so position is used here rather than the fragment
                // id.
                setToolbarTitle(mNavItems.get(position).mTitle, "");
            }

            animateNowPlayingDrawer();
        }
    }

    public void setShouldExitApp(boolean shouldExitApp)
    {
        this.shouldExitApp = shouldExitApp;
    }

    /**
     * Back first closes an open drawer. With an empty fragment back stack it sends the user to the
     * home screen through a HOME intent instead of finishing the activity; otherwise it pops one
     * entry and resyncs the selection and title with the fragment now showing.
     */
    public void onBackButtonPressed()
    {
        if (mDrawerLayout.isDrawerOpen(mDrawerList))
        {
            mDrawerLayout.closeDrawer(mDrawerList);
        }
        else
        {
            if (mActivity.getFragmentManager().getBackStackEntryCount() == 0)
            {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(i);
            }
            else
            {
                // If the search results fragment is showing, restore the action bar search first
                Fragment fragment = mActivity.getFragmentManager().findFragmentByTag("SEARCH_RESULT");
                if (fragment != null && fragment.isVisible())
                {
                    // Assumes RJApplication.getRJActivity() returns an activity here.
                    RJApplication.getRJActivity().showSearch();
                }

                // The pop runs synchronously, so updateSelectedItem below sees the fragment now in
                // R.id.content.
                mActivity.getFragmentManager().popBackStackImmediate();

                updateSelectedItem();

                // getRowOfFragment returns -1 when the id has no row, for example while it is
                // still -1, and that skips the title update.
                int row = getRowOfFragment(mCurrentSelectedPosition);
                if (mNavItems != null && row >= 0)
                {
                    if(mNavItems.get(row) != null)
                    {
                        if (mCurrentSelectedPosition == MainMenu.FRAG_ID_DASHBOARD)
                        {
                            setToolbarTitle("", "", true);
                        }
                        else if (mCurrentSelectedPosition == MainMenu.FRAG_ID_SETTINGS ||
                                mCurrentSelectedPosition == MainMenu.FRAG_ID_SEARCH ||
                                mCurrentSelectedPosition == MainMenu.FRAG_ID_TV)
                        {
                            setToolbarTitle("", "");
                        }
                        else
                        {
                            setToolbarTitle(mNavItems.get(row).mTitle, "");
                        }
                    }
                }
            }

            // Whichever branch ran, an open now-playing drawer is hidden; otherwise the first-play
            // animation gets its chance to run.
            if (RJApplication.getRJActivity() != null)
            {
                if (RJApplication.getRJActivity().isNowPlayingDrawerVisible())
                {
                    RJApplication.getRJActivity().hideNowPlayingDrawer(true);
                }
                else
                {
                    animateNowPlayingDrawer();
                }
            }
        }
    }

    /**
     * Derives the selected id from the class of the fragment in R.id.content; a class not listed
     * here leaves the previous id unchanged. The checked row is then found through
     * getRowOfFragment, which accounts for the TV row shift.
     */
    public void updateSelectedItem()
    {
        Fragment currentFragment = mActivity.getFragmentManager().findFragmentById(R.id.content);

        String currentFragmentName = currentFragment.getClass().getName();

        if (currentFragmentName.equals(DashboardFragment.class.getName()))
        {
            mCurrentSelectedPosition = FRAG_ID_DASHBOARD;
        }
        else if (currentFragmentName.equals(RadioFragment.class.getName()))
        {
            mCurrentSelectedPosition = FRAG_ID_RADIO;
        }
        else if (currentFragmentName.equals(Mp3Fragment.class.getName()))
        {
            mCurrentSelectedPosition = FRAG_ID_MP3;
        }
        else if (currentFragmentName.equals(VideosFragment.class.getName()))
        {
            mCurrentSelectedPosition = FRAG_ID_VIDEOS;
        }
        else if (currentFragmentName.equals(PodcastFragment.class.getName()))
        {
            mCurrentSelectedPosition = FRAG_ID_PODCASTS;
        }
        else if (currentFragmentName.equals(PlaylistFragment.class.getName()))
        {
            mCurrentSelectedPosition = FRAG_ID_PLAYLISTS;
        }
        else if (currentFragmentName.equals(SettingsFragment.class.getName()))
        {
            mCurrentSelectedPosition = FRAG_ID_SETTINGS;
        }
        else if (currentFragmentName.equals(SyncFragment.class.getName()))
        {
            mCurrentSelectedPosition = FRAG_ID_SYNC;
        }

        mDrawerList.setItemChecked(getRowOfFragment(mCurrentSelectedPosition), true);
    }

    public void setupDashboard()
    {
        // Offline, the first screen is the sync screen with a toast; online it is the dashboard.
        // Either way it replaces the current fragment instead of being pushed, and the logo title
        // is set.
        if (!NetworkUtils.isNetworkAvailable(mActivity))
        {
            mCurrentFragment = new SyncFragment();
            mCurrentSelectedPosition = MainMenu.FRAG_ID_SYNC;
            Toast.makeText(mActivity, "No internet connection available", Toast.LENGTH_LONG).show();
        }
        else
        {
            mCurrentFragment = new DashboardFragment();
            mCurrentSelectedPosition = MainMenu.FRAG_ID_DASHBOARD;
        }

        mDrawerList.setItemChecked(mCurrentSelectedPosition, true);

        ((RJActivity) mActivity).replaceCurrentFragWithFrag(mCurrentFragment);

        if (mListener != null)
        {
            mListener.onMainMenuItemSelected(mCurrentSelectedPosition);
        }

        // Clears both listener sets of SyncDownloadManager, the same step every drawer switch
        // performs.
        SyncDownloadManager.getInstance().clearListeners();
        SyncDownloadManager.getInstance().clearNewDownloadListeners();

        setToolbarTitle("", "", true);

        animateNowPlayingDrawer();
    }

    /**
     * Takes a FRAG_ID, not a row. It first empties the whole fragment back stack, so each drawer
     * choice starts from the bottom of the stack.
     */
    public void selectItemFromDrawer(int fragmentId)
    {
        shouldExitApp = false;

        mActivity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Offline, every choice except settings is redirected to the sync screen: id 2 becomes 7,
        // and the listener below is told 7.
        if (fragmentId != FRAG_ID_SETTINGS && !NetworkUtils.isNetworkAvailable(mActivity))
        {
            fragmentId = FRAG_ID_SYNC;
            Toast.makeText(mActivity, "No internet connection available", Toast.LENGTH_LONG).show();
        }

        switch (fragmentId)
        {
            case FRAG_ID_DASHBOARD:
                mCurrentFragment = new DashboardFragment();
                break;
            // TV and settings open separate activities and leave mCurrentFragment as it was.
            case FRAG_ID_TV:
                Intent intent = new Intent(mActivity, VideoPlayerActivity.class);
                intent.setAction("ACTION_START_LIVE_TV");
                mActivity.startActivity(intent);
                break;
            case FRAG_ID_MP3:
                mCurrentFragment = new Mp3Fragment();
                break;
            case FRAG_ID_VIDEOS:
                mCurrentFragment = new VideosFragment();
                break;
            case FRAG_ID_PODCASTS:
                mCurrentFragment = new PodcastFragment();
                break;
            case FRAG_ID_RADIO:
                mCurrentFragment = new RadioFragment();
                break;
            case FRAG_ID_PLAYLISTS:
                mCurrentFragment = new PlaylistFragment();
                break;
            case FRAG_ID_SYNC:
                mCurrentFragment = new SyncFragment();
                break;
            case FRAG_ID_SETTINGS:
                if (mActivity != null)
                {
                    Intent settingsIntent = new Intent(mActivity, SettingsActivity.class);
                    mActivity.startActivity(settingsIntent);
                    Log.d(TAG, "selectItemFromDrawer: " + getCurrentFragment());
                }
                break;
            default:
                break;
        }

        // Dashboard, settings, search and TV are not pushed; search hits the default case, so
        // mCurrentFragment keeps its earlier value.
        if (fragmentId != FRAG_ID_DASHBOARD && fragmentId != FRAG_ID_SETTINGS && fragmentId != FRAG_ID_SEARCH && fragmentId != FRAG_ID_TV)
        {
            ((RJActivity) mActivity).pushFragOnStack(mCurrentFragment);
        }

        if (mListener != null)
        {
            mListener.onMainMenuItemSelected(fragmentId);
        }

        SyncDownloadManager.getInstance().clearListeners();
        SyncDownloadManager.getInstance().clearNewDownloadListeners();
    }

    public Fragment getCurrentFragment()
    {
        return mCurrentFragment;
    }
    public Fragment getVisibleFragment()
    {
        // Reads the fragment actually in R.id.content, which can differ from mCurrentFragment
        // after back presses.
        Fragment currentFragment = RJApplication.getRJActivity().getFragmentManager().findFragmentById(R.id.content);
        return currentFragment;
    }

    public int getCurrentSelectedPosition()
    {
        return mCurrentSelectedPosition;
    }

    /**
     * Inverse of the row mapping: returns the drawer row for a FRAG_ID, or -1 if none; with TV
     * inserted, id 4 gives row 5.
     */
    public int getRowOfFragment(int fragmentId)
    {
        return mNavItemPositions.indexOf(fragmentId);
    }

    public void setCurrentFragment(Fragment currentFragment)
    {
        mCurrentFragment = currentFragment;

        animateNowPlayingDrawer();
    }

    /**
     * Shows the now-playing drawer once, on the first call after the counter reaches 1; raising
     * the counter to 2 before showing keeps later calls from repeating it. The drawer is hidden
     * again about 1.5 seconds later.
     */
    public void animateNowPlayingDrawer()
    {
        if(RJApplication.getRJActivity() != null)
        {
            if(IsPlayingForFirstTime())
            {
                IncrementPlayerPlayCounter();
                RJApplication.getRJActivity().showNowPlayingDrawer(true);

                //hide the drawer after sometime
                CountDownTimer cdt = new CountDownTimer(1500, 1000)
                {

                    public void onTick(long millisUntilFinished)
                    {
                    }

                    public void onFinish()
                    {
                        final Runnable r = new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    if(RJApplication.getRJActivity() != null)
                                        RJApplication.getRJActivity().hideNowPlayingDrawer(true);
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        };

                        if(mActivity != null)
                            mActivity.runOnUiThread(r);
                    }
                };
                cdt.start();
            }
        }
    }

    public void IncrementPlayerPlayCounter()
    {
        mPlayerPlayCounter++;
    }

    /**
     * True only at exactly 1: 0 means nothing has played yet and 2 or more means the drawer was
     * already shown.
     */
    public boolean IsPlayingForFirstTime()
    {
        return (mPlayerPlayCounter == 1);
    }

    /**
     * Applies the title 100 ms later through a Handler bound to the calling thread's Looper, so it
     * must be called from a thread that has one. Three layouts result: logo only, title plus
     * subtitle when st is non-empty, or a single page title otherwise.
     */
    public void setToolbarTitle(String t, String st, boolean showLogo)
    {
        if (mActionBarView != null && mActivity != null)
        {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Below API 18 the action bar is hidden without animation while its views
                    // change, then shown again.
                    boolean requiresHideShow = (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2);

                    if (requiresHideShow)
                    {
                        mActivity.getSupportActionBar().setShowHideAnimationEnabled(false);
                        mActivity.getSupportActionBar().hide();
                    }

                    TextView title = (TextView) mActionBarView.findViewById(R.id.actionbar_header_title);
                    TextView titlePage = (TextView) mActionBarView.findViewById(R.id.actionbar_header_title_page);
                    TextView subtitle = (TextView) mActionBarView.findViewById(R.id.actionbar_header_subtitle);
                    ImageView logo = (ImageView) mActionBarView.findViewById(R.id.actionbar_header_logo);

                    if (showLogo)
                    {
                        logo.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                        titlePage.setVisibility(View.GONE);
                        subtitle.setVisibility(View.GONE);
                    }
                    else
                    {
                        logo.setVisibility(View.GONE);

                        if (st != null && st.length() > 0)
                        {
                            title.setVisibility(View.VISIBLE);
                            title.setText(t);
                            titlePage.setVisibility(View.GONE);
                            subtitle.setVisibility(View.VISIBLE);
                            subtitle.setText(st);
                        }
                        else
                        {
                            titlePage.setVisibility(View.VISIBLE);
                            titlePage.setText(t);
                            title.setVisibility(View.GONE);
                            subtitle.setVisibility(View.GONE);
                        }
                    }

                    if (requiresHideShow)
                    {
                        mActivity.getSupportActionBar().setShowHideAnimationEnabled(true);
                        mActivity.getSupportActionBar().show();
                    }
                }
            }, 100);
        }
    }

    /**
     * The two-argument form never shows the logo.
     */
    public void setToolbarTitle(String t, String st)
    {
        setToolbarTitle(t, st, false);
    }

    public void setNavBarNowPlayingItemVisibility(boolean visibility)
    {
        if (mActionBarView != null)
        {
            ImageView nowplayingItem = (ImageView) mActionBarView.findViewById(R.id.actionbar_nowplayingitem_image);
            if (nowplayingItem != null)
            {
                if (visibility)
                {
                    nowplayingItem.setVisibility(View.VISIBLE);
                }
                else
                {
                    // INVISIBLE rather than GONE, so the icon keeps its space in the bar.
                    nowplayingItem.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setNavBarNowPlayingItemImage(String url)
    {
        if (mActionBarView != null)
        {
            ImageView nowplayingItem = (ImageView) mActionBarView.findViewById(R.id.actionbar_nowplayingitem_image);
            if (nowplayingItem != null)
            {
                // A null or empty URL loads the launcher icon instead.
                if (url != null && !"".equals(url))
                {
                    Picasso.get().load(url).placeholder(R.drawable.black_bg).into(nowplayingItem);
                }
                else
                {
                    Picasso.get().load(R.drawable.ic_launcher).placeholder(R.drawable.black_bg).into(nowplayingItem);
                }
            }
        }
    }

    /**
     * Assigned in SetupMenu; methods that use it before then find it null.
     */
    ListView mDrawerList;

    /**
     * onMainMenuItemSelected receives a FRAG_ID, which may be the substituted sync id rather than
     * the one tapped.
     */
    public interface MainMenuOnNavItemSelectedListener
    {
        void onMainMenuItemSelected(int menuItemId);
        void onNavBarNowPlayingItemClicked();
    }

    /**
     * One drawer row: its label and a drawable resource id for its icon.
     */
    public class NavigationItem
    {
        String mTitle;
        int mIcon;

        public NavigationItem(String title, int icon)
        {
            mTitle = title;
            mIcon  = icon;
        }

    }

    /**
     * Reads the outer mCurrentSelectedPosition and mNavItemPositions to pick the highlighted row;
     * SetupMenu and the TV insert pass in the outer mNavItems, so both see the same list.
     */
    class DrawerListAdapter extends BaseAdapter
    {
        Context mContext;
        ArrayList<NavigationItem> mNavItems;

        public DrawerListAdapter(Context context, ArrayList<NavigationItem> navItems)
        {
            mContext = context;
            mNavItems = navItems;
        }

        @Override
        public int getCount()
        {
            return mNavItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mNavItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            // Reuses a recycled row view when the list offers one and inflates a new one only
            // otherwise.
            if (convertView == null)
            {
                LayoutInflater inflator = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflator.inflate(R.layout.drawer_item_layout, null);
            }
            else
            {
                view = convertView;
            }

            // An exception from this lookup is caught, and the row keeps the background it already
            // had.
            try
            {
                // The highlighted row is the one whose mapped fragment id equals mCurrentSelectedPosition.
                if (mCurrentSelectedPosition == mNavItemPositions.get(position))
                {
                    view.setBackgroundColor(Color.parseColor("#181818"));
                }
                else
                {
                    view.setBackgroundColor(Color.parseColor("#272727"));
                }
            }
            catch (Exception e)
            {
            }

            TextView titleView = (TextView) view.findViewById(R.id.title);
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);

            titleView.setText(mNavItems.get(position).mTitle);
            iconView.setImageResource(mNavItems.get(position).mIcon);

            return view;
        }
    }

}
