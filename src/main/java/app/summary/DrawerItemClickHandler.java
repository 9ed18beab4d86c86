package app.summary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.common.util.helpers.Analytics;
import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.billing.PremiumActivity;
import com.rensaza.alerts.ui.MainActivity;
import com.rensaza.alerts.ui.ServiceFinishedActivity;
import com.rensaza.alerts.ui.SettingsActivity;
import com.safedk.android.utils.Logger;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.Objects;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Handles drawer clicks by item id. It always returns TRUE, so every click counts as handled.
 */
public final class DrawerItemClickHandler extends Lambda<Boolean> implements Function3<View, IDrawerItem, Integer, Boolean> {
	public final MainActivity activity;

	public DrawerItemClickHandler(MainActivity mainActivity) {
		super(3);
		this.activity = mainActivity;
	}

	@Override
	public Boolean invoke(View view, IDrawerItem drawerItem, Integer num) {
		MainActivity mainActivity;
		String str;
		// Throws if the position is null.
		num.intValue();
		long id = drawerItem.getIdentifier();
		// Id 1 does nothing. Ids 2 to 5 start a screen or app, then log a matching analytics
		// event.
		if (id != 1) {
			if (id == 2) {
				logAndStartActivity(this.activity, new Intent(this.activity, SettingsActivity.class));

				mainActivity = this.activity;
				str = "drawer_click_settings";
				Analytics.trackEvent(mainActivity, str, null);
			} else if (id == 3) {
				logAndStartActivity(this.activity, new Intent(this.activity, ServiceFinishedActivity.class));

				mainActivity = this.activity;
				str = "drawer_click_usage";
				Analytics.trackEvent(mainActivity, str, null);
			} else if (id == 4) {
				Activity hostActivity = this.activity;
				int initialValue = MainActivity.INITIAL_VALUE;
				Intent intent6 = new Intent();
				intent6.setAction("android.intent.action.SEND");
				StringBuilder sb = new StringBuilder();
				// The shared text ends with this app's package name, so the store link points to
				// its own listing.
				sb.append("Hey! check out this app at : https://play.google.com/store/apps/details?id=");
				sb.append(hostActivity.getPackageName());
				intent6.putExtra("android.intent.extra.TEXT", sb.toString());
				intent6.setType("text/plain");
				logAndStartActivity(hostActivity, intent6);

				mainActivity = this.activity;
				str = "drawer_click_share";
				Analytics.trackEvent(mainActivity, str, null);
			} else if (id == 5) {
				Activity hostActivity = this.activity;
				int initialValue2 = MainActivity.INITIAL_VALUE;
				Intent intent7 = new Intent("android.intent.action.SENDTO");
				intent7.setData(Uri.parse("mailto:support@mail.example"));
				intent7.putExtra("android.intent.extra.EMAIL", "support@mail.example");
				intent7.putExtra("android.intent.extra.SUBJECT", "I have a question");
				// With no mail app installed, startActivity would throw ActivityNotFoundException,
				// so a short toast is shown instead. The event is logged either way.
				if (intent7.resolveActivity(hostActivity.getPackageManager()) != null) {
					logAndStartActivity(hostActivity, intent7);
				} else {
					Toast.makeText(hostActivity, "No supported app found", 0).show();
				}

				mainActivity = this.activity;
				str = "drawer_click_support";
				Analytics.trackEvent(mainActivity, str, null);
			} else {
				// Opens only when premium is known to be FALSE. Null or TRUE does nothing, and
				// this branch logs no event.
				if (id == 6 && Objects.equals(MainApplication.getInstance().premiumState.getValue(), Boolean.FALSE)) {
					MainActivity mainActivity8 = this.activity;
					Intent intent8 = new Intent(mainActivity8, PremiumActivity.class);
					logAndStartContextActivity(mainActivity8, intent8);

				}
			}
		}
		return Boolean.TRUE;
	}

	// Logs the call, then starts the activity unless the intent is null.
	public static void logAndStartActivity(Activity p0, Intent p1) {
		// The log line is written even when the intent turns out to be null.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (p1 == null) {
			return;
		}
		p0.startActivity(p1);
	}

	// Logs the call, then starts the activity from a context unless the intent is null.
	public static void logAndStartContextActivity(Context p0, Intent p1) {
		// The log line is written even when the intent turns out to be null.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (p1 == null) {
			return;
		}
		p0.startActivity(p1);
	}
}
