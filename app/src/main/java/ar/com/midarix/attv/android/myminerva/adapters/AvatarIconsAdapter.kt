/*
 * Binds a list of avatar ids to a grid of image cells inflated from item_avatar_icon. Each cell
 * looks up its drawable by name at bind time, and a tap passes the id and the activity to
 * AvatarIconSelectedListener.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.fragments.AvatarIconSelectedListener

/** The avatar grid: each id's avatar (the avatar drawable of that suffix); a tap hands the id to the listener. */
class AvatarIconsAdapter(
    private val activity: FragmentActivity?,
    private val images: ArrayList<Int>,
    private val listener: AvatarIconSelectedListener
) : RecyclerView.Adapter<AvatarIconsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imgAvatarIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_icon, parent, false))

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val avatarId = images[position]
        val context = holder.itemView.context
        // The drawable name joins the avatar_prefix string, the id and the happy_suffix string,
        // and getIdentifier returns 0 when no drawable has that name.
        holder.image.setImageResource(
            context.resources.getIdentifier(
                context.getString(R.string.avatar_prefix) + avatarId + context.getString(R.string.happy_suffix),
                "drawable", context.packageName
            )
        )
        // With a null activity the tap does nothing, because the listener is called only with a
        // non-null one.
        holder.image.setOnClickListener { activity?.let { listener.onClick(avatarId, it) } }
    }
}
