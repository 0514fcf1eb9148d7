package com.daldelia.enlargevpn;

import static org.junit.Assert.assertEquals;

import app.cache.AppCache;

import com.daldelia.enlargevpn.models.ModelDataEnc;
import com.daldelia.enlargevpn.models.ModelIP;
import com.daldelia.enlargevpn.models.ModelIPList;
import com.daldelia.enlargevpn.models.ModelLocation;
import com.daldelia.enlargevpn.network.API;
import com.daldelia.enlargevpn.network.APINetwork;
import com.daldelia.enlargevpn.network.BaseListener;
import com.daldelia.enlargevpn.network.NetworkHelper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.StringIds;

import stubserver.StubServer;

/** Backend calls through the proxy list and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    private int port;
    private int deadPort;

    /** Completes with the success value, or with "failed: message". */
    static class Answer<T> extends CompletableFuture<Object> implements BaseListener<T> {
        public void onSuccess(T t) { complete(t); }
        public void onFailed(String message) { complete("failed: " + message); }
        Object result() throws Exception { return get(20, TimeUnit.SECONDS); }
    }

    static class Login extends Answer<ModelDataEnc> implements com.daldelia.enlargevpn.network.APIListener.OnLoginListener {}
    static class Common extends Answer<ResponseBody> implements com.daldelia.enlargevpn.network.APIListener.OnCommonListener {}
    static class Lookup extends Answer<ModelLocation> implements com.daldelia.enlargevpn.network.APIListener.OnIpLookupLocation {}

    @Before
    public void startServer() throws Exception {
        port = StubServer.start(0);
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        System.setProperty("enlarge.server", "127.0.0.1:" + port);
        APINetwork.initialize();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void callSkipsADeadProxyAndRoundTripsTheEncryptedToken() throws Exception {
        NetworkHelper.processIP(Collections.singletonList(new ModelIP("127.0.0.1:" + deadPort)));
        Login answer = new Login();
        API.login("Germany", "de", "Example ISP", "DEV1", "Pixel", "113", "35", "127.0.0.1", answer);
        ModelDataEnc data = (ModelDataEnc) answer.result();
        Map<String, String> sent = StubServer.received.get(StubServer.received.size() - 1);
        assertEquals(Arrays.asList("__login", "Germany", "DEV1"), Arrays.asList(sent.get("name"), sent.get("country"), sent.get("device_id")));
        assertEquals(6, data.getServers().size());
        // the proxy that answered now comes first (reorder runs just after the listener), the dead one last
        String live = "http://127.0.0.1:" + port + "/";
        for (int i = 0; i < 100 && !live.equals(AppCache.getIpList().getIP(0).getIp()); i++) Thread.sleep(20);
        assertEquals(live, AppCache.getIpList().getIP(0).getIp());
        assertEquals("http://127.0.0.1:" + deadPort + "/", AppCache.getIpList().getIP(3).getIp());
    }

    @Test
    public void httpErrorEndsTheCallAndDeadProxiesEndInConnectionFailed() throws Exception {
        NetworkHelper.processIP(Collections.singletonList(new ModelIP("127.0.0.1:" + port + "/missing")));
        int before = StubServer.received.size();
        Common answer = new Common();
        API.submitServerIp("Germany", "de", "Example ISP", "DEV1", "Pixel", "113", "35", "127.0.0.1", "192.0.2.10", "udp", answer);
        assertEquals("failed: not found: /missing/_client_002", answer.result());
        assertEquals(before, StubServer.received.size());

        System.setProperty("enlarge.server", "127.0.0.1:" + deadPort);
        NetworkHelper.processIP(null);
        answer = new Common();
        API.sendReview("Germany", "de", "Example ISP", "DEV1", "a@b.c", "text", "127.0.0.1", "192.0.2.10", "udp", "1", answer);
        assertEquals("failed: " + RuntimeEnvironment.getApplication().getString(StringIds.connectionFailed), answer.result());
    }

    @Test
    public void ipLookupFillsLocationAndIsp() throws Exception {
        Lookup answer = new Lookup();
        API.getIpLookupLocation(answer);
        ModelLocation location = (ModelLocation) answer.result();
        assertEquals(Arrays.asList("United States", "US", "Example Loopback ISP", "127.0.0.1"),
                Arrays.asList(location.getCountry(), location.getCountryCode(), location.getIsp(), location.getQuery()));
    }

    @Test
    public void reorderRotatesTheProxyListAndIgnoresAnIndexPastTheEnd() {
        NetworkHelper.processIP(Arrays.asList(new ModelIP("127.0.0.1:1"), new ModelIP("127.0.0.1:2"), new ModelIP("127.0.0.1:3")));
        ModelIPList list = AppCache.getIpList();
        List<String> order = urls(list);
        list.reorder(2);
        List<String> rotated = new ArrayList<>(order.subList(2, 6));
        rotated.addAll(order.subList(0, 2));
        assertEquals(rotated, urls(list));
        list.reorder(6);
        assertEquals(rotated, urls(list));
    }

    private static List<String> urls(ModelIPList list) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < list.getIPCount(); i++) {
            urls.add(list.getIP(i).getIp());
        }
        return urls;
    }
}
