/*
 * Bottom sheet that lets the user pick a sort option, marks the option currently saved in
 * PreferenceSettingsManager, and on a tap saves the new choice, closes, and notifies a
 * SortDialogCallback. Dependencies are injected in onAttach, which runs before onViewCreated reads
 * the saved option. The callback comes from newInstance or, failing that, from the parent fragment
 * or the host activity.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.RJApplication
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.model.SortOption
import javax.inject.Inject

class SortOptionDialog : BottomSheetDialogFragment() {

    @Inject lateinit var preferenceSettingsManager: PreferenceSettingsManager
    /**
     * Set by newInstance or resolved in onAttach; while it is null, a selection is still saved but
     * nobody is notified.
     */
    var listener: SortDialogCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.pref_sort_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val current = preferenceSettingsManager.sortOption
        // Only Title and RecentlyAdded have rows here, so any other saved option leaves no row
        // marked.
        when(current) {
            SortOption.Title -> {
                this.view!!.findViewById<BottomSheetItem>(R.id.sort_title).showItemIcon(true)
            }
            SortOption.RecentlyAdded -> {
                this.view!!.findViewById<BottomSheetItem>(R.id.sort_recently_added).showItemIcon(true)
            }
            else -> {

            }
        }

        this.view!!.findViewById<TextView>(R.id.pref_sort_cancel).setOnClickListener {
            dismiss()
        }

        // Each row saves its option first, then dismisses, then notifies, so the preference is
        // already stored when sortSelected runs.
        this.view!!.findViewById<BottomSheetItem>(R.id.sort_recently_added).setOnClickListener {
            preferenceSettingsManager.setSortOption(SortOption.RecentlyAdded)
            dismiss()
            listener?.sortSelected()
        }

        this.view!!.findViewById<BottomSheetItem>(R.id.sort_title).setOnClickListener {
            preferenceSettingsManager.setSortOption(SortOption.Title)
            dismiss()
            listener?.sortSelected()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context.applicationContext as RJApplication)
            .applicationComponent
            .inject(this)

        // Keeps a callback already given through newInstance; otherwise it tries the parent
        // fragment, then the context, and stays null if neither implements the interface.
        if (listener == null) {
            listener = parentFragment as? SortDialogCallback ?: context as? SortDialogCallback
        }
    }

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialogTheme
    }

    interface SortDialogCallback {
        fun sortSelected()
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: SortDialogCallback): SortOptionDialog {
            val frag = SortOptionDialog()
            // The listener is a plain field, not kept in arguments, so a recreated dialog
            // looks for it on its parent fragment or activity in onAttach.
            frag.listener = callback
            return frag
        }
    }
}
