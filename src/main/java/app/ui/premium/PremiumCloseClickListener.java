package app.ui.premium;

import android.app.Activity;
import android.view.View;

import com.rensaza.alerts.billing.PremiumActivity;

/**
 * Closes the activity
 */
public final class PremiumCloseClickListener implements View.OnClickListener {
    public final PremiumActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // Unlike PremiumFinishClickListener, this passes an event name to c0 before finishing.
        d.e.b.b.a.c0(activity, "premium_close_clicked", null, 2);
        activity.finish();
    }

    public PremiumCloseClickListener(PremiumActivity activity) {
        this.activity = activity;
    }
}
