package app.service;

import android.net.VpnService;

import kotlinx.coroutines.G_2;

/**
 * BaseVpnService - Abstract base class for VPN services
 */
public abstract class BaseVpnService extends VpnService implements G_2 {
}
