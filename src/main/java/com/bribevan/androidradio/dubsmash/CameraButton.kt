/*
 * Animates a press-and-hold button built from an inflated layout holding a camera button and a
 * progress bar. A press scales the bar up to 1.5x and the button down to 0.75x together over 250
 * ms. A release scales both back to 1x and then resets progress to zero. Callers feed progress in
 * between and can cancel either animation.
 */
package com.bribevan.androidradio.dubsmash

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.bribevan.androidradio.databinding.CameraButtonBinding

private const val ANIMATION_DURATION_MILLIS = 250L

class CameraButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views to this ConstraintLayout. The
     * binding must be assigned before the animator fields below, because they read its views.
     */
    private val binding = CameraButtonBinding.inflate(LayoutInflater.from(context), this)

    private val actionDownAnim: AnimatorSet = AnimatorSet().apply {
        val growProgress1 = ObjectAnimator.ofFloat(binding.progressBar, "scaleX", 1.5f)
        val growProgress2 = ObjectAnimator.ofFloat(binding.progressBar, "scaleY", 1.5f)
        val shortenButton1 = ObjectAnimator.ofFloat(binding.cameraButton, "scaleX", 0.75f)
        val shortenButton2 = ObjectAnimator.ofFloat(binding.cameraButton, "scaleY", 0.75f)
        growProgress1.duration = ANIMATION_DURATION_MILLIS
        growProgress2.duration = ANIMATION_DURATION_MILLIS
        shortenButton1.duration = ANIMATION_DURATION_MILLIS
        shortenButton2.duration = ANIMATION_DURATION_MILLIS
        play(growProgress1).with(growProgress2).with(shortenButton1).with(shortenButton2)
    }
    private val actionUpAnim: AnimatorSet = AnimatorSet().apply {
        val expandButton1 = ObjectAnimator.ofFloat(binding.cameraButton, "scaleX", 1f)
        val expandButton2 = ObjectAnimator.ofFloat(binding.cameraButton, "scaleY", 1f)
        val shortenProgress1 = ObjectAnimator.ofFloat(binding.progressBar, "scaleX", 1f)
        val shortenProgress2 = ObjectAnimator.ofFloat(binding.progressBar, "scaleY", 1f)
        expandButton1.duration = ANIMATION_DURATION_MILLIS
        expandButton2.duration = ANIMATION_DURATION_MILLIS
        shortenProgress1.duration = ANIMATION_DURATION_MILLIS
        shortenProgress2.duration = ANIMATION_DURATION_MILLIS
        play(expandButton1).with(expandButton2).with(shortenProgress1).with(shortenProgress2)
        addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) { }

            // Runs only after the button and bar are back at scale 1, so the filled progress stays
            // visible while they shrink.
            override fun onAnimationEnd(animation: Animator) {
                binding.progressBar.progress = 0f
            }

            override fun onAnimationCancel(animation: Animator) { }

            override fun onAnimationStart(animation: Animator) { }

        })
    }

    /**
     * The isStarted guard ignores a press while the press animation is still running. A press
     * during the release animation still starts, and both sets then drive the same scale
     * properties.
     */
    fun onButtonPressedDown() {
        if (!actionDownAnim.isStarted) {
            actionDownAnim.start()
        }
    }

    fun onButtonPressedUp() {
        if (!actionUpAnim.isStarted) {
            actionUpAnim.start()
        }
    }

    /**
     * Sets the bar directly with no animation. A value set before the release animation ends is
     * overwritten when that animation resets progress to 0f.
     */
    fun updateProgress(progress: Float) {
        binding.progressBar.progress = progress
    }

    /**
     * Cancels whichever set has started, leaving the scales wherever the cancel stopped them.
     */
    fun clearAnimations() {
        if (actionUpAnim.isStarted) {
            actionUpAnim.cancel()
        }

        if (actionDownAnim.isStarted) {
            actionDownAnim.cancel()
        }
    }
}
