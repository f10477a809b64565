/*
 * Collects the event names, parameter keys and values the app reports to Firebase Analytics, and
 * the helpers that pack them into Bundles and send them through FlowApp.firebaseInstance. Every
 * sending helper also stores a client type under PARAM_KEY_CLIENT_TYPE, derived on each call from
 * Store.productType. Stripe click helpers first resolve the item's x and y through
 * getStripeItemCoordinates, which may throw before anything is sent. They then choose a stripe
 * type and metadata and pass them to a private home or page formatter that ends in a logEvent
 * overload. logBannersClicked, logEventsClicked and logSearchItemClicked take positions from the
 * caller instead, and fetchDistributor groups raw distributor text into METADATA_ values. Screen
 * views go out as FirebaseAnalytics.Event.SCREEN_VIEW, and the only shared mutable state is
 * lastNavigation.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.app.Activity
import android.os.Bundle

import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Banner
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.Content
import ar.com.midarix.attv.android.myminerva.dynamicStripe.models.DynamicStripeItem
import ar.com.midarix.attv.android.myminerva.exceptions.ContentNotFoundInStripe
import ar.com.midarix.attv.android.myminerva.exceptions.StripeNotFountInStripes
import ar.com.midarix.attv.android.myminerva.extensions.getClassName
import ar.com.midarix.attv.android.myminerva.extensions.unaccent
import ar.com.midarix.attv.android.myminerva.models.Client
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.OnClickAction
import ar.com.midarix.attv.android.myminerva.models.StripeBulk
import ar.com.midarix.attv.android.myminerva.models.getStripeBulkPosition
import ar.com.midarix.attv.android.myminerva.models.StripeTarget
import ar.com.midarix.attv.android.myminerva.models.SuperHeroBtnState
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack
import ar.com.valrorel.core.content.domain.models.contentSlot.LiveTv
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.content.domain.models.contentSlot.Series
import ar.com.valrorel.core.pages.domain.models.BannerStripe
import ar.com.valrorel.core.pages.domain.models.BannerTarget
import ar.com.valrorel.core.pages.domain.models.DefaultStripe
import ar.com.valrorel.core.pages.domain.models.OnClick

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Being an object, it is a single process-wide instance whose constants are compile-time strings.
 * The literal values are exactly what Firebase receives, so editing one changes the name an event
 * or parameter arrives under. Constants of equal text, such as the several "Type" or "Item" keys,
 * all end up as one Bundle key.
 */
object Analytics {
    const val SCREEN_ONBOARDING = ""
    const val SCREEN_SPLASH = ""
    /**
     * Screen names mix styles. SCREEN_PRELOGIN and SCREEN_LOGIN are single words,
     * SCREEN_SUBSCRIPTION joins words with a space and an underscore, and SCREEN_MY_CONTENT uses a
     * space. They are sent exactly as written, since no helper here rewrites screen names.
     */
    const val SCREEN_PRELOGIN = "PreLogin"
    const val SCREEN_LOGIN = "Login"
    const val SCREEN_ACTIVATION_SCREEN = "Activar_cuenta"
    const val SCREEN_HOME = "Inicio"
    const val SCREEN_SUBSCRIPTIONS = "Suscripciones"
    const val SCREEN_SUBSCRIPTION = "Mi Cuenta_Suscripciones"
    const val SCREEN_PREMIUM_SUBSCRIPTION: String = "Disponible_compra_"
    /**
     * Ends in an underscore, like SCREEN_PREMIUM_SUBSCRIPTION, so any appended text follows it
     * directly. No code in this object appends to it.
     */
    const val SCREEN_TRANSITION_PREMIUM: String = "Transition_"
    /**
     * Camel-cased and without the underscore prefix, so it and SCREEN_DISNEY_PLUS_SUBSCRIPTION
     * report as two separate screens.
     */
    const val SCREEN_DISNEY_SUBSCRIPTION: String = "DisneySubscription"
    /**
     * Built from the same prefix as SCREEN_PREMIUM_SUBSCRIPTION. Changing one string does not
     * change the other.
     */
    const val SCREEN_DISNEY_PLUS_SUBSCRIPTION: String = "Disponible_compra_" + "Disney+"
    const val SCREEN_TRANSITION_DISNEY: String = "Disney+"
    /**
     * The two literals are joined at compile time into one constant. Unlike the MY_CONTENTS_*
     * screens, it repeats the suffix text instead of referencing SCREEN_TRANSITION_DISNEY, so
     * changing that constant leaves this one as it is.
     */
    const val SCREEN_DISNEY_UPGRADE: String = "Confirmacion_compra_upgrade_" + "Disney+"
    const val SCREEN_SERIE_DIALOG = ""
    const val SCREEN_EPG_DIALOG = ""
    const val SCREEN_OTHER_EMISSIONS = ""
    const val SCREEN_DEBUG = ""
    const val SCREEN_MY_CONTENT = "Mis contenidos"
    const val SCREEN_ADMINISTRATION = "Mi Cuenta_Administrar"
    const val SCREEN_SETTINGS = "Mi Cuenta_Configuracion"
    const val SCREEN_PLAYER = "Player"
    const val SCREEN_OTHER_EPISODES_CAST = ""
    const val SCREEN_PROFILES = ""
    const val SCREEN_EDIT_PROFILE = ""
    const val SCREEN_ADD_PROFILE = ""
    const val SCREEN_FILTERS = ""
    const val SCREEN_EPISODES = ""
    const val SCREEN_STORE_FRONT = ""
    const val SCREEN_BINGE_CAST = ""
    const val SCREEN_REMOTE_DEVICES = ""
    const val SCREEN_EASYLOGIN_CODE_SCREEN = "Easy_Login_codigo_vinculacion"
    const val SCREEN_EASYLOGIN_ERROR_SCREEN = "Easy_Login_error_servicio_caido"
    const val SCREEN_EASYLOGIN_SUCCESS_SCREEN = "Easy_Login_exito_vinculacion"
    const val SCREEN_DOWNLOADS = "Downloads"
    const val SCREEN_DOWNLOADS_NO_WIFI_CONNECTION = "No_WiFi_Connection"
    const val SCREEN_DOWNLOADS_EXPIRED_TVOD_OFFLINE = "Download_Expired_TVOD_Offline"
    const val SCREEN_DOWNLOADS_EXPIRED_TVOD_ONLINE = "Download_Expired_TVOD_Online"
    const val SCREEN_DOWNLOADS_EXPIRED_SVOD_ONLINE = "Download_Expired_SVOD_Online"
    const val SCREEN_FEEDBACK = ""
    const val SCREEN_QUALITY_DOWNLOADS = ""
    const val SCREEN_DOWNLOAD_EPISODES = ""
    const val SCREEN_RECORD_EPISODES = ""
    /**
     * The accented character is sent as written. Nothing on the screen-view paths passes names
     * through unaccent; only getParamValueFromPackTitle uses it.
     */
    const val SCREEN_TV_GUIDE = "Guía de TV"
    /**
     * Despite the SCREEN_ prefix, this holds key-like text rather than a screen name. The
     * screen-view helpers here put names under FirebaseAnalytics.Param.SCREEN_NAME, not under this
     * text.
     */
    const val SCREEN_NAME_KEY = "ScreenName"
    const val SCREEN_ERROR_509 = "Error_509"
    /**
     * Uses spaces and a hyphen, while the neighbouring SCREEN_OTP_EXPIRED_CODE and
     * SCREEN_LOGIN_OTP use underscores. Reports that group OTP screens by text must allow for both
     * styles.
     */
    const val SCREEN_OTP_SEND_CODE = "Login OTP - Ingresar codigo"
    const val SCREEN_OTP_EXPIRED_CODE = "Login_OTP_Codigo_vencido"
    const val SCREEN_LOGIN_MODAL: String = "Modal_en_login"
    const val SCREEN_SETTINGS_NETWORK = ""
    const val SCREEN_LOGIN_OTP = "Login_OTP"
    const val SCREEN_SEARCH = "Buscador"
    const val SCREEN_SELECT_TWO_FLOW_ID = "Seleccion_cuenta"
    /**
     * Same literal as PARAM_VALUE_ERROR_463. PARAM_ERROR_463 spells the same code with spaces and
     * a hyphen, so matching on one text will not find the other.
     */
    const val SCREEN_SELECT_TWO_FLOW_ID_463 = "Error_463_sin_flow_id_activo"
    const val SCREEN_GOP = "GOP"
    const val SCREEN_SHARE_MANAGER = "DIP_Share"

    const val SCREEN_FRAGMENT_DIP = "DIPFragment"
    const val SCREEN_LABEL_LOGIN = "LoginActivity"
    /**
     * Same text as EVENT_DIP. A screen view carrying this name is still a
     * FirebaseAnalytics.Event.SCREEN_VIEW event, while logEventSimilarTab uses EVENT_DIP as an
     * event name of its own, so the two never mix in one event.
     */
    const val SCREEN_DETAILS = "DIP"
    /**
     * The purchase confirmation names are written out in full. getParamValueFromPackTitle builds
     * names of a similar shape at run time from a prefix and a pack title, and the two sources
     * agree only when the texts match character for character.
     */
    const val SCREEN_PURCHASE_CONFIRMATION_PACK_HBO_FULL: String =
        "Confirmacion_compra_HBO_Pack_Full"
    const val SCREEN_PURCHASE_CONFIRMATION_PACK_HBO_FLEX: String =
        "Confirmacion_compra_HBO_Pack_Flex"
    const val SCREEN_PURCHASE_CONFIRMATION_PACK_PARAMOUNT_FULL: String =
        "Confirmacion_compra_Paramount+_Fulll"
    const val SCREEN_PURCHASE_CONFIRMATION_PACK_PARAMOUNT_FLEX: String =
        "Confirmacion_compra_Paramount+_Flex"
    const val SCREEN_PURCHASE_CONFIRMATION_PACK_FUTBOL_FLEX: String =
        "Confirmacion_compra_Pack_Futbol_Flex"
    const val SCREEN_PURCHASE_CONFIRMATION_PACK_TV_FLEX: String =
        "Confirmacion_compra_Flex_Grilla_TV_Flex"
    const val PARAM_VALUE_PACK_BENEFIT = "Beneficio"
    const val PARAM_VALUE_PACK_PROMO = "Promo"
    const val PARAM_VALUE_PACK_WITHOUT_PROMO = "Sin Promo"
    const val PARAM_VALUE_PACK_STANDARD = "Disney Standard"
    const val PARAM_VALUE_PACK_NOVELTY = "Novedad"
    const val PARAM_VALUE_PACK_FUTBOL_WITH_GRID_SUBSCRIPTION: String =
        "PackFutbol_con_Grilla_Suscripcion"
    const val PARAM_VALUE_PACK_FUTBOL_WITHOUT_GRID = "PackFutbol_sin_Grilla"
    const val PARAM_VALUE_PACK_FUTBOL_TEMPORAL = "PackFutbol_con_Grilla_Temporal"
    const val PARAM_VALUE_PACK_PREMIUM = "Disney Premium"
    /**
     * Same literal as EVENT_NAME_SUBSCRIPTION. One is named as a parameter value and the other as
     * an event name, but both send identical text.
     */
    const val PARAM_VALUE_SUBSCRIPTION = "Subscription"
    /**
     * Same text as PARAM_VALUE_EASYLOGIN_ACCEPT, so the parameter value alone does not tell which
     * flow the acceptance came from.
     */
    const val PARAM_VALUE_SUBSCRIPTION_ACCEPT = "Aceptar"
    const val PARAM_VALUE_ERROR_LINKAGE = "Error_vinculacion_servicio_caido"
    const val PARAM_VALUE_GO_BACK = "Volver_a_Suscripciones"
    const val PARAM_VALUE_CONTINGENCY_P1_ERROR: String =
        "Contingencia_fase_1"
    const val PARAM_VALUE_CONTINGENCY_P2_ERROR: String =
        "Contingencia_fase_2"
    const val PARAM_VALUE_GENERIC_ERROR: String =
        "Error_generico"
    const val PARAM_VALUE_ERROR_463: String =
        "Error_463_sin_flow_id_activo"
    /**
     * Shares its literal with PARAM_VALUE_BACK, PARAM_VALUE_BACK_TOOLBAR and EVENT_BACK. Values
     * sent under the same key cannot be told apart afterwards; only the surrounding event name
     * differs.
     */
    const val EVENT_VALUE_SUBSCRIPTIONS_BACK: String =
        "Volver"
    const val EVENT_VALUE_MODAL_CANCEL: String = "Cancel"
    const val EVENT_VALUE_MODAL_CONFIRM: String = "Confirm"
    /**
     * Begins with the text of PARAM_VALUE_LOGIN_FAIL_ERROR_CODE but is written out in full rather
     * than built from it, so editing that prefix does not change this value.
     */
    const val PARAM_VALUE_LOGIN_CONTINGENCY_FAIL: String = "Fail_499"
    const val PARAM_VALUE_QUESTIONS: String =
        "Preguntas_frecuentes"
    const val PARAM_VALUE_KNOW_ABOUT_FLOW: String =
        "Conocer mas Flow Flex"
    const val PARAM_VALUE_ACTIVATE: String = "Activar"
    const val PARAM_VALUE_ADMINISTRATION = "Admin"
    const val PARAM_VALUE_BACK = "Volver"
    const val PARAM_VALUE_BACK_TOOLBAR = "Volver"
    const val PARAM_VALUE_BONUS_SUBSCRIPTION = "Suscripcion_bonificada"
    const val PARAM_VALUE_EASYLOGIN_ACCEPT = "Aceptar"
    const val PARAM_VALUE_FILTER_PACKS = "Filter pack"
    const val PARAM_VALUE_LIVE = "Live"
    /**
     * Same literal as ACTION_UNDERSTOOD, so both report the same word.
     */
    const val PARAM_VALUE_LOGIN = "Entendido"
    const val PARAM_VALUE_NEXT = "Siguiente"
    const val PARAM_VALUE_OPINION = "Opinion"
    const val PARAM_VALUE_VOD = "VOD"

