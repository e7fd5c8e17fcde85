/*
 * Offers a bottom sheet of fixed sleep timer lengths and reports the choice to the hosting
 * context, which must implement SleepTimerListener. onAttach casts the context into listener,
 * onCreateView inflates the binding, and onViewCreated labels each row from SleepTimerOptions and
 * wires its click. A duration row calls startTimer with that option's milliseconds, the stop row
 * calls stopTimer, and the cancel row only closes; every path dismisses the sheet.
 */
package com.bribevan.androidradio.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.databinding.SleepTimerDialogBinding

class SleepTimerDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView and read in onViewCreated; touching it before inflation throws
     * because it is lateinit.
     */
    private lateinit var binding: SleepTimerDialogBinding

    interface SleepTimerListener {
        fun startTimer(millis: Long)
        fun stopTimer()
    }

    lateinit var listener: SleepTimerListener

    /**
     * Forwards the chosen duration first and then closes the sheet, so the host gets the value
     * before the dialog goes away.
     */
    private fun setupTimer(millis: Long) {
        listener.startTimer(millis)
        dismiss()
    }

    override fun getTheme() = R.style.TransparentBottomSheetDialogTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here, at attach time, with a
            // message naming the context instead of a bare cast error.
            listener = context as SleepTimerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SleepTimerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetDialog.setOnShowListener {
            // Expands on show so every row is visible at once instead of the sheet opening at its
            // collapsed peek height.
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SleepTimerDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Minute rows fill the shared format string with num, so FIVE_MIN shows 5 in that text.
        binding.fiveMinutes.setItemText(String.format(getString(R.string.sleep_timer_minutes), SleepTimerOptions.FIVE_MIN.num))
        binding.tenMinutes.setItemText(String.format(getString(R.string.sleep_timer_minutes), SleepTimerOptions.TEN_MIN.num))
        binding.fifteenMinutes.setItemText(String.format(getString(R.string.sleep_timer_minutes), SleepTimerOptions.FIFTEEN_MIN.num))
        binding.thirtyMinutes.setItemText(String.format(getString(R.string.sleep_timer_minutes), SleepTimerOptions.THIRTY_MIN.num))
        binding.fortyFiveMinutes.setItemText(String.format(getString(R.string.sleep_timer_minutes), SleepTimerOptions.FORTY_FIVE_MIN.num))
        // Hour rows use a plural resource with num as both the quantity and the argument, so 1
        // picks the singular form and 2 the plural.
        binding.oneHour.setItemText(
            requireContext().resources.getQuantityString(
                R.plurals.sleep_timer_hour, SleepTimerOptions.ONE_HOUR.num, SleepTimerOptions.ONE_HOUR.num,
            ),
        )
        binding.twoHours.setItemText(
            requireContext().resources.getQuantityString(
                R.plurals.sleep_timer_hour, SleepTimerOptions.TWO_HOURS.num, SleepTimerOptions.TWO_HOURS.num,
            ),
        )

        // Each row passes durationMillis, not num; FIFTEEN_MIN sends 15 * 60 * 1000 = 900000.
        binding.fiveMinutes.setOnClickListener { setupTimer(SleepTimerOptions.FIVE_MIN.durationMillis) }
        binding.tenMinutes.setOnClickListener { setupTimer(SleepTimerOptions.TEN_MIN.durationMillis) }
        binding.fifteenMinutes.setOnClickListener { setupTimer(SleepTimerOptions.FIFTEEN_MIN.durationMillis) }
        binding.thirtyMinutes.setOnClickListener { setupTimer(SleepTimerOptions.THIRTY_MIN.durationMillis) }
        binding.fortyFiveMinutes.setOnClickListener { setupTimer(SleepTimerOptions.FORTY_FIVE_MIN.durationMillis) }
        binding.oneHour.setOnClickListener { setupTimer(SleepTimerOptions.ONE_HOUR.durationMillis) }
        binding.twoHours.setOnClickListener { setupTimer(SleepTimerOptions.TWO_HOURS.durationMillis) }

        binding.stopTimer.setOnClickListener {
            listener.stopTimer()
            dismiss()
        }

        // Cancel leaves any running timer as it is and makes no listener call.
        binding.sleepTimerCancel.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val TAG = "SleepTimerDialogFragment"
        /**
         * Builds a new instance on each call and shows it under TAG.
         */
        fun show(manager: FragmentManager) {
            SleepTimerDialogFragment().show(manager, TAG)
        }
    }
}
