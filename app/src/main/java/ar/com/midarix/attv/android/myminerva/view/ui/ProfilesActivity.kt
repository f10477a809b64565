package ar.com.midarix.attv.android.myminerva.view.ui

import ar.com.midarix.attv.android.myminerva.core.BaseActivity

/** The screen where the user chooses, creates or edits a profile of the account. */
class ProfilesActivity : BaseActivity()
