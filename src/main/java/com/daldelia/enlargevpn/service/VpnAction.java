package com.daldelia.enlargevpn.service;

/**
 * Intent actions MyVPNService handles.
 */
public enum VpnAction {
    ACTION_CONNECT("vpn.action.connect"),
    ACTION_DISCONNECT("vpn.action.disconnect");

    private final String value;

    VpnAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
