/*
 * Implements ProfileRepository over the profile Retrofit service it is built with.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.repository.ProfileRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ProfileAPI

class ProfileRepositoryImp(private val profileAPI: ProfileAPI) : ProfileRepository
