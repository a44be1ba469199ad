package com.midarex.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.midarex.R
import kotlin.math.max
import kotlin.math.min

class SwipeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mListener: SwipeListener? = null
    private lateinit var button: ImageView
    private lateinit var arrows: LinearLayout
    private var initialX = 0f
    private lateinit var animatorMoveBack: ValueAnimator
    private lateinit var animatorMoveForward: ValueAnimator

    fun setSwipeListener(listener: SwipeListener) {
        this.mListener = listener
    }

    init {
        setup(context, attrs, defStyleAttr)
    }

    private fun setup(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val size = FormatUtils.dpToPx(60)

        arrows = LayoutInflater.from(context).inflate(R.layout.arrows, this, false) as LinearLayout
        val arrowsLayoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        addView(arrows, arrowsLayoutParams)

        button = ImageView(context)
        val buttonLayoutParams = LayoutParams(size, size)
        button.setImageResource(R.drawable.snooze_on)
        button.scaleType = ImageView.ScaleType.CENTER_INSIDE
        addView(button, buttonLayoutParams)

        // animator to move the button back to its initial position
        animatorMoveBack = ValueAnimator.ofFloat(0f)
        animatorMoveBack.interpolator = AccelerateDecelerateInterpolator()
        animatorMoveBack.addUpdateListener { button.x = it.animatedValue as Float }

        // animator to move the button to the end of the parent
        animatorMoveForward = ValueAnimator.ofFloat(0f)
        animatorMoveForward.interpolator = AccelerateDecelerateInterpolator()
        animatorMoveForward.addUpdateListener { button.x = it.animatedValue as Float }
        animatorMoveForward.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) { mListener?.onSwipeRight() }
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })

        setOnTouchListener(getButtonTouchListener())
    }

    private fun getButtonTouchListener(): OnTouchListener {
        // Returning true for down, move and up keeps this view receiving the rest of the gesture.
        // Other actions return false.
        return OnTouchListener { v, event ->
            when (event.action) {
                // detect screen touches action down and up
                // to animate the button to the end or back to the beginning
                MotionEvent.ACTION_DOWN -> Unit
                MotionEvent.ACTION_UP -> {
                    // Button centre position as a share of the view width, clamped to 0..100. With
                    // width 400 and the button centre at x = 250 the share is 62.5, so the button
                    // completes the swipe.
                    val percentage = (((button.x + button.width / 2) / width) * 100f).coerceAtMost(100f).coerceAtLeast(0f)
                    if (percentage > 50f) moveButtonForward() else moveButtonBack()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Captured on the first move while initialX is still 0, and kept after that.
                    if (initialX == 0f) initialX = button.x

                    // move the button with the finger
                    if (event.x > initialX + button.width / 2 && event.x + button.width / 2 < width) {
                        button.x = event.x - button.width / 2
                    }
                    // stop the button at the end (right side)
                    if (event.x + button.width / 2 > width && button.x + button.width / 2 < width) {
                        // Snaps the button flush with the right edge once the finger passes the
                        // end.
                        button.x = (width - button.width).toFloat()
                    }
                    // move the button back to the left
                    if (event.x < button.width / 2) button.x = 0f

                    // show/hide the arrows behind the button, depending on where the user swipe in the view
                    val half = arrows.x + arrows.width / 2
                    // x is clamped to 0..half before dividing, so opacity stays within 0..1. With
                    // half = 200 and x = 100, opacity is 0.5 and the arrows get alpha 0.5.
                    val opacity = min(max(event.x, 0f), half) / half
                    val alpha = 1f - opacity
                    arrows.alpha = alpha
                }
                else -> return@OnTouchListener false
            }
            true
        }
    }

    private fun moveButtonForward() {
        // The animation starts from wherever the finger left the button. It ends with the button's
        // right edge at the view's right edge, and only then is onSwipeRight called.
        animatorMoveForward.setFloatValues(button.x, width.toFloat() - button.width)
        animatorMoveForward.start()
    }

    private fun moveButtonBack() {
        animatorMoveBack.setFloatValues(button.x, 0f)
        // Fades the arrows back to full opacity while the button returns.
        val animatorArrows = ObjectAnimator.ofFloat(arrows, "alpha", arrows.alpha, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorMoveBack, animatorArrows)
        animatorSet.start()
    }

    interface SwipeListener {
        fun onSwipeRight()
    }

    companion object {
        const val TAG = "SwipeButton"
    }
}
