/*
 * Gathers the app's shared literals in one Kotlin object: base URLs, intent-extra and router keys,
 * feature-flag names, pack and content labels, status codes and numeric limits. Almost every
 * member is a const val, so it is fixed at build time and can be used in annotations and in when
 * branches. The object itself is set up only when a non-const member is first read, such as a
 * range, a list, the map or one of the two vars. That first read runs Utils.getRandomMd5() once to
 * seed the session id. The two vars and the map are mutable state shared by every reader in the
 * process.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.utils.Utils

/**
 * Keeps the IDE from flagging members with no reference, so entries can stay here even when
 * nothing reads them.
 */
@Suppress("unused")
object Constants {

    /**
     * These page URLs have no trailing slash. The API base URLs further down end in "/" so that an
     * appended relative path keeps their last segment.
     */
    const val PERSONAL_TERMS_URL = "https://www.mobile-brand.example/terminos-y-condiciones"
    /**
     * The query string is already part of the literal, so any added parameter must start with "&"
     * rather than "?".
     */
    const val PERSONAL_PRODUCTS_AND_SERVICES = "https://account.mobile-brand.example/productos-servicios?serviceId=xxxxxxxx&utm_source=tvapp&utm_medium=seccionppyss&utm_campaign=tvappppyss"
    const val GOOGLE_TERMS_URL = "https://policies.google.com/terms"
    const val GOOGLE_PRIVACY_URL = "https://policies.google.com/privacy"
    const val TECO_PAYMENTS_URL = "https://pagos.telco-group.example"
    const val LABEL_ANDROID = "Android"
    const val CUSTOM = "Custom"
    /**
     * Lowercase environment identifiers; a plain == against them is case-sensitive.
     */
    const val ENV_PRE_PRO = "prepro"
    const val ENV_PROD = "prod"
    const val ENV_PRE_DEV = "dev"
    const val ENV_STG = "stg"
    /**
     * Application ids must match an installed package name character for character.
     */
    const val PACKAGE_NAME_DISNEY = "com.disney.disneyplus"
    const val PACKAGE_NAME_STAR = "com.disney.starplus"
    const val PACKAGE_NAME_DISNEY_URL = "disneyplus"
    /**
     * Holds a host only, with no scheme or path, so it cannot be opened as a URL on its own.
     */
    const val LINK_ADJUST_WEBAPPFLOW = "webapp-tv-brand.example"
    const val EPG_COLUMNS = 3
    const val UPGRADE = "upgrade"
    const val URL_BASE_PRIME = "https://api-search.app.tv-brand.example/"
    /**
     * If channels are fetched in batches of this size, 40 channels need ceil(40 / 16) = 3
     * requests.
     */
    const val EPG_CHANNELS_PER_REQUEST = 16
    /**
     * With Int math, progress 30 of 120 gives 30 * 100 / 120 = 25. Dividing first gives 30 / 120 *
     * 100 = 0, so multiply before dividing.
     */
    const val TOTAL_PERCENT = 100
    const val CNC_IMAGE_BACKGROUND = "https://static-pack.app.tv-brand.example/pack/background/"
    /**
     * A Float, so a minute offset divided by it keeps its fraction: 45 / 90f is 0.5, while 45 / 90
     * would be 0.
     */
    const val EPG_SHOWN_MINUTES = 90f
    /**
     * Set once from Utils.getRandomMd5() when the object initializes. That happens on the first
     * read of a non-const member, not a const one. Because it is a var, any code may replace it,
     * and every later reader sees the new value.
     */
    var LOGGLY_SESSION_ID = Utils.getRandomMd5()
    /**
     * Android never issues resource id 0, so 0 works as a "no resource" marker to test before
     * calling getString or getDrawable.
     */
    const val EMPTY_RES_ID = 0
    const val PHONE_LENGTH = 10
    const val IMAGE_URL_DEV = "https://static-fixture.dev.app.tv-brand.example/fixture/countries/"
    const val SHOW_SETTINGS_TAB = "SHOW_SETTINGS_TAB"

    /**
     * Written as "ShowSubscriptionTab", while SHOW_SETTINGS_TAB is upper snake case. Each key must
     * be written and read with its exact spelling.
     */
    const val SHOW_SUBSCRIPTION_TAB = "ShowSubscriptionTab"
    const val REMOTE_CONFIG_FILE_NAME_DEFAULT = ""
    /**
     * Each suffix carries its own leading separator, "." or "-".
     */
    const val REMOTE_CONFIG_FILE_NAME_PREPRO = ".uat"
    const val REMOTE_CONFIG_FILE_NAME_DEV = ".dev"
    const val REMOTE_CONFIG_FILE_NAME_STG = "-stg.snd"


