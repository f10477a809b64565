package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager whose own scrolling can be switched off on either axis, for lists that
 * their screen moves by hand (the guide's channels and programme rows).
 */
class DisabledScrollLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private var canScrollVertically = true
    private var canScrollHorizontally = true

    fun setCanScrollVertically(enabled: Boolean) {
        canScrollVertically = enabled
    }

    fun setCanScrollHorizontally(enabled: Boolean) {
        canScrollHorizontally = enabled
    }

    override fun canScrollVertically(): Boolean = canScrollVertically && super.canScrollVertically()

    override fun canScrollHorizontally(): Boolean = canScrollHorizontally && super.canScrollHorizontally()
}
