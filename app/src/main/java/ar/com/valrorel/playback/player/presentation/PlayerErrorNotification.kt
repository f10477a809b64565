package ar.com.valrorel.playback.player.presentation

/** The player's error notice, as GetPlayerErrorCodeMediatorFactory asks for it; nothing in the tree calls a member of it. */
class PlayerErrorNotification