    const val DEFAULT = "default"
    const val ON_ENABLE_TEMPORAL_ACCESS_CALLBACK = "ON_ENABLE_TEMPORAL_ACCESS_CALLBACK"
    const val SET_CURRENT_ASSET = "SET_CURRENT_ASSET"

    //Server Codes
    val RESPONSE_CODE_SUCCESS_RANGE: IntRange = 200..299
    /**
     * 401, 403 and 409 fall outside both ranges. 500, 503 and 504 fall inside
     * RESPONSE_CODE_ERROR_RANGE, so a when that tests the range first never reaches a branch for
     * one of these codes.
     */
    const val RESPONSE_CODE_UNAUTHORIZED = 401
    const val RESPONSE_CODE_PENDING = 503
    const val RESPONSE_CODE_CONFLICT = 409
    const val RESPONSE_CODE_504 = 504
    /**
     * 701, 702 and 703 are above 599, so they match neither RESPONSE_CODE_SUCCESS_RANGE nor
     * RESPONSE_CODE_ERROR_RANGE and need their own checks.
     */
    const val RESPONSE_CODE_TIMEOUT = 701
    const val RESPONSE_CODE_MIGRATED = 703
    const val RESPONSE_CODE_FORBIDDEN = 403
    const val RESPONSE_CODE_SERVER_ERROR = 500
    /**
     * Both ends are inclusive: 599 is in the range and 600 is not.
     */
    val RESPONSE_CODE_ERROR_RANGE: IntRange = 500..599
    const val RESPONSE_CODE_NO_INTERNET = 702
    const val MS_IN_A_SEC = 1000
    /**
     * Equals 60,000. So 90 minutes becomes 5,400,000 ms, and 300,000 ms / MS_TO_MINUTES is 5.
     */
    const val MS_TO_MINUTES: Int = 1000 * 60
    /**
     * Equals 3,600,000, which is an Int. Multiplying it by more than 596 exceeds Int.MAX_VALUE, so
     * convert to Long before scaling large spans.
     */
    const val HOUR_IN_MS = 1000 * 60 * 60


    //Strings
    const val PHONE = "phone"
    const val UNDEFINED = "undefined"
    const val ORIGIN = "origin"
    const val TYPE_VOD = "VOD"
    const val TYPE_VOD_SERIES = "VOD_SERIES"
    const val POSITION = "position"
    const val CH_LOGO = "CH_LOGO"
    const val DESC = "S_DESC"
    const val DETAILS = "DETAILS"
    /**
     * Phone and tablet each get a BI tag and a platform origin. The two use different formats,
     * "Mobile_Android" versus "android", so they cannot stand in for each other.
     */
    const val BI_ORIGIN_TAG_MOBILE = "Mobile_Android"
    const val BI_ORIGIN_TAG_TABLET = "Tablet_Android"
    const val PLATFORM_ORIGIN_MOBILE = "android"
    const val PLATFORM_ORIGIN_TABLET = "android-tablet"

    /**
     * Titles are listed in Spanish and English. List.contains matches only exact strings, so
     * "inicio" in lowercase would not match "Inicio".
     */
    val KIDS_TITLES = listOf("Infantiles", "Kids")
    val HOME_TITLES = listOf("Home", "Inicio")
    val SPORTS_TITLES = listOf("Deportes", "Sports")
    const val FAV = "fav"
    const val REC = "rec"
    const val VIEW_MORE = "VIEW_MORE"

    const val UNIVERSAL = "UNIVERSAL"
    const val PACK_FUTBOL = "Pack Futbol"
    /**
     * PACK_STAR and PACK_NAME_STAR hold different text ("Pack Star+" versus "Star+"), so the
     * prefixed and bare forms are not interchangeable.
     */
    const val PACK_STAR = "Pack Star+"
    const val PACK_HBO = "Pack HBO"
    const val PACK_TV = "Pack Grilla"
    const val PACK_DISNEY = "Pack Disney+"
    const val PACK_FOX = "Pack Fox+"
    const val PACK_COMBO = "Pack Combo+"
    const val PACK_PARAMOUNT = "Pack Paramount+"
    const val HBO = "HBO"
    const val PARAMOUNT = "PARAMOUNT"

    const val RATETHISAPP = "ratethisapp"

    const val OTT = "ott"

    const val API_RUNNER = "ApiRunner"
    /**
     * With JWT_BEARER this forms the standard header "Authorization: Bearer <token>", with one
     * space after the scheme.
     */
    const val AUTHORIZATION_HEADER = "Authorization"

    const val JSON = "json"

