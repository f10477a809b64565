package ar.com.valrorel.core.pages.domain.models.contentSlot

/*
Interface comun para los elementos de contenido de un slot.
 */
interface ISlot
