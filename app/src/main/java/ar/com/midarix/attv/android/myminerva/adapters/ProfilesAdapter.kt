/*
 * Shows the account's profiles in cells inflated from item_profile. Each cell has the profile's
 * name and the avatar resource that Utils.getSelectedProfileAvatarResId picks for it. A tap hands
 * the profile and its current position to onClick.
 */
package ar.com.midarix.attv.android.myminerva.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.utils.Utils

/** The account's profiles: each one's avatar and name; a tap hands the profile and its place to onClick. */
class ProfilesAdapter(
    private val profiles: List<Account>,
    private val onClick: (Account, Int) -> Unit
) : RecyclerView.Adapter<ProfilesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.imgProfileAvatar)
        val name: TextView = view.findViewById(R.id.txtProfileName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile, parent, false))

    /**
     * The adapter only reads the list it was given at construction.
     */
    override fun getItemCount() = profiles.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val profile = profiles[position]
        holder.name.text = profile.name
        holder.avatar.setImageResource(Utils.getSelectedProfileAvatarResId(holder.itemView.context, profile))
        // bindingAdapterPosition is read at tap time, so the position stays correct after items
        // move, and it is NO_POSITION if the cell has left the adapter.
        holder.itemView.setOnClickListener { onClick(profile, holder.bindingAdapterPosition) }
    }
}
