/*
 * Adds small view-layer extensions: EditText input and text-listener handling, RecyclerView
 * dividers, animations and scroll-to-item, Snackbar chaining, dp conversion, keyboard control and
 * Koin lookup from any Context. Most are independent one-step wrappers. setOnTextChangedListener
 * keeps its watcher in the view's tag, so it shares that slot with any other use of tag. scrollTo
 * relies on the groupieAdapter, getAttrColor and getColorRes extensions and reports back through
 * its two callbacks.
 */
package com.draretor.driver.common.android.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import com.google.android.material.R
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.snackbar.Snackbar
import com.xwray.groupie.Item
import org.koin.android.ext.android.getKoin

fun EditText.updateInputType(inputType: Int) {
    this.takeIf { it.inputType != inputType }?.setInputType(inputType)
}

fun ViewGroup.inflate(layoutId: Int): View =
    LayoutInflater.from(this.context).inflate(layoutId, this, false)

/**
 * Replaces rather than stacks: the previous watcher is read from tag and removed, then the new one
 * is stored there; passing null only removes it. tag must be null or a TextWatcher, or the cast
 * throws.
 */
fun EditText.setOnTextChangedListener(action: ((String) -> Unit)?) {
    // Remove existing listener if specified in tag
    (this.tag as TextWatcher?)?.let { this.removeTextChangedListener(it) }

    action?.let { fn ->
        val listener = object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: android.text.Editable?) {}
            // Only onTextChanged forwards the new full text; sequence is asserted non-null.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = fn(sequence!!.toString())
        }
        this.addTextChangedListener(listener)
        // Store listener as a tag
        this.tag = listener
    }
}

fun RecyclerView.addDividers() {
    // Requires a LinearLayoutManager; the divider orientation follows it.
    addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
}

fun Snackbar.addDismissedCallback(callback: (Int) -> Unit): Snackbar {
    this.addCallback(object : Snackbar.Callback() {
        // event is the dismissal reason, one of Snackbar.Callback's DISMISS_EVENT constants.
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            callback(event)
        }
    })
    return this
}

fun Snackbar.showAndReturn(): Snackbar {
    this.show()
    return this
}

/**
 * Reads the Material snackbar_text view inside the Snackbar layout; its text must be non-null.
 */
fun Snackbar.getText(): CharSequence = this.view.findViewById<TextView>(R.id.snackbar_text).text!!

fun Float.fromDpToPx() =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

// ViewBinding-agnostic helper property to get a context, used instead of 'requireContext()'
val ViewBinding.context: Context get() = this.root.context

// ViewBinding-agnostic helper property to get an activity from context
val ViewBinding.activity: FragmentActivity get() = this.root.context as FragmentActivity

// ViewBinding-agnostic helper function to get a string resource, used instead of 'getString(id)'
fun ViewBinding.getString(resId: Int): String = this.root.context.getString(resId)

/**
 * Resolves T from the Koin container reached through the Application, so it works from any Context
 * whose applicationContext is an Application.
 */
inline fun <reified T : Any> Context.get(): T =
    (this.applicationContext as Application).getKoin().get<T>()

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
}

fun View.showKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun ProgressBar.animateProgressTo(progress: Int) {
    // With one value ofInt reads the start from the current progress and animates over 200 ms.
    ObjectAnimator
        .ofInt(this, "progress", progress)
        .setDuration(200)
        .start()
}

fun ProgressBar.animateSecondaryProgressTo(secondaryProgress: Int) {
    ObjectAnimator
        .ofInt(this, "secondaryProgress", secondaryProgress)
        .setDuration(200)
        .start()
}

fun TextView.setTextAndVisibility(text: String?) {
    this.text = text
    // null hides the view with GONE so it takes no space; an empty string still shows it.
    visibility = if (text != null) View.VISIBLE else View.GONE
}

fun RecyclerView.disableItemChangeAnimations() {
    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
}

/**
 * Depth-first pre-order: this view first, then each child subtree in index order.
 */
fun View.applyToSelfAndAllChildren(function: (v: View) -> Unit) {
    function(this)
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).applyToSelfAndAllChildren(function)
        }
    }
}

fun RecyclerView.scrollTo(selector: (Item<*>) -> Boolean, onFound: (View) -> Unit, onFinished: () -> Unit) {
    // Finds the adapter position of the first Item matching selector; if none matches, onFinished
    // runs at once and no scroll starts.
    val targetIndex = (0 until groupieAdapter.itemCount)
        .map { groupieAdapter.getItem(it) }
        .indexOfFirst(selector)
    if (targetIndex < 0) {
        onFinished.invoke()
        return
    }

    // With a null layoutManager nothing scrolls and neither callback runs.
    layoutManager?.startSmoothScroll(object : LinearSmoothScroller(context) {
        // SNAP_TO_START stops the scroll with the target at the top edge.
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
            super.onTargetFound(targetView, state, action)
            onFound(targetView)
            val backgroundColor = targetView.context.getAttrColor(android.R.attr.windowBackground)
            val highlightColor = this@scrollTo.context.getColorRes(
                com.draretor.driver.common.R.color.incompleteRequiredItemFlash
            )

            // Flash the found item's background twice
            ValueAnimator.ofObject(ArgbEvaluatorCompat(), backgroundColor, highlightColor, backgroundColor, highlightColor, backgroundColor).apply {
                duration = 2500L
                addUpdateListener { targetView.setBackgroundColor(it.animatedValue as Int) }
                start()
            }
        }

        override fun onStop() {
            super.onStop()
            // onFinished runs when the scroller stops, after onFound if the target was reached.
            onFinished.invoke()
        }
    }.apply { targetPosition = targetIndex })
}
