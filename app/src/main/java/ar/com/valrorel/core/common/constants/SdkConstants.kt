/*
 * Compile-time string constants: preference and parameter keys, module and operation names, and
 * two-digit error codes. Nothing here ties a code to a name, so a pairing such as SANDMAN with
 * SANDMAN_CODE exists only by naming. Because they are const val, Kotlin inlines each value into
 * every use site, so changing one means recompiling its callers. Several values repeat under
 * different names.
 */
package ar.com.valrorel.core.common.constants

const val USER = "user"
const val AUDIO = "audio"
const val AUD_SUB = "audsub"
const val SUBTITLE = "subtitle"
const val CLOSED_CAPTION = "cc"
/**
 * Same value as SIZE below, so both constants name the same key string "size".
 */
const val SUBS_SIZE = "size"
const val SUBS_COLOR = "color"
const val INJECTOR = "injector"
const val INJECTED = "injected"

const val LOGIN = "login"
const val LOGOUT = "logout"

/**
 * Written as a literal rather than built from SYSTEM and LOGIN, so editing either of those leaves
 * this value unchanged.
 */
const val SYSTEM_LOGIN = "system.login"

const val DEFAULT_PLATFORM = "defaultPlatform"

// Params
const val LANGUAGE = "lang"
const val PARENTAL_LEVEL = "parentalLevel"
const val TYPE = "type"
const val REQUIRES_PIN = "requiresPin"
const val PAGE = "page"
const val SIZE = "size"
const val CHANNELS = "channels"
const val GROUP_BY = "groupBy"
const val URL_M10 = "urlM10"
const val URL_M11 = "urlM11"
const val RESTRICTED = "restricted"
const val MASTER_PIN = "masterPin"
const val RELOAD = "reload"
const val RESOURCE_ID = "resourceId"
/**
 * The value is "cacheDefaultUrl" and is not derived from DEFAULT_PLATFORM; the two strings differ.
 */
const val CACHE_DEFAULT_PLATFORM = "cacheDefaultUrl"
const val SDKDEVICE = "SDKDEVICE"
const val FILTERS = "filters"
const val M11_CLIENT = "M11Client"
const val CONTENT_SOURCE = "contentSource"
const val CATEGORY = "category"
const val CONTENT_LIST = "contentList"
const val CONTENT_TYPE = "contentType"
const val SHORT = "short"
const val ACCOUNTID = "accountId"
const val CASTDEVICEID = "castDeviceId"
const val PHRASE = "phrase"
const val STATUS = "status"
const val STATIONARY = "stationary"

/**
 * Error codes
 */
const val INITIALIZE_SDK_CODE = "01"
/**
 * Values repeat within this block: ACCOUNT_CODE and EDGE_CODE are both "03", and SESSION_CODE and
 * CLIENT_CODE are both "04". A received code alone therefore cannot tell which constant produced
 * it.
 */
const val LOGIN_CODE = "02"
const val ACCOUNT_CODE = "03"
const val SESSION_CODE = "04"
const val CLIENT_CODE = "04"
const val USER_DATA_CODE = "05"
const val INTERNAL_CODE = "06"
const val EDGE_CODE = "03"
const val EDGE_CACHE_CODE = "07"
const val CONFIG_UI_CODE = "08"
const val EPG_CODE = "09"
const val RECORDINGS_CODE = "10"
const val RS_CODE = "11"
/**
 * MULTITIGHTS_CODE, ON_SESSION_RENEW_CODE, SET_MAMUSHKA_CODE, LIST_ACCOUNTS_CODE and DEVICE_CODE
 * all hold "01", the same value as INITIALIZE_SDK_CODE.
 */
