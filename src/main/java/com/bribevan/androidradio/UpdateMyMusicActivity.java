/*
 * Sends the synced item ids to MyMusicManager in batches of 50 and closes once all of them are
 * sent. Each success moves counter forward and sends the next batch. When counter times 50 reaches
 * the item count, pref_key_synced_items_added is set to completed. An error starts again from the
 * first batch, and after a second failed attempt the activity closes without setting the
 * preference.
 */
package com.bribevan.androidradio;

import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

public class UpdateMyMusicActivity extends AppCompatActivity {
    private String[] items;
    private int counter = 0;
    private int tryCounter = 1;
    private MyMusicManager.Callback callback = new MyMusicManager.Callback() {
        @Override
        public void toDo() {
            counter++;
            if (counter * 50 >= items.length) {
                tryCounter = 0;
                finishCurrentActivity(false);
                finish();
            }
            else {
                doIt();
            }
        }
    };

    private MyMusicManager.Callback errorCallback = new MyMusicManager.Callback() {
        @Override
        public void toDo() {
            counter = 0;
            tryCounter++;
            if (tryCounter < 3) {
                doIt();
            }
            else {
                finishCurrentActivity(true);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_my_music);

        items = SyncManager.getInstance(this).getSyncedItems();
        doIt();
    }

    private void finishCurrentActivity(boolean forceSync) {
        if (!forceSync) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_key_synced_items_added", "completed").apply();
        }
        finish();
    }

    /**
     * For example, 120 items are sent as slices [0,50), [50,100) and [100,120). The counter == 0
     * flag is true only for the first batch.
     */
    private void doIt() {
        // send the items in batches of 50
        String[] newArray = Arrays.copyOfRange(items, counter * 50, (((counter + 1) * 50 < items.length) ? ((counter + 1) * 50) : items.length));
        MyMusicManager.getInstance(UpdateMyMusicActivity.this).add(newArray, counter == 0, callback, errorCallback);
    }
}
