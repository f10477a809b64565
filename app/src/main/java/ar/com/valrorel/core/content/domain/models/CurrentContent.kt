/*
 * Pairs a legacy content model with a State tag for the kind of content it is; both properties can
 * be reassigned after construction.
 */
package ar.com.valrorel.core.content.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

/**
 * With no arguments it starts as a default ContentModelLegacy tagged Empty.
 */
class CurrentContent(content: ContentModelLegacy = ContentModelLegacy(), contentType: State = State.Empty) {

    var content: ContentModelLegacy = content

    var contentType: State = contentType

    /**
     * A closed set of singleton tags, so a when over State can be exhaustive and cases compare by
     * identity.
     */
    sealed class State {
        object Movie : State()
        object Live : State()
        object LiveRestricted : State()
        object LiveNow : State()
        object Recording : State()
        object CatchUp : State()
        object Series : State()
        object Trailer : State()
        object Empty : State()
    }
}
