/*
 * Stand-in for the ad SDK's view (ads are not rebuilt here): loadAd fetches nothing and reports
 * the ad as loaded; showAd shows a plain placeholder in the ad slot.
 */
package jp.co.dac.smarti.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdViewListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void showAd() {
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(90, 90, 140));
        setVisibility(VISIBLE);
    }
}
