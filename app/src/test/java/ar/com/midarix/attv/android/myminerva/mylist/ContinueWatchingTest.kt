/*
 * Checks the profile's list and continue watching against the test server's "/api/" path, using
 * the app's Retrofit repositories and an in-memory Room database for parental control.
 * continueWatching builds ContinueMyContentViewModel, with the collaborators it must not reach
 * replaced by unused() proxies, and waits for its first state; the other tests call the
 * repositories directly. Session state goes through TestSignIn and Store, so every test but the
 * signed-out one signs in, or switches profile, before the calls that need a session.
 */
package ar.com.midarix.attv.android.myminerva.mylist

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.await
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
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import java.util.UUID
import java.util.concurrent.Executors
import ar.com.midarix.attv.android.myminerva.works.BookmarkWorker
import com.vallenex.m11.client.sdk.M11Client
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

/** The profile's list and continue watching from the stand-in, as My contents gets them. */
@RunWith(RobolectricTestRunner::class)
class ContinueWatchingTest : WithStandIn() {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Retrofit and its
     * own database, closed in tearDown.
     */
    private val api = Retrofit.Builder().baseUrl(server.url() + "/api/").addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * allowMainThreadQueries lets the parental-control DAO run on the test thread without Room's
     * main-thread check throwing.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FlowRoomDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
    }

    private fun continueWatching(): ContinueMyContentState {
        // Only the content-watching repository, the local changes source and the parental-control
        // repository are real; the bookmark and content repositories are unused() proxies, so any
        // path that calls them throws and fails the test.
        val viewModel = ContinueMyContentViewModel(
            ContentWatchingRepositoryImp(api.create(ContentWatchingAPI::class.java), Dispatchers.IO, DeleteBookmarkUseCase(unused<IBookmarkRepository>())),
            LocalContinueWatchingChangesDataSource(RuntimeEnvironment.getApplication()),
            GetContinueWatchingUseCase(unused<IBookmarkRepository>(), unused<IContentRepository>()),
            ParentalControlRepository(db.parentalControlDao())
        )
        val state = viewModel.getContinueMyContentState()
        // await keeps polling until the state holds a non-null value and returns that first value.
        return await { state.value }
    }

    @Test
    fun continueWatchingLeavesOutWhatWasBarelyStartedButKeepsSeries() {
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        // The cast fails the test if the state is anything other than ShowContinueWatching.
        val shown = continueWatching() as ContinueMyContentState.ShowContinueWatching
        // m102 was left at 45 s; the episode e202 stays as part of its series.
        assertEquals(listOf("m103", "e202"), shown.data.map { it.id })
    }

    @Test
    fun signedOutTheListCannotBeReached() {
        // Online, so the failure is the service's, not the network's.
        TestSignIn.online()
        // With no sign-in the view model settles on ErrorAccessingContinueWatching.
        assertEquals(ContinueMyContentState.ErrorAccessingContinueWatching, continueWatching())
    }

    @Test
    fun myListIsEachAccountsOwnSplitIntoChannelsAndContents() = runBlocking {
        // The repository is built before either sign-in, yet its results change with the second
        // sign-in, so the session is read on each call rather than fixed at construction.
        val favorites = FavoritesRepositoryImp(api.create(FavoritesAPI::class.java))
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        val ana = (favorites.getAllFavorites() as NetResult.Success).data
        assertEquals(listOf("102"), ana.channel.contents.map { it.id })
        assertEquals(listOf("m101", "e201"), ana.vod.contents.map { it.id })
        TestSignIn.signIn(server, "1155550000", "linea123")
        val other = (favorites.getAllFavorites() as NetResult.Success).data
        // A sum of zero means both the channel and the content lists are empty.
        assertEquals(0, other.channel.contents.size + other.vod.contents.size)
    }

    /** The player's bookmark (BookmarkWorker, with the input the player screen gives it on closing) puts the content first in continue watching. */
    @Test
    fun thePositionThePlayerLeftIsKept() = runBlocking {
        TestSignIn.signIn(server, "1155550000", "linea123")
        // WorkerParameters needs a task executor and progress and foreground updaters; the updater
        // lambdas hand back unset futures because the worker is run by calling doWork directly,
        // without WorkManager.
        val done = WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())
        // The input keys contentId, type and mark are what BookmarkWorker reads; mark 600 comes
        // back as m101's bookmarkPosition 600.
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf("contentId" to "m101", "type" to "vod", "mark" to 600), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), done, WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
        )
        // doWork must report success before continue watching is read.
        assertEquals(ListenableWorker.Result.success(), BookmarkWorker(RuntimeEnvironment.getApplication(), params).doWork())
        val watching = ContentWatchingRepositoryImp(api.create(ContentWatchingAPI::class.java), Dispatchers.IO, DeleteBookmarkUseCase(unused<IBookmarkRepository>()))
        // The request is repeated until more than one entry returns; m101 at 600 then comes first,
        // ahead of m104 at 3000.
        val shown = await { runBlocking { (watching.getContentWatching() as NetResult.Success).data.map { it.id to it.bookmarkPosition } }.takeIf { it.size > 1 } }
        assertEquals(listOf("m101" to 600, "m104" to 3000), shown)
    }

    /** The list is the chosen profile's: the account JWT the session gives after choosing a profile (client.account) is that profile's. */
    @Test
    fun eachProfileKeepsItsOwnList() = runBlocking {
        val favorites = FavoritesRepositoryImp(api.create(FavoritesAPI::class.java))
        TestSignIn.signIn(server, "ana@example.com", "flow1234")
        val client = GlobalContext.get().get<M11Client>()
        // Choosing profile 1001-2 and saving the session's new token as the account JWT makes the
        // next favorites call return that profile's list, only m105.
        client.request("client", "account", mapOf("accountId" to "1001-2")).await()
        Store.saveAccountJWT((client.request("client", "session").await() as Map<*, *>)["token"] as String)
        val second = (favorites.getAllFavorites() as NetResult.Success).data
        assertEquals(listOf("m105"), second.channel.contents.map { it.id } + second.vod.contents.map { it.id })
    }
}

/** A collaborator the test doesn't call: any call fails. */
internal inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T
