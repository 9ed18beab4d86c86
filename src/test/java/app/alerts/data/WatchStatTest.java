/*
 * Checks the watch statistics table through the DAO held by the Koin-built repository. Inserts
 * block on the DAO's suspend insert. Reads go either through StatsViewModel's LiveData or straight
 * through getAll. WatchStat values are compared with equals, so each expected row must match all
 * three constructor values.
 */
package app.alerts.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteConstraintException;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.scope.Scope;
import org.robolectric.RobolectricTestRunner;

/** Job 17: watch statistics stored through the app's Koin graph. */
@RunWith(RobolectricTestRunner.class)
public class WatchStatTest {

    private final Scope root = GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope();
    /**
     * Taken from the repository single, so this DAO and StatsViewModel work on the same database.
     */
    private final WatchStatDao dao = root.get(WatchStatRepository.class, null, null).dao;

    @After public void stopKoin() { GlobalContext.INSTANCE.stop(); }

    private void insert(WatchStat stat) throws InterruptedException {
        // runBlocking bridges to the suspend insert, so a constraint failure is thrown from this
        // call.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insert(stat, c));
    }

    /** Job 17: StatsViewModel lists the inserted stats newest first, a null site kept. */
    @Test
    public void statsViewModelListsInsertedStatsNewestFirst() throws Exception {
        insert(new WatchStat(1_000L, "https://vimeo.com", 5_000L));
        insert(new WatchStat(2_000L, null, 7_000L));
        StatsViewModel model = root.get(StatsViewModel.class, null, null);
        AtomicReference<List<WatchStat>> seen = new AtomicReference<>();
        model.getAllStats().observeForever(seen::set);
        // The LiveData is filled by a background query, so the loop idles the main looper until a
        // value arrives or five seconds pass; if none arrives, the assertion sees null.
        for (long end = System.currentTimeMillis() + 5_000; seen.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Date 2000 is newer than 1000, so the row with the null site comes first.
        assertEquals(Arrays.asList(new WatchStat(2_000L, null, 7_000L), new WatchStat(1_000L, "https://vimeo.com", 5_000L)),
                seen.get());
    }

    /** Rule: rows come back by date whatever the insert order; a duplicate date aborts and changes nothing. */
    @Test
    public void orderIsByDateAndDuplicateDateAborts() throws Exception {
        insert(new WatchStat(2_000L, "b", 2L));
        insert(new WatchStat(3_000L, "c", 3L));
        insert(new WatchStat(1_000L, "a", 1L));
        try {
            // Date 2000 is already stored, so this insert throws.
            insert(new WatchStat(2_000L, "dup", 9L));
            fail("a second stat with the same date was stored");
        } catch (SQLiteConstraintException expected) {
        }
        // An insert after the failed one still succeeds, so the table stays usable.
        insert(new WatchStat(4_000L, "d", 4L));
        List<WatchStat> all = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.getAll(c));
        // Expected order is 4000, 3000, 2000, 1000 although the inserts ran 2000, 3000, 1000,
        // 4000, and the duplicate's values 9 and dup are absent.
        assertEquals(Arrays.asList(new WatchStat(4_000L, "d", 4L), new WatchStat(3_000L, "c", 3L),
                new WatchStat(2_000L, "b", 2L), new WatchStat(1_000L, "a", 1L)), all);
    }
}
