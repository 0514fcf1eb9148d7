/*
 * Connection settings for one server: the name and two extra strings, address and port, DNS
 * entries, payload strings, and proxy and SSL options. An instance can be copied field by field
 * from a ModelServer or built with chained setters that each return this. Getters shield callers:
 * string getters turn null into the empty string, and the proxy and SSL type getters turn
 * negatives into 0. Port numbers are returned unchanged.
 */
package com.daldelia.enlargevpn.models;

public class ModelSSHServer {
	private String	name		= "";
	private String	extra		= "";
	private String	extra1		= "";
	private String	ip			= "";
	/**
	 * These defaults hold only for the no-argument constructor: port 443, proxy port 1079, local
	 * port 2323, both types 0, and every string empty.
	 */
	private int		port		= 443;
	private String	pdns		= "";
	private String	sdns		= "";
	private String	basePayload	= "";
	private String	sslPayload	= "";
	private String	spoofServer	= "";
	private String	remoteServer= "";
	private int     proxyPort   = 1079;
	private int		localPort	= 2323;
	private int		proxyType	= 0;
	private int		sslType		= 0;

	public ModelSSHServer() {

	}

	/**
	 * Overwrites every field from the ModelServer, so none of the defaults survive. name comes
	 * from getUsername, extra from getSeckey and extra1 from getPem.
	 */
	public ModelSSHServer(ModelServer modelServer) {
		this.name = modelServer.getUsername();
		this.extra = modelServer.getSeckey();
		this.extra1 = modelServer.getPem();
		this.ip = modelServer.getIp();
		this.port = modelServer.getPort();
		this.pdns = modelServer.getPDNS();
		this.sdns = modelServer.getSDNS();
		this.basePayload = modelServer.getBasePayload();
		this.sslPayload = modelServer.getSslPayload();
		this.spoofServer = modelServer.getSpoofServer();
		this.remoteServer   = modelServer.getRemoteServer();
		this.localPort  = modelServer.getLocalPort();
		this.proxyType = modelServer.getProxyType();
		this.sslType    = modelServer.getSslType();
		this.proxyPort = modelServer.getProxyPort();

	}

	public String getBasePayload() {
		// The null check matters because setters and the copy constructor store null as given.
		return basePayload == null ? "" : basePayload;
	}

	public String getExtra() {
		return extra == null ? "" : extra;
	}

	public String getExtra1() {
		return extra1 == null ? "" : extra1;
	}

	public String getIp() {
		return ip == null ? "" : ip;
	}

	public int getLocalPort() {
		return localPort;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getPdns() {
		return pdns == null ? "" : pdns;
	}

	public int getPort() {
		return port;
	}

    public int getProxyPort() {
        return proxyPort;
    }

    public int getProxyType() {
		// Example: a stored -1 reads as 0, while 3 stays 3.
		return proxyType < 0 ? 0 : proxyType;
	}

	public String getRemoteServer() {
		return remoteServer == null ? "": remoteServer;
	} 

	public String getSdns() {
		return sdns == null ? "" : sdns;
	}

	public String getSpoofServer() {
		return spoofServer == null ? "" : spoofServer;
	}

	public String getSslPayload() {
		return sslPayload == null ? "" : sslPayload;
	}

	public int getSslType() {
		return sslType < 0 ? 0 : sslType;
	}

	/**
	 * Setters store values unchecked, including null and negatives. Only the getters apply the
	 * fallbacks.
	 */
	public ModelSSHServer setBasePayload(String basePayload) {
		this.basePayload = basePayload;
		return this;
	}

	public ModelSSHServer setExtra(String extra) {
		this.extra = extra;
		return this;
	}

	public ModelSSHServer setExtra1(String extra1) {
		this.extra1 = extra1;
		return this;
	}

	public ModelSSHServer setIp(String ip) {
		this.ip = ip;
		return this;
	}

	public ModelSSHServer setLocalPort(int localPort) {
		this.localPort = localPort;
		return this;
	}

	public ModelSSHServer setName(String name) {
		this.name = name;
		return this;
	}

	public ModelSSHServer setPdns(String pdns) {
		this.pdns = pdns;
		return this;
	}

	public ModelSSHServer setPort(int port) {
		this.port = port;
		return this;
	}

	public ModelSSHServer setProxyType(int proxyType) {
		this.proxyType = proxyType;
		return this;
	}

	public ModelSSHServer setRemoteServer(String remoteServer) {
		this.remoteServer	= remoteServer;
		return this;
	}

	public ModelSSHServer setSdns(String sdns) {
		this.sdns = sdns;
		return this;
	}

	public ModelSSHServer setSpoofServer(String spoofServer) {
		this.spoofServer = spoofServer;
		return this;
	}

	public ModelSSHServer setSslPayload(String sslPayload) {
		this.sslPayload = sslPayload;
		return this;
	}

	public ModelSSHServer setSslType(int sslType) {
		this.sslType = sslType;
		return this;
	}


	public void print()
	{
	}

}
