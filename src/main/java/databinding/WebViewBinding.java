/*
 * Inflates the dashboard layout and looks up its WebView, loading overlay and dots include once,
 * so callers can reach these views through plain fields.
 */
package databinding;

import app.media.MediaHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alderia.app.R;

/** Holds the views of the dashboard layout: the WebView and its loading overlay. */
public final class WebViewBinding {

  public final FrameLayout root;
  public final WebView webView;
  public final View loadingOverlay;
  /** The overlay's include with the three loading dots. */
  public final MediaHolder contentRoot;

  private WebViewBinding(View view) {
    // The layout's root must be a FrameLayout, or this cast throws.
    root = (FrameLayout) view;
    webView = view.findViewById(R.id.web_view);
    loadingOverlay = view.findViewById(R.id.loading_overlay);
    // Each binding wraps the include in a new MediaHolder.
    contentRoot = new MediaHolder(view.findViewById(R.id.loading_content));
  }

  public static WebViewBinding inflate(LayoutInflater inflater) {
    // The layout is inflated with no parent, so it is not attached to anything until it is passed
    // to setContentView.
    return new WebViewBinding(inflater.inflate(R.layout.activity_web_view, null, false));
  }
}