    //BI
    const val QUALTRICS_PROD_PROYECT_ID = "YOUR_QUALTRICS_PROD_PROJECT_ID"
    const val QUALTRICS_PREPROD_PROYECT_ID = "YOUR_QUALTRICS_PREPROD_PROJECT_ID"
    const val QUALTRICS_BRAND_ID = "YOUR_QUALTRICS_BRAND_ID"
    const val QUALTRICS_INTERCEPT_ID_PURCHASE_SUCCESS = "YOUR_QUALTRICS_INTERCEPT_ID"


    const val HIGHLIGHT_YOUBORA_TYPE = "Highlight"
    const val CONTENT_APP_PROTOCOL = "App"
    const val BUNDLE_SUBSCRIPTION_PACK = "BundlePack"
    /**
     * Content type codes are upper case with underscores, while CONTENT_GENRE_INFANTIL is lower
     * case; matches are exact.
     */
    const val CONTENT_TYPE_ASSET = "ASSET"
    const val CONTENT_TYPE_TRAILER = "TRAILER"
    const val CONTENT_TYPE_SEASON = "SEASON"
    const val CONTENT_TYPE_TV_CHANNEL = "TV_CHANNEL"
    const val CONTENT_TYPE_MOVIE = "MOVIE"
    const val CONTENT_TYPE_TV_SCHEDULE = "TV_SCHEDULE"
    const val CONTENT_GENRE_INFANTIL = "infantil"
    const val EPG_INTENT_FROM_EPG = "ComeFromEPG"
    const val BANNER_INTENT = "intent"
    const val BANNER_WEB = "web"
    const val PACK_CLASSIC = "Pack Clasico"

    //ADD PROFILE
    const val ADD_PROFILE_TITLE = "add_profile"

    //mora
    const val DEFAULTER_PACKAGE_KEY = "MORA"

    //Adjust deeplink
    const val IDENTIFIER_ADJUST_DEEPLINK = "adjust"
    /**
     * Uri.getQueryParameter matches names case-sensitively, so the spelling here must equal the
     * parameter in the link.
     */
    const val QUERY_PARAM_AJUST_REFTAG = "adjust_reftag"

    //EPG
    const val EPG_INTENT_CONTENT_MODEL_CAST = "contentModelCast"
    const val CAST = "CAST"

    //FLAVOR
    const val FLOW_FLAVOR = "flow"
    /**
     * Flavor names are lowercase, MOBILE is capitalized and TABLET is not, so compare each with
     * its own case.
     */
    const val DIBOX_FLAVOR = "dibox"
    const val MOBILE = "Mobile"
    const val TABLET = "tablet"

    //Lang
    const val ES = "es"

    //Pack offer status
    const val PACK_OFFER_STATUS_EMPTY = "NO_PRODUCT"
    /**
     * PACK_OFFER_STATUS_EMPTY holds the text "NO_PRODUCT", not an empty string, so an isEmpty()
     * check does not detect it.
     */
    const val PACK_OFFER_STATUS_COMBO = "COMBO+"
    const val PACK_OFFER_STATUS_STAR = "STAR+"
    const val PACK_OFFER_STATUS_DISNEY = "DISNEY+"
    const val PACK_OFFER_STATUS_NO_CONTRACT = "NO_CONTRACT"

    //JWT Activation
    const val JWT_BEARER = "Bearer"
    /**
     * The braces are part of the literal, so String.replace on a template must search for them
     * too.
     */
    const val URL_ACTIVATION_JWT = "{JWT}"

    /**
     * String forms of booleans. "True" is not equal to TRUE under ==, but String.toBoolean()
     * ignores case and gives true for it.
     */
    const val TRUE = "true"
    const val FALSE = "false"

    //SUBSCRIPTION
    const val PURCHASE_TIMEOUT = 30L

    //Packs Data
    const val PACK_TYPE_STANDARD = "STANDARD"
    /**
     * PACK_TYPE_STANDARD is the code "STANDARD" and PACK_NAME_STANDARD is its accented label, so
     * one cannot be matched against the other.
     */
    const val PACK_NAME_STANDARD = "Estándar"
    const val PACK_NAME_PREMIUM = "Premium"
    const val PACK_NAME_COMBO = "Combo+"
    const val PACK_NAME_STAR = "Star+"
    const val PACK_NAME_DISNEY = "Disney+"

    //SHARE
    const val SHARE_INSTAGRAM_PACKAGE = "com.instagram.android"
    /**
     * Lite variants are separate packages, so checking only the main id misses devices that have
     * just the lite app installed.
     */
    const val SHARE_TWITTER_PACKAGE = "com.twitter.android"
    const val SHARE_TWITTER_LITE_PACKAGE = "com.twitter.android.lite"
    const val SHARE_FACEBOOK_PACKAGE = "com.facebook.katana"
    const val SHARE_FACEBOOK_LITE_PACKAGE = "com.facebook.lite"
    const val SHARE_WHATSAPP_PACKAGE = "com.whatsapp"

