package uia.comm.protocol;

/**
 * Stands in for the uia.comm UDP library (not served by the registries), written from its callers
 * Y2ScreenFactory and Y2UdpProtocol: it frames the received bytes into packets.
 */
public interface ProtocolMonitor<C> {

	void read(byte one);

	/**
	 * Called after the last byte of a datagram.
	 */
	void readEnd();

	String getStateInfo();

	boolean isRunning();
}
