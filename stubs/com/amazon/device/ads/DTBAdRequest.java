package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for a header-bid request: answers once on the main looper, a bid for its slot. */
public class DTBAdRequest {

    private DTBAdSize size;

    public void setSizes(DTBAdSize... sizes) {
        // Only the first size is kept; the Amazon SDK uses all.
        size = sizes.length > 0 ? sizes[0] : null;
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (size == null || size.slotUuid.isEmpty()) {
                callback.onFailure(new AdError("no slot"));
            } else {
                callback.onSuccess(new DTBAdResponse(size.slotUuid));
            }
        });
    }
}