    const val EVENT_VALUE_SUBSCRIPTIONS_HELP: String =
        "Necesitas_ayuda"
    const val EVENT_VALUE_SUBSCRIPTIONS_TO_PREMIUM: String =
        "Cambiar_a_Disney_premium"
    const val EVENT_VALUE_SUBSCRIPTIONS_LEGAL: String =
        "Legales"
    const val EVENT_VALUE_SUBSCRIPTIONS_SUBSCRIBE: String =
        "Subscribe"
    const val EVENT_VALUE_SUBSCRIPTIONS_SUBSCRIBE_ME: String =
        "Suscribirme"
    const val EVENT_VALUE_ACTION_TYC = "Redireccion_link_Terminos_y_condiciones"
    const val PARAM_VALUE_SUBSCRIPTION_MIGRATED_CLIENT_OR_NO_OFFER: String =
        "Suscripciones_no_disponible_Cliente_sin_Oferta"
    const val PARAM_VALUE_SUBSCRIPTION_CLIENT_NOT_AVAILABLE_MIGRATION: String =
        "Suscripcion_no_disponible_Cliente_Open_Migrando_FAN"
    const val PARAM_VALUE_SUBSCRIPTION_ALL_END_POINTS_FAIL: String =
        "Error_Falla_endpoints"
    /**
     * ALL_END_POINTS_FAIL and its _SCREEN_VIEW twin differ only in underscores versus spaces.
     * PARAM_VALUE_SUBSCRIPTION_END_POINT_FAIL further down is a third, separate text, so filter by
     * exact string.
     */
    const val PARAM_VALUE_SUBSCRIPTION_ALL_END_POINTS_FAIL_SCREEN_VIEW: String =
        "Error Falla Endpoints"
    const val PARAM_VALUE_SUBSCRIPTION_GO_BACK_HOME: String =
        "Volver_a_Home"
    const val PARAM_VALUE_SUBSCRIPTION_PENDING_CANCEL: String =
        "Cancelado_aun_con_acceso"
    const val PARAM_VALUE_SUBSCRIPTION_30_DAYS_PACK: String =
        "Pack por 30 dias"
    const val PARAM_VALUE_SUBSCRIPTION_15_DAYS_PACK: String = "Pack por 15 dias"
    const val PARAM_VALUE_SUBSCRIPTION_7_DAYS_PACK: String =
        "Pack por 7 dias"
    const val PARAM_VALUE_SUBSCRIPTION_3_DAYS_PACK: String =
        "Pack por 3 dias"
    /**
     * getPackActivatedType returns this for MONTHLY packs, as it returns
     * PARAM_VALUE_SUBSCRIPTION_TEMPORARY for TEMPORAL ones. PARAM_VALUE_SUBSCRIPTION_FOR_MONTH is
     * a different, shorter text and is not what that helper reports.
     */
    const val PARAM_VALUE_SUBSCRIPTION_MONTH: String =
        "Suscripcion mensual"
    /**
     * Singular form, unlike the other day-count packs, which all read "Pack por N dias".
     */
    const val PARAM_VALUE_SUBSCRIPTION_ONE_DAY_PACK: String = "Pack por 1 dia"
    const val PARAM_VALUE_SUBSCRIPTION_TEMPORARY: String = "Temporal"
    const val PARAM_VALUE_SUBSCRIPTION_FOR_MONTH: String =
        "Suscripcion"
    const val PARAM_VALUE_SUBSCRIPTION_RE_ENTER: String =
        "Volver_a_ingresar"
    const val PARAM_VALUE_SELECT_PACK: String = "Select pack"
    const val PARAM_VALUE_DO_NOT_SHOW_AGAIN: String = "No volver a mostrar"
    const val PARAM_VALUE_PURCHASE_CONFIRM: String = "Confirmacion compra"
    const val PARAM_VALUE_PURCHASE_CONFIRM_PACK: String =
        "Confirmacion_Compra_Pack"
    const val PARAM_VALUE_UPGRADE_PURCHASE: String = "Confirmacion compra upgrade"
    const val PARAM_VALUE_FB: String = "Facebook"
    const val PARAM_VALUE_WS: String = "Whatsapp"
    const val EVENT_NAME_SUBSCRIPTION: String = "Subscription"
    const val EVENT_NAME_MY_ACCOUNT: String = "My_Account"
    const val MY_ACCOUNT = "Mi_Cuenta"

    //LOGIN
    const val EVENT_LOGIN = "Login"
    /**
     * EVENT_LOGIN_MODAL, EVENT_PARAM_MODAL, EVENT_PARAM_KEY_MODAL and PARAM_KEY_MODAL all hold the
     * same text. Any of them used as a Bundle key writes the same entry.
     */
    const val EVENT_LOGIN_MODAL = "Modal"
    /**
     * EVENT_LOGIN_FAIL and EVENT_LOGIN_FAILED differ by the trailing "ed" and stay distinct
     * strings in the reports.
     */
    const val EVENT_LOGIN_FAIL = "Fail"
    const val EVENT_LOGIN_SUCCESS = "Success"
    const val EVENT_LOGIN_VIEW_PASSWORD = "View_Password"
    const val EVENT_LOGIN_USERNAME_INFO = "Info"
    const val EVENT_LOGIN_FORGOT_USERNAME = "Forgot_My_Username"
    const val EVENT_LOGIN_FORGOT_PASSWORD = "Forgot_My_Password"
    const val EVENT_LOGIN_FAILED = "Failed"
    const val EVENT_LOGIN_FAIL_412_MAX_LIMIT_REACH: String = "Max_Limit_Reached"
    /**
     * logLoginErrorEvents uses this as the event name for OTP logins. It has the same text as
     * SCREEN_LOGIN_OTP, but screen views travel as FirebaseAnalytics.Event.SCREEN_VIEW, so the two
     * do not collide.
     */
    const val EVENT_LOGIN_OTP = "Login_OTP"
    /**
     * Holds the same text as PARAM_VALUE_LOGIN_FAIL_DEVICE_REGISTER. The digits in the constant
     * name appear in neither value.
     */
    const val EVENT_LOGIN_FAIL_412_FAIL_DEVICE_REGISTER: String = "Fail_Device_Register"
    const val EVENT_EASYLOGIN = "Easy_Login"
    const val EVENT_ACTIVATION = "Activacion_Flow"

    /**
     * These are longs, sent through the Long overload of logEvent.
     */
    const val EVENT_LOGIN_STATUS_FAILED = 0L
    const val EVENT_LOGIN_STATUS_SUCCESS = 1L

    const val PARAM_KEY_AVATAR: String = "Avatar"
    /**
     * Lower-case, unlike the other PARAM_KEY_ constants. Bundle keys are compared exactly, so this
     * is a different key from any capitalised spelling.
     */
    const val PARAM_KEY_SCREENVIEW = "screenview"
    /**
     * PARAM_KEY_TYPE, EVENT_PARAM_KEY, EVENT_HIGHLIGHT_TYPE and NEW_DIP_TYPE all hold the same
     * key. logBannerItemClicked writes through PARAM_KEY_TYPE and logHighLigthStripeItemClicked
     * through EVENT_HIGHLIGHT_TYPE, and both land in the same parameter.
     */
    const val PARAM_KEY_TYPE = "Type"
    const val PARAM_KEY_MODAL = "Modal"
    /**
     * Shares its text with EVENT_PARAM_KEY_ITEM, EVENT_HOME_ITEM_NAME, CNC_ITEM and NEW_DIP_ITEM.
     * The helpers here write items under NEW_DIP_ITEM, EVENT_HOME_ITEM_NAME or PARAM_KEY_ITEM, and
     * all of these end up under one parameter.
     */
    const val PARAM_KEY_ITEM = "Item"
    /**
     * Every sending path in this object writes clientTypeForAnalytics under this key.
     * logEvent(String, Bundle), logEvent(String, vararg) and logScreenViewWithParamsEvent write it
     * after the caller's entries; the other helpers write it first.
     */
    const val PARAM_KEY_CLIENT_TYPE = "TipoCliente"
    const val PARAM_KEY_MY_ACCOUNT = "Selected_Section"
    const val PARAM_KEY_CRM: String = "CRM_Detail"
    const val PARAM_KEY_LOGIN_STATUS = "Status"
    const val PARAM_KEY_LOGIN_ERROR = "Error"
    const val PARAM_KEY_PACK = "Pack"
    const val PARAM_KEY_PROMO = "Promo_type"

    /**
     * Same text as PARAM_VALUE_LOGIN_FAIL_ACCOUNT_SUSPEND. EVENT_LOGIN_ERROR carries the code in
     * lower case after a leading underscore, which makes a third distinct spelling.
     */
    const val PARAM_ERROR_305 = "Error_305"
    const val PARAM_ERROR_450 = "Error 450 - El código ingresado es incorrecto"
    const val PARAM_ERROR_463 = "Error 463 - Sin Flow ID activo"
    const val PARAM_RESEND_OTP_CODE = "Reenviar codigo vencido"

    /**
     * The EVENT_PARAM_ constants are plain texts, and several repeat other constants. For example,
     * EVENT_PARAM_KEY equals PARAM_KEY_TYPE and EVENT_PARAM_PROFILE equals EVENT_PROFILE.
     */
    const val EVENT_PARAM_ACCOUNT = "Cuenta"
    const val EVENT_PARAM_CONSUMPTION = "Consumption"
    const val EVENT_PARAM_DEVICES = "Devices"
    const val EVENT_PARAM_EMAIL = "Email"
    const val EVENT_PARAM_KEY = "Type"
    const val EVENT_PARAM_KEY_ITEM = "Item"
    const val EVENT_PARAM_KEY_MODAL = "Modal"
    const val EVENT_PARAM_MODAL = "Modal"
    const val EVENT_PARAM_MODAL_FLEX = "Modal_Flex"
    /**
     * Same text as EVENT_NEW_PROFILE, so the same word can appear both as an event name and as a
     * parameter value.
     */
    const val EVENT_PARAM_NEW_PROFILE = "Mi_perfil"
    const val EVENT_PARAM_PIN = "PIN"
    const val EVENT_PARAM_PROFILE = "Profile"

