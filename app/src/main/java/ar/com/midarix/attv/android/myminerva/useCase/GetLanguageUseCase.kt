package ar.com.midarix.attv.android.myminerva.useCase

import java.util.Locale

/** The language the app asks its contents in: the device's. */
class GetLanguageUseCase {
    operator fun invoke(): String = Locale.getDefault().language
}
