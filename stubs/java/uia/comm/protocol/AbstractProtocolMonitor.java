package uia.comm.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the uia.comm UDP library (not served by the registries), written from its caller
 * Y2UdpProtocol: a monitor collects the bytes of the packet being read in data.
 */
public abstract class AbstractProtocolMonitor<C> implements ProtocolMonitor<C> {

	protected final String address;

	protected final List<Byte> data = new ArrayList<Byte>();

	private AbstractProtocol<C> protocol;

	public AbstractProtocolMonitor(String address) {
		this.address = address;
	}

	public void setProtocol(AbstractProtocol<C> protocol) {
		this.protocol = protocol;
	}

	/**
	 * @return the bytes collected so far; data is emptied for the next packet.
	 */
	protected byte[] packing() {
		byte[] packet = new byte[data.size()];
		for (int i = 0; i < packet.length; i++) {
			packet[i] = data.get(i);
		}
		data.clear();
		return packet;
	}
}