    /**
     * Kept as a String, so it compares directly with ids held as text; Int 244 would not be equal.
     */
    const val RENTALS_PAGE_ID = "244"

    //Countries
    const val COUNTRY_AR = "AR"
    /**
     * ISO 3166-1 alpha-2 country codes in upper case.
     */
    const val COUNTRY_PY = "PY"
    const val COUNTRY_UY = "UY"

    //TVN providers
    const val DISNEY_TVN_PROVIDER = "Disney+"
    /**
     * DISNEY_TVN_PROVIDER has the same text as DISNEY_ID_GENERIC and TRANSITION_CONFIG_DISNEY.
     * PACK_OFFER_STATUS_DISNEY is the same word in upper case and does not match it.
     */
    const val STAR_TVN_PROVIDER = "Star+"

    //PLAYER RELATED
    const val PLAYER_VOLUME_UP = 24
    /**
     * With PLAYER_VOLUME_UP (24), these equal KeyEvent.KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN,
     * so they can be compared with a KeyEvent's keyCode.
     */
    const val PLAYER_VOLUME_DOWN = 25

    //Profile
    const val PROFILE_OPERATION_ADD = "ADD"
    const val PROFILE_OPERATION_EDIT = "EDIT"
    const val PROFILE_OPERATION_DELETE = "DELETE"
    const val LANDSCAPE = "Landscape"
    const val PORTRAIT = "Portrait"

    //WEBVIEW
    const val ERROR_CUSTOM_ALERT = "CUSTOM_ALERT"

    //DISNEY/STAR
    const val DUMMY_ID = "dummyId"
    const val DISNEY_TERMS_URL = "https://www.mobile-brand.example/ayuda/tv-streaming/programacion/que-es-disney-plus"
    const val DYNAMIC_STRIPE_ITEMS_CONTENT_TYPE = "Mixed"
    /**
     * Error codes A800, A801 and A807 are Strings, so they compare as text and cannot be
     * range-checked as numbers.
     */
    const val DISNEY_ERROR_GET_OFFER = "A800"
    const val DISNEY_IMG_FROM_EMAIL = "disneyFromEmail"
    const val STAR_IMG_FROM_EMAIL = "starFromEmail"
    const val DISNEY_SUBSCRIPTION_ERROR = "A801"
    const val DISNEY_ID_GENERIC_V3 = "DISNEY_PLUS"
    const val DISNEY_ID_GENERIC = "Disney+"
    const val STAR_NAME = "Star+"
    const val ALL_OFF = "All Off"
    const val DISNEY_ERROR_REQUEST_TOKEN = "A807"
    /**
     * UNLINKED here and LINKED under the device section are the two request-token status values in
     * this object.
     */
    const val REQUEST_TOKEN_STATUS_UNLINKED = "UNLINKED"
    const val PROGRESS_TIME_DISNEY_DEFAULT = 60
    const val DISNEY_CREDENTIAL_STORE_LIMIT = 5
    /**
     * USAGE_SUPERHERO and SUPERHERO differ only by case, so a case-sensitive match picks one and
     * not the other.
     */
    const val USAGE_SUPERHERO = "SUPERHERO"
    const val SUPERHERO = "superhero"
    const val SUPERHERO_HOME = "SuperHero Inicio"
    const val DYNAMIC_ROOT_VOD = "DYNAMIC_ROOT_VOD"


    const val RESPONSYS_REGISTERED_USERS_STORE_LIMIT = 5

    //Handle Device Conected
    const val REQUEST_TOKEN_STATUS_LINKED = "LINKED"

    //LIVE
    const val TV_EN_VIVO = "TV en vivo"


    // Shared Element
    const val SHARED_ELEMENT_NAME = "shared_element_container"

    //Strings
    const val COME_FROM_REC = "ComeFromREC"
    const val CANCEL_SUBSCRIPTION = "cancelSubscription"
    const val CONTINUE_MY_CONTENT = "continueMyContent"
    const val SUBSCRIPTION_FROM_HOME_FAB = "subscriptionFromHomeFab"


    //EMAIL
    const val COMBO_IMG_FROM_EMAIL = "comboFromEmail"
    const val SUBSCRIPTION_NO_PRICE = "subscriptionNoPrice"