    //NEW PROFILE-----
    const val EVENT_NEW_PROFILE: String = "Mi_perfil"
    const val ITEM_PROFILES: String = "Perfil"
    const val EVENT_PROFILE: String = "Profile"
    const val EVENT_PROFILE_ADD_SECTION = "Add_section"
    const val EVENT_PROFILE_EDITION_SECTION = "Edition_section"
    const val EVENT_SIGNIN: String = "Ingresar"
    const val ACTION_ADD_PROFILE = "Add_profile"
    const val ACTION_EDIT_PROFILE = "Edit_profile"
    const val ACTION_EDIT_NEW_PROFILE = "Editar_perfil"
    const val ACTION_SELECT = "Seleccionar"
    const val EVENT_PROFILE_DELETED_SECTION = "Deleted_section"
    const val EVENT_DELETE_PROFILE = "Eliminar_perfil"
    const val EVENT_DELETE_ACCOUNT = "Dar_de_baja_mi_cuenta"
    /**
     * These profile action values are English, while EVENT_CANCEL, EVENT_CONFIRM and the
     * ACTION_*_NEW_PROFILE values below are Spanish. ACTION_CANCEL also equals
     * EVENT_VALUE_MODAL_CANCEL, and so equals ModalActionAnalytics.CANCEL.paramValue.
     */
    const val ACTION_SAVE = "Save"
    const val ACTION_CANCEL = "Cancel"
    /**
     * logHighLigthStripeBackButtonClicked sends this as its only Action value.
     */
    const val ACTION_BACK: String =
        "Back"
    const val ACTION_DELETED = "Deleted"
    const val ACTION_CHANGE = "Change"
    const val EVENT_VALUE_DEFAULTER_ACCOUNT = "Cliente_degradado_por_mora"
    /**
     * Same text as NEW_DIP_MORE_INFO and SUPER_HERO_LIVE_MORE_INFO, and different from
     * ACTION_MORE_INFO below. fetchAction returns it for four button states, and the private home
     * formatter sends SUPER_HERO_LIVE_MORE_INFO when isMoreInfo is set, so both reach Firebase as
     * the same text.
     */
    const val EVENT_MORE_INFO = "Mas_info"
    const val ACTION_MORE_INFO = "More_Info"
    /**
     * These are strings, following the same "1"/"0" pattern as PARAM_VALUE_WITH_PIN and
     * PARAM_VALUE_WITHOUT_PIN.
     */
    const val ACTION_ACCEPT: String =
        "1"
    const val ACTION_DENIED = "0"
    const val EVENT_ACCOUNT_CONFIG = "Configuracion_cuenta"
    const val EVENT_LAST_INVOICE = "Mi_ultima_factura"
    const val EVENT_CONTACT_US = "Contactanos"
    /**
     * EVENT_CANCEL and EVENT_NEW_CANCEL are the same text.
     */
    const val EVENT_CANCEL = "Cancelar"
    const val EVENT_NEW_CANCEL = "Cancelar"
    const val EVENT_CONFIRM = "Confirmar"
    const val EVENT_MODIFY = "Modificar_PIN"

    /**
     * Same text as EVENT_CONTACT_US. ACTION_MY_ACCOUNT_NEW_PROFILE below differs from MY_ACCOUNT
     * only in the case of one letter, and Firebase treats the two as different values.
     */
    const val ACTION_CONTACT_US_NEW_PROFILE = "Contactanos"
    const val ACTION_MY_ACCOUNT_NEW_PROFILE = "Mi_cuenta"
    const val ACTION_TV_CODE_NEW_PROFILE = "Codigo_vinculacion_TV"
    const val ACTION_SETTINGS_NEW_PROFILE = "Ajustes_app"
    const val ACTION_CLOSE_SESSION_NEW_PROFILE = "Cerrar_sesion"
    const val ACTION_USER_TEMPORAL_CODE = "User_temporal_code"

    const val ACTION_MY_ACCOUNT_LAST_INVOICE = "Redireccion_Ultima_Factura"
    const val ACTION_MY_ACCOUNT_NEW_MANAGEMENT_SITE = "Redireccion_Sitio_Gestion"

    const val ACTION_PAY_NOW = "Pagar_ahora"
    const val ACTION_NOT_NOW = "En_otro_momento"

    /**
     * These three carry spaces and a hyphen inside the value, unlike the underscore style of most
     * ACTION_ constants.
     */
    const val ACTION_ACTIVATE_FLOW = "Cliente Personal - Activar Flow"
    const val ACTION_REGISTER_FLOW = "Cliente Personal - Registrarme"
    const val ACTION_CANCEL_FLOW = "Cliente Personal - Cancelar"
    const val ACTION_ADS = "Ads_pause"
    const val ACTION_BUTTON_CLICK = "Btn_Click"
    const val ACTION_CLOSE = "Cerrar"
    const val ACTION_CLOSE_BUTTON = "Boton_Cerrar"
    const val ACTION_ERROR = "Error"
    const val ACTION_FACEBOOK = "Facebook"
    const val ACTION_INSTAGRAM = "Instagram"
    const val ACTION_TWITTER = "Twitter"
    const val ACTION_WHATSAPP = "Whatsapp"
    const val ACTION_LINK = "Link"
    const val ACTION_PAUSE = "Pause"
    const val ACTION_PLAY = "Play"
    /**
     * ACTION_PLAY_DIP, EVENT_PLAY and PLAY_DIP hold the same text. fetchAction returns
     * ACTION_PLAY_DIP for Play, and getBannerTitle returns EVENT_PLAY for ContentPlayer targets,
     * so both reports read alike.
     */
    const val ACTION_PLAY_DIP = "Reproducir"
    const val ACTION_PROMPT_XP = "Prompt_XP"
    const val ACTION_RETURN_TO_LOGIN = "Volver_a_inicio"
    const val ACTION_SEE_CREDITS = "Ver_créditos"
    const val ACTION_SHARE = "Share"
    const val ACTION_SHOW_BINGE = "Show_binge"
    const val ACTION_SHOW_POST_PLAY = "Show_Postplay"
    const val ACTION_TAP = "Tap"
    const val ACTION_UNDERSTOOD = "Entendido"
    /**
     * ERROR, ACTION_ERROR and PARAM_KEY_LOGIN_ERROR hold the same text as the literal key that
     * logScreenViewEventWithError writes. An error sent through either path therefore lands under
     * one parameter name.
     */
    const val ERROR = "Error"

    /**
     * The concatenation happens at compile time, so this is "Mis contenidos_Continuar Viendo".
     * Renaming SCREEN_MY_CONTENT renames all four MY_CONTENTS_* screens.
     */
    const val MY_CONTENTS_CONTINUE_WATCHING_SCREEN: String =
        SCREEN_MY_CONTENT + "_" + "Continuar Viendo"
    const val MY_CONTENTS_DOWNLOADS_SCREEN: String = SCREEN_MY_CONTENT + "_" + "Descargas"
    const val MY_CONTENTS_RECS_SCREEN: String = SCREEN_MY_CONTENT + "_" + "Grabaciones"
    const val MY_CONTENTS_FAVS_SCREEN: String = SCREEN_MY_CONTENT + "_" + "Favoritos"
    /**
     * getBannerTitle puts this in front of Page target names, so a Page target named "Series" is
     * reported as "Page - Series".
     */
    const val EVENT_PAGE = "Page"
    const val EVENT_BACK: String =
        "Volver"
    /**
     * Event name for both highlight helpers. EVENT_HIGHLIGHT_TYPE is a key inside those events,
     * not an event name.
     */
    const val EVENT_HIGHLIGHT: String = "Highlight"
    const val EVENT_HIGHLIGHT_TYPE: String = "Type"
    const val EVENT_INTERSTITIAL = "Intersticial"
    const val EVENT_BINGE_WATCHING = "Binge_Watching"
    /**
     * fetchAction reports this for Continue. NEW_DIP_CONTINUE_WATCHING uses spaces and different
     * capitalisation, so the two are separate values.
     */
    const val EVENT_CONTINUE_WATCHING = "Continuar_viendo"
    /**
     * fetchAction reports this for PlayLive. NEW_DIP_WATCH_LIVE has the same words separated by
     * spaces.
     */
    const val EVENT_SEE_LIVE = "Ver_en_vivo"
    const val EVENT_PLAY = "Reproducir"
    const val AUTOPLAY = "Autoplay"

    const val LIVE_TV_DIP = "DIP_LiveTV"
    const val VOD_MOVIES_DIP = "DIP_VOD_Movies"
    const val VOD_SERIES_DIP = "DIP_VOD_Series"
    const val RENT_DIP = "DIP_Alquiler"
    /**
     * Both logLabelEvent overloads write the label under this key.
     */
    const val LABEL = "Label"
    /**
     * Key for the action in almost every event here. logLabelEvent writes it even when actionValue
     * is left at its default, so those events carry an Action entry with empty text.
     */
    const val ACTION = "Action"
    /**
     * TITLE_HIGHLIGHT, TITLE_DIP, TITLE_RELATED_DIP and SUPER_HERO_LIVE_TV_TITLE share this key.
     * The super-hero formatters put the stripe or item title under it.
     */
    const val TITLE_HIGHLIGHT = "Title"
    /**
     * X_DIP, X_SEARCH, X_PAGES, X_GOP, NEW_DIP_EPISODE_X and EVENT_HOME_X_POS are all the key "X",
     * and the Y constants likewise share "Y". Used together in one event, they overwrite each
     * other.
     */
    const val X_DIP = "X"
    const val Y_DIP = "Y"
    const val NAME_SECTION_VALUE = "Highlights"
    const val X_SEARCH: String = "X"
    const val Y_SEARCH: String = "Y"
    const val NAME_SECTION_SEARCH: String = "Name_Section"
    const val NAME_SECTION_DIP: String = "Name_Section"

    /**
     * This key is lower-case, so it differs from NAME_SECTION_SEARCH and EVENT_HOME_NAME_EVENT
     * ("Name_Section"). Bundle keys are case-sensitive.
     */
    const val NAME_SECTION = "name_section"

    const val X_PAGES: String = "X"
    const val Y_PAGES: String = "Y"
    /**
     * Same texts as STRIPE_NAME, STRIPE_TYPE and EVENT_HOME_STRIPE_ITEM. The private page
     * formatter writes through these PAGES_ constants, so page and home events use identical
     * parameter names.
     */
    const val PAGES_STRIPE_ITEM = "Stripe_item"
    const val PAGES_STRIPE_NAME = "Stripe_name"
    const val PAGES_STRIPE_TYPE = "Stripe_type"
    /**
     * These are read only by clientTypeForAnalytics.
     */
    private const val CLIENT_FLOW_FULL = "Flow_Full"
    private const val CLIENT_FLOW_FULL_PLUS = "Flow_Plus"
    private const val CLIENT_FLOW_SKINNY = "Flow_Basico"

