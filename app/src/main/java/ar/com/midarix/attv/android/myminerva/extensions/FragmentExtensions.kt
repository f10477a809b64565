package ar.com.midarix.attv.android.myminerva.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The fragment's activity, which in this app is always an AppCompatActivity. */
fun Fragment.requireActivityAsAppCompatActivity(): AppCompatActivity = requireActivity() as AppCompatActivity
