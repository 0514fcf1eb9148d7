/*
 * Fills a user-info screen with the device id and model from DeviceInfo, the cached user's
 * manufacture field, and a server label built from the user's levels and the cached server list.
 * onCreate finds the four text views and then calls loadUserInfo once.
 */
package com.daldelia.enlargevpn.screen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import app.cache.AppCache;
import app.cache.AppPrefs;
import app.core.BaseActivity;
import app.vpn.DeviceInfo;
import app.vpn.GroupResolver;
import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.models.ModelUser;

import res.LayoutIds;
import res.MenuIds;
import res.StringIds;
import res.ViewIds;

import java.util.Locale;

public class UsP
    extends BaseActivity {

    String deviceId;
    String deviceModel;
    private TextView deviceIdView;
    private TextView manufacturerView;

    private TextView modelView;
    private TextView serverView;

    /**
     * Both start as "n/a" and keep it when no user is cached or no server is found, and in those
     * cases their views are not written.
     */
    String manufacturer = "n/a";
    String serverLabel = "n/a";
    private void loadUserInfo() {
        deviceId = DeviceInfo.getDeviceId();
        deviceModel = DeviceInfo.getDeviceName();
        deviceIdView.setText(deviceId);
        modelView.setText(deviceModel);

        final ModelUser userInfo = AppCache.getUser();
        if (userInfo != null) {
            manufacturer = userInfo.getManufacture();
            manufacturerView.setText(manufacturer);

            int level = userInfo.getWhiteLevel();
            String localIp = AppPrefs.getLocalIp();
            // The white level and stored local IP go through GroupResolver, and a result of -1
            // leaves the server view untouched.
            level = GroupResolver.getGroup(level, localIp);
            if (level == -1) {
                return;
            }

            //generate server name
            final ModelServer server = AppCache.getServerList().getServer(level);
            if (server != null) {
                // Country and white level print two-digit, the group one-based, and the server id
                // four-digit. Country 3, white 12, group 0 and id 57 give "CN03-WL12-GN01-0057".
                // Locale.US keeps the digits ASCII.
                serverLabel = String.format(
                                            Locale.US,
                                            "CN%02d-WL%02d-GN%02d-%04d",
                                userInfo.getCountryLevel(),
                                userInfo.getWhiteLevel(),
                                level+1,
                                server.getServerId()
                );
                serverView.setText(serverLabel);
            }

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(LayoutIds.userInfo);
        super.setupToolbar(getString(StringIds.userInfoTitle));

        deviceIdView = findViewById(ViewIds.deviceIdText);
        manufacturerView = findViewById(ViewIds.manufacturerText);

        modelView = findViewById(ViewIds.deviceModelText);
        serverView = findViewById(ViewIds.serverNameText);

        loadUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.userInfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar Up item finishes the screen; other items go to the default handling.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
