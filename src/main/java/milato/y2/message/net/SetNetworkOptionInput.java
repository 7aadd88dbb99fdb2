/*
 * Input of setNetworkOption, holding only the IP address as text.
 */
package milato.y2.message.net;

public class SetNetworkOptionInput {

	private String ip;

	public void setIp(String ip) {
		this.ip = ip;
	}
}
