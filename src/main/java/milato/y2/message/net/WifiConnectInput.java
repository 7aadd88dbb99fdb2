/*
 * Input of wifiConnect: the network name and pre-shared key as text.
 */
package milato.y2.message.net;

public class WifiConnectInput {

	private String ssid;

	private String psk;

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setPsk(String psk) {
		this.psk = psk;
	}
}