const val MULTITIGHTS_CODE = "01"
const val ON_SESSION_RENEW_CODE = "01"
const val SET_MAMUSHKA_CODE = "01"
const val LIST_ACCOUNTS_CODE = "01"
const val GET_ACCOUNT_CODE = "04"
const val SET_ACCOUNT_CODE = "02"
const val DELETE_ACCOUNT_CODE = "03"
const val ADD_ACCOUNT_CODE = "05"
const val SANDMAN_CODE = "26"
const val SDK_IDP_CODE = "22"
const val WEB_SOCKET_CODE = "24"
const val CNC_CODE = "15"
const val GOOGLE_SERVICE_CODE = "25"
const val CONTENT_CODE = "20"
const val PRM_CODE = "19"
const val IRIS_CODE = "18"
const val SYSTEM_CODE = "21"
const val USER_CODE = "12"
const val RC_CODE = "23"
const val LOGOUT_CODE = "27"
const val DEVICE_CODE = "01"
const val CUSTOMER_CODE = "02"
const val SEARCH_FF_CODE = "17"
const val ACCOUNT = "account"
const val CLIENT = "client"
const val NOT_SDK_CODE = "00"
const val SYLAR_CODE = "16"
const val INJECTOR_CODE = "14"
const val RS = "rs"
const val MULTITIGHTS = "multirights"
const val ON_SESSION_RENEW = "onSessionRenew"
const val SESSION = "session"
const val SET_MAMUSHKA = "mamushka"
const val DEVICE = "device"
const val LIST_ACCOUNTS = "listAccounts"
const val ADD_ACCOUNT = "addAccount"
const val GET_ACCOUNT = "getAccount"
const val SET_ACCOUNT = "setAccount"
const val DELETE_ACCOUNT = "deleteAccount"
const val RECORDINGS = "recordings"
const val RECORDINGS_SCHEDULE = "recordings_scheduled"
const val INITIALIZE = "initialize"
const val FIXED_LIVE_TV = "fixed_live_tv"
const val LISTS = "lists"
const val LIST_BY_URL = "listByUrl"
const val ID = "id"
const val USER_NAME = "userName"
const val PASSWORD = "password"
const val ACCOUNT_PIN = "accountPin"
const val URL = "url"
const val DATA = "data"
const val CACHED_SCHEDULE = "cachedSchedule"
const val USER_DATA = "userdata"
const val INTERNAL = "internal"
const val SANDMAN = "sandman"
const val CNC = "cnc"
const val CONTENT = "content"
const val EDGE = "edge"
const val EPG = "epg"
const val SYSTEM = "system"
const val DELETE_RECORDING = "deleteRecording"
const val DELETE_SCHEDULE = "deleteSchedule"
/**
 * This is the only path-shaped value here. Because of its trailing slash, anything appended
 * becomes a new path segment, e.g. appending "42" gives "/api/user/bookmark/list/42".
 */
const val URL_CONTINUE_WATCHING = "/api/user/bookmark/list/"
const val CREATE_BOOKMARK = "createBookmark"
/**
 * CONTENT_ID and CONTENT_ID_BOOKMARK are equal, while CONTENT_ID_RELATED_CONTENT differs only by a
 * capital D. String comparison is case-sensitive, so "contentID" never equals "contentId".
 */
const val CONTENT_ID = "contentId"
const val CONTENT_ID_BOOKMARK = "contentId"
const val CONTENT_ID_RELATED_CONTENT = "contentID"
const val PACKS_ID = "packsId"
/**
 * These are lowercase spellings of SERIES_ID, PROGRAM_ID and a start date-time key, and they match
 * the camelCase forms only under case-insensitive comparison.
 */
const val SERIES_ID_NON_CAMEL_CASE = "seriesid"
const val PROGRAMS_ID_NON_CAMEL_CASE = "programid"
const val START_DATE_TIME_NON_CAMEL_CASE = "startdatetime"
/**
 * Equal to CONTINUE_WATCHING_DATA_SOURCE; CONTINUE_WATCHING_TYPE is a different string with
 * capitals and a space.
 */
const val CONTINUE_WATCHING = "continue_watching"
const val CONTINUE_WATCHING_DATA_SOURCE = "continue_watching"
const val CONTINUE_WATCHING_TYPE = "Continue Watching"
const val IMAGE_ID_FOCUSED = "imageIdFocused"
const val ASSET = "asset"
const val ASSET_ID = "assetId"
const val SERIES = "series"
/**
 * Same value as DATA, "data".
 */
const val COMM_TOOLS_IDS = "data"
const val ITEM = "item"
const val SERIES_ID = "seriesId"
const val PROGRAM_ID = "programId"
const val CHANNEL_ID = "channelId"
const val CHANNEL_ID_NON_CAMEL_CASE = "channelid"
const val PRICE = "price"
const val PURCHASE = "purchase"
const val PROGRAM_INFO = "programInfo"
const val MATCHING_CHANNELS_IDS = "matchingChannelIds"
const val DATE_FROM = "dateFrom"
const val DATE_TO = "dateTo"
const val FIND_SCHEDULE = "findSchedule"
/**
 * These codes reuse the two-digit values of the SDK codes above, e.g. "02" is also LOGIN_CODE.
 */
