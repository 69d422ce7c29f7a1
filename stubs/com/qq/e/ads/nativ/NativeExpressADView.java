// Stand-in for the ad SDK's native express ad view (an ad service, not rebuilt): an empty view
// that renders nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * This does nothing here, while the SDK's render lays out the loaded ad.
     */
    public void render() {
    }
}
