/*
 * Output of queryWifiStatus as Gson fills it: the network name and the connection flag.
 */
package milato.y2.message.net;

public class QueryWifiStatusOutput {

	private String ssid;

	private boolean connected;

	public String getSsid() {
		return ssid;
	}

	public boolean isConnected() {
		return connected;
	}
}
