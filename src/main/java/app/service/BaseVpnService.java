package app.service;

import android.net.VpnService;

import kotlinx.coroutines.CoroutineScope;

/**
 * BaseVpnService - Abstract base class for VPN services
 */
public abstract class BaseVpnService extends VpnService implements CoroutineScope {
}
