package ar.com.midarix.attv.android.myminerva.core

import androidx.appcompat.app.AppCompatActivity

/** The app's activities' base. */
open class BaseActivity : AppCompatActivity()
