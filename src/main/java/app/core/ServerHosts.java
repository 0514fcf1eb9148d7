package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.vpn.DeviceInfo;

public abstract class ServerHosts {
	public static final String[] serverHosts = {
			"MTA0LjE1Ni4yMjUuMTMy",
			"MTQwLjgyLjQzLjE0OQ==",
			"MTczLjE5OS4xMjMuMzg=",

	};

	public static List getServerUrls() {
		List urls = new ArrayList();
		for (String server : serverHosts) {
			urls.add(String.format("http://%s/", DeviceInfo.decodeBase64(server)));
		}
		Collections.shuffle(urls);
		return urls;
	}
}
