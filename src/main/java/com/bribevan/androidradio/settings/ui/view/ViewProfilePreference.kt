/*
 * Shows a profile row in a preference screen by setting a custom layout at construction, then
 * filling its name text and user image on every bind. The image is loaded from the URL through
 * Glide, and a gray default user drawable is shown when the URL is null or empty, while loading,
 * and if loading fails.
 */
package com.bribevan.androidradio.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.bumptech.glide.Glide
import com.bribevan.androidradio.R

class ViewProfilePreference @JvmOverloads constructor(
    private val name: String? = null,
    private val userPhotoUrl: String? = null,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_view_profile
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The safe casts turn a missing or differently typed view into null, so the later updates
        // are skipped instead of throwing.
        val userImageView = holder.findViewById(R.id.user_image_view) as? ImageView
        val userFullNameView = holder.findViewById(R.id.user_full_name) as? TextView

        // A null or empty name leaves the text view untouched, so it keeps the text from the
        // layout or from an earlier bind.
        if (!name.isNullOrEmpty()) {
            userFullNameView?.text = name
        }

        if (userPhotoUrl.isNullOrEmpty()) {
            userImageView?.setImageResource(R.drawable.ic_default_user_gray_24dp)
        } else {
            userImageView?.let {
                Glide.with(context).load(userPhotoUrl).error(R.drawable.ic_default_user_gray_24dp)
                    .placeholder(R.drawable.ic_default_user_gray_24dp)
                    .into(it)
            }
        }
    }
}
