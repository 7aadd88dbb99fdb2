package milato.y2.message.net;

public class SetNetworkOptionInput {

	private boolean dhcp;

	private String ip;

	private String netmask;

	private String gateway;

	public void setDhcp(boolean dhcp) {
		this.dhcp = dhcp;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
}
