package ar.com.midarix.attv.android.myminerva.models

// Kinds, levels and objects of the analytics events sent in batches (see SchedulerEvent).
enum class EventsAnalyticsType { TUNE_IN, TUNE_OUT, START_PLAYING, STOP_PLAYING, PURCHASE_VOD, SEARCH_ALL }

enum class EventsAnalyticsLogLevel { INFO }

enum class EventsAnalyticsObjectType { LIVE_CHANNEL, RESTART_TV, VOD }

enum class EventsAnalyticsDeviceType { PHONE, TABLET }
