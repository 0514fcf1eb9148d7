package app.vpn;

import app.cache.AppCache;

/**
 * Utility for resolving node groups.
 */
public abstract class GroupResolver {
    public static int getGroup(int flagId, String nodeName) {
        return AppCache.getServerList().calculateGroup(flagId, nodeName);
    }
}
