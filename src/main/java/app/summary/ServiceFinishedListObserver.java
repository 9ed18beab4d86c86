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

/**
 * Fills the four summary text views from each usage list that is emitted.
 */
public final class ServiceFinishedListObserver implements Observer {
	public final ServiceFinishedActivity activity;
	public final TextView titleView;
	public final TextView subtitleView;
	public final TextView detailView;
	public final TextView footerView;

	public ServiceFinishedListObserver(ServiceFinishedActivity serviceFinishedActivity, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
		this.activity = serviceFinishedActivity;
		this.titleView = textView;
		this.subtitleView = textView2;
		this.detailView = textView3;
		this.footerView = textView4;
	}

	@Override
	public final void onChanged(Object it) {
		ServiceFinishedActivity serviceFinishedActivity = this.activity;
		TextView titleView = this.titleView;
		TextView subtitleView = this.subtitleView;
		TextView detailView = this.detailView;
		TextView footerView = this.footerView;
		List list = (List) it;
		int defaultValue = ServiceFinishedActivity.defaultValue;
		// The update runs in a launched coroutine, not inside this callback. Every emission starts
		// its own task holding the list and all four views.
		BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TotalsUpdater(serviceFinishedActivity, list, titleView, subtitleView, detailView, footerView).update(continuation));
	}
}
