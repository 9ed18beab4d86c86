/*
 * Handles clicks on navigation drawer items for MainActivity by switching on the item's
 * identifier. Identifiers 2 to 5 open settings, the usage screen, a plain-text share or an email
 * composer, and each then records an analytics event named after the item. Identifier 6 opens the
 * premium screen only while premium state is FALSE. Starts go through the two static helpers,
 * which log a fixed line before each start.
 */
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
		num.intValue();
		long id = drawerItem.getIdentifier();
		// Identifier 1 and any identifier without a branch fall through to the same TRUE result
		// and take no action.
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
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				StringBuilder sb = new StringBuilder();
				sb.append("Hey! check out this app at : https://play.google.com/store/apps/details?id=");
				// The package name is appended so the shared store link points at the installed
				// app's own listing.
				sb.append(hostActivity.getPackageName());
				shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
				shareIntent.setType("text/plain");
				logAndStartActivity(hostActivity, shareIntent);

				mainActivity = this.activity;
				str = "drawer_click_share";
				Analytics.trackEvent(mainActivity, str, null);
			} else if (id == 5) {
				Activity hostActivity = this.activity;
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
				mailIntent.setData(Uri.parse("mailto:support@mail.example"));
				mailIntent.putExtra(Intent.EXTRA_EMAIL, "support@mail.example");
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, "I have a question");
				// Checking for a handler first avoids the exception startActivity throws when no
				// app accepts the intent; the analytics event below is recorded in both cases.
				if (mailIntent.resolveActivity(hostActivity.getPackageManager()) != null) {
					logAndStartActivity(hostActivity, mailIntent);
				} else {
					Toast.makeText(hostActivity, "No supported app found", Toast.LENGTH_SHORT).show();
				}

				mainActivity = this.activity;
				str = "drawer_click_support";
				Analytics.trackEvent(mainActivity, str, null);
			} else {
				// Objects.equals against FALSE means that a null premium state, as well as TRUE,
				// skips the premium screen; this branch records no analytics event.
				if (id == 6 && Objects.equals(MainApplication.getInstance().premiumState.getValue(), Boolean.FALSE)) {
					logAndStartContextActivity(this.activity, new Intent(this.activity, PremiumActivity.class));

				}
			}
		}
		return Boolean.TRUE;
	}

	// Logs the call, then starts the activity unless the intent is null.
	public static void logAndStartActivity(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		// A null intent is logged but not started.
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

	// Logs the call, then starts the activity from a context unless the intent is null.
	public static void logAndStartContextActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
