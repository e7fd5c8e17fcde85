/*
 * Keeps one shared instance that hands audio file requests to Android's DownloadManager, allows at
 * most three active ones and queues the rest. downloadList maps system download ids to
 * DownloadItem records. A 1500 ms timer starts an AsyncTask that reads every system row, updates
 * those records and reports errors, finishes and progress to registered listeners on the main
 * thread. mMessageReceiver handles local broadcasts with action "DownloadLocalReceiver": it calls
 * back listeners, may stop the progress timer and resubmits one queued request. A second timer
 * drains the queue every 5 s after a 10 s delay. setupSyncDownloadManager must run before
 * downloadFile or any URL lookup, because it sets the Activity and DownloadManager they use.
 */
package com.bribevan.androidradio.network;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

/**
 * State is shared by the main thread, the two Timer threads and AsyncTask background threads.
 * Methods that touch downloadList are synchronized on this instance, and the receiver and the
 * progress task lock the same monitor before they walk or change it.
 */
public final class SyncDownloadManager {
    /**
     * Same text as the action registered in registerReceivers and checked in onReceive, so senders
     * can use this constant to reach mMessageReceiver.
     */
    public final static String DOWNLOAD_LOCAL_RECEIVER_NAME = "DownloadLocalReceiver";
    public final static String TAG = "SyncDownloadManager";
    /**
     * Compared with totalActiveDownloads, which counts RUNNING or PENDING records. The progress
     * task adds every system row to downloadList, so image and thumbnail requests can count toward
     * this limit as well.
     */
    private final static int MAX_CONCURRENT_DOWNLOAD = 3;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SyncDownloadManager instance = null;
    /**
     * Static so the registration state outlives any one Activity. registerReceivers and
     * unregisterReceivers flip it so the receiver is registered at most once between them.
     */
    public static boolean isReceiversRegistered = false;
    /**
     * Keyed by listenerId(), so a second listener that reports the same id never replaces the
     * first.
     */
    private HashMap<String, SyncDownloadManagerListener> mListeners = new HashMap<String, SyncDownloadManagerListener>();
    private HashMap<String, SyncDownloadManagerNewDownloadListener> mListenersNewDownload = new HashMap<>();
    private DownloadManager mgr = null;
    /**
     * Keys are the ids returned by DownloadManager.enqueue. Entries are added by downloadFile, by
     * the system-cursor pass of findDownloadManagerIdByURL and by the progress task for rows it
     * has not seen before.
     */
    private HashMap<Long, DownloadItem> downloadList = new HashMap<>();
    private Activity mActivity;
    /**
     * Built here, and rebuilt by startTimer after stopTimer has set it to null, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer mTimer = new Timer();
    /**
     * FIFO of requests that arrived while the active limit was reached; requestDownloadFromQueue
     * removes one per call.
     */
    private Queue<DownloadQueueItem> downloadItemQueue = new LinkedList<>();
    /**
     * Non-null from the start, so the restart check in setupSyncDownloadManager only passes after
     * stopQueueTimer or onDestroy has nulled it.
     */
    private Timer mQueueTimer = new Timer();
    /**
     * Held so a new "waiting list" toast can cancel the one still on screen instead of stacking
     * behind it.
     */
    private Toast toastMessage;

