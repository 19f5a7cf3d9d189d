package com.amazon.device.ads;

/** Stand-in for a header bid: the slot it is for. */
public class DTBAdResponse {

    private final String slotUuid;

    DTBAdResponse(String slotUuid) {
        this.slotUuid = slotUuid;
    }

    public String getSlotUuid() {
        return slotUuid;
    }
}