    //Strings  - SPLASH
    const val SPLASH_KEY_TITLE = "title"
    const val SPLASH_KEY_DESCRIPTION = "description"
    const val TRANSITION_CONFIG_FOX = "FOX"
    const val TRANSITION_CONFIG_HBO = "HBO"
    const val TRANSITION_CONFIG_FUTBOL = "FUTBOL"
    /**
     * The Disney, Combo and Star transition values hold the same text as PACK_NAME_DISNEY,
     * PACK_NAME_COMBO and PACK_NAME_STAR.
     */
    const val TRANSITION_CONFIG_DISNEY = "Disney+"
    const val TRANSITION_CONFIG_COMBO = "Combo+"
    const val TRANSITION_CONFIG_STAR = "Star+"
    const val TRANSITION_FOX_TITLE = "FOX Premium"
    const val TRANSITION_HBO_TITLE = "HBO Pack"
    const val TRANSITION_FUTBOL_TITLE = "Pack Fútbol"
    const val TRANSITION_INTENT_DEFAULT = "DEFAULT"
    /**
     * Among the TRANSITION_INTENT_ entries, some are extra keys and the ones ending in _VALUE are
     * values stored under a key. Swapping a key for a value breaks the lookup.
     */
    const val TRANSITION_INTENT_FROM_DISNEY = "DisneyTransition"
    const val TRANSITION_INTENT_FROM_STAR_VALUE = "StarTransitionOrigin"
    const val TRANSITION_INTENT_FROM_DISNEY_VALUE = "DisneyTransitionOrigin"
    const val TRANSITION_INTENT_FROM_DISNEY_WEBVIEW_VALUE = "DisneyWebViewTransitionOrigin"
    const val TRANSITION_INTENT_FROM_DISNEY_ACTIVE_VALUE = "DisneyActivePackOrigin"
    const val TRANSITION_INTENT_FROM_PACK_VALUE = "PackActiveOrigin"
    const val TRANSITION_INTENT_PACK_NAME = "TransitionPackName"
    const val TRANSITION_NAME = "transitionName"

    //Intent extras
    const val INTENT_EXTRA_FROM_EMAIL = "from_email"
    const val INTENT_EXTRA_FROM_BANNER = "from_banner"
    //Strings - FIXTURE
    const val FLAG_STATUS = "flagStatus"
    const val FIXTURE_PAGE_ACTIVITY = "FixturePageActivity"

    /**
     * Typed Long, matching delay parameters such as Handler.postDelayed. The value is twice
     * MS_IN_A_SEC.
     */
    const val SPINNER_DELAY_REDIRECT_TO_PLAYER = 2000L

    // Function Flags
    const val FEATURE_FLAG_SEND_XFLOWID_DATA = "SEND_XFLOWID_DATA"

    // CG
    const val CONTINGENCY_TIMEOUT = 10L

    //Get offer cache
    const val GET_OFFER_CACHE_MAX_AGE_DEFAULT = 60

    //Recom Partner
    const val RECOM_PARTNER = "recom_partner"

    //Domains and dynamic links
    const val DIBOX_DOMAIN = "https://web.box-brand.example/"
    /**
     * The dynamic link domains have no trailing slash, unlike DIBOX_DOMAIN above.
     */
    const val DYNAMIC_LINK_DIBOX_DOMAIN = "https://box-brand-links.example"
    const val DYNAMIC_LINK_FLOW_DOMAIN = "https://tv-brand-links.example"
    const val DYNAMIC_LINK_PARAMS_IOS_APPSTORE_ID = "YOUR_APPSTORE_ID"
    const val DYNAMIC_LINK_PARAMS_IOS_BUNDLE_ID = "ar.com.midarix.attv.iphone.myminerva"
    const val DYNAMIC_LINK_PARAMS_IOS_MIN_VERSION = "4.0.4"
    /**
     * An Int, like an Android versionCode, while the iOS minimum above is a dotted String; the two
     * are not comparable.
     */
    const val DYNAMIC_LINK_PARAMS_ANDROID_MIN_VERSION = 7318000

    //EASYLOGIN
    const val EASY_LOGIN_PRE_PROD_URL = "https://easylogin.uat.app.tv-brand.example/easylogin/v1/"
    const val EASY_LOGIN_DEV_URL = "https://easylogin.dev.app.tv-brand.example/easylogin/v1/"
    const val EASY_LOGIN_PROD_URL = "https://easylogin.app.tv-brand.example/easylogin/v1/"

    /**
     * Geo bases exist only for prod and prepro, while easy login has three.
     */
    const val GEO_API_BASE_URL_PROD = "https://web.tv-brand.example/geo/v1/"
    const val GEO_API_BASE_URL_PREPRO = "https://web-prepro.tv-brand.example/geo/v1/"

    //DEFAULTER
    const val DEFAULTER_ERROR_STATUS_MESSAGE = "ERROR_CUENTA_SUSPENDIDA"

    const val DEFAULT_ANDROID = "Default Android"
    const val CONTINGENCY_INTENT_EXTRA_DELAY = "CONTINGENCY_DELAY"
    /**
     * Fits in the lower 16 bits that FragmentActivity allows for request codes.
     */
    const val PLAYER_REQUEST_CODE = 1200
    const val EXTRA_USE_CHANNEL_ID = "useChannelId"
    const val EXTRA_USE_RESOURCE_ID = "useResourceId"
    const val CONTINGENCY_DEFAULT_INTENT_DELAY = 120