    //DIP
    const val EVENT_DIP: String = "DIP"
    const val EVENT_NEW_DIP: String = "New_Dip"
    const val SEE_ON_DISNEY_DIP = "See_on_Disney+"
    const val TITLE_DIP = "Title"
    const val STRIPE_NAME_RELATED_DIP = "Stripe_name"
    const val DISTRIBUTOR_DIP: String =
        "Distributor"
    /**
     * Event name for the private home formatter and for logDynamicStripeItemClicked.
     * logBannerItemClicked uses the literal "Home" for home banners, which is the same text.
     */
    const val EVENT_HOME = "Home"
    const val EVENT_HOME_NAME_EVENT = "Name_Section"
    const val EVENT_HOME_NAME_EVENT_VALUE = "Home"
    /**
     * EVENT_HOME_ACTION_SELECT_CONTENT, EVENT_GOP_ACTION_NAME, EVENT_SEARCH_ACTION_NAME,
     * SELECT_CONTENT_DIP and SELECT_CONTENT_PAGES all hold this text. SELECT_CONTENT_SEARCH holds
     * SCREEN_SEARCH's text instead.
     */
    const val EVENT_HOME_ACTION_SELECT_CONTENT: String =
        "Select_content"
    const val EVENT_HOME_VIEW_MORE = "Ver_mas"
    const val EVENT_HOME_ITEM_NAME = "Item"
    const val EVENT_HOME_POSTER_PLAY: String = "Poster_play"
    const val EVENT_HOME_STRIPE_NAME = "Stripe_name"
    const val EVENT_HOME_STRIPE_TYPE = "Stripe_type"
    const val EVENT_HOME_STRIPE_ITEM = "Stripe_item"
    /**
     * Event name used by logNavBar.
     */
    const val EVENT_HOME_NAVIGATION = "Nav_Panel"
    const val EVENT_HOME_BANNER_NAME = "Disney+"
    const val EVENT_HOME_BANNER_X_POS = 0
    const val EVENT_HOME_X_POS = "X"
    const val EVENT_HOME_Y_POS = "Y"
    /**
     * Different text from SCREEN_GOP, which is what getBannerTitle puts in front of Stripe target
     * names.
     */
    const val EVENT_GOP = "GridOfPoster"
    const val EVENT_GOP_ACTION_NAME = "Select_content"
    const val EVENT_GOP_STRIPE_NAME = "Stripe_name"
    const val EVENT_GOP_STRIPE_TYPE = "Stripe_type"
    /**
     * Same text as SCREEN_SEARCH. logSearchItemClicked sends it both as the event name and as the
     * Name_Section value.
     */
    const val EVENT_SEARCH = "Buscador"
    const val EVENT_SEARCH_ACTION_NAME = "Select_content"
    const val EVENT_SEARCH_STRIPE_NAME = "Stripe_name"
    const val EVENT_SEARCH_STRIPE_TYPE = "Stripe_type"
    const val EVENT_SELECT_CONTENT_SIMILAR = "Select_content_similar"
    /**
     * Key under which the formatters send the content type. The home and page formatters send it
     * even when the type is an empty string.
     */
    const val CONTENT_TYPE = "Content_Type"
    const val STRIPE_TYPE = "Stripe_type"
    const val STRIPE_NAME = "Stripe_name"
    const val CNC_ITEM = "Item"
    const val X_GOP = "X"
    const val Y_GOP = "Y"
    const val VOD_DIP = "VOD"
    const val SERIE_DIP = "Serie"
    const val MOVIE_DIP = "Pelicula"
    const val DIP_STRIPE_NAME = "También podría gustarte"
    const val PLAY_DIP = "Reproducir"
    const val CONTINUE_DIP = "Continue"
    const val NEW_DIP_RECORD_BROADCAST = "Programar grabacion"
    /**
     * NEW_DIP_BTN_TAG_CAST and BTN_TAG_CAST_DIP differ only by a trailing "+". cleanNameSection
     * would remove that character, but it is applied only to event names, never to these values.
     */
    const val NEW_DIP_BTN_TAG_CAST: String =
        "Btn_tag_cast"
    const val BTN_TAG_CAST_DIP = "Btn_tag_cast+"
    /**
     * NEW_DIP_LIVE_TV_TAG, NEW_DIP_LIVE_TV and SUPER_HERO_CONTENT_TYPE_LIVE_TV share this text.
     * getContentTypeSH outputs the last of these for TV_SCHEDULE content.
     */
    const val NEW_DIP_LIVE_TV_TAG = "Live TV"
    const val BTN_TAG_DIRECTOR_DIP = "Btn_tag_director"
    const val RECORD_DIP = "Record"
    const val DOWNLOAD_DIP = "Download"
    const val EPISODES_DIP = "Episodes"
    const val EMISSIONS_DIP = "Emissions"
    const val TRAILERS_DIP = "Trailer"
    const val STRIPE_TYPE_RELATED_DIP = "Stripe_type"
    const val VOD_DISNEY_DIP = "VOD Disney+"
    const val SEE_ON_STAR_DIP = "See_on_Star+"
    const val VOD_START_DIP = "VOD Star+"
    const val VOD_PRIME_VIDEO_DIP = "VOD PrimeVideo"
    const val PRIME_VIDEO_DIP = "PrimeVideo"
    const val TITLE_RELATED_DIP = "Title"
    const val DISTRIBUTOR_DISNEY_DIP = "Disney+"
    const val DISTRIBUTOR_START_DIP = "Star+"
    const val CATCHUP_DIP = "DIP_Catchup"
    const val CATCHUP_TV_DIP = "CatchUp TV"
    /**
     * A String holding "0", whereas EVENT_HOME_BANNER_X_POS is the Int 0. Both become the same
     * Bundle text when sent through logEvent(String, vararg), which calls toString on every value.
     */
    const val COOR_X_DIP = "0"
    const val RESTART_DIP = "Restart"
    const val SELECT_CONTENT_DIP = "Select_content"
    const val SELECT_CONTENT_PAGES: String =
        "Select_content"
    /**
     * Unlike its Select_content-valued neighbours, this holds the text of SCREEN_SEARCH and
     * EVENT_SEARCH.
     */
    const val SELECT_CONTENT_SEARCH: String =
        "Buscador"
    const val SELECT_EMISIONES = "Select_emisiones"
    const val ADD_MY_LIST = "Agregar_a_Mi_Lista"
    const val REMOVED_MY_LIST = "Eliminar_de_Mi_Lista"
    const val PRIMARY_BUTTOM = "Boton_primario"
    const val NEW_DIP_ITEM = "Item"
    const val NEW_DIP_ITEM_BUTTOM_SECUNDARY = "Boton_secundario"
    const val NEW_DIP_TYPE = "Type"
    const val NEW_DIP_EPISODE_Y = "Y"
    const val NEW_DIP_EPISODE_DISNEY = "DISNEY"
    const val NEW_DIP_EPISODE_PRIME = "PRIME"
    const val NEW_DIP_EPISODE_STAR = "STAR"
    const val NEW_DIP_EPISODE_X = "X"
    /**
     * Uses a hyphen, while the EVENT_HOME_STRIPE_ITEM key uses an underscore.
     * logDynamicStripeItemClicked sends this as the Stripe_type value of every dynamic item.
     */
    const val STRIPE_TYPE_STRIPE_ITEMS: String =
        "Stripe-item"
    const val STRIPE_TYPE_SUPER_HERO: String =
        "SuperHero"
    const val STRIPE_TYPE_BANNER_TYPE = "Banner"
    /**
     * STRIPE_TYPE_DEFAULT and STRIPE_TYPE_STRIPE are the same text. The public stripe helpers pick
     * STRIPE_TYPE_STRIPE unless the stripe name looks featured, and logSearchItemClicked always
     * sends it.
     */
    const val STRIPE_TYPE_DEFAULT = "Stripe"
    const val STRIPE_TYPE_FEATURED_STRIPE = "Hero"
    const val STRIPE_TYPE_STRIPE = "Stripe"

    //NEW DIP
    const val NEW_DIP_EPISODE_ACTION = "Poster_play_episodio"
    const val NEW_DIP_MORE_INFO = "Mas_info"
    const val NEW_DIP_TRAILER = "Trailer"
    const val NEW_DIP_MY_LIST = "Mi Lista"
    const val NEW_DIP_DISLIKE = "No me gusta"
    const val NEW_DIP_LIKE = "Me gusta"
    const val NEW_DIP_OPEN_LIKE = "Abrir_me_gusta"
    const val NEW_DIP_WATCH_LIVE = "Ver en vivo"
    const val NEW_DIP_RECORD = "Grabar"

    /**
     * Same text as ACTION_SHARE.
     */
    const val NEW_DIP_SHARE = "Share"

    const val NEW_DIP_CONTINUE_WATCHING = "Continuar Viendo"
    /**
     * NEW_DIP_RESTART, RESTART_DIP, EVENT_PLAYER_CAST_NOW and EVENT_PLAYER_CAST_RESTART all send
     * the same text.
     */
    const val NEW_DIP_RESTART = "Restart"
    const val NEW_DIP_NEXT_RECORD_BROADCATS = "Grabar_proxima_emision"
    const val NEW_DIP_SEASON_ACTION = "Select_temporada"
    const val NEW_DIP_PLAY_PRIME_VIDEO = "Ver en Prime Video"
    const val NEW_DIP_PLAY_STAR = "Ver en Star+"
    const val NEW_DIP_PLAY_DISNEY = "Ver en Disney+"
    const val NEW_DIP_RENT = "Alquiler"
    const val NEW_DIP_SEASON_MORE_INFO_ACTION = "Mas_info_episodio"

    const val NEW_DIP_LIVE_TV = "Live TV"

    const val NEW_DIP_LIVE_TV_DELETE_RECORDED_EMISSION = "Eliminar_emision_grabada"
    const val NEW_DIP_DELETE_RECORDED_EMISSION = "Eliminar_grabacion_programada"
    const val NEW_DIP_DELETE_RECORD = "Eliminar_grabacion"

    const val NEW_DIP_PLAY_EMISSION_PREVIOUS = "Play_emision_anterior"
    const val NEW_DIP_PLAY_EMISSION_RECORD = "Play_emision_grabada"

    //CAST PLAYER
    const val EVENT_CAST_PLAYER: String = "Cast_Player"
    const val EVENT_PLAYER_CAST = "Cast"
    const val EVENT_PLAYER_STOP_CAST = "Stop_Cast"
    const val EVENT_PLAYER_CAST_MUTE = "Mute"
    const val EVENT_PLAYER_CAST_UNMUTE = "Unmute"
    const val EVENT_PLAYER_CAST_UNFOLD: String = "Desplegar_zocalo"

    //CAST Values
    const val EVENT_PLAYER_CAST_VALUE_UNFOLDED = "Zocalo desplegado"
    const val EVENT_PLAYER_CAST_VALUE_FOLDED = "Zocalo contraido"
    const val EVENT_PLAYER_CAST_RW_10: String = "RW_10"
    const val EVENT_PLAYER_CAST_FF_10: String = "FF_10"
    const val EVENT_PLAYER_CAST_NOW = "Restart"
    const val EVENT_PLAYER_CAST_RW_PROGRESS_BAR: String = "RW_Progress_Bar"
    const val EVENT_PLAYER_CAST_FF_PROGRESS_BAR: String = "FF_Progress_Bar"
    const val EVENT_PLAYER_CAST_PAUSE = "Pause"
    const val EVENT_PLAYER_CAST_PLAY = "Play"
    const val EVENT_PLAYER_CAST_FOLD: String = "Contraer_zocalo"
    const val EVENT_PLAYER_CAST_RESTART = "Restart"
    const val EVENT_PLAYER_SETTINGS_SUBTITLES_AUDIO = "Audio"
    const val EVENT_PLAYER_SETTINGS_SUBTITLES_SUBTITLE = "Subtitle"

    //EPISODES CAST
    const val EVENT_PLAYER_EPISODES = "Episodes"

