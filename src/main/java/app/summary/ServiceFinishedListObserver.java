/*
 * Observes a list and hands each new value, with the activity and four text views, to a
 * TotalsUpdater that runs in a coroutine.
 */
package app.summary;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.rensaza.alerts.ui.ServiceFinishedActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

public final class ServiceFinishedListObserver implements Observer {
	public final ServiceFinishedActivity activity;
	public final TextView lastView;
	public final TextView dayView;
	public final TextView weekView;
	public final TextView monthView;

	public ServiceFinishedListObserver(ServiceFinishedActivity serviceFinishedActivity, TextView lastView, TextView dayView, TextView weekView, TextView monthView) {
		this.activity = serviceFinishedActivity;
		this.lastView = lastView;
		this.dayView = dayView;
		this.weekView = weekView;
		this.monthView = monthView;
	}

	@Override
	public final void onChanged(Object it) {
		// The observed value must be a List; the unchecked cast throws otherwise.
		List list = (List) it;
		// Each change launches its own coroutine in a fresh scope on the default dispatcher.
		// Nothing here cancels an earlier launch, so updates from quick successive changes may
		// overlap.
		BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TotalsUpdater(activity, list, lastView, dayView, weekView, monthView).update(continuation));
	}
}