    //Credentials
    const val CONTINGENCY_CREDENTIAL_USER = "CONTINGENCY_USER"
    /**
     * These are key names for the contingency credentials, not the credentials themselves.
     */
    const val CONTINGENCY_CREDENTIAL_PASS = "CONTINGENCY_PASS"

    //Feature  Flags
    const val LAST_LOGIN_SDK = "LAST_LOGIN_SDK"
    /**
     * Flag values cannot be derived from the constant names. Most are upper snake case, but some
     * carry an FF_ prefix and FEATURE_FLAG_FIXTURE_UPDATE is "FixtureUpdate".
     */
    const val FEATURE_FLAG_RECAPTCHA = "RECAPTCHA"
    const val FEATURE_FLAG_SKINNY = "FF_SKINNY"
    const val FEATURE_FLAG_RATE_THIS_APP = "RATE_THIS_APP"
    const val FEATURE_FLAG_OTT_V3 = "OTTV3"
    const val FEATURE_FLAG_RATE_THIS_FEAT_CAST = "RATE_THIS_FEAT_CAST"
    const val FEATURE_FLAG_SH_LIVE_TV = "SH_LIVE_TV"
    const val FEATURE_FLAG_EASY_LOGIN = "EASY_LOGIN"
    const val FEATURE_FLAG_NEW_RESPONSYS_END_POINT = "RESPONSYS"
    const val FEATURE_FLAG_LOG_DRM_FAIL_FULL = "LOG_DRM_FAIL_FULL"
    const val FEATURE_FLAG_LOG_RESPONSYS = "LOG_RESPONSYS"
    const val FEATURE_FLAG_ACTIVE_NEW_SEARCH = "ACTIVE_NEW_SEARCH"
    const val FEATURE_FLAG_OTP = "OTP"
    const val FEATURE_FLAG_YOUBORA_INIT = "YOUBORA_INIT"
    const val FEATURE_FLAG_SUBSCRIPTIONS = "SUBSCRIPTIONS"
    const val FEATURE_FLAG_DRM_PROXY = "DRM_PROXY"
    const val FEATURE_FLAG_CDN_TOKEN = "CDN_TOKEN"
    const val FEATURE_FLAG_CONVERGENT_LOGIN = "CONVERGENT_LOGIN"
    const val FEATURE_FLAG_ADJUST_SDK = "ADJUST_SDK"
    const val FEATURE_FLAG_PLAYER_V2 = "PLAYER_V2"
    const val FEATURE_FLAG_SKIP_AD = "SKIP_AD"
    const val FEATURE_FLAG_GA_SKIP_AD = "GA_SKIP_AD"
    const val FEATURE_FLAG_NEW_LANDING_OTT = "NEW_LANDING_OTT"
    const val FEATURE_FLAG_PLAYBACK_SDK = "PLAYBACK_SDK"
    const val FEATURE_FLAG_LOGIN_SDK = "LOGIN_SDK"
    const val FEATURE_FLAG_LOGIN_IDP = "LOGIN_IDP"
    const val FEATURE_FLAG_SDK_PAGES = "SDK_PAGES"
    const val FEATURE_FLAG_SDK_MY_CONTENTS = "SDK_MY_CONTENTS"
    const val FEATURE_FLAG_MY_ACCOUNT = "MY_ACCOUNT"
    const val FEATURE_FLAG_WIFI_LOCK = "WIFI_LOCK"
    const val FEATURE_FLAG_MORA = "FF_MORA"
    const val FEATURE_FLAG_V2PACKAGESERVICES = "V2PACKAGESERVICES"
    const val FEATURE_FLAG_PRIME_VIDEO_SEARCH = "PRIME_VIDEO_SEARCH"
    const val FEATURE_FLAG_SKINNY_ONBOARDING = "SKINNY_ONBOARDING"
    const val FEATURE_FLAG_PACK_UNIVERSAL = "PACK_UNIVERSAL"
    const val FEATURE_FLAG_SDK_DIP = "SDK_DIP"
    const val FEATURE_FLAG_SDK_REC = "SDK_REC"
    const val FEATURE_FLAG_SDK_GOP = "SDK_GOP"
    const val FEATURE_FLAG_SDK_EPG = "SDK_EPG"
    const val FEATURE_FLAG_MULTIPLE_FLOW_ID = "MULTIPLE_FLOWID"
    const val FEATURE_FLAG_PROFILEV2 = "PROFILEV2"
    const val FEATURE_FLAG_SSO_PG_FAT = "SSO_PG_FAT"
    const val FEATURE_FLAG_FIXTURE_UPDATE = "FixtureUpdate"
    const val FEATURE_FLAG_IGNORE_RECAPTCHA = "IGNORE_RECAPTCHA"
    const val FEATURE_FLAG_CONTINUE_WATCHING_ENHANCED = "CONTINUE_WATCHING_ENHANCED"
    /**
     * "CONTINUE_WATCHING" is a prefix of two other flags, so a startsWith check on it would match
     * all three.
     */
    const val FEATURE_FLAG_CONTINUE_WATCHING = "CONTINUE_WATCHING"
    const val FEATURE_FLAG_SDK_CONTINUE_WATCHING_ENHANCED = "SDK_CONTINUE_WATCHING_ENHANCED"
    const val FEATURE_FLAG_CNC_NEW_SEARCH = "CNC_NEW_SEARCH"
    const val FEATURE_FLAG_PACK_STATUS_PENDING_CANCEL_OTT = "PACK_STATUS_PENDING_CANCEL_OTT"
    const val FEATURE_FLAG_SSOPG_BUNDLES = "SSOPG_BUNDLES"
    const val FEATURE_FLAG_CONCURRENCY = "CONCURRENCY"
    const val FEATURE_FLAG_INTERSTITIAL = "INTERSTITIAL"
    const val FEATURE_FLAG_CONCURRENCY_LOG = "CONCURRENCY_LOG"
    const val FEATURE_FLAG_PACKS_MODE_FLEX_ABONO = "PACKS_MODE_FLEX_ABONO"
    const val FEATURE_FLAG_PACK_ACTIVE_LANDING = "PACK_ACTIVE_LANDING"


