package ar.com.midarix.attv.android.myminerva.mylist

import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.await
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.R
import java.time.Duration
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import ar.com.valrorel.core.content.data.IContentRepositoryImp
import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.data.local.NotPurchasedCache
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import ar.com.valrorel.core.sdk.di.sdkModule
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** My contents as the app builds it: the profile's list (channels, then contents) and its continue watching, and taking a title off it. */
@RunWith(RobolectricTestRunner::class)
class MyContentsTest : WithStandIn() {
    private fun texts(list: LinearLayout): List<String> = (0 until list.childCount).map { list.getChildAt(it) }.map {
        ((if (it is LinearLayout) it.getChildAt(0) else it) as TextView).text.toString()
    }

    @Test
    fun theListAndContinueWatchingShow() {
        TestSignIn.online()
        // The core's SDK definitions and the content repository, then the signed-in M11 client over them.
        loadKoinModules(listOf(sdkModule(null, "", false), module {
            single<IContentRepository> { IContentRepositoryImp(get(), CurrentContentCache(), NotPurchasedCache(), get(), get(), get()) }
        }))
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        // My contents as Router.goToMyContents opens it (the logged-in app at its my-contents destination).
        Router.goToMyContents(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val vods = activity.findViewById<LinearLayout>(R.id.myListVods)
        val watching = activity.findViewById<LinearLayout>(R.id.continueWatchingList)
        await { vods.takeIf { it.childCount > 0 } }
        assertEquals(listOf("Canal Deportes"), texts(activity.findViewById(R.id.myListChannels)))
        assertEquals(listOf("El último tren", "Barrio norte"), texts(vods))
        await { watching.takeIf { it.childCount > 0 } }
        assertEquals(listOf("Montaña roja", "Barrio norte"), texts(watching))

        // Quitar takes a title off continue watching: the stand-in forgets it and, after the
        // view model's two-second pause, the list reloads without it
        ((watching.getChildAt(0) as LinearLayout).getChildAt(1)).performClick()
        await { watching.takeIf { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); it.childCount == 1 } }
        assertEquals(listOf("Barrio norte"), texts(watching))
    }
}
