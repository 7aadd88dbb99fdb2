package milato.y2.message.net;

import java.util.Map;

/**
 * A controller's answer to searchController. networkDevice is copied here from the reply's
 * function by Y2ScreenFactory.
 */
public class SearchControllerOutput {

	private Map<String, Object> networkDevice;

	public Map<String, Object> getNetworkDevice() {
		return networkDevice;
	}

	/**
	 * Null until set, because in the reply networkDevice sits in the function, not in the output.
	 */
	public void setNetworkDevice(Map<String, Object> networkDevice) {
		this.networkDevice = networkDevice;
	}
}