    //DOWNLOADS
    const val EVENT_DOWNLOADS_ACCEPT_LOST_WIFI_CONNECTION = "Accept_Lost_WiFi_Connection"
    const val EVENT_DOWNLOADS_ACCEPT_NO_WIFI_CONNECTION = "Accept_No_WiFi_Connection"
    const val EVENT_DOWNLOADS_ACCEPT_SVOD_EXPIRED_OFFLINE = "Accept_SVOD_Expired_Offline"
    const val EVENT_DOWNLOADS_ACCEPT_TVOD_EXPIRED_OFFLINE = "Accept_TVOD_Expired_Offline"
    const val EVENT_DOWNLOADS_CANCEL_DOWNLOAD = "Cancel_Download"
    const val EVENT_DOWNLOADS_CONFIGURATION_NO_WIFI_CONNECTION = "Configuration_No_WiFi_Connection"
    const val EVENT_DOWNLOADS_DELETE_DOWNLOAD = "Delete_Download"
    const val EVENT_DOWNLOADS_DELETE_DOWNLOAD_EPISODE = "Delete_Episode"
    const val EVENT_DOWNLOADS_DELETE_SVOD_EXPIRED_OFFLINE = "Delete_SVOD_Expired_Offline"
    const val EVENT_DOWNLOADS_DELETE_SVOD_EXPIRED_ONLINE = "Delete_SVOD_Expired_Online"
    const val EVENT_DOWNLOADS_DELETE_TVOD_EXPIRED_OFFLINE = "Delete_TVOD_Expired_Offline"
    const val EVENT_DOWNLOADS_DELETE_TVOD_EXPIRED_ONLINE = "Delete_TVOD_Expired_Online"
    const val EVENT_DOWNLOADS_DOWNLOAD_EPISODE = "Download_Episode"
    const val EVENT_DOWNLOADS_PLAY_DOWNLOAD = "Play_Download"
    const val EVENT_DOWNLOADS_RENEW_SVOD_EXPIRED_ONLINE = "Renew_SVOD_Expired_Online"
    const val EVENT_DOWNLOADS_RENEW_TVOD_EXPIRED_ONLINE = "Rent_TVOD_Expired_Online"

    //DSNEY TRANSITION EVENT
    const val EVENT_DISNEY_TRANSITION = "Transition_Disney"
    const val EVENT_TRANSITION_FROM_MAIL_PARAM_VALUE = "Pantalla_espera_Validacion_Mail"
    const val PARAM_VALUE_LOGIN_INCORRECT_CREDENTIALS = "Credenciales incorrectas"
    const val PARAM_VALUE_LOGIN_INACTIVE_MAIL = "Cuenta de Flow inactivo - Login Mail"
    const val PARAM_VALUE_LOGIN_INACTIVE_PHONE = "Cuenta de Flow inactivo - Login Linea"
    const val PARAM_VALUE_LOGIN_MANAGE_DEVICES = "Administrar Dispositivos"
    const val PARAM_VALUE_LOGIN_CHECK_ACCOUNT = "Ver estado de cuenta"
    const val PARAM_VALUE_LOGIN_MAX_LIMIT = "Limite de Dispositivos"

    /**
     * Starts with an underscore and is in lower case, unlike
     * PARAM_VALUE_LOGIN_FAIL_ACCOUNT_SUSPEND, which spells the same code with a capital letter and
     * no leading underscore.
     */
    const val EVENT_LOGIN_ERROR = "_error_305"
    const val PARAM_VALUE_LOGIN_FAIL_ACCOUNT_SUSPEND = "Error_305"
    const val PARAM_VALUE_LOGIN_INACTIVE_ACC = "Cuenta de Flow inactivo"
    const val PARAM_VALUE_DONOT_REMEMBER_PIN: String = "Olvidaste_PIN"
    const val PARAM_VALUE_GO_TO_CONFIG_PIN: String = "Ir_a_configuracion"
    const val PARAM_VALUE_PARENTAL_ACTIVE: String = "Active"

    //LOGIN FAIL
    const val PARAM_VALUE_LOGIN_FAIL_ERROR_CODE = "Fail_"
    const val PARAM_VALUE_LOGIN_FAIL_DEVICE_REGISTER: String = "Fail_Device_Register"

    const val PARAM_VALUE_OTP: String = "Login_without_pass"
    const val EVENT_LOGIN_SIGNIN: String = "Sign_In"
    const val EVENT_LOGIN_SIGNUP: String = "Create_User"

    const val PARAM_VALUE_SUBSCRIPTION_CONFIRM_CANCEL: String =
        "Confirmacion_pedido_baja"
    const val PARAM_VALUE_SUBSCRIPTION_CANCELLATION_PACK: String =
        "Baja_de_pack"
    const val PARAM_VALUE_SUBSCRIPTION_ERROR_CANCELATION_PACK: String =
        "Error_Cancelacion_Pack"
    const val PARAM_VALUE_SUBSCRIPTION_BUY_ERROR_MODAL: String =
        "Error_Compra_Pack"

    const val PARAM_VALUE_SUBSCRIPTION_END_POINT_FAIL: String =
        "Error Falla un endpoint"

    const val EVENT_VALUE_SUBSCRIPTIONS_CANCEL: String =
        "Cancel_subscription"
    const val EVENT_VALUE_SUBSCRIPTIONS_I_WANT_TO_SUBSCRIBE: String =
        "Quiero suscribirme"
    const val EVENT_VALUE_SUBSCRIPTIONS_EXPLORER: String =
        "Explorar_contenido"

    //LIVE
    const val SUPER_HERO_CONTENT_TYPE_LIVE_TV = "Live TV"
    const val SUPER_HERO_CONTENT_TYPE_VOD = "VOD"
    /**
     * This is the output of getContentTypeSH. The input it matches is the literal "VOD_SERIES",
     * which differs only in letter case, so merging the two would change either what is matched or
     * what is sent.
     */
    const val SUPER_HERO_CONTENT_VOD_SERIES = "VOD_Series"
    /**
     * Only an input value. getContentTypeSH replaces it with SUPER_HERO_CONTENT_TYPE_LIVE_TV, so
     * super-hero events never carry this text under Content_Type.
     */
    const val SUPER_HERO_CONTENT_TYPE_TV_SCHEDULE = "TV_SCHEDULE"
    const val SUPER_HERO_CONTENT_TYPE_RENT = "Alquileres"
    const val SUPER_HERO_CONTENT_TYPE_ASSET = "ASSET"
    /**
     * Used as a key, not a value. Super-hero items put their stripe name under it on home and
     * their item title under it on pages.
     */
    const val SUPER_HERO_LIVE_TV_TITLE = "Title"
    const val SUPER_HERO_LIVE_MORE_INFO = "Mas_info"
    const val PARAM_VALUE_SELECTED = "Selected"

    //HOME
    const val HOME_FEATURED_ES = "DESTACADOS"
    const val HOME_FEATURED_EN = "FEATURED"

    //BANNERS
    const val BANNER = "Banner"
    const val BANNER_NAME_CONSUMO = "Banner_consumo"
    const val BANNER_NAME_PROMOCION = "Banner_promocion"
    const val BANNER_NAME_UNDEFINED = "Banner_indefinido"
    const val BANNER_STAR_CONSUMPTION_METADATA = "Star+"
    const val BANNER_STAR_ID = 3430
    /**
     * getBannerTitle puts this in front of Subscriptions target names, so a target named "Premium"
     * gives "Suscripciones - Premium". It equals SCREEN_SUBSCRIPTIONS.
     */
    const val ANALYTICS_TARGET_SUBSCRIPTIONS = "Suscripciones"

    //NAV BAR
    const val ITEM_SEARCH = "Búsqueda"
    /**
     * logNavBar compares eventItem with this exactly, case included. Only an equal item is stored
     * in lastNavigation as "Home".
     */
    const val ITEM_FLOW_LOGO = "LogoFlow"

    //METADATA
    const val METADATA = "Metadata"
    const val METADATA_FLOW = "Flow"
    const val METADATA_DISNEY = "Disney"
    const val METADATA_PRIME = "Prime"
    /**
     * fetchDistributor matches this value, lower-cased, as a substring. Any distributor text
     * containing those letters anywhere, even inside a longer word, maps here unless
     * METADATA_DISNEY or METADATA_PARAMOUNT matched first.
     */
    const val METADATA_STAR = "Star"
    const val METADATA_PARAMOUNT = "Paramount"
    const val METADATA_HBO = "Hbo"
    const val METADATA_UNIVERSAL = "Universal"
    const val METADATA_FLOW_FAN = "Fan"
    const val METADATA_FLOW_OPEN = "Open"
    /**
     * getClientFlavorFlowType returns one of these two. clientTypeForAnalytics reports a FLOW_FLEX
     * product type as CLIENT_FLOW_FULL, so for such a user the two reports can differ.
     */
    const val METADATA_FLOW_FULL = "Flow Full"
    const val METADATA_FLOW_FLEX = "Flow Flex"
    const val ACTION_DISNEY_ENTER_HERE: String = "Enter_here"
    const val PARAM_VALUE_GOTO_DISNEY: String = "Ir_a_Disney+"
    const val PARAM_VALUE_WITHOUT_PIN = "0"
    const val PARAM_VALUE_WITH_PIN = "1"
    const val PARAM_VALUE_LINK_CODE: String = "Codigo_vinculacion"
    const val PARAM_VALUE_SUCCESSFUL_LINKAGE: String = "Exito_vinculacion"
    const val PARAM_VALUE_DEACTIVATE_PARENTAL: String = "Desactivar_Control_Parental"
    /**
     * Counterpart of PARAM_VALUE_PARENTAL_ACTIVE. PARAM_VALUE_DEACTIVATE_PARENTAL is a separate,
     * longer text.
     */
    const val PARAM_VALUE_PARENTAL_DESACTIVE: String = "Desactive"
    const val EVENT_PARENTAL_CONTROL_ON: String = "Control_parental_ON"
    const val EVENT_PARENTAL_CONTROL_OFF: String = "Control_parental_OFF"
    const val EVENT_PARAM_VALUE_PARENTAL_CONTROL: String = "Parental_Control"
    const val EVENT_MUSIC_XP: String = "Music_XP"
    const val EVENT_PRELOGIN_REGISTER: String = "Registrar"
    const val EVENT_FIXTURE: String = "Fixture"
    /**
     * Fixture screen names use " - " as a separator, unlike most screen constants.
     */
    const val EVENT_FIXTURE_GROUP_SCREEN_NAME: String = "Fixture - Grupos"
    const val EVENT_FIXTURE_KEYS_SCREEN_NAME: String = "Fixture - Llaves"
    const val EVENT_POST_PLAY: String = "Post_Play"
    /**
     * Starts equal to SCREEN_HOME. Within this object it is changed only by
     * logScreenViewEvent(String) and logNavBar.
     */
    var lastNavigation: String = "Inicio"

    /**
     * Reports "1" or "0" as strings. ModalPinAnalytics carries the same numbers as longs.
     */
    fun getPinValue(withPin: Boolean): String {
        return if (withPin) PARAM_VALUE_WITH_PIN else PARAM_VALUE_WITHOUT_PIN
    }

    /**
     * Devuelve el valor del parametro de compra disponible para un pack Flex
     */
    fun getFlexBuyAvailableParam(flexName: String): String {
        // Spaces and the hyphen are kept and nothing is escaped, so flexName "Plus" gives
        // "Disponible compra Flex - Plus".
        return "Disponible compra Flex - $flexName"
    }

    fun getFlexActiveParam(pack: String, client: String): String {
        // pack follows an underscore and client follows a space. Pack "Full" with client "Open"
        // gives "Landing_activo_Full Open".
        return "Landing_activo_$pack $client"
    }

    fun getParamValueFromPackTitle(prefix: String, packTitle: String): String {
        // Only spaces in packTitle are replaced, and only packTitle passes through unaccent; the
        // prefix is kept as given. Prefix "Confirmacion_compra_" with "Pack Futbol" gives
        // "Confirmacion_compra_Pack_Futbol".
        return prefix + packTitle.replace(" ", "_").unaccent()
    }

    private val clientTypeForAnalytics: String
        get() {
            // This is read on every access, so each event carries the product type current at
            // logging time. FLOW_FULL and FLOW_FLEX both report CLIENT_FLOW_FULL. A null or
            // unrecognised product type reports an empty string.
            val productType = Store.productType
            return if (productType != null)
                // Matching is exact and case-sensitive. "FLOW_FULL_PLUS" gives
                // CLIENT_FLOW_FULL_PLUS, while "flow_full" falls through to the empty result.
                when (productType) {
                    "FLOW_FULL_PLUS" -> CLIENT_FLOW_FULL_PLUS
                    "FLOW_FULL", "FLOW_FLEX" -> CLIENT_FLOW_FULL
                    "FLOW_SKINNY" -> CLIENT_FLOW_SKINNY
                    else -> ""
                }
            else
                ""
        }