    // Application Constants
    const val MAIL = "mail"
    const val SMS = "sms"
    const val FEEDBACK = "feedback"
    const val PHONE_NUMBER = "número de línea"
    const val COUNTRY = "country"
    const val FLAVOR = "flavor"
    /**
     * Same key and value as EXTRA_CLOSE_SESSION and EXTRA_CLOSE_SESSION_VALUE below, so an extra
     * written with one pair is read by the other.
     */
    const val LOGIN_CLOSE_SESSION_EXTRA = "closeSession"
    const val LOGIN_CLOSE_SESSION_EXTRA_FROM_ADAPTER = "FromDrawerAdapter"
    const val INTENT_PLAYER_PAYLOAD = "PLAYER_PAYLOAD"
    const val CONFIG_LOCAL = "remote_config"
    const val CONFIG_TABLE_NAME = "remoteConfig"
    const val CONFIG_PRIMARY_KEY_ID = "id"
    const val EXTRA_CLOSE_SESSION = "closeSession"
    const val EXTRA_CLOSE_SESSION_VALUE = "FromDrawerAdapter"
    /**
     * One is a minimum (6) and the other a maximum (4). A five-character input falls short of the
     * first and exceeds the second.
     */
    const val EMAIL_MIN_PASS_LENGTH = 6
    const val PIN_MAX_PASS_LENGTH = 4
    const val TITLE_SIZE_RESULT_SCREEN_SSO = 16f
    const val LOGIN_TYPE_EXTRA = "LOGIN_TYPE_EXTRA"
    /**
     * Deeplink type values mix Spanish and English and use different cases, such as "alquileres"
     * and "SubscriptionLanding", so matching must use the exact spelling.
     */
    const val DEEPLINK_CONFIG_TYPE_GRID = "grid"
    const val DEEPLINK_CONFIG_TYPE_VIVO = "vivo"
    const val DEEPLINK_CONFIG_TYPE_SUBSCRIPTIONS = "subscriptions"
    const val DEEPLINK_CONFIG_TYPE_RENTALS = "alquileres"
    const val DEEPLINK_CONFIG_TYPE_SUBSCRIPTION_LANDING = "SubscriptionLanding"
    const val DEEPLINK_CONFIG_TYPE_EXPLORE_CONTENT = "explore"
    const val DEEPLINK_CONFIG_TYPE_INICIO = "inicio"
    const val DEEPLINK_CONFIG_TYPE_MY_ACCOUNT = "myAccount"
    const val DEEPLINK_CONFIG_TYPE_EPG = "epg"
    const val DEEPLINK_CONFIG_TYPE_EASY_LOGIN = "easyLogin"
    const val DEEPLINK_CONFIG_TYPE_SECTION = "seccion"
    const val DEEPLINK_PAGED_SECTION = "page"
    const val LOGIN_CONTINGENCY_DEFAULT = 60
    const val INTERSTITIAL_DIALOG = "Interstitial_dialog"


