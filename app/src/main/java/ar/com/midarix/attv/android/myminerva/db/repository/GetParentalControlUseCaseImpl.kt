/*
 * Reads the parental control once through invoke from ParentalControlRepository.
 */
package ar.com.midarix.attv.android.myminerva.db.repository

import ar.com.midarix.attv.android.myminerva.models.ParentalControl

/** The selected profile's parental control. */
class GetParentalControlUseCaseImpl(private val parentalControlRepository: ParentalControlRepository) {
    /**
     * Never null: the repository supplies a default ParentalControl when none is stored.
     */
    suspend operator fun invoke(): ParentalControl = parentalControlRepository.getParentalControlAsync()
}