    /**
     * Protected so callers go through getInstance and share one downloadList, queue and listener
     * set.
     */
    protected SyncDownloadManager() {
    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static SyncDownloadManager getInstance() {
        if (instance == null) {
            instance = new SyncDownloadManager();
        }
        return instance;
    }

    /**
     * Replaces the stored Activity on every call but keeps the first DownloadManager. Receiver
     * registration only happens while isReceiversRegistered is false.
     */
    public void setupSyncDownloadManager(Activity activity) {
        mActivity = activity;

        registerReceivers();
        if (mgr == null) {
            mgr = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // Resumes queue draining only when requests are still waiting and the queue timer was
        // stopped earlier, for example by onDestroy.
        if (downloadItemQueue != null && downloadItemQueue.size() > 0 && mQueueTimer == null) {
            startQueueTimer();
        }
    }

    /**
     * Each call schedules one more task on the same timer. stopTimer cancels all of them together.
     */
    private void startTimer() {
        //set a new Timer
        if (mTimer == null) {
            mTimer = new Timer();
        }

        //schedule the timer, after the first 0ms the TimerTask will run every 1500ms
        mTimer.schedule(new MyProgressUpdateForDownloadManagerTask(), 0, 1500);
    }

    /**
     * Timer.cancel drops every scheduled progress task. The null lets startTimer build a fresh
     * timer later.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Each tick posts requestDownloadFromQueue to the main thread, so queued requests are retried
     * at 10 s, 15 s, 20 s and so on after the timer starts.
     */
    private void startQueueTimer() {
        //set a new Timer
        if (mQueueTimer == null) {
            mQueueTimer = new Timer();
        }

        //schedule the timer, after the first 10000ms the TimerTask will run every 5000ms
        mQueueTimer.schedule(new MyQueueTimerTask(), 10000, 5000);
    }

    /**
     * Called by requestDownloadFromQueue when it finds the queue empty, and before every restart
     * in downloadFile.
     */
    private void stopQueueTimer() {
        if (mQueueTimer != null) {
            mQueueTimer.cancel();
            mQueueTimer = null;
        }
    }

    /**
     * Unlike onDestroy, this leaves the broadcast receiver registered.
     */
    public void stopAllTimers() {
        stopQueueTimer();
        stopTimer();
    }

    /**
     * Only forgets local records. The next progress tick re-adds every row the system still
     * reports, with no events for them.
     */
    public synchronized void clearDownloadList() {
        if (downloadList != null) {
            downloadList.clear();
        }
    }

    /**
     * Clears progress listeners only; new-download listeners are kept.
     */
    public void clearListeners() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public void removeListener(String listenerId) {
        if (mListeners != null) {
            mListeners.remove(listenerId);
        }
    }

    /**
     * The first listener for a given listenerId is kept. Later ones with the same id are ignored
     * until clearListeners or removeListener.
     */
    public void addListener(SyncDownloadManagerListener listener) {
        if (mListeners != null) {
            if (!mListeners.containsKey(listener.listenerId())) {
                mListeners.put(listener.listenerId(), listener);
            }
            Log.d("SyncDownloadManager", "Total Listeners: " + mListeners.size());
        }
    }

    public void clearNewDownloadListeners() {
        if (mListenersNewDownload != null) {
            mListenersNewDownload.clear();
        }
    }


    public void removeNewDownloadListener(String listenerId) {
        if (mListenersNewDownload != null) {
            mListenersNewDownload.remove(listenerId);
        }
    }

    /**
     * Same rule as addListener: the first listener per id stays until clearNewDownloadListeners or
     * removeNewDownloadListener.
     */
    public void addNewDownloadListener(SyncDownloadManagerNewDownloadListener listener) {
        if (mListenersNewDownload != null) {
            if (!mListenersNewDownload.containsKey(listener.listenerId())) {
                mListenersNewDownload.put(listener.listenerId(), listener);
            }
            Log.d("SyncDownloadManager", "Total New Download Listeners: " + mListenersNewDownload.size());
        }
    }

    /**
     * Called by mMessageReceiver after each result and by the queue timer. It polls one item and
     * resubmits it silently. If the limit is still reached, downloadFile puts the item back at the
     * tail and restarts the queue timer. An empty queue stops the timer.
     */
    private void requestDownloadFromQueue() {
        if (downloadItemQueue != null) {
            Log.d("SyncDownloadManager", "Queue size: " + downloadItemQueue.size());
            if (downloadItemQueue.size() > 0) {
                DownloadQueueItem dlQueueItem = downloadItemQueue.poll();
                // The item has already been removed by poll, so alreadyInDownloadQueue does not
                // block putting it back.
                downloadFile(dlQueueItem.getmTitle(), dlQueueItem.getmUrl(), dlQueueItem.getmForceDownload(), dlQueueItem.getmJsonData(), true);
            } else {
                stopQueueTimer();
            }
        }
    }

    /**
     * Uses a case-insensitive whole-string match, which is stricter than the
     * DataUtils.isThisTheSameSongURL check used against downloadList and system rows. A null url
     * never matches.
     */
    private boolean alreadyInDownloadQueue(String url) {
        boolean found = false;
        for (DownloadQueueItem item : downloadItemQueue) {
            if (item.mUrl.equalsIgnoreCase(url)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Non-silent form: queuing shows the "Added to the waiting list" toast.
     */
    public void downloadFile(String title, String url, boolean forceToDownloadAgain, JSONObject jsonData) {
        downloadFile(title, url, forceToDownloadAgain, jsonData, false);
    }

    /**
     * Steps in order: resolver gate, title clean-up, storage check, URL lookup, admission check,
     * then either queue the request or enqueue the audio, photo and thumbnail requests, save the
     * sync row and notify new-download listeners. When the resolver returns false, the call does
     * nothing.
     */
    public synchronized void downloadFile(String title, String url, boolean forceToDownloadAgain, JSONObject jsonData, boolean silent) {
        // Check if download can begin or not
        if (SyncDownloadManagerResolver.resolve(mActivity)) {
            if (title != null) {
                // For example, "Song\nArtist" becomes "Song - Artist". Because "\n" is replaced
                // first, "a\r\nb" ends as "a -  - b".
                title = title.replace("\n", " - ").replace("\r", " - ");
            }

            // Check if External Memory is available or not
            if (isExternalStorageWritable()) {
                // file maybe has been downloaded successfully
                long existingDownloadId = findDownloadManagerIdByURL(mgr, url);
                // check if the impacted download is already on the list
                if (!downloadList.containsKey(existingDownloadId) || (downloadList.containsKey(existingDownloadId) && (downloadList.get(existingDownloadId).getStatus() == SyncDownloadManagerStatuses.FAILED || downloadList.get(existingDownloadId).getStatus() == SyncDownloadManagerStatuses.CANCELLED)) || forceToDownloadAgain) {
                    // a cancelled entry gives way to the new request, else the URL lookup keeps finding it
                    if (downloadList.containsKey(existingDownloadId) && downloadList.get(existingDownloadId).getStatus() == SyncDownloadManagerStatuses.CANCELLED) {
                        // The CANCELLED record is dropped here, so the new request gets a fresh
                        // record under the id that enqueue returns.
                        downloadList.remove(existingDownloadId);
                    }
                    // check if the total number of active downloads has already reached the max
                    // if not send the request to the mgr
                    int totalActiveDownloads = totalActiveDownloads();
                    // Reaching this point needs one of three things: no record for the looked-up
                    // id (including -1 when nothing matched), a FAILED or CANCELLED record, or
                    // forceToDownloadAgain. A record that the lookup itself just built from a
                    // system row starts NO_STATUS and blocks an unforced request.
                    Log.d("SyncDownloadManager", "Total Active downloads: " + totalActiveDownloads);
                    // With three RUNNING or PENDING records, a fourth request is queued. With two,
                    // it is sent right away.
                    if (totalActiveDownloads >= MAX_CONCURRENT_DOWNLOAD) {
                        // add it to queue
                        if (downloadItemQueue == null) {
                            downloadItemQueue = new LinkedList<>();
                        }
                        //check if already added to queue or not
                        if (!alreadyInDownloadQueue(url)) {
                            // Stores the original arguments, including the force flag, so a later
                            // resubmission repeats the same request.
                            downloadItemQueue.add(new DownloadQueueItem(title, url, forceToDownloadAgain, jsonData));
                            // Resubmissions from requestDownloadFromQueue pass silent=true, so
                            // only the first queuing shows a toast.
                            if (!silent) {
                                if (toastMessage != null) {
                                    toastMessage.cancel();
                                }
                                // Uses the application context, so the toast does not depend on
                                // the Activity still being shown.
                                toastMessage = Toast.makeText(mActivity.getApplicationContext(), "Added to the waiting list", Toast.LENGTH_SHORT);
                                toastMessage.show();
                            }
                            Log.d("SyncDownloadManager", "Added To Queue - size: " + downloadItemQueue.size());
                            // restart the queue timer
                            stopQueueTimer();
                            // The restart sets the next retry to 10 s after the latest addition,
                            // then every 5 s.
                            startQueueTimer();
                        }
                    } else {
                        // send the request
                        long downloadId = 0;
                        Uri uri = Uri.parse(url);
                        // The request allows mobile or Wi-Fi, is hidden from the Downloads UI and
                        // is saved under the app's external files Downloads folder, named by the
                        // URL's last path segment. For example, a URL ending in /media/song.mp3
                        // saves as song.mp3.
                        DownloadManager.Request request = new DownloadManager.Request(uri)
                                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                                        | DownloadManager.Request.NETWORK_WIFI)
                                .setTitle(title)
                                .setDescription("Radio Javan")
                                .setVisibleInDownloadsUi(false)
                                .setDestinationInExternalFilesDir(this.mActivity, Environment.DIRECTORY_DOWNLOADS, FilenameUtils.getName(url));
                        // The id returned by enqueue keys the new record. Starting the timer makes
                        // sure progress ticks will poll it.
                        downloadId = mgr.enqueue(request);
                        startTimer();
                        // The record stays NO_STATUS until the first progress tick maps the system
                        // status onto it.
                        DownloadItem downloadItem = new DownloadItem(downloadId, url);
                        downloadList.put(downloadId, downloadItem);

                        // enqueue the image request
                        request = new DownloadManager.Request(Uri.parse(jsonData.optString("photo")))
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                                .setDestinationInExternalFilesDir(this.mActivity, Environment.DIRECTORY_DOWNLOADS, jsonData.optString("type") + "-" + jsonData.optString("id") + ".jpg");
                        // jsonData must be non-null on this path; optString gives an empty string
                        // for missing keys. With type "mp3" and id 42, the photo is saved as
                        // "mp3-42.jpg". Its id is not kept, so only the progress task records it.
                        mgr.enqueue(request);
                        // enqueue the thumbnail request
                        request = new DownloadManager.Request(Uri.parse(jsonData.optString("thumbnail")))
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                                .setDestinationInExternalFilesDir(this.mActivity, Environment.DIRECTORY_DOWNLOADS, jsonData.optString("type") + "-" + jsonData.optString("id") + "-thumb.jpg");
                        // The thumbnail uses the same naming with a "-thumb" suffix, for example
                        // "mp3-42-thumb.jpg".
                        mgr.enqueue(request);

                        // save the json data for next launch
                        try {
                            // Any failure in this block is logged and does not undo the three
                            // enqueued requests.
                            Log.d("SyncDownloadManager", "downloadId: " + downloadId);
                            // -1 stands for a missing or non-numeric "id".
                            int songId = jsonData.optInt("id", -1);
                            Log.d("SyncDownloadManager", "SongId: " + songId);
                            // Check if it is already in the list
                            if (!SyncDataSource.getInstance(mActivity).isSyncItemAlreadyInList(songId)) {
                                // The save is skipped when the song id is already stored. The two
                                // paths passed are absolute forms of the thumbnail and photo
                                // destinations above, thumbnail first.
                                System.out.println("Photo save path: " + this.mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + jsonData.optString("type") + "-" + jsonData.optString("id") + "-thumb.jpg");
                                // save the data
                                SyncDataSource.getInstance(mActivity).saveSyncItem(jsonData, downloadItem, this.mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + jsonData.optString("type") + "-" + jsonData.optString("id") + "-thumb.jpg", this.mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + jsonData.optString("type") + "-" + jsonData.optString("id") + ".jpg");
                            }
                            // Logged whether or not a save took place.
                            Log.d("SyncDownloadManager", "Saved Sync Item");
                        } catch (Exception e) {
                            Log.e("SyncDownloadManager", e.getMessage(), e);
                        }

                        // Fires only when the request is sent now. A queued request notifies these
                        // listeners later, when requestDownloadFromQueue resubmits it.
                        if (mListenersNewDownload != null && mListenersNewDownload.size() > 0) {
                            for (SyncDownloadManagerNewDownloadListener listener : mListenersNewDownload.values()) {
                                if (listener != null) {
                                    listener.onDownloadNewFile();
                                }
                            }
                        }
                    }
                } else {
                    // An admitted duplicate ends here with no toast and no listener call.
                    Log.d("SyncDownloadManager", "Already in the list");
                }
            } else {
                // Shown even for silent calls, because this branch does not check silent.
                Toast.makeText(mActivity.getApplicationContext(), "External Storage is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The lookup may first create a record from a matching system row and start the timer. When
     * nothing matches, -1 is passed on and no record is found to mark.
     */
    public void cancelDownload(String url) {
        cancelDownload(findDownloadManagerIdByURL(mgr, url));
    }

    /**
     * The entry stays in downloadList as CANCELLED until its URL is requested again. mgr.remove
     * deletes the system row, so the progress task no longer updates it.
     */
    public void cancelDownload(long downloadId) {
        mgr.remove(downloadId);

        // Marking CANCELLED is what lets downloadFile accept this URL again without forcing.
        DownloadItem dlItem = getDownloadItem(downloadId);
        if (dlItem != null) {
            dlItem.setStatus(SyncDownloadManagerStatuses.CANCELLED);
            dlItem.setReason("CANCELLED_BY_USER");
        }

    }

    /**
     * Queued requests count as active. So do RUNNING and PENDING records, while PAUSED and
     * NO_STATUS records do not.
     */
    public synchronized boolean isThereAnyActiveDownload() {
        boolean hasActive = true;
        if (downloadItemQueue.size() > 0) {
            return hasActive;
        }
        for (HashMap.Entry<Long, DownloadItem> entry : downloadList.entrySet()) {
            DownloadItem temp = entry.getValue();
            if (temp.getStatus() == SyncDownloadManagerStatuses.RUNNING || temp.getStatus() == SyncDownloadManagerStatuses.PENDING) {
                return hasActive;
            }
        }
        return false;
    }

    /**
     * A record created by downloadFile stays NO_STATUS until the next progress tick, so it is not
     * counted until then.
     */
    public synchronized int totalActiveDownloads() {
        int total = 0;
        for (HashMap.Entry<Long, DownloadItem> entry : downloadList.entrySet()) {
            DownloadItem temp = entry.getValue();
            if (temp.getStatus() == SyncDownloadManagerStatuses.RUNNING || temp.getStatus() == SyncDownloadManagerStatuses.PENDING) {
                total++;
            }
        }
        return total;
    }

    /**
     * Ids are collected first and removed afterwards, because removing from downloadList inside
     * its entrySet loop would throw ConcurrentModificationException. FAILED, SUCCESSFUL, PAUSED
     * and NO_STATUS records stay.
     */
    public synchronized void cancelAllDownloads() {
        ArrayList<Long> idsToBeRemoved = new ArrayList<>();
        for (HashMap.Entry<Long, DownloadItem> entry : downloadList.entrySet()) {
            DownloadItem temp = entry.getValue();
            if (temp.getStatus() == SyncDownloadManagerStatuses.RUNNING || temp.getStatus() == SyncDownloadManagerStatuses.PENDING) {
                // cancelDownload is synchronized on the same monitor, which this thread already
                // holds, so the call does not block.
                cancelDownload(temp.getId());
                SyncDataSource.getInstance(mActivity).deleteActiveSyncItem(temp.getId());
                idsToBeRemoved.add(temp.getId());
            }
        }
        // now remove cancelled items from download list
        for (Long id : idsToBeRemoved) {
            try {
                removeDownloadItem(id);
            } catch (Exception e) {
            }
        }

        // The queue timer keeps running until its next tick finds the queue empty and stops
        // itself.
        downloadItemQueue.clear();
        SyncDataSource.getInstance(mActivity).deleteAllInactiveSyncItem();
    }

    /**
     * Only the MEDIA_MOUNTED state counts; read-only or absent media return false.
     */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Goes through findDownloadManagerIdByURL, so it may add a record from a system row as a side
     * effect. It returns null when nothing matches.
     */
    public DownloadItem getDownloadItem(String url) {
        return getDownloadItem(findDownloadManagerIdByURL(mgr, url));
    }

    /**
     * Later checks override earlier ones: queue membership beats a stored completed download,
     * which beats the record's own status. For example, a URL that is queued and also stored as
     * downloaded returns IN_QUEUE. PAUSED counts as IN_PROGRESS here.
     */
    public SyncDownloadManagerProgressStatus getDownloadItemProgressStatus(DownloadItem dlitem, String fileUrl, int id) {
        SyncDownloadManagerProgressStatus result;
        if (dlitem != null) {
            if (dlitem.getStatus() == SyncDownloadManagerStatuses.RUNNING || dlitem.getStatus() == SyncDownloadManagerStatuses.PENDING || dlitem.getStatus() == SyncDownloadManagerStatuses.PAUSED) {
                result = SyncDownloadManagerProgressStatus.IN_PROGRESS;
            } else {
                result = SyncDownloadManagerProgressStatus.NOT_SYNCED;
            }
        } else {
            result = SyncDownloadManagerProgressStatus.NOT_SYNCED;
        }

        // now check if it has been downloaded or not
        if (mActivity != null && SyncDataSource.getInstance(mActivity).isSyncItemAlreadyDownloaded(id)) {
            result = SyncDownloadManagerProgressStatus.ALREADY_SYNCED;
        }

        // check if it is already in the queue
        if (alreadyInDownloadQueue(fileUrl)) {
            result = SyncDownloadManagerProgressStatus.IN_QUEUE;
        }

        return result;

    }

    @Nullable
    public synchronized DownloadItem getDownloadItem(long downloadId) {
        // Returns null for ids with no record, such as -1 from a failed URL lookup.
        return downloadList.containsKey(downloadId) ? downloadList.get(downloadId) : null;
    }

    public synchronized void removeDownloadItem(long downloadId) {
        if (downloadList.containsKey(downloadId)) {
            downloadList.remove(downloadId);
        }
    }

    /**
     * Registers mMessageReceiver with the LocalBroadcastManager of the Activity stored by
     * setupSyncDownloadManager.
     */
    private void registerReceivers() {
        if (!isReceiversRegistered) {
            // download receiver
            LocalBroadcastManager
                    .getInstance(mActivity)
                    .registerReceiver(mMessageReceiver,
                            new IntentFilter("DownloadLocalReceiver"));

            isReceiversRegistered = true;
        }
    }

    /**
     * Must use the same LocalBroadcastManager and receiver object that registerReceivers used.
     */
    private void unregisterReceivers() {
        if (isReceiversRegistered) {
            LocalBroadcastManager
                    .getInstance(mActivity)
                    .unregisterReceiver(mMessageReceiver);
            isReceiversRegistered = false;
        }
    }

    /**
     * Leaves downloadList, listeners and the queue as they are. A later setupSyncDownloadManager
     * registers the receiver again and, since mQueueTimer is now null, restarts queue draining if
     * requests remain.
     */
    public void onDestroy() {
        unregisterReceivers();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        stopQueueTimer();
    }


    /**
     * LocalBroadcastManager delivers on the main thread, so listener callbacks here run on the
     * same thread as onPostExecute.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("DownloadLocalReceiver")) {
                // Defaults to -1 when the sender omits the id.
                Long id = intent.getLongExtra(SyncDownloadManagerConstants.DownloadId.name(), -1L);
                // result == false means it failed
                boolean result = intent.getBooleanExtra(SyncDownloadManagerConstants.DownloadResult.name(), false);
                int errorCode = intent.getIntExtra(SyncDownloadManagerConstants.DownloadFailedReason.name(), -1);


                Log.d(TAG, "\nGot a message! \n\t ID: " + id + "\n\t result: " + result);

                // Error code 1009 is sent to the success branch below, so it triggers
                // onDownloadFinish.
                if (!result && errorCode != 1009) {
                    // cancel the failed download
                    cancelDownload(id);
                    // download failed, notify the listeners
                    if (mListeners != null && mListeners.size() > 0) {
                        // The download is cancelled first. The 1006 code gets the space message,
                        // and every other code gets the generic one.
                        for (SyncDownloadManagerListener listener : mListeners.values()) {
                            if (listener != null) {
                                Log.e(TAG, "ERROR CODE: " + errorCode);
                                String errorReason;
                                switch (errorCode) {
                                    case 1006:
                                        errorReason = "Not enough space available to download";
                                        break;
                                    default:
                                        errorReason = "Cannot download the file";
                                        break;
                                }
                                // With no reason extra the code stays -1, so the download is
                                // cancelled but no listener hears of an error.
                                if (errorCode != -1) {
                                    listener.onDownloadError(errorCode, errorReason);
                                }
                            }
                        }
                    }

                } else {
                    // download finished with success
                    if (mListeners != null && mListeners.size() > 0) {
                        // Reached for successful results and for failures carrying code 1009.
                        for (SyncDownloadManagerListener listener : mListeners.values()) {
                            if (listener != null) {
                                listener.onDownloadFinish();
                            }
                        }
                    }
                }

                // turn off the timer if all downloads have finished or failed
                boolean canStopTimer = true;
                DownloadItem temp;
                // Locked because the progress task changes downloadList on a background thread.
                // The timer may stop only when every record is SUCCESSFUL or FAILED; CANCELLED,
                // PAUSED or NO_STATUS records keep it running. An empty list allows stopping.
                synchronized (SyncDownloadManager.this) {
                    for (HashMap.Entry<Long, DownloadItem> entry : downloadList.entrySet()) {
                        temp = entry.getValue();
                        if (temp.getStatus() != SyncDownloadManagerStatuses.SUCCESSFUL && temp.getStatus() != SyncDownloadManagerStatuses.FAILED) {
                            canStopTimer = false;
                            break;
                        }
                    }
                }
                // Stopping is also allowed whenever the system reports no rows at all, whatever
                // the records say.
                Cursor c = mgr.query(new DownloadManager.Query());
                if (c == null || c.getCount() == 0) {
                    canStopTimer = true;
                }
                if (c != null) {
                    c.close();
                }

                // Stop it
                if (canStopTimer) {
                    // After this, one queued request is resubmitted. If it is sent, startTimer
                    // starts progress polling again.
                    stopTimer();
                }

                // send the request from queue
                requestDownloadFromQueue();
            }
        }
    };


    /**
     * Finds the downloadId based on the URL provided
     *
     * @param mgr system's download manager object
     * @param url url to be searched for its id
     * @return the download id, or -1 if none was found
     */
    public synchronized long findDownloadManagerIdByURL(DownloadManager mgr, String url) {

        // first go through the saved list
        for (DownloadItem dlItem : downloadList.values()) {
            // The first match in HashMap iteration order wins, CANCELLED records included. When
            // several records match, which one is returned is not fixed.
            if (dlItem.getUrl() != null && DataUtils.isThisTheSameSongURL(dlItem.getUrl(), url)) {
                return dlItem.getId();
            }
        }

        // now cross check with actual list
        if (mgr != null) {
            // Unfiltered query over all rows the system reports; reached only when no local record
            // matched.
            Cursor c = mgr.query(new DownloadManager.Query());

            // An empty or null cursor means -1 straight away.
            if (c == null || c.getCount() == 0) {
                if (c != null) {
                    c.close();
                }
                return -1;
            }

            // search for the id
            while (c.moveToNext()) {
                // COLUMN_URI holds the URL the request was made with, which is compared with the
                // caller's url.
                String tempUrl = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
                // check the url
                if (!DataUtils.isThisTheSameSongURL(url,
                        tempUrl)) {
                    continue;
                }

                // The first matching row decides the id.
                long tempId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                // now add it to transfer list
                if (!downloadList.containsKey(tempId)) {
                    // Adopts a system download this instance did not know about, for example one
                    // left from an earlier run. The record keeps the caller's url and NO_STATUS,
                    // and starting the timer lets progress ticks update it.
                    downloadList.put(tempId, new DownloadItem(tempId, url));
                    startTimer();
                }


                c.close();
                return tempId;
            }

            c.close();
        }


        // -1 means either no DownloadManager was passed or no row matched.
        return -1;
    }

    /**
     * The first five mirror DownloadManager statuses as mapped by the progress task. NO_STATUS
     * covers records not yet polled and unmapped system statuses. CANCELLED is set only by
     * cancelDownload.
     */
    public enum SyncDownloadManagerStatuses {
        RUNNING, FAILED, PAUSED, PENDING, SUCCESSFUL, NO_STATUS, CANCELLED
    }

    /**
     * Values returned by getDownloadItemProgressStatus.
     */
    public enum SyncDownloadManagerProgressStatus {
        IN_QUEUE, IN_PROGRESS, ALREADY_SYNCED, NOT_SYNCED
    }

    /**
     * Their name() strings are the intent extra keys that mMessageReceiver reads, so senders must
     * use the same names.
     */
    enum SyncDownloadManagerConstants {
        DownloadId, DownloadResult, DownloadFailedReason
    }

    /**
     * Kinds of events that the progress task gathers in the background and delivers in
     * onPostExecute.
     */
    private enum TaskResultsEnum {
        ERROR, PROGRESS_UPDATE, FINISH
    }

    /**
     * Both the receiver and onPostExecute call these on the main thread. listenerId() is the map
     * key, so ids must be unique per listener.
     */
    public interface SyncDownloadManagerListener {
        void onDownloadError(int errorCode, String errorReason);

        void onProgressUpdate();

        void onDownloadFinish();

        String listenerId();
    }

    /**
     * Called only when downloadFile actually sends an audio request, not when it queues one.
     */
    public interface SyncDownloadManagerNewDownloadListener {
        void onDownloadNewFile();

        String listenerId();
    }

    /**
     * Holds the arguments of a deferred downloadFile call so requestDownloadFromQueue can replay
     * them.
     */
    public class DownloadQueueItem {
        private String mTitle;
        private String mUrl;
        /**
         * Boxed here and unboxed again when passed back into downloadFile.
         */
        private Boolean mForceDownload;
        private JSONObject mJsonData;

        public DownloadQueueItem(String title, String url, boolean forceDownloadAgain, JSONObject jsonData) {
            mTitle = title;
            mUrl = url;
            mForceDownload = forceDownloadAgain;
            mJsonData = jsonData;
        }

        public Boolean getmForceDownload() {
            return mForceDownload;
        }

        public String getmUrl() {
            return mUrl;
        }

        public JSONObject getmJsonData() {
            return mJsonData;
        }

        public String getmTitle() {
            return mTitle;
        }
    }

    /**
     * Instances are changed by the progress task on a background thread while it holds the
     * manager's lock.
     */
    public class DownloadItem {
        private long mId;
        /**
         * Percentage from 0 to 100, set by the progress task from the byte counts.
         */
        private float mProgress;
        private String mUrl;
        private SyncDownloadManagerStatuses mStatus;
        private String mReason;
        private String mLocalFilePath;

        /**
         * An id of -1, the not-found value of the URL lookup, keeps NO_STATUS; only ids below -1
         * start PAUSED.
         */
        public DownloadItem(long id, String url) {
            mId = id;
            mProgress = 0;
            mUrl = url;
            mStatus = SyncDownloadManagerStatuses.NO_STATUS;

            // if there was a negative number set it to be paused
            if (id < -1) {
                mStatus = SyncDownloadManagerStatuses.PAUSED;
            }

            // The empty reason equals what the progress task produces for rows without a mapped
            // error code, so those rows never create an error event.
            mReason = "";
            mLocalFilePath = "";
        }

        /**
         * For example, 5,000,000 of 5,000,000 bytes gives 100 and returns true. A finished row of
         * unknown size stays at 0 and returns false.
         */
        public boolean isFinished() {
            if (mProgress >= 100) {
                return true;
            }
            return false;
        }

        public void setLocalFilePath(String filePath) {
            mLocalFilePath = filePath;
        }

        public String getLocalFilePath() {
            return mLocalFilePath;
        }

        public String getReason() {
            return mReason;
        }

        public void setReason(String reason) {
            this.mReason = reason;
        }

        public SyncDownloadManagerStatuses getStatus() {
            return mStatus;
        }

        public void setStatus(SyncDownloadManagerStatuses status) {
            mStatus = status;
        }

        public float getProgress() {
            return mProgress;
        }

        public void setProgress(float progress) {
            mProgress = progress;
        }

        public String getUrl() {
            return mUrl;
        }

        public long getId() {
            return mId;
        }
    }

    /**
     * Runs on the Timer thread and starts a new AsyncTask on each tick. execute() runs tasks one
     * after another, so ticks never overlap. Catching the exception keeps it from ending the Timer
     * thread, which would stop all later ticks.
     */
    class MyProgressUpdateForDownloadManagerTask extends TimerTask {

        @Override
        public void run() {
            try {
                new UpdateDownloadManagerTask().execute();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Moves queue handling onto the main thread, where mMessageReceiver also calls
     * requestDownloadFromQueue. mActivity must already be set.
     */
    class MyQueueTimerTask extends TimerTask {

        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestDownloadFromQueue();
                }
            });
        }

    }

    /**
     * Mirrors every system row into downloadList under the manager lock, collects events in a list
     * and delivers them on the main thread in onPostExecute.
     */
    private class UpdateDownloadManagerTask extends AsyncTask<Void, Void, List<TaskResults>> {

        @Override
        protected List<TaskResults> doInBackground(Void... params) {
            List<TaskResults> result = new ArrayList<>();
            Cursor c = mgr.query(new DownloadManager.Query());

            // Returns an empty list, so ticks with no rows send no PROGRESS_UPDATE.
            if (c == null || c.getCount() == 0) {
                if (c != null) {
                    c.close();
                }
                if (c != null) {
                    c.close();
                }
                Log.d(TAG, "No active download found");
                return result;
            }

            // search for the id
            while (c.moveToNext()) {

                long tempDownloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                String downloadUrl = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));

                // Read as floats so the division below keeps its fraction.
                float downloadedBytes = c.getFloat(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                float totalBytes = c.getFloat(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // System statuses not listed in the switch leave NO_STATUS.
                SyncDownloadManagerStatuses status = SyncDownloadManagerStatuses.NO_STATUS;
                String failedReason = "";
                switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    case DownloadManager.STATUS_PAUSED:
                        status = SyncDownloadManagerStatuses.PAUSED;
                        break;
                    case DownloadManager.STATUS_PENDING:
                        status = SyncDownloadManagerStatuses.PENDING;
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        status = SyncDownloadManagerStatuses.RUNNING;
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        status = SyncDownloadManagerStatuses.SUCCESSFUL;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        status = SyncDownloadManagerStatuses.FAILED;
                        break;
                }

                // Only the listed error constants are mapped. Any other value, including pause
                // reasons, leaves failedReason empty.
                int errorCode = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                switch (errorCode) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        failedReason = "ERROR_CANNOT_RESUME";
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        failedReason = "ERROR_DEVICE_NOT_FOUND";
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        failedReason = "ERROR_FILE_ALREADY_EXISTS";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        failedReason = "ERROR_FILE_ERROR";
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        failedReason = "ERROR_HTTP_DATA_ERROR";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        failedReason = "ERROR_INSUFFICIENT_SPACE";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        failedReason = "ERROR_TOO_MANY_REDIRECTS";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        failedReason = "ERROR_UNHANDLED_HTTP_CODE";
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        failedReason = "ERROR_UNKNOWN";
                        break;
                }

                // For example, 2,500,000 of 10,000,000 bytes gives 25.0. An unknown total of -1 or
                // 0 leaves 0.
                float progress = 0;
                if (totalBytes > 0) {
                    progress = (downloadedBytes / totalBytes) * (float) 100;
                }

                // check if the download is in the list or not, if not then add it
                synchronized (SyncDownloadManager.this) {
                    if (downloadList.containsKey(tempDownloadId)) {
                        DownloadItem dlItem = downloadList.get(tempDownloadId);
                        dlItem.setProgress(progress);
                        // check if an error has just happened
                        if (!dlItem.getReason().equalsIgnoreCase(failedReason)) {
                            // error just happened
                            Log.e(TAG, "ERROR CODE: " + errorCode + " - ERROR REASON:" + failedReason);

                            // An event is made only when the reason text differs from the stored
                            // one, so a lasting failure reports once: a change from "" to
                            // "ERROR_INSUFFICIENT_SPACE" reports, and the same text on the next
                            // tick does not. No event is made if no listeners exist at that
                            // moment.
                            if (mListeners != null && mListeners.size() > 0) {
                                String errorReason;
                                // The 1006 code gets the space message; all others share the
                                // generic one.
                                switch (errorCode) {
                                    case 1006:
                                        errorReason = "There isn't enough space on external storage";
                                        break;
                                    default:
                                        errorReason = "Cannot download the file";
                                        break;
                                }
                                result.add(new TaskResults(TaskResultsEnum.ERROR, errorCode, errorReason));
                            }
                        }

                        // Stored so the next tick compares against this value.
                        dlItem.setReason(failedReason);

                        // check if status has changed or not
                        if (dlItem.getStatus() != status) {
                            // status has just changed
                            if (status == SyncDownloadManagerStatuses.SUCCESSFUL) {
                                // finished with success
                                boolean hasFinish = false;
                                // Only a change into SUCCESSFUL adds FINISH, and at most one
                                // FINISH per tick, even when several rows finish together.
                                for (TaskResults t : result) {
                                    if (t.result == TaskResultsEnum.FINISH) {
                                        hasFinish = true;
                                        break;
                                    }
                                }

                                if (!hasFinish) {
                                    result.add(new TaskResults(TaskResultsEnum.FINISH, -1, ""));
                                }
                            }
                        }
                        // The status is overwritten on every tick, so a local change such as
                        // CANCELLED lasts only while the system no longer reports the row.
                        dlItem.setStatus(status);

                    } else {
                        // Rows not seen before, such as image and thumbnail requests, are recorded
                        // without any event, even when already SUCCESSFUL.
                        DownloadItem dlItem = new DownloadItem(tempDownloadId, downloadUrl);
                        dlItem.setProgress(progress);
                        dlItem.setReason(failedReason);
                        dlItem.setStatus(status);
                        downloadList.put(tempDownloadId, dlItem);
                    }
                }
            }

            c.close();

            // Always send progress update to controller
            boolean hasProgressUpdate = false;
            for (TaskResults t : result) {
                if (t.result == TaskResultsEnum.PROGRESS_UPDATE) {
                    hasProgressUpdate = true;
                    break;
                }
            }

            // Adds one PROGRESS_UPDATE to every non-empty tick, after any ERROR and FINISH events,
            // so listeners get progress last.
            if (!hasProgressUpdate) {
                result.add(new TaskResults(TaskResultsEnum.PROGRESS_UPDATE, -1, ""));
            }

            if (c != null) {
                c.close();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<TaskResults> taskResults) {
            super.onPostExecute(taskResults);
            for (TaskResults r : taskResults) {
                if (r.result == TaskResultsEnum.ERROR) {
                    for (SyncDownloadManagerListener listener : mListeners.values()) {
                        if (listener != null) {
                            listener.onDownloadError(r.errorCode, r.errorReason);
                        }
                    }
                } else if (r.result == TaskResultsEnum.PROGRESS_UPDATE) {
                    for (SyncDownloadManagerListener listener : mListeners.values()) {
                        if (listener != null) {
                            listener.onProgressUpdate();
                        }
                    }
                } else if (r.result == TaskResultsEnum.FINISH) {
                    for (SyncDownloadManagerListener listener : mListeners.values()) {
                        if (listener != null) {
                            listener.onDownloadFinish();
                        }
                    }
                }
            }

        }
    }

    /**
     * For FINISH and PROGRESS_UPDATE events, errorCode is -1 and errorReason is empty.
     */
    private class TaskResults {
        private TaskResultsEnum result;
        private int errorCode;
        private String errorReason;

        public TaskResults(TaskResultsEnum result, int errorCode, String errorReason) {
            this.result = result;
            this.errorCode = errorCode;
            this.errorReason = errorReason;
        }
    }
}
