package com.amazon.device.ads;

/** Stand-in for a header-bidding slot: its size and slot id. */
public class DTBAdSize {

    final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        // Drops width and height, which the Amazon class keeps.
        this.slotUuid = slotUuid;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) {
            super(0, 0, slotUuid);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUuid) {
            super(width, height, slotUuid);
        }
    }
}
