/*
 * Dialog button handler that destroys the YouTubeWebView's child web view, when one exists, and
 * then dismisses the dialog.
 */
package app.summary;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.rensaza.alerts.ui.YouTubeWebView;

public final class YouTubeDialogClickListener implements DialogInterface.OnClickListener {
	public final YouTubeWebView youTubeWebView;

	public YouTubeDialogClickListener(YouTubeWebView youTubeWebView) {
		this.youTubeWebView = youTubeWebView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		YouTubeWebView youTubeWebView = this.youTubeWebView;
		WebView webView = youTubeWebView.childWebView;
		if (webView != null) {
			webView.destroy();
		}
		dialog.dismiss();
	}
}