const val COLLECTION_ERROR_CODE_00 = "00" // Default Collection Error
const val COLLECTION_ERROR_CODE_01 = "01" // ConnectivityError
const val COLLECTION_ERROR_CODE_02 = "02" // URL Reading Error, can't open stream
const val COLLECTION_ERROR_CODE_03 = "03" // Invalid HTML
const val COLLECTION_ERROR_CODE_04 = "04" // Invalid JSON
const val COLLECTION_ERROR_CODE_05 = "05" // No such element, missing node
const val COLLECTION_ERROR_CODE_06 = "06" // Data Error, null or empty
const val COLLECTION_ERROR_CODE_07 = "07" // Parser Error
const val COLLECTION_ERROR_CODE_08 = "08" // InputError
const val COLLECTION_ERROR_CODE_09 = "09"
const val COLLECTION_ERROR_CODE_10 = "10"
const val RECORDING_TASKS = "recordingTasks"
const val SCHEDULE_ID = "scheduleId"
const val LIST_SCHEDULE = "listSchedules"
const val PERSISTED_RECORDING = "persistedRecordings"
const val ALL_RECORDINGS = "allRecordings"
const val IRIS = "iris"
/**
 * The value carries a trailing digit: "prm4", not "prm".
 */
const val PRM = "prm4"
const val SEARCH_CONTENT_ALL = "apiSearchContentAll"
const val STITCHES_CONTENT = "stitchesContent"
const val LIKE = "like"
const val LIKE_VALUE = "value"
const val TITLE = "title"
const val SYLAR = "sylar"
const val CUSTOMER = "customer"
const val POSITION = "position"
const val SCHEDULE_SINGLE_RECORDING = "scheduleSingleRecording"
const val SCHEDULE_SERIES_RECORDING = "scheduleSeriesRecording"
const val GET_PAGE = "getPage"
const val GET_NAV_PANEL = "getNavPanel"
const val GET_QUOTA = "getQuota"
/**
 * Three digits, unlike the two-digit codes in this file.
 */
const val MIGRATED_SUCCESS = "706"
const val GET_FAVORITE_CONTENT = "getFavoriteContent"
const val FAVORITES_NAME_SPACE = "favorites"
const val FAVORITES_LABELS_RESPONSE = "favoritesLabelsResponse"
const val FAVORITES_LABEL_ID = "labelId"
/**
 * Its "13" sits between USER_CODE "12" and INJECTOR_CODE "14".
 */
const val FAVORITES_NAME_SPACE_CODE = "13"
const val SHOW_ADULT_CONTENT = "showAdultContent"
const val CHANNEL_TYPES = "channelTypes"
const val LABELS = "labels"
const val CONCURRENCY_CHECK = "concurrencyCheck"
/**
 * Hyphenated, like CONFIG_UI, whereas most other values here are camelCase or snake_case.
 */
const val EDGE_CACHE = "edge-cache"
const val GET_METADATA_PRIME = "getMetadataPrime"
const val GET_STRIPE_EXTENSIONS = "getStripeExtensions"
const val STRIPES = "stripes"
const val STRIPE_ID = "stripeId"
const val SIMILARS = "similars"
const val CONFIG_UI = "config-ui"
const val GET_COMM_TOOLS_DATA = "getCommToolsData"
const val GET_COMM_TOOLS = "getCommTools"
const val GET_INTERSTITIALS = "getInterstitials"
const val GET_BINGE_NEXT = "getBingeNext"
const val PLAYBACK_SESSION_TOKEN = "playbackSessionToken"
const val PLAYBACK_RESOURCE_TOKEN = "playbackResourceToken"
const val DRM_PROXY_ERROR = "drmProxyError"
const val SEARCH_FF = "searchFF"
/**
 * The AUD_SUB_ values hold operation names only and do not include the AUD_SUB prefix "audsub".
 */
const val AUD_SUB_GET_PREFERENCES = "getPreferences"
const val AUD_SUB_SET_PREFERENCES = "setPreferences"
const val AUD_SUB_SET_FORMAT = "setSubtitlesFormat"
/**
 * Equal to CONTENT_TYPE, "contentType".
 */
const val DATA_SOURCE_CONTENT_TYPE= "contentType"
const val REGISTER_INFO = "registerInfo"
