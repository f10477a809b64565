package ar.com.midarix.attv.android.myminerva.fragments

import androidx.fragment.app.FragmentActivity

/** A tap on an avatar of the grid: its id. */
interface AvatarIconSelectedListener {
    fun onClick(avatarId: Int, context: FragmentActivity)
}
