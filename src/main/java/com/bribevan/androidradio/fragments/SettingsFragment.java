/*
 * Builds the settings screen at runtime on the root preference screen from the XML resource. It
 * picks a signed-in or a signed-out layout by whether the stored preferences contain the account
 * login key. onCreate and onStart both make that choice, and loginShow or logoutShow clear the
 * screen and call addCommon for the options, legal and social entries both states share. Click
 * listeners open other activities, web pages or a mail chooser, or show confirmation dialogs whose
 * positive button clears search history, recently played items, synced media or My Music.
 * Confirming logout wipes local account data and preference keys, then rebuilds the screen in the
 * signed-out layout.
 */
package com.bribevan.androidradio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.bribevan.androidradio.CustomPreference;
import com.bribevan.androidradio.CustomPreferenceCategory;
import com.bribevan.androidradio.EditProfileActivity;
import com.bribevan.androidradio.LoginActivity;
import com.bribevan.androidradio.MyMusicManager;
import com.bribevan.androidradio.NetworkClient;
import com.bribevan.androidradio.NotificationSettingsActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RecentlyPlayedManager;
import com.bribevan.androidradio.SignupActivity;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.WebViewActivity;
import com.bribevan.androidradio.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SettingsFragment extends PreferenceFragment
{
    /**
     * Root screen found by the key "pref_screen" in onCreate. loginShow and logoutShow empty and
     * refill it on every rebuild, so it must be set before either of them runs.
     */
    private PreferenceScreen mScreen;
    /**
     * Name of the report archive that createFeedbackZipFileAttachment writes under the app's
     * external files directory.
     */
    private static final String ZIP_FILE_NAME = "report.zip";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The XML must contain a PreferenceScreen with the key "pref_screen" for the cast below to
        // work. The first rebuild removes all of that screen's XML children.
        addPreferencesFromResource(R.xml.preferences);

        mScreen = (PreferenceScreen) findPreference("pref_screen");

        // Only the presence of the login key matters here, not its value, so a stored empty login
        // still counts as signed in.
        if(getPreferenceManager().getSharedPreferences().contains("pref_key_account_login"))
        {
            loginShow();
        }
        else
        {
            logoutShow();
        }

        // Tracks this screen with a false final flag, while onResume tracks the same name with
        // true.
        Util.track(getActivity(), "Settings Android", null, false);
    }

    /**
     * Signed-in layout: the account category holds Edit Profile, the shared categories follow from
     * addCommon, and a separate untitled logout category comes last so Logout sits at the bottom.
     */
    private void loginShow()
    {
        // Clearing first lets this run many times (from onCreate, onStart and after switching
        // state) without stacking duplicate categories.
        mScreen.removeAll();
        PreferenceCategory loginCategory = new PreferenceCategory(getActivity());
        loginCategory.setKey("pref_account_category");
        loginCategory.setTitle("Account");

        CustomPreferenceCategory logoutCategory = new CustomPreferenceCategory(getActivity());
        logoutCategory.setKey("pref_logout_category");
        logoutCategory.setTitle("");

        Preference editPreference = new Preference(getActivity());
        editPreference.setKey("pref_account_category_edit");
        editPreference.setTitle("Edit Profile");
        // Reads the same key whose presence chose this layout, so the summary shows the account
        // login.
        editPreference.setSummary(getPreferenceManager().getSharedPreferences().getString("pref_key_account_login", ""));

        editPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(SettingsFragment.this.getActivity(), EditProfileActivity.class);
                SettingsFragment.this.startActivity(intent);
                return true;
            }
        });

        CustomPreference logoutPreference = new CustomPreference(getActivity());
        logoutPreference.setKey("pref_logout_category_logout");
        logoutPreference.setTitle("Logout");

        logoutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Logout happens only after the dialog's positive button, not on this click.
                showLogoutDialog();
                return true;
            }
        });


        // The order of these additions sets the display order: account entries, then the
        // categories from addCommon, then the logout category.
        mScreen.addPreference(loginCategory);
        loginCategory.addPreference(editPreference);
        addCommon();

        mScreen.addPreference(logoutCategory);
        logoutCategory.addPreference(logoutPreference);
    }

    /**
     * Signed-out layout: an account category with Login and Signup entries that start their
     * activities, then the shared categories from addCommon. This state has no logout entry.
     */
    private void logoutShow()
    {
        // Clearing is needed because logout calls this on a screen still filled with the signed-in
        // layout.
        mScreen.removeAll();
        PreferenceCategory logoutCategory = new PreferenceCategory(getActivity());
        logoutCategory.setKey("pref_account_category");
        logoutCategory.setTitle("Account");

        Preference loginPreference = new Preference(getActivity());
        loginPreference.setKey("pref_account_category_login");
        loginPreference.setTitle("Login");

        loginPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(SettingsFragment.this.getActivity(), LoginActivity.class);
                SettingsFragment.this.startActivity(intent);
                return true;
            }
        });

        Preference signupPreference = new Preference(getActivity());
        signupPreference.setKey("pref_account_category_signup");
        signupPreference.setTitle("Signup");

        signupPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(SettingsFragment.this.getActivity(), SignupActivity.class);
                SettingsFragment.this.startActivity(intent);
                return true;
            }
        });


        mScreen.addPreference(logoutCategory);
        logoutCategory.addPreference(loginPreference);
        logoutCategory.addPreference(signupPreference);

        addCommon();
    }

    /**
     * Adds the Options, feedback and Follow Us categories to the screen in that order, then fills
     * them. The feedback category has no title, so its entries show without a header. The Options
     * content depends on login and subscription keys read at build time, so changes to either show
     * only after the next rebuild.
     */
    private void addCommon()
    {
        PreferenceCategory optionCategory = new PreferenceCategory(getActivity());
        optionCategory.setKey("pref_more_category");
        optionCategory.setTitle("Options");
        mScreen.addPreference(optionCategory);

        PreferenceCategory feedbackCategory = new PreferenceCategory(getActivity());
        feedbackCategory.setKey("pref_feedback_category");
        mScreen.addPreference(feedbackCategory);

        PreferenceCategory followCategory = new PreferenceCategory(getActivity());
        followCategory.setKey("pref_follow_category");
        followCategory.setTitle("Follow Us On");
        mScreen.addPreference(followCategory);

        //Options

        Preference clearSearch = new Preference(getActivity());
        clearSearch.setKey("pref_option_category_clear_search");
        clearSearch.setTitle("Clear Search History");

        clearSearch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showClearSearchDialog();
                return true;
            }
        });

        Preference clearRecently = new Preference(getActivity());
        clearRecently.setKey("pref_option_category_clear_recently");
        clearRecently.setTitle("Clear Recently Played");

        clearRecently.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showClearRecentlyDialog();
                return true;
            }
        });

        //account-only options
        if(getPreferenceManager().getSharedPreferences().contains("pref_key_account_login"))
        {
            // Signed in, the Options category holds, in order: the add-to-top checkbox,
            // notifications, clear search, clear recently played, clear synced music and clear My
            // Music. The checkbox defaults to true, so it shows checked until unchecked. Logout
            // removes its key, so after a later login it shows checked again.
            CheckBoxPreference addToTopPreference = new CheckBoxPreference(getActivity());
            addToTopPreference.setKey("pref_option_category_add_first");
            addToTopPreference.setTitle("Add to Top of Playlist");
            addToTopPreference.setDefaultValue(true);
            optionCategory.addPreference(addToTopPreference);

            Preference notificationPreference = new Preference(getActivity());
            // This entry has no key or title; its look comes entirely from the custom layout
            // resource.
            notificationPreference.setLayoutResource(R.layout.settings_notifications);

            notificationPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(SettingsFragment.this.getActivity(), NotificationSettingsActivity.class);
                    SettingsFragment.this.startActivity(intent);
                    return true;
                }
            });
            optionCategory.addPreference(notificationPreference);

            // The two clear entries are added in both branches, but here they come after the
            // checkbox and notifications entries, so their position differs from the signed-out
            // layout.
            optionCategory.addPreference(clearSearch);
            optionCategory.addPreference(clearRecently);

            Preference removeSync = new Preference(getActivity());
            removeSync.setKey("pref_sync_category_remove_sync");
            removeSync.setTitle("Clear All Synced Music");

            removeSync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showRemoveSyncedMediaDialog();
                    return true;
                }
            });
            optionCategory.addPreference(removeSync);

            Preference removeMyMusic = new Preference(getActivity());
            removeMyMusic.setKey("pref_sync_category_remove_sync");
            removeMyMusic.setTitle("Clear All My Music");

            removeMyMusic.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showClearAllMyMusicDialog();
                    return true;
                }
            });
            optionCategory.addPreference(removeMyMusic);
        }
        else
        {
            // Signed out, only the two local-history clear entries are offered.
            optionCategory.addPreference(clearSearch);
            optionCategory.addPreference(clearRecently);
        }

        //premium
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_subscription"))
        {
            // Shown only while the subscription key is absent from the default shared preferences.
            // Logout removes that key, so the entry reappears after logging out.
            Preference getPremium = new Preference(getActivity());
            getPremium.setKey("pref_more_category_rj_premium");
            getPremium.setTitle("Get RJ Premium");

            getPremium.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openRJPremium();
                    return true;
                }
            });
            optionCategory.addPreference(getPremium);
        }

        // The untitled feedback category gets three entries: send feedback, terms and privacy.
        Preference sendFeedback = new Preference(getActivity());
        sendFeedback.setKey("pref_more_category_send_feedback");
        sendFeedback.setTitle("Send Feedback");

        sendFeedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                sendEmailIntent();
                return true;
            }
        });
        feedbackCategory.addPreference(sendFeedback);

        Preference terms = new Preference(getActivity());
        terms.setKey("pref_more_category_terms");
        terms.setTitle("Terms of Use");

        terms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openTerms();
                return true;
            }
        });
        feedbackCategory.addPreference(terms);

        Preference privacy = new Preference(getActivity());
        privacy.setKey("pref_more_category_privacy");
        privacy.setTitle("Privacy Policy");

        privacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openPrivacy();
                return true;
            }
        });
        feedbackCategory.addPreference(privacy);
        //Follow Us

        Preference instagram = new Preference(getActivity());
        // Each Follow Us entry opens its external page through the matching open method.
        instagram.setKey("pref_follow_category_instagram");
        instagram.setTitle("Instagram");

        instagram.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openInsta();
                return true;
            }
        });
        followCategory.addPreference(instagram);

        Preference facebook = new Preference(getActivity());
        facebook.setKey("pref_follow_category_facebook");
        facebook.setTitle("Facebook");

        facebook.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openFacebook();
                return true;
            }
        });
        followCategory.addPreference(facebook);

        Preference telegram = new Preference(getActivity());
        telegram.setKey("pref_follow_category_telegram");
        telegram.setTitle("Telegram");

        telegram.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openTelegram();
                return true;
            }
        });
        followCategory.addPreference(telegram);
    }

    /**
     * Opens the premium page inside WebViewActivity, with the address as intent data and the
     * toolbar heading as the "toolbarTitle" extra. openPrivacy and openTerms follow the same
     * pattern with their own pages and titles.
     */
    private void openRJPremium()
    {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse("https://www.streamhouse.example/premium"));
        intent.putExtra("toolbarTitle", "RJ Premium");
        startActivity(intent);
    }

    private void openPrivacy()
    {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse("https://www.streamhouse.example/privacy"));
        intent.putExtra("toolbarTitle", "Privacy Policy");
        startActivity(intent);
    }

    private void openTerms()
    {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse("https://www.streamhouse.example/terms"));
        intent.putExtra("toolbarTitle", "Terms of Use");
        startActivity(intent);
    }

    /**
     * Uses an implicit ACTION_VIEW intent, so the system picks a browser or installed app for the
     * page, unlike the pages above that stay in WebViewActivity. openFacebook and openTelegram
     * work the same way.
     */
    private void openInsta()
    {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        launchBrowser.setData(Uri.parse("https://instagram.com/streamhouse"));
        startActivity(launchBrowser);
    }

    private void openFacebook()
    {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        launchBrowser.setData(Uri.parse("https://facebook.com/streamhouse"));
        startActivity(launchBrowser);
    }

    private void openTelegram()
    {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        launchBrowser.setData(Uri.parse("https://telegram.me/streamhouse"));
        startActivity(launchBrowser);
    }

    /**
     * Builds a feedback email whose body starts with blank lines for the user's message, then a
     * separator and device and account details. Example: brand "acme", model "X1", release "10",
     * SDK 29 and no stored login give "Device Info: RJ/acme X1/Android 10 (SDK: 29)/7.20.3(166)"
     * followed by "RJ Account: N/A".
     */
    private void sendEmailIntent()
    {
        String account = getPreferenceManager().getSharedPreferences().getString("pref_key_account_login", "");

        String appendingString = "\r\n\r\n\r\n-----\r\nDevice Info: RJ/" + Build.BRAND + " " + Build.MODEL + "/Android " + Build.VERSION.RELEASE + " (SDK: " + Build.VERSION.SDK_INT + ")/7.20.3(166)";
        // Both a null and an empty account map to "N/A", so the "" default from the read above
        // never shows as a blank account.
        String appendingAccount = "\r\nRJ Account: " + ((account == null || account.isEmpty()) ? "N/A" : account);

        String bodyText = appendingString + appendingAccount;

        // ACTION_SENDTO with a mailto address limits the handlers to mail apps. The subject,
        // receiver and chooser title come from string resources.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        emailIntent.setData(Uri.parse("mailto:" + getString(R.string.feedback_email_receiver)));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser shows the picker with its title every time, instead of going straight to a
        // remembered default app.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback_email_open_with)));
    }

    /**
     * Writes report.zip in the external files directory, holding the synced-files report and the
     * sync database. An existing archive is deleted first, so entries from an earlier run do not
     * remain. Exceptions are caught with no action taken, and nothing is returned to the caller.
     */
    private void createFeedbackZipFileAttachment()
    {
        try
        {
            String path = getActivity().getExternalFilesDir(null) + "/" + ZIP_FILE_NAME;
            File dest = new File(path);
            if (dest.exists())
                dest.delete();
            FileOutputStream fos = new FileOutputStream(path);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

            ArrayList<String> filesToAddList = new ArrayList<String>();

            //printing the report
            SyncManager.getInstance(getActivity()).createFileReport();

            //add external files report
            filesToAddList.add(getActivity().getExternalFilesDir(null) + "/synced_report.txt");

            //add database file
            filesToAddList.add(getActivity().getDatabasePath("rj_sync.db").getAbsolutePath());

            // createFileReport runs before this loop. Any listed path that does not exist is
            // skipped, so the archive may hold two, one or no entries.
            for (String file : filesToAddList)
            {
                if (!new File(file).exists())
                    continue;

                // Each file is copied through a 20000-byte buffer, at most that many bytes per
                // read, so a 45000-byte file needs at least three reads. Only the count each read
                // returns is written, so the last partial chunk carries no stale bytes from the
                // previous read.
                int BUFFER = 20000;
                byte[] data = new byte[BUFFER];

                FileInputStream fi = new FileInputStream(file);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

                // The entry name is the text after the last slash, so a path ending in
                // "/databases/rj_sync.db" becomes the entry "rj_sync.db" at the archive root.
                ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
                zos.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1)
                {
                    zos.write(data, 0, count);
                }
                origin.close();
            }

            // Closing the zip stream finishes the archive's central directory and closes the file
            // stream beneath it; an unclosed archive cannot be read.
            zos.close();
        } catch (Exception e)
        {
        }
    }

    /**
     * Asks for confirmation before removing all synced media through SyncManager. The toast
     * appears when SyncManager invokes the passed callback.
     */
    private void showRemoveSyncedMediaDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to remove all synced media?");
        builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                SyncManager.getInstance(getActivity()).removeAll(new NewArtistFragment.Callback() {
                    @Override
                    public void toDo() {
                        Toast.makeText(SettingsFragment.this.getActivity(), "Synced items have been removed.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        // A null listener on the negative button just dismisses the dialog. Every dialog below
        // uses the same pattern.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    private void showClearSearchDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to clear your search history?");
        builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Clears search history by overwriting the stored JSON with an empty string rather
                // than removing the key. commit writes to storage synchronously during this click.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("shared_pref_search_query_json", "");
                editor.commit();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    private void showClearRecentlyDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to clear your recently played items?");
        builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Clears recently played through RecentlyPlayedManager and shows no message
                // afterward.
                RecentlyPlayedManager.getInstance(getActivity()).cleanAll();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    private void showLogoutDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to logout of your account?");
        // The Yes button runs logout; cancelling leaves the account untouched.
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                logout();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * After confirmation, removes My Music through MyMusicManager and also clears recently played.
     * The message warns that synced music is removed too.
     */
    private void showClearAllMyMusicDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete everything from My Music (this will also remove all your synced music)?");
        builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                MyMusicManager.getInstance(getActivity()).removeAll(new MyMusicManager.Callback() {
                    @Override
                    public void toDo() {
                        Toast.makeText(SettingsFragment.this.getActivity(), "My music library has been deleted.", Toast.LENGTH_LONG).show();
                    }
                });
                // Runs right after removeAll returns, not from its callback, so it does not wait
                // for the My Music removal to report back.
                RecentlyPlayedManager.getInstance(getActivity()).cleanAll();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void onStart()
    {
        // Rebuilds the screen each time the fragment starts, so returning from LoginActivity,
        // SignupActivity or EditProfileActivity shows the current login state and summary.
        super.onStart();

        if(getPreferenceManager().getSharedPreferences().contains("pref_key_account_login"))
        {
            loginShow();
        }
        else
        {
            logoutShow();
        }

        // A full My Music update runs only when signed in and the "pref_key_did_full_update" flag
        // is absent from the default preferences. The callback stores the flag, so later starts
        // skip the update once it is saved. If the callback never runs, the next start requests
        // the update again.
        if(getPreferenceManager().getSharedPreferences().contains("pref_key_account_login") && !PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_did_full_update"))
        {
            MyMusicManager.getInstance(getActivity()).update(true, new MyMusicManager.Callback() {
                @Override
                public void toDo() {
                    getPreferenceManager().getSharedPreferences().edit().putBoolean("pref_key_did_full_update", true).apply();
                }
            }, null);
        }
    }

    /**
     * Order: server logout through NetworkClient, then the local My Music database and recently
     * played are cleared, then the account keys are removed, then the signed-out layout is built.
     */
    private void logout()
    {
        NetworkClient.getInstance(getActivity()).logout();


        MyMusicManager.getInstance(getActivity()).deleteDb();
        RecentlyPlayedManager.getInstance(getActivity()).cleanAll();

        // The login key must be gone before logoutShow, because addCommon checks its presence.
        // apply updates the in-memory preferences at once, so the rebuild already sees the key
        // removed.
        getPreferenceManager().getSharedPreferences().edit().remove("pref_key_account_login").apply();
        getPreferenceManager().getSharedPreferences().edit().remove("pref_key_account_password").apply();
        getPreferenceManager().getSharedPreferences().edit().remove("pref_key_account_subscription").apply();
        getPreferenceManager().getSharedPreferences().edit().remove("pref_option_category_add_first").apply();

        SettingsFragment.this.logoutShow();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Tracks the same screen name with a true flag on every resume.
        Util.track(getActivity(), "Settings Android", null, true);
    }
}
