package ar.com.midarix.attv.android.myminerva.mylist

import ar.com.midarix.attv.android.myminerva.TestSignIn
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.room.Room
import ar.com.midarix.attv.android.myminerva.continueWatching.LocalContinueWatchingChangesDataSource
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.ContentWatchingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.imple.FavoritesRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentWatchingAPI
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FavoritesAPI
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.viewmodel.ContinueMyContentViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.ContinueMyContentViewModel.ContinueMyContentState
import ar.com.valrorel.core.bookmarks.domain.IBookmarkRepository
import ar.com.valrorel.core.bookmarks.domain.useCases.DeleteBookmarkUseCase
import ar.com.valrorel.core.bookmarks.domain.useCases.GetContinueWatchingUseCase
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import ar.com.midarix.attv.android.myminerva.works.BookmarkWorker
import com.vallenex.m11.client.sdk.M11Client
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.flowserver.FlowServer
import java.lang.reflect.Proxy

/** The profile's list and continue watching from the stand-in, as My contents gets them. */
@RunWith(RobolectricTestRunner::class)
class ContinueWatchingTest {
    private val server = FlowServer.start(0)
    private val api = Retrofit.Builder().baseUrl(server.url() + "/api/").addConverterFactory(GsonConverterFactory.create()).build()
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FlowRoomDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
        stopKoin()
        server.stop()
    }

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T

    private fun continueWatching(): ContinueMyContentState {
        val viewModel = ContinueMyContentViewModel(
            ContentWatchingRepositoryImp(api.create(ContentWatchingAPI::class.java), Dispatchers.IO, DeleteBookmarkUseCase(unused<IBookmarkRepository>())),
            LocalContinueWatchingChangesDataSource(RuntimeEnvironment.getApplication()),
            GetContinueWatchingUseCase(unused<IBookmarkRepository>(), unused<IContentRepository>()),
            ParentalControlRepository(db.parentalControlDao())
        )
        val state = viewModel.getContinueMyContentState()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            state.value?.let { return it }
            Thread.sleep(50)
        }
        return state.value!!
    }

    @Test
    fun continueWatchingLeavesOutWhatWasBarelyStartedButKeepsSeries() {
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        val shown = continueWatching() as ContinueMyContentState.ShowContinueWatching
        // m102 was left at 45 s; the episode e202 stays as part of its series.
        assertEquals(listOf("m103", "e202"), shown.data.map { it.id })
    }

    @Test
    fun signedOutTheListCannotBeReached() {
        // Online, so the failure is the service's, not the network's.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        assertEquals(ContinueMyContentState.ErrorAccessingContinueWatching, continueWatching())
    }

    @Test
    fun myListIsEachAccountsOwnSplitIntoChannelsAndContents() = runBlocking {
        val favorites = FavoritesRepositoryImp(api.create(FavoritesAPI::class.java))
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        val ana = (favorites.getAllFavorites() as NetResult.Success).data
        assertEquals(listOf("c2"), ana.channel.contents.map { it.id })
        assertEquals(listOf("m101", "e201"), ana.vod.contents.map { it.id })
        TestSignIn.signIn(server, "1155550000", "linea123")
        val other = (favorites.getAllFavorites() as NetResult.Success).data
        assertEquals(0, other.channel.contents.size + other.vod.contents.size)
    }

    /** The player's bookmark (BookmarkWorker, as the player screen enqueues it on closing) puts the content first in continue watching. */
    @Test
    fun thePositionThePlayerLeftIsKept() = runBlocking {
        TestSignIn.signIn(server, "1155550000", "linea123")
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueue(
            OneTimeWorkRequestBuilder<BookmarkWorker>().setInputData(workDataOf("contentId" to "m101", "type" to "vod", "mark" to 600)).build()
        )
        val watching = ContentWatchingRepositoryImp(api.create(ContentWatchingAPI::class.java), Dispatchers.IO, DeleteBookmarkUseCase(unused<IBookmarkRepository>()))
        var shown = emptyList<Pair<String, Int>>()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = (watching.getContentWatching() as NetResult.Success).data.map { it.id to it.bookmarkPosition }
            if (shown.size > 1) return@runBlocking assertEquals(listOf("m101" to 600, "m104" to 3000), shown)
            Thread.sleep(50)
        }
        assertEquals(listOf("m101" to 600, "m104" to 3000), shown)
    }

    /** The list is the chosen profile's: the account JWT the session gives after choosing a profile (client.account) is that profile's. */
    @Test
    fun eachProfileKeepsItsOwnList() = runBlocking {
        val favorites = FavoritesRepositoryImp(api.create(FavoritesAPI::class.java))
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        val client = GlobalContext.get().get<M11Client>()
        client.request("client", "account", mapOf("accountId" to "1001-2")).await()
        Store.saveAccountJWT((client.request("client", "session").await() as Map<*, *>)["token"] as String)
        val second = (favorites.getAllFavorites() as NetResult.Success).data
        assertEquals(listOf("m105"), second.channel.contents.map { it.id } + second.vod.contents.map { it.id })
    }
}
