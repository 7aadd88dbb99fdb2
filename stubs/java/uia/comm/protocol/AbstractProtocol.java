package uia.comm.protocol;

/**
 * Stands in for the uia.comm UDP library (not served by the registries), written from its caller
 * Y2UdpProtocol: a protocol creates the monitors that frame packets and passes each packet they
 * emit to its listener (the DatagramClient).
 */
public abstract class AbstractProtocol<C> {

	public interface MessageListener<C> {
		void messageReceived(ProtocolMonitor<C> monitor, ProtocolEventArgs args);
	}

	private MessageListener<C> listener;

	public abstract ProtocolMonitor<C> createMonitor(String address);

	public void setMessageListener(MessageListener<C> listener) {
		this.listener = listener;
	}

	public void raiseMessageReceived(ProtocolMonitor<C> monitor, ProtocolEventArgs args) {
		if (listener != null) {
			listener.messageReceived(monitor, args);
		}
	}
}
