// Stand-in for the Shadowsocks core's Profile: the server a Shadowsocks session goes to.
package com.github.normerix.database;

import com.daldelia.enlargevpn.models.ModelServer;

public class Profile {
    private String host = "";
    private int remotePort;
    private String password = "";
    private String plugin = "";

    public void setContentInfo(ModelServer server) {
        host = server.getIp();
        remotePort = server.getPort();
        password = server.getSeckey();
        plugin = server.getSsPlugin();
    }
}
