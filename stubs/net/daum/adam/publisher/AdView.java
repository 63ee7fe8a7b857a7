/*
 * Stand-in for Daum AdAM's banner view. It shows a plain placeholder banner while visible; with
 * no ad server, half a second after each time it is shown it reports through its failed
 * listener that no ad could be loaded. After destroy() it reports nothing.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends TextView {
    public interface OnAdClickedListener { void OnAdClicked(); }
    public interface OnAdFailedListener { void OnAdFailed(AdError error, String message); }
    public interface OnAdLoadedListener { void OnAdLoaded(); }
    public interface OnAdWillLoadListener { void OnAdWillLoad(String url); }
    public interface OnAdClosedListener { void OnAdClosed(); }

    private OnAdClickedListener clicked;
    private OnAdFailedListener failed;
    private OnAdLoadedListener loaded;
    private OnAdWillLoadListener willLoad;
    private OnAdClosedListener closed;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
        setText("AD@m");
    }

    public void setOnAdClickedListener(OnAdClickedListener l) { clicked = l; }
    public void setOnAdFailedListener(OnAdFailedListener l) { failed = l; }
    public void setOnAdLoadedListener(OnAdLoadedListener l) { loaded = l; }
    public void setOnAdWillLoadListener(OnAdWillLoadListener l) { willLoad = l; }
    public void setOnAdClosedListener(OnAdClosedListener l) { closed = l; }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) return;
        postDelayed(new Runnable() {
            public void run() {
                if (!destroyed && failed != null) failed.OnAdFailed(AdError.NO_AD, "no ad server");
            }
        }, 500);
    }

    public void destroy() {
        destroyed = true;
    }
}
