package com.belnozo.dxu.service;

/**
 * The UDP message types; type 0 is a desktop's hello, which UdpListener answers.
 */
public enum MessageType {
    AUTO_DISCOVERY(1),
    DISCOVERY_REPLY(2),
    FORCED_PAIRING(3);

    private final int type;

    MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
