/*
 * Fixed identifiers of the band's GATT profile, used to find the band and its write and notify
 * endpoints; the three RX-service UUIDs differ only in the last digits of their first group.
 */
package com.galteLix.protocol;

import java.util.UUID;

/**
 * UUIDs of the band's GATT profile. The band advertises DEVICE_UUID; RX_SERVICE_UUID holds
 * RX_CHAR_UUID (written by the app) and TX_CHAR_UUID (notified by the band).
 */
public class Protocol {
    public static final UUID DEVICE_UUID = UUID.fromString("6c201284-3d12-48e1-bbc8-b461f0a8307b");
    public static final UUID RX_SERVICE_UUID = UUID.fromString("b03d22fd-d1e0-4809-8e89-d9410f357f0e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("b03d22fe-d1e0-4809-8e89-d9410f357f0e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("b03d22ff-d1e0-4809-8e89-d9410f357f0e");
}
