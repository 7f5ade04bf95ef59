/*
 * Stand-in for the ad network's banner view (the network's SDK is neither in the project nor
 * served). It shows a plain grey placeholder with the word "Ad" and its placement.
 */
package stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    private final String placement;

    public BannerView(Context context, String placement) {
        super(context);
        this.placement = placement;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setMinHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        setText("Ad: " + placement);
    }
}
