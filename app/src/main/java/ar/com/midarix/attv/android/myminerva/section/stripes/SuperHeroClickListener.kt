/*
 * Gives a section fragment a listener for super hero stripe clicks. Each read of the property
 * builds a new object, so two reads never return the same instance. Every callback ignores the
 * stripe and passes only the clicked movie, series or live channel to the fragment's matching
 * parental check.
 */
package ar.com.midarix.attv.android.myminerva.section.stripes

import ar.com.midarix.attv.android.myminerva.section.SectionFragment
import ar.com.valrorel.core.pages.domain.models.SuperHeroStripe
import ar.com.valrorel.core.content.domain.models.contentSlot.LiveTv
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Series

val SectionFragment.superHeroClickListener: ISuperHeroClickListener
    get() = object : ISuperHeroClickListener {
        override fun onSuperHeroMovieClicked(superHeroStripe: SuperHeroStripe, movie: Movie) {
            checkMovieParentalAndGoToDip(movie)
        }

        override fun onSuperHeroSeriesClicked(superHeroStripe: SuperHeroStripe, series: Series) {
            checkSeriesParentalAndGoToDip(series)
        }

        override fun onSuperHeroLiveTvClicked(superHeroStripe: SuperHeroStripe, liveTv: LiveTv) {
            checkLiveTvParentalAndContinue(liveTv)
        }
    }
