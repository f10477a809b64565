package ar.com.midarix.attv.android.myminerva.dip

/** Going to a detail, as GoToDipUseCaseFactory makes it; nothing in the tree calls a member of it. */
class GoToDIPUseCaseImpl
