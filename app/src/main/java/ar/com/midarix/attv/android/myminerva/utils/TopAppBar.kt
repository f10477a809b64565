package ar.com.midarix.attv.android.myminerva.utils

import android.content.Context
import android.graphics.Color
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.Account
import com.google.android.material.appbar.AppBarLayout

/** The top bar of a screen reached from the home: its back arrow goes up. */
fun Fragment.setupTopAppBar(toolbar: Toolbar) {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)
    toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
}

/** The home's menu for the selected profile: the profile's item shows its name and opens the profile screen. */
fun Menu.setupItemsMenu(context: Context, profile: Account, productType: String?, navController: NavController) {
    findItem(R.id.profileHome)?.apply {
        title = profile.name
        setOnMenuItemClickListener { navController.navigate(R.id.go_to_new_profiles); true }
    }
}

fun AppBarLayout.setBackgroundInvisible() {
    setBackgroundColor(Color.TRANSPARENT)
}
