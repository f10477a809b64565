/*
 * Drives EpgDataManager against the EdgeServer. A listener registered through AbsDataManager
 * records each channel whose update arrives. awaitUpdate pumps the main looper until that channel
 * appears, then removes it, so the next wait needs a fresh update. The first test asks for a page
 * before anything is cached, waits, asks again and checks the programmes, then does the same for a
 * window two days past maxTime. The second test searches the channels and checks the programme
 * running now.
 */
package com.vallenex.android.backoffice.tv;

import com.vallenex.android.WithEdge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvList;
import com.vallenex.android.ItvSession;
import com.vallenex.android.DataUpdateListener;
import com.vallenex.android.interfaces.ChannelScheduleCarrier;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;


/** The guide's window is paged from the daily EPG cache; days past the EPG's span are not asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EpgPagingTest extends WithEdge {

    /**
     * Filled from the listener and emptied by awaitUpdate. As a set, two updates of one channel
     * count once until the channel is removed.
     */
    private final Set<Object> updated = new HashSet<>();
    private final DataUpdateListener listener = (manager, channel, error) -> updated.add(channel);

    /**
     * The manager is built on a single-thread executor and get() blocks until it is done, so
     * construction happens off the main thread. A constructor failure comes back wrapped in
     * ExecutionException.
     */
    private EpgDataManager login() throws Exception {
        ItvSession session = signIn("alice", "alice-pass");
        // the line-up is read off the main thread, as the session does
        return Executors.newSingleThreadExecutor().submit(
                () -> new EpgDataManager(RuntimeEnvironment.getApplication(), null, session.getEdgeManager(), null)).get();
    }

    /**
     * await returns false at its 20-second limit instead of throwing, so the assertion below is
     * what fails. remove both tests for the channel and clears it for the next wait.
     */
    private void awaitUpdate(TvChannel channel) throws InterruptedException {
        await(() -> updated.contains(channel));
        assertTrue("no schedule arrived for " + channel, updated.remove(channel));
    }

    @Test
    public void windowIsPagedFromTheCacheOnceItsDaysArrive() throws Exception {
        EpgDataManager epg = login();
        AbsDataManager.setDataUpdateListener(listener);
        TvChannel[] lineup = epg.getChannelLineup();
        long start = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1);
        // The window opens one hour before now and lasts 2 hours, given in seconds (7200). Its end
        // in milliseconds is therefore start + 7,200,000.
        int duration = (int) TimeUnit.HOURS.toSeconds(2);

        // nothing cached yet: the page is empty and the channel's days are fetched
        assertEquals(0, epg.getEpgPage(lineup, 1, 1, start, duration).getChannelWithIndex(1).size());
        awaitUpdate(lineup[1]);

        EpgPage page = epg.getEpgPage(lineup, 1, 1, start, duration);
        ItvList<TvProgram> programs = page.getChannelWithIndex(1);
        assertEquals(0, page.getChannelWithIndex(0).size());
        assertTrue(programs.size() > 0);
        // The first programme starts at or before start, so a programme already running when the
        // window opens is part of the page.
        assertTrue(programs.get(0).getStartDateTime() <= start);
        for (TvProgram program : programs) {
            assertEquals(lineup[1].getChannelId(), program.getChannelId());
            assertTrue(program.getEndDateTime() > start && program.getStartDateTime() < start + duration * 1000L);
        }

        // a day past the EPG's end is collected as empty, with no request for it
        long late = epg.maxTime + TimeUnit.DAYS.toMillis(2);
        epg.getEpgPage(lineup, 0, 0, late, duration);
        awaitUpdate(lineup[0]);
        assertEquals(0, epg.getEpgPage(lineup, 0, 0, late, duration).getChannelWithIndex(0).size());
    }

    @Test
    public void channelSearchCarriesWhatTheChannelShowsNow() throws Exception {
        EpgDataManager epg = login();
        List<CommonInfo> found = Executors.newSingleThreadExecutor().submit(() -> epg.searchChannels("news", false)).get();
        assertEquals(1, found.size());
        TvProgram now = ((ChannelScheduleCarrier) found.get(0)).getSchedule();
        long time = System.currentTimeMillis();
        assertTrue(now.getStartDateTime() <= time && time < now.getEndDateTime());
        assertEquals(0, epg.searchChannels("no such channel", false).size());
    }
}
