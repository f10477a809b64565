package ar.com.midarix.attv.android.myminerva.core

/** The session's management, as SessionManagementSingle makes it; nothing in the tree calls a member of it. */
class SessionManagement
