package app.cache;

import android.text.TextUtils;

import com.daldelia.enlargevpn.models.DomainManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.ServerHosts;

import app.vpn.CollectionUtils;

/**
 * Holds at most one entry per domain string, with equality checked through TextUtils.equals.
 */
public abstract class DomainFilter {

    private static ArrayList entries = new ArrayList();

    private static void addDomain(String domain)
    {
        DomainEntry newEntry = new DomainEntry(domain);
        if(!isDuplicate(newEntry))
            entries.add(newEntry);
    }

    /**
     * Linear scan, so building the list costs time quadratic in its size.
     */
    private static boolean isDuplicate(DomainEntry newEntry)
    {
        Iterator iterator = entries.iterator();
        DomainEntry entry;
        do
        {
            if(!iterator.hasNext())
                break;
            entry = (DomainEntry)iterator.next();
            if(entry.isSameDomain(newEntry))
                return true;
        } while(true);
        return false;
    }

    public static void reloadDomains()
    {
        ArrayList<String> domains = DomainManager.getInstance().getDomains();
        // When no domains come back, the current entries stay as they are.
        if(CollectionUtils.isEmpty(domains))
            return;
        entries.clear();

        for (String domain : domains) {
            if (!TextUtils.isEmpty(domain)) {
                addDomain(domain);
            }
        }


        // Server hosts are added after the listed domains, so a host that is already present is
        // skipped.
        Iterator iterator = ServerHosts.getServerUrls().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            String host = (String)iterator.next();
            addDomain(host);
        } while(true);
    }

    /**
     * Afterwards the entries hold only the server hosts.
     */
    public static void resetDomains()
    {
        entries.clear();
        Iterator iterator = ServerHosts.getServerUrls().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            String host = (String)iterator.next();
            addDomain(host);
        } while(true);
    }

    public static class DomainEntry
    {

        public boolean checked;
        public String domain;

        public DomainEntry(String domain)
        {
            this.domain = domain;
            checked = false;
        }

        public boolean isSameDomain(DomainEntry newEntry)
        {
            return TextUtils.equals(domain, newEntry.domain);
        }
    }

}