    fun getClientCrmType(loginModel: LoginModel): String {
        // Returns the same literals as METADATA_FLOW_OPEN and METADATA_FLOW_FAN.
        return if (loginModel.isOpen) "Open" else "Fan"
    }
    fun getClientFlavorFlowType(client: Client): String {
        return if (client.isFlex) METADATA_FLOW_FLEX else METADATA_FLOW_FULL
    }

    fun getPackActivatedType(type: Pack.ActivatedPackType?): String {
        // A null or any other activated type reports an empty string.
        return when (type) {
            Pack.ActivatedPackType.TEMPORAL -> PARAM_VALUE_SUBSCRIPTION_TEMPORARY
            Pack.ActivatedPackType.MONTHLY -> PARAM_VALUE_SUBSCRIPTION_MONTH
            else -> ""
        }
    }

    /**
     * Goes through the Long overload, so Status is 1 on success and 0 on failure as a long.
     */
    fun sendLoginStatus(eventName: String, isSuccess: Boolean) {
        logEvent(
            eventName,
            PARAM_KEY_LOGIN_STATUS,
            if (isSuccess) EVENT_LOGIN_STATUS_SUCCESS else EVENT_LOGIN_STATUS_FAILED
        )
    }

    /** Devuelve coordenadas del item en el stripe y en la pantalla*/
    @Throws(ContentNotFoundInStripe::class, StripeNotFountInStripes::class)
    fun getStripeItemCoordinates(
        stripeBulk: StripeBulk,
        stripeBulks: List<StripeBulk>,
        stripeItem: StripeItem,
        isBanner: Boolean = false
    ): Pair<Int, Int> {
        // x is getStripeItemPositionInStripe plus one, so a result of 2 reports x = 3. The + 1
        // sits inside the else branch only. With isBanner the item lookup is skipped and x is
        // always 1, so a banner never throws ContentNotFoundInStripe. y is getStripeBulkPosition
        // unchanged, and that lookup still runs for banners.
        return (
                if (isBanner)
                    1
                else
                    stripeBulk.getStripeItemPositionInStripe(stripeItem) + 1) to
                getStripeBulkPosition(stripeBulks, stripeBulk)
    }

