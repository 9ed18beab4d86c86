/*
 * Koin definition that opens the Room StatsDatabase, taking the database file name from a string
 * resource read through the scope's Android context.
 */
package app.di;

import androidx.room.Room;

import com.rensaza.alerts.data.StatsDatabase;
import com.video.mini.tube.release.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class StatsDatabaseDefinition extends Lambda implements Function2 {
    public static final StatsDatabaseDefinition INSTANCE = new StatsDatabaseDefinition();

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // When the schema version changes with no migration supplied, Room drops and recreates the
        // tables, losing stored stats rather than failing to open.
        return Room.databaseBuilder(ModuleExtKt.androidContext(scope), StatsDatabase.class,
                ModuleExtKt.androidContext(scope).getString(R.string.database_name))
                .fallbackToDestructiveMigration().build();
    }

    public StatsDatabaseDefinition() {
        super(2);
    }
}