    // Application Types
    const val DEVICE_PHONE = "PHONE"
    const val DEVICE_TABLET = "TABLET"
    const val DEVICE_OS_ANDROID = "Android"
    /**
     * DEVICE_OS_ANDROID and DEVICE_PLATFORM_ANDROID differ only in case ("Android" versus
     * "ANDROID").
     */
    const val DEVICE_PLATFORM_ANDROID = "ANDROID"
    const val BANNER_TYPE_CONSUMPTION = "consumption"
    const val BANNER_TYPE_PROMOTION = "promotion"
    const val LIVE_TV = "LiveTV"

    // Media Parameters
    const val PLAYER_TYPE_THEO = "THEO"
    const val PLAYER_TYPE_THEO_PLAYER = "ValsaFen"
    const val INTENT_EXTRA_USER_ACTIVE = "userIsActive"
    const val INTENT_EXTRA_IS_CONTENT = "isDisneyContent"
    const val PLAYER_TYPE_VISUAL_ON = "VISUAL_ON"
    const val CONDITIONAL = "Conditional"
    const val SELECTED_TAB_INDEX = "selectedTabIndex"


    //Player Accessibility
    const val AUDIO_ES_DESCRIPTION = "spanish_description"
    /**
     * A mutable HashMap from an audio track key to a string resource id, with R taken from this
     * same package. Any key other than AUDIO_ES_DESCRIPTION returns null, and any code may add
     * entries that every reader then sees.
     */
    val AUDIO_LIST = hashMapOf(Pair(AUDIO_ES_DESCRIPTION, R.string.subtitle_label_es_desc))

    //MARK: - Date Formatters
    const val DATE_PATTERN = "dd/MM/yyyy"

    //MARK:- VOD Strings
    const val ROUTER_TO_PAGE = "TO_PAGE"
    const val ROUTER_TO_EPISODES = "TO_EPISODES"


    //MARK:- Router Config Identifiers
    const val ROUTER_CONFIG_TYPE = "TYPE"
    const val ROUTER_CONFIG_SERIE_ID = "SERIE_ID"
    const val ROUTER_CONFIG_SECTION_NAME = "SECTION_NAME"
    const val ROUTER_CONFIG_PLAY = "PLAY"
    const val ROUTER_CONFIG_CONTENT_ID = "CONTENT_ID"
    const val ROUTER_CONFIG_STRIPE_TITLE = "STRIPE_TITLE"
    const val ROUTER_CONFIG_CHANNEL_ID = "CHANNEL_ID"
    /**
     * The value is "FROM_MAIL", which differs from INTENT_EXTRA_FROM_EMAIL ("from_email"), so the
     * two keys do not read each other's data.
     */
    const val ROUTER_CONFIG_DISNEY_FROM_MAIL = "FROM_MAIL"
    const val ROUTER_CONFIG_DATA = "DATA"
    const val OFF = "Off"
    const val SIEBEL_CLIENT = "CLIENTE_SIEBEL"


    // MARK: - ENGAGEMENT
    const val BROWSE = "BROWSE"
    /**
     * Contains accented text, so it must match the displayed string exactly.
     */
    const val DATA_USE_ONLY_WIFI = "Sólo WiFi"
    const val WIFI = "WiFi"

    //MARK:- Strings
    const val EXTRA_PACK_MODEL = "packModel"
    const val EXTRA_SESSION_EXPIRED = "SESSION_EXPIRED"

    // Fonts
    const val ROBOTO_REGULAR_FONT = "sans-serif"
    /**
     * Family names accepted by Typeface.create(String, int).
     */
    const val ROBOTO_MEDIUM_FONT = "sans-serif-medium"

    //Stripe target
    const val STRIPE_TARGET_GRID = "grid_of_posters"

    //Connectivity check host
    const val GOOGLE_URL_FOR_PING = "www.google.com"

    // Broadcast message
    var BROADCAST_DOWNLOAD = "BROADCAST_DOWNLOAD"

    //Progress
    const val LOW = "low"

    //Network types
    const val WIFI_DATA = 10
    /**
     * The app's own codes 10, 11 and 12. They do not equal the NetworkCapabilities transport
     * constants.
     */
    const val MOBILE_DATA = 11
    const val VPN_DATA = 12

    /**
     * With Regex.matches, the whole string must begin with one of the five codes: "RID123" matches
     * and "XRID1" does not. containsMatchIn would accept both.
     */
    const val SUBSCRIPTION_PREFIX = "(PPY|RID|VAO|PFL|TMP).*"

    //Banner targets
    const val BANNER_PACK_LANDING = "PackLandingActivity"
    /**
     * Banner targets hold Activity simple names as text, so renaming either class leaves this
     * value stale.
     */
    const val BANNER_PACK_SUBSCRIPTION = "PacksSubscriptionActivity"


    /**
     * Unlike the two banner targets above, this is the bare word "Subscriptions", not an Activity
     * class name.
     */
    const val BANNER_SUBSCRIPTION_ACTIVITY = "Subscriptions"
}
