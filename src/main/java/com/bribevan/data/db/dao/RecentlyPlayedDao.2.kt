package com.bribevan.data.db.dao

private const val TAG = "RecentlyPlayedDao"

/**
 * Per id, keeps only the newest row with show = 1; equal dates go to the larger entry_id.
 */
private const val LAST_PLAYED_VISIBLE_ROW_PER_ITEM = "entry_id IN (SELECT rp.entry_id FROM recently_played rp WHERE rp.entry_id = (SELECT rp2.entry_id FROM recently_played rp2 WHERE rp2.id = rp.id AND rp2.show = 1 ORDER BY rp2.date DESC, rp2.entry_id DESC LIMIT 1))"

private const val LAST_PLAYED_ROW_PER_ITEM = "entry_id IN (SELECT rp.entry_id FROM recently_played rp WHERE rp.entry_id = (SELECT rp2.entry_id FROM recently_played rp2 WHERE rp2.id = rp.id ORDER BY rp2.date DESC, rp2.entry_id DESC LIMIT 1))"

private const val LIMIT_RECENTLY_PLAYED = 500
