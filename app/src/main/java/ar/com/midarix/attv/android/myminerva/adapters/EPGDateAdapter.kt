/*
 * Shows a list of dates as rows of a picker Activity. The row at selectedIndex is drawn larger and
 * in white, while every other row gets its original style back. Tapping a row sends that row's
 * time and position to the caller as a RESULT_OK result with action "PICK_DATE", and then finishes
 * the activity.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.epg.TimeRanges

class EPGDateAdapter(private val activity: Activity, private val timeList: MutableList<Long>, private val selectedIndex: Int) : RecyclerView.Adapter<EPGDateAdapter.SerieViewHolder>() {

    /**
     * The default size and colors are captured when the holder is created, before any bind changes
     * them, so a recycled holder that was once the selected row can be reset.
     */
    class SerieViewHolder(val txtDateString: TextView) : RecyclerView.ViewHolder(txtDateString) {
        val defaultTextSize: Float = txtDateString.textSize
        val defaultTextColors: ColorStateList = txtDateString.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerieViewHolder {
        return SerieViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_item, parent, false) as TextView)
    }

    override fun getItemCount(): Int {
        return timeList.size
    }


    override fun onBindViewHolder(holder: SerieViewHolder, position: Int) {
        // The larger text and white color are applied whenever selectedIndex is bound;
        // other rows get the default style back.
        if(position == selectedIndex) {
            holder.txtDateString.textSize = 20f
            // The themed getColor overload needs API 23.
            if(Build.VERSION.SDK_INT >= 23) {
                holder.txtDateString.setTextColor(activity.resources.getColor(R.color.white, activity.theme))
            }

        } else {
            // The textSize getter returns pixels, so the size is restored in COMPLEX_UNIT_PX;
            // assigning it through the textSize property would treat it as sp.
            holder.txtDateString.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize)
            holder.txtDateString.setTextColor(holder.defaultTextColors)
        }
        val time = timeList[position]
        holder.txtDateString.text = TimeRanges().getDateStringByTime(time)

        // The time and position are captured at bind time, so the result always reports the row
        // this holder currently shows.
        holder.txtDateString.setOnClickListener {
            val intent = Intent("PICK_DATE")
            intent.putExtra("time", time)
            intent.putExtra("selectedIndex", position)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}