    /**
     * Every event built here has the same Item, Stripe_type and Stripe_name; only Type varies with
     * the target. For a banner whose title() is "Estrenos", Item is "Banner - Estrenos", and both
     * stripe entries carry STRIPE_TYPE_BANNER_TYPE.
     */
    @Throws(ContentNotFoundInStripe::class, StripeNotFountInStripes::class)
    fun logBannerItemClicked(
        stripeBulk: StripeBulk,
        stripeBulks: List<StripeBulk>,
        banner: Banner,
        titlePage: String,
        isHome: Boolean,
    ) {
        // A page title "Mis Series" becomes the event name "Mis_Series". Only spaces are replaced.
        val eventName = if (isHome) "Home" else titlePage.replace(" ", "_")
        // Nothing is logged when the bulk has no stripe or its target is not PAGE, STRIPE or
        // CONTENT. The branches differ only in the Type value.
        stripeBulk.stripe?.also { stripe ->
            when (stripe.stripeTarget) {
                // Page and GoP are named exactly like their values, so toString gives the same
                // text as value in these two branches.
                StripeTarget.PAGE ->
                    logEvent(
                        eventName,
                        PARAM_KEY_TYPE to BannersTypeEventParamValue.Page.toString(),
                        PARAM_KEY_ITEM to "$STRIPE_TYPE_BANNER_TYPE - ${banner.title()}",
                        STRIPE_TYPE to STRIPE_TYPE_BANNER_TYPE,
                        STRIPE_NAME to STRIPE_TYPE_BANNER_TYPE
                    )

                StripeTarget.STRIPE ->
                    logEvent(
                        eventName,
                        PARAM_KEY_TYPE to BannersTypeEventParamValue.GoP.toString(),
                        PARAM_KEY_ITEM to "$STRIPE_TYPE_BANNER_TYPE - ${banner.title()}",
                        STRIPE_TYPE to STRIPE_TYPE_BANNER_TYPE,
                        STRIPE_NAME to STRIPE_TYPE_BANNER_TYPE
                    )

                // Only the first configuration entry decides the Type. first() throws
                // NoSuchElementException when configuration is empty. Only DETAILED_PAGE and PLAY
                // produce an event.
                StripeTarget.CONTENT -> stripe.style.configuration.first().onClick.run {
                    when (this) {
                        // LiveTv_Dip.toString() yields "LiveTv_Dip", which differs in case from
                        // the enum's value "LiveTV_Dip". The reported Type is the former.
                        OnClickAction.DETAILED_PAGE ->
                            logEvent(
                                eventName,
                                PARAM_KEY_TYPE to BannersTypeEventParamValue.LiveTv_Dip.toString(),
                                PARAM_KEY_ITEM to "$STRIPE_TYPE_BANNER_TYPE - ${banner.title()}",
                                STRIPE_TYPE to STRIPE_TYPE_BANNER_TYPE,
                                STRIPE_NAME to STRIPE_TYPE_BANNER_TYPE
                            )

                        OnClickAction.PLAY ->
                            logEvent(
                                eventName,
                                PARAM_KEY_TYPE to BannersTypeEventParamValue.LiveTv_Channel.toString(),
                                PARAM_KEY_ITEM to "$STRIPE_TYPE_BANNER_TYPE - ${banner.title()}",
                                STRIPE_TYPE to STRIPE_TYPE_BANNER_TYPE,
                                STRIPE_NAME to STRIPE_TYPE_BANNER_TYPE
                            )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * isBanner stays false, so the content must be found in its stripe. If either lookup throws,
     * nothing is logged and the exception reaches the caller.
     */
    @Throws(ContentNotFoundInStripe::class, StripeNotFountInStripes::class)
    fun logSuperHeroItemClicked(
        stripeBulk: StripeBulk,
        stripeBulks: List<StripeBulk>,
        content: Content,
        isMoreInfo: Boolean = false,
        price: Float = 0f,
        purchased: Boolean = false
    ) {
        // The reported stripe name is the content's own title. The stripe type is always
        // STRIPE_TYPE_SUPER_HERO.
        val coordenates = getStripeItemCoordinates(stripeBulk, stripeBulks, content)
        // itemName is not passed and stays empty, so the Item entry is dropped from this event.
        // The stripe name, here the content title, travels under the Title key instead.
        logStripeItemClicked(
            stripeName = content.title,
            stripeType = STRIPE_TYPE_SUPER_HERO,
            xPos = coordenates.first,
            yPos = coordenates.second,
            isDisney = content.isDisney,
            contentType = content.contentType,
            isMoreInfo = isMoreInfo,
            distributor = content.distributor,
            price = price,
            purchased = purchased
        )
    }

    /**
     * Unlike logSuperHeroItemClicked, the caller supplies the stripe name and the content title is
     * sent as the item, under Title. titlePage becomes the event name.
     */
    @Throws(ContentNotFoundInStripe::class, StripeNotFountInStripes::class)
    fun logSuperHeroItemClickedPages(
        stripeBulk: StripeBulk,
        stripeBulks: List<StripeBulk>,
        content: Content,
        stripeName: String,
        titlePage: String,
        price: Float = 0f,
        purchased: Boolean = false
    ) {
        val coordenates = getStripeItemCoordinates(stripeBulk, stripeBulks, content)
        // Coordinates are resolved before this check, so a missing item or stripe still throws
        // even when stripe is null. A null stripe skips the event only after both lookups succeed.
        stripeBulk.stripe ?: return
        // For the super-hero type, Metadata comes from content.distributor as given, so isDisney
        // has no effect on this event.
        logStripeItemClickedPages(
            stripeName = stripeName,
            stripeType = STRIPE_TYPE_SUPER_HERO,
            xPos = coordenates.first,
            yPos = coordenates.second,
            isDisney = content.isDisney,
            titlePage = titlePage,
            stripeItem = content.title,
            contentType = content.contentType,
            distributor = content.distributor,
            price = price,
            purchased = purchased
        )
    }

    private fun cleanNameSection(nameSection: String): String {
        // Strips one trailing "+" and any whitespace before it, and only at the end. "Series +"
        // becomes "Series", "A+B" is unchanged, and "Foo++" becomes "Foo+".
        val regex = "\\s*\\+$".toRegex()
        return regex.replaceFirst(nameSection, "")
    }

    private fun fetchDistributor(distributor: String): String {
        // lowercase() uses the root locale, so matching does not change with the device language.
        // Each METADATA_ constant is lower-cased the same way before the test.
        val metadata = distributor.lowercase()
        // Substrings are checked case-insensitively and the first match wins. A distributor
        // containing both "disney" and "star" maps to METADATA_DISNEY, and "prime" is tested last.
        // Any other non-blank text maps to METADATA_FLOW. Blank or empty input gives "".
        return when {
            metadata.contains(METADATA_DISNEY.lowercase()) -> METADATA_DISNEY
            metadata.contains(METADATA_PARAMOUNT.lowercase()) -> METADATA_PARAMOUNT
            metadata.contains(METADATA_STAR.lowercase()) -> METADATA_STAR
            metadata.contains(METADATA_HBO.lowercase()) -> METADATA_HBO
            metadata.contains(METADATA_UNIVERSAL.lowercase()) -> METADATA_UNIVERSAL
            metadata.contains(METADATA_PRIME.lowercase()) -> METADATA_PRIME
            metadata.isNotBlank() -> METADATA_FLOW
            else -> ""
        }
    }

    fun fetchAction(action: SuperHeroBtnState): String {

        // A when expression must be exhaustive, so a new SuperHeroBtnState will not compile until
        // it is mapped here. Explore, MoreInfo, PlayDisneyGroup and RentAndNotPurchased all report
        // EVENT_MORE_INFO. None reports "".
        return when (action) {
            SuperHeroBtnState.Continue -> EVENT_CONTINUE_WATCHING
            SuperHeroBtnState.Explore,
            SuperHeroBtnState.MoreInfo -> EVENT_MORE_INFO
            SuperHeroBtnState.None -> ""
            SuperHeroBtnState.Play -> ACTION_PLAY_DIP
            SuperHeroBtnState.PlayLive -> EVENT_SEE_LIVE
            is SuperHeroBtnState.PlayDisneyGroup -> EVENT_MORE_INFO
            SuperHeroBtnState.RentAndNotPurchased -> EVENT_MORE_INFO
            SuperHeroBtnState.ViewMore -> EVENT_HOME_VIEW_MORE
        }
    }

    fun getOnClickAction(stripe:DefaultStripe): String {
        // Only OnClick.PLAYER maps to EVENT_HOME_POSTER_PLAY. Every other value falls to
        // EVENT_HOME_ACTION_SELECT_CONTENT.
        return when(stripe.defaultStyle.onClick){
            OnClick.PLAYER -> EVENT_HOME_POSTER_PLAY
            else -> EVENT_HOME_ACTION_SELECT_CONTENT
        }
    }

    /**
     * Positions arrive from the caller, so no lookup runs and nothing here throws on a missing
     * item. A Page target named "Series" yields Item "Page - Series" and an empty Metadata,
     * because getMetadata returns "" for non-content targets and fetchDistributor keeps blank
     * input blank.
     */
    fun logBannersClicked(
        eventName: String,
        nameSection: String,
        banner: BannerStripe,
        bannerPositionXY: Pair<Int, Int>,
    ) {
        // cleanNameSection trims a trailing "+" from the event name only. nameSection is sent as
        // given.
        logEvent(
            eventName = cleanNameSection(eventName),
            EVENT_HOME_NAME_EVENT to nameSection,
            ACTION to EVENT_HOME_ACTION_SELECT_CONTENT,
            NEW_DIP_ITEM to getBannerTitle(banner, banner.name),
            STRIPE_TYPE to STRIPE_TYPE_BANNER_TYPE,
            STRIPE_NAME to STRIPE_TYPE_BANNER_TYPE,
            X_DIP to "${bannerPositionXY.first}",
            Y_DIP to "${bannerPositionXY.second}",
            METADATA to fetchDistributor(
                getMetadata(banner)
            )
        )

    }

    private fun getMetadata(banner: BannerStripe): String {
        // Only a ContentDIP target holding a Series, Movie or LiveTv yields a distributor. Every
        // other case returns "", which fetchDistributor keeps as "".
        var metadata = ""
        when (val target = banner.target) {
            is BannerTarget.ContentDIP -> {
                when (val content = target.content) {
                    is Series -> {
                        metadata = content.distributor
                    }
                    is Movie -> {
                        metadata = content.distributor
                    }
                    is LiveTv -> {
                        metadata = content.distributor
                    }
                    else -> {
                        //Do nothing
                    }
                }


            }
            else -> {
                //do nothing
            }
        }
        return metadata
    }

    /**
     * The when over banner.target is a returned expression with no else branch, so it must cover
     * every BannerTarget case. Adding a target type stops compilation until a branch is added
     * here. getMetadata has an else and does not force this.
     */
    private fun getBannerTitle(banner: BannerStripe, name: String): String {
        // Content targets report the content title, or "" when the content is not a Series, Movie
        // or LiveTv. Other targets join a prefix with name: a Stripe target named "Estrenos" gives
        // "GOP - Estrenos". ContentPlayer ignores name and reports EVENT_PLAY.
        return when (val target = banner.target) {
            is BannerTarget.ContentDIP -> {
                when (val content = target.content) {
                    is Series -> {
                        content.title
                    }
                    is Movie -> {
                        content.title
                    }
                    is LiveTv -> {
                        content.title
                    }
                    else -> {
                        ""
                    }
                }
            }
            is BannerTarget.Stripe ->
                "$SCREEN_GOP - $name"
            is BannerTarget.Page ->
                "$EVENT_PAGE - $name"
            is BannerTarget.ContentPlayer -> EVENT_PLAY
            is BannerTarget.Subscriptions -> "$ANALYTICS_TARGET_SUBSCRIPTIONS - $name"
        }
    }

    /**
     * Calls the private four-argument overload with the resolved positions. isBanner is left
     * false, so a missing item throws ContentNotFoundInStripe and no event is sent.
     */
    @Throws(ContentNotFoundInStripe::class, StripeNotFountInStripes::class)
    fun logDynamicStripeItemClicked(
        stripeBulk: StripeBulk,
        stripeBulks: List<StripeBulk>,
        dynamicStripeItem: DynamicStripeItem,
        stripeName: String,
    ) {
        val coordenates = getStripeItemCoordinates(stripeBulk, stripeBulks, dynamicStripeItem)
        logDynamicStripeItemClicked(stripeName, dynamicStripeItem.title(), coordenates.first, coordenates.second)
    }

    @Throws(ContentNotFoundInStripe::class, StripeNotFountInStripes::class)
    fun logStripeItemClicked(
        stripeBulk: StripeBulk,
        stripeBulks: List<StripeBulk>,
        content: Content,
        stripeName: String,
    ) {
        // Featured detection is an uppercase substring test. "Destacados de la semana" contains
        // HOME_FEATURED_ES once uppercased and is typed STRIPE_TYPE_FEATURED_STRIPE. uppercase()
        // uses the root locale, so the result does not depend on device language.
        val type: String = when {
            stripeName.uppercase().contains(HOME_FEATURED_ES) ||
                    stripeName.uppercase().contains(HOME_FEATURED_EN) -> STRIPE_TYPE_FEATURED_STRIPE
            else -> STRIPE_TYPE_STRIPE
        }
        // If a lookup throws, the type computed above is discarded and nothing is logged.
        // contentType is not passed, so Content_Type goes out as an empty string, and Metadata
        // comes from isDisney alone.
        val coordenates = getStripeItemCoordinates(stripeBulk, stripeBulks, content)
        logStripeItemClicked(stripeName, type, coordenates.first, coordenates.second, content.isDisney, content.title)
    }

    @Throws(ContentNotFoundInStripe::class, StripeNotFountInStripes::class)
    fun logStripeItemClickedPages(
        stripeBulk: StripeBulk,
        stripeBulks: List<StripeBulk>,
        content: Content,
        stripeName: String,
        titlePage: String,

    ) {
        // Same featured test as logStripeItemClicked; keep the two in step, or home and page
        // events for one stripe name will report different types. "Featured picks" contains
        // FEATURED once uppercased, so it is typed STRIPE_TYPE_FEATURED_STRIPE.
        val type: String = when {
            stripeName.uppercase().contains(HOME_FEATURED_ES) ||
                    stripeName.uppercase().contains(HOME_FEATURED_EN) -> STRIPE_TYPE_FEATURED_STRIPE
            else -> STRIPE_TYPE_STRIPE
        }
        val coordenates = getStripeItemCoordinates(stripeBulk, stripeBulks, content)
        // The same order applies here: the lookups may throw before a null stripe is seen.
        stripeBulk.stripe ?: return

        // distributor is passed, but the private formatter reads it only for
        // STRIPE_TYPE_SUPER_HERO, which this method never chooses, so Metadata follows isDisney.
        // contentType is left empty.
        logStripeItemClickedPages(
            stripeName,
            type,
            coordenates.first,
            coordenates.second,
            content.isDisney,
            titlePage,
            content.title,
            distributor = content.distributor
        )
    }


    private fun logStripeItemClicked(
        stripeName: String,
        stripeType: String,
        xPos: Int,
        yPos: Int,
        isDisney: Boolean,
        itemName: String = "",
        contentType: String = "",
        isMoreInfo: Boolean = false,
        distributor : String = "",
        price: Float = 0f,
        purchased: Boolean = false
    ) {
        // Super-hero items carry the stripe name under the "Title" key instead of STRIPE_NAME.
        // Their metadata is the raw distributor string. Other stripes report METADATA_DISNEY or
        // METADATA_FLOW from isDisney alone.
        val streamParamName = if (stripeType == STRIPE_TYPE_SUPER_HERO) SUPER_HERO_LIVE_TV_TITLE else STRIPE_NAME
        // Entries go in list order into a fresh Bundle, and logEvent(String, Bundle) adds the
        // client type afterwards. From logStripeItemClicked, for stripe "Estrenos" at x 3 and y 2,
        // not Disney, with item "Nube", the values are Name_Section "Home", Action
        // "Select_content", X "3", Y "2", Stripe_name "Estrenos", Item "Nube", Stripe_type
        // "Stripe", Metadata METADATA_FLOW and an empty Content_Type.
        listOf(
            EVENT_HOME_NAME_EVENT to EVENT_HOME_NAME_EVENT_VALUE,
            ACTION to if (isMoreInfo) SUPER_HERO_LIVE_MORE_INFO else EVENT_HOME_ACTION_SELECT_CONTENT,
            EVENT_HOME_X_POS to xPos.toString(),
            EVENT_HOME_Y_POS to yPos.toString(),
            streamParamName to stripeName,
            if (itemName.isEmpty()) null else NEW_DIP_ITEM to itemName,
            STRIPE_TYPE to stripeType,
            METADATA to if (stripeType == STRIPE_TYPE_SUPER_HERO) distributor else if (isDisney) METADATA_DISNEY else METADATA_FLOW,
            CONTENT_TYPE to if (stripeType == STRIPE_TYPE_SUPER_HERO) getContentTypeSH(
                contentType,
                price,
                purchased
            ) else contentType,
        ).let { params ->
            // Empty item names are left out of the event
            val bundle = Bundle()
            params.forEach { pair ->
                pair?.let { bundle.putString(it.first, it.second) }
            }
            logEvent(EVENT_HOME, bundle)
        }
    }

    private fun logStripeItemClickedPages(
        stripeName: String,
        stripeType: String,
        xPos: Int,
        yPos: Int,
        isDisney: Boolean,
        titlePage: String,
        stripeItem: String,
        contentType: String = "",
        distributor: String = "",
        price: Float = 0f,
        purchased: Boolean = false
    ) {
        // Positions are sent as decimal text, so x 3 and y 1 become "3" and "1". Unlike the home
        // formatter, every entry is sent, so an empty stripeItem still produces an Item or Title
        // key.
        val xPageValue = xPos.toString()
        val yPageValue = yPos.toString()
        // Sent under the ACTION key as SELECT_CONTENT_PAGES. The name-section entry is titlePage.
        val nameSectionValue = SELECT_CONTENT_PAGES
        // Super-hero items put the item title under "Title". Other stripes put it under "Item".
        val pageItemParamName = if (stripeType == STRIPE_TYPE_SUPER_HERO) {
            SUPER_HERO_LIVE_TV_TITLE
        } else {
            NEW_DIP_ITEM
        }
        // The super-hero distributor is sent as given, without fetchDistributor.
        val pageMetadataValue = if (stripeType == STRIPE_TYPE_SUPER_HERO){
            distributor
        } else if (isDisney) {METADATA_DISNEY}
                else {METADATA_FLOW}

        val contentTypeValue = if (stripeType == STRIPE_TYPE_SUPER_HERO) {
            getContentTypeSH(contentType, price, purchased)
        } else {
            contentType
        }
        // titlePage is used unchanged both as the event name and as the NAME_SECTION value.
        logEvent(
            eventName = titlePage, //section
            NAME_SECTION to titlePage,
            ACTION to nameSectionValue,
            X_PAGES to xPageValue,
            Y_PAGES to yPageValue,
            PAGES_STRIPE_NAME to stripeName,
            pageItemParamName to stripeItem,
            PAGES_STRIPE_TYPE to stripeType,
            METADATA to pageMetadataValue,
            CONTENT_TYPE to contentTypeValue
        )
    }

    /**
     * This applies to super-hero items only. "VOD_SERIES" maps to SUPER_HERO_CONTENT_VOD_SERIES
     * and TV_SCHEDULE maps to SUPER_HERO_CONTENT_TYPE_LIVE_TV. ASSET maps to rent or VOD depending
     * on the price. Any other string passes through unchanged.
     */
    private fun getContentTypeSH(contentType: String, price: Float, purchased: Boolean) =
        when (contentType) {
            "VOD_SERIES" -> SUPER_HERO_CONTENT_VOD_SERIES
            SUPER_HERO_CONTENT_TYPE_TV_SCHEDULE -> SUPER_HERO_CONTENT_TYPE_LIVE_TV
            // An ASSET with price 2.5 that is not purchased reports SUPER_HERO_CONTENT_TYPE_RENT.
            // A price of 0, or any price once purchased, reports SUPER_HERO_CONTENT_TYPE_VOD.
            SUPER_HERO_CONTENT_TYPE_ASSET ->
                if (isRentAndNotPurchased(
                        price,
                        purchased
                    )
                ) SUPER_HERO_CONTENT_TYPE_RENT else SUPER_HERO_CONTENT_TYPE_VOD
            else -> contentType
        }

    /**
     * The price must be strictly positive. Zero or a negative price is never counted as a rent.
     */
    private fun isRentAndNotPurchased(price: Float = 0f, purchased: Boolean = false): Boolean =
        price > 0 && !purchased

    /**
     * Uses the lower-case NAME_SECTION key, not the Name_Section key of the home events, with
     * NAME_SECTION_VALUE as its value. Positions are stringified, so x 1 and y 4 become "1" and
     * "4".
     */
    fun logHighLigthStripeItemClicked(
        stripeName: String,
        stripeType: String,
        type: String,
        itemTitle: String,
        xPos: Int,
        yPos: Int,
    ) {
        // type goes under STRIPE_TYPE, while stripeType goes under the "Type" key.
        logEvent(
            EVENT_HIGHLIGHT,
            NAME_SECTION to NAME_SECTION_VALUE,
            ACTION to EVENT_HOME_ACTION_SELECT_CONTENT,
            TITLE_HIGHLIGHT to itemTitle,
            X_DIP to xPos.toString(),
            Y_DIP to yPos.toString(),
            STRIPE_NAME to stripeName,
            STRIPE_TYPE to type,
            EVENT_HIGHLIGHT_TYPE to stripeType,
        )
    }

    /**
     * Carries only the Action entry and the client type; no section, title or position is sent.
     */
    fun logHighLigthStripeBackButtonClicked() {
        logEvent(
            EVENT_HIGHLIGHT,
            ACTION to ACTION_BACK
        )
    }

    /**
     * Dynamic items are always typed STRIPE_TYPE_STRIPE_ITEMS and logged under EVENT_HOME. The
     * item title goes under "Stripe_item".
     */
    private fun logDynamicStripeItemClicked(stripeName: String, stripeItemName: String, xPos: Int, yPos: Int) {
        logEvent(
            EVENT_HOME,
            EVENT_HOME_NAME_EVENT to EVENT_HOME_NAME_EVENT_VALUE,
            ACTION to EVENT_HOME_ACTION_SELECT_CONTENT,
            EVENT_HOME_X_POS to xPos.toString(),
            EVENT_HOME_Y_POS to yPos.toString(),
            STRIPE_NAME to stripeName,
            STRIPE_TYPE to STRIPE_TYPE_STRIPE_ITEMS,
            EVENT_HOME_STRIPE_ITEM to stripeItemName
        )
    }

    fun logLoginErrorEvents(isOtpLogin: Boolean, loginError: String) {
        // Status goes out as the string "0" here, whereas sendLoginStatus sends it as a long. OTP
        // logins use EVENT_LOGIN_OTP with EVENT_SIGNIN. Other logins use EVENT_LOGIN with
        // EVENT_LOGIN_SIGNIN.
        logEvent(
            if (isOtpLogin) EVENT_LOGIN_OTP else EVENT_LOGIN,
            PARAM_KEY_LOGIN_STATUS to EVENT_LOGIN_STATUS_FAILED.toString(),
            ACTION to if (isOtpLogin) EVENT_SIGNIN else EVENT_LOGIN_SIGNIN,
            PARAM_KEY_LOGIN_ERROR to loginError
        )
    }

    /**
     * Builds a fresh Bundle with two entries, client type and Action. Unlike logLabelEvent, it has
     * no Label entry.
     */
    fun logAction(eventName: String, actionValue: String) {
        val params = Bundle()
        params.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        params.putString(ACTION, actionValue)
        FlowApp.firebaseInstance?.logEvent(eventName, params)
    }

    fun logEvent(eventName: String, bundle: Bundle) {
        // Client type is written into the caller's own Bundle, not a copy. Any value already
        // stored under that key is replaced.
        bundle.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        // When FlowApp.firebaseInstance is null the event is dropped without any error. Every
        // logging path in this object behaves this way.
        FlowApp.firebaseInstance?.logEvent(eventName, bundle)
    }

    fun logEvent(eventName: String, key: String, value: String) {
        val params = Bundle()
        // Here client type is put first, so a key equal to PARAM_KEY_CLIENT_TYPE would replace it.
        // The same order holds in logAction and logLabelEvent.
        params.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        params.putString(key, value)
        FlowApp.firebaseInstance?.logEvent(eventName, params)
    }
    /**
     * putLong keeps the value numeric, so the parameter reaches Firebase as a number rather than
     * text. sendLoginStatus depends on this overload for its 0 and 1.
     */
    fun logEvent(eventName: String, key: String, value: Long) {
        val params = Bundle()
        params.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        params.putLong(key, value)
        FlowApp.firebaseInstance?.logEvent(eventName, params)
    }

    /**
     * actionValue defaults to "", and Action is written even then, so each event from this
     * overload carries both Label and Action.
     */
    fun logLabelEvent(category: String, label: String, actionValue: String = "") {
        val params = Bundle()
        params.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        params.putString(LABEL, label)
        params.putString(ACTION, actionValue)
        FlowApp.firebaseInstance?.logEvent(category, params)
    }

    /** A labelled event with one parameter of its own (its name and value). */
    fun logLabelEvent(category: String, label: String, actionValue: String, paramName: String, paramValue: String) {
        val params = Bundle()
        params.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        params.putString(LABEL, label)
        params.putString(ACTION, actionValue)
        // paramName is written last, so passing LABEL, ACTION or PARAM_KEY_CLIENT_TYPE as
        // paramName replaces that entry.
        params.putString(paramName, paramValue)
        FlowApp.firebaseInstance?.logEvent(category, params)
    }

    fun logEvent(eventName: String, vararg param: Pair<String, Any>) {
        val bundle = Bundle()
        param.forEach {
            // Each value goes through toString(), so the Int 3 becomes "3" and an enum entry sends
            // its constant name.
            bundle.putString(it.first, it.second.toString())
        }
        // Client type is put after the caller's pairs, so a pair keyed PARAM_KEY_CLIENT_TYPE is
        // always overwritten. Pairs that share a key collapse in the Bundle, and the last one
        // wins.
        bundle.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        FlowApp.firebaseInstance?.logEvent(eventName, bundle)
    }

    fun logScreenViewEvent(activity: Activity, screenName: String) {
        val bundle = Bundle()
        bundle.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        // KClass.simpleName is null for anonymous classes, hence the getClassName fallback.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity::class.simpleName
            ?: getClassName(activity.javaClass))
        // An empty screenName leaves SCREEN_NAME out entirely. Screen constants defined as ""
        // therefore yield screen views identified only by class.
        if (screenName.isNotEmpty()) {
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }
        FlowApp.firebaseInstance?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Does the same as the Activity overload but takes the class label as text, so it needs no
     * Activity. It does not touch lastNavigation either.
     */
    fun logScreenViewEvent(screenClass: String, screenName: String) {
        val bundle = Bundle()
        bundle.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        if (screenName.isNotEmpty()) {
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }
        FlowApp.firebaseInstance?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /** The "Type" of a login event: the user typed a line number or an email. */
    fun getParamTypeFromIsLineNumberOrEmail(isLineNumber: Boolean): String =
        if (isLineNumber) "Numero_de_linea" else "Email"

    /** A screen view with the screen's own parameters besides its name. */
    fun logScreenViewWithParamsEvent(screenName: String, vararg param: Pair<String, String>) {
        // Caller pairs go in first, so a pair keyed PARAM_KEY_CLIENT_TYPE or SCREEN_NAME is
        // replaced by the entries written after it. SCREEN_NAME is written even when screenName is
        // empty, and SCREEN_CLASS is never sent.
        val bundle = Bundle()
        param.forEach { bundle.putString(it.first, it.second) }
        bundle.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        FlowApp.firebaseInstance?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /** A screen view of an error screen: the screen and the error it shows. */
    fun logScreenViewEventWithError(screenName: String, error: String) =
        logScreenViewWithParamsEvent(screenName, "Error" to error)

    fun logScreenViewEvent(screenClass: String) {
        // Unlike the Activity overload, this updates lastNavigation first. It also sends
        // SCREEN_NAME even when empty, and never sends SCREEN_CLASS.
        lastNavigation = screenClass
        val bundle = Bundle()
        bundle.putString(PARAM_KEY_CLIENT_TYPE, clientTypeForAnalytics)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenClass)
        FlowApp.firebaseInstance?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * contentType is sent as given, without getContentTypeSH, so raw types such as ASSET reach the
     * report unchanged.
     */
    fun logEventSimilarTab(
        xPos: String,
        yPos: String,
        title: String,
        contentType: String
    ) {
        // The positions arrive as strings and are sent without formatting.
        logEvent(
            EVENT_DIP,
            ACTION to EVENT_SELECT_CONTENT_SIMILAR,
            X_DIP to xPos,
            Y_DIP to yPos,
            TITLE_DIP to title,
            CONTENT_TYPE to contentType
        )
    }

    /**
     * Item is always sent, even when itemName is empty, unlike the private home formatter. With
     * the default distributor, fetchDistributor("") returns "", so Metadata is empty; a
     * distributor "Local TV" contains none of the matched words and maps to METADATA_FLOW.
     */
    fun logEventsClicked(
        stripeType: String,
        eventName: String,
        nameSection: String,
        eventAction: String,
        stripeName: String,
        positionXY: Pair<Int, Int>,
        itemName: String,
        distributor: String? = ""
    ) {
        logEvent(
            eventName = cleanNameSection(eventName),
            EVENT_HOME_NAME_EVENT to nameSection,
            ACTION to eventAction,
            STRIPE_TYPE to stripeType,
            STRIPE_NAME to stripeName,
            X_DIP to "${positionXY.first}",
            Y_DIP to "${positionXY.second}",
            NEW_DIP_ITEM to itemName,
            METADATA to distributor?.run {
                // A null distributor sends an empty METADATA value rather than leaving the key
                // out.
                fetchDistributor(distributor)
            }.orEmpty(),
        )
    }

    /**
     * The event is sent before lastNavigation changes, and lastNavigation keeps eventItem, not
     * nameSection.
     */
    fun logNavBar(nameSection: String, eventItem: String) {
        logEvent(
            EVENT_HOME_NAVIGATION,
            Pair(EVENT_HOME_NAME_EVENT, nameSection),
            EVENT_HOME_ITEM_NAME to eventItem
        )
        // The logo item is recorded as "Home" rather than ITEM_FLOW_LOGO. Every other item is
        // stored as given.
        lastNavigation = when (eventItem) {
            // A logo tap therefore leaves "Home" in lastNavigation, which is the text of
            // EVENT_HOME rather than of SCREEN_HOME.
            ITEM_FLOW_LOGO -> "Home"
            else -> eventItem
        }
    }

    /**
     * Stripe type is fixed to STRIPE_TYPE_STRIPE and no Item entry is sent, so the result's title
     * does not appear in this event.
     */
    fun logSearchItemClicked(
        stripeName: String,
        positionXY: Pair<Int, Int>,
        distributor: String? = ""
    ) {
        logEvent(
            EVENT_SEARCH,
            Pair(NAME_SECTION_SEARCH, EVENT_SEARCH),
            ACTION to EVENT_SEARCH_ACTION_NAME,
            X_SEARCH to "${positionXY.first}",
            Y_SEARCH to "${positionXY.second}",
            EVENT_SEARCH_STRIPE_NAME to stripeName,
            EVENT_SEARCH_STRIPE_TYPE to STRIPE_TYPE_STRIPE,
            METADATA to distributor?.run {
                // As in logEventsClicked, a null distributor becomes an empty METADATA value.
                fetchDistributor(distributor)
            }.orEmpty()
        )
    }

    /**
     * Call sites use toString(), which yields the constant name. Switching them to value changes
     * the case of the two LiveTv entries in reported data.
     */
    enum class BannersTypeEventParamValue(val value: String) {
        LiveTv_Dip("LiveTV_Dip"),
        LiveTv_Channel("LiveTV_Channel"),
        Page("Page"),
        GoP("GoP")
    }

    /**
     * paramValue holds EVENT_VALUE_MODAL_CONFIRM or EVENT_VALUE_MODAL_CANCEL. CANCEL's text equals
     * ACTION_CANCEL, so a modal cancel and the profile cancel action read alike.
     */
    enum class ModalActionAnalytics(val paramValue: String) {
        CONFIRM(EVENT_VALUE_MODAL_CONFIRM),
        CANCEL(EVENT_VALUE_MODAL_CANCEL)
    }

    /**
     * Sent as longs, while getPinValue reports the same 1 and 0 as strings.
     */
    enum class ModalPinAnalytics(val paramValue: Long) {
        WITH_PIN(1),
        NO_PIN(0)
    }
}
