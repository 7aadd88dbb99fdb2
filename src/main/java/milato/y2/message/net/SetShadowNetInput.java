/*
 * Input of setShadowNet: an IP address and a netmask, both as text.
 */
package milato.y2.message.net;

public class SetShadowNetInput {

	private String ip;

	private String netmask;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}
}
