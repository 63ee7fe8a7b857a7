/*
 * Stand-in for the old AdMob SDK's banner view. With no ad server, loadAd shows a plain
 * placeholder banner and stopLoading leaves it showing none.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFF2E7D32);
        setText("AdMob");
    }

    public void stopLoading() {
        setBackgroundDrawable(null);
        setText("");
    }
}
