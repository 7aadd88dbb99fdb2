package uia.comm;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import uia.comm.protocol.AbstractProtocol;
import uia.comm.protocol.ProtocolEventArgs;
import uia.comm.protocol.ProtocolMonitor;

/**
 * Stands in for the uia.comm UDP library (not served by the registries), written from its caller
 * Y2ScreenFactory. It binds address:localPort and sends to address:broadcastPort, the address it
 * listens on (where the controller stand-in answers): it does NOT broadcast to the network.
 * A receive thread feeds each datagram to the protocol's monitor; each packet the monitor emits is
 * decoded and validated by the manager, its command found, and handed to the call-in of that name.
 */
public class DatagramClient {

	private static final Logger logger = Logger.getLogger(DatagramClient.class);

	private final AbstractProtocol<DatagramDataController> protocol;

	private final MessageManager manager;

	private final String name;

	private final Map<String, MessageCallIn<DatagramDataController>> callIns = new ConcurrentHashMap<String, MessageCallIn<DatagramDataController>>();

	private DatagramSocket socket;

	private InetSocketAddress target;

	private Thread receiver;

	public DatagramClient(AbstractProtocol<DatagramDataController> protocol, MessageManager manager, String name) {
		this.protocol = protocol;
		this.manager = manager;
		this.name = name;
	}

	public void registerCallin(MessageCallIn<DatagramDataController> callIn) {
		callIns.put(callIn.getCmdName(), callIn);
	}

	/**
	 * @return false when address:localPort can't be bound.
	 */
	public boolean connect(String address, int localPort, int broadcastPort) {
		try {
			socket = new DatagramSocket(new InetSocketAddress(address, localPort));
		} catch (SocketException ex) {
			logger.error(name + ": can't bind " + address + ":" + localPort, ex);
			return false;
		}
		target = new InetSocketAddress(address, broadcastPort);
		final DatagramDataController controller = new DatagramDataController(protocol.createMonitor(address));
		protocol.setMessageListener(new AbstractProtocol.MessageListener<DatagramDataController>() {
			@Override
			public void messageReceived(ProtocolMonitor<DatagramDataController> monitor, ProtocolEventArgs args) {
				handle(args.getData(), controller);
			}
		});
		final DatagramSocket s = socket;
		receiver = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[65535];
				while (!s.isClosed()) {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					try {
						s.receive(packet);
					} catch (IOException ex) {
						// closed by disconnect
						break;
					}
					controller.received(Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength()));
				}
			}
		}, name + "-receiver");
		receiver.setDaemon(true);
		receiver.start();
		return true;
	}

	public void send(byte[] data) throws SocketException {
		DatagramSocket s = socket;
		if (s == null || s.isClosed()) {
			throw new SocketException(name + ": not connected");
		}
		byte[] encoded = manager.encode(data);
		try {
			s.send(new DatagramPacket(encoded, encoded.length, target));
		} catch (SocketException ex) {
			throw ex;
		} catch (IOException ex) {
			throw new SocketException(ex.getMessage());
		}
	}

	/**
	 * Closes the socket and, unless called from a call-in, waits for the receive thread to end,
	 * so the port is free on return.
	 */
	public void disconnect() {
		if (socket != null) {
			socket.close();
		}
		if (receiver != null && receiver != Thread.currentThread()) {
			try {
				receiver.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void handle(byte[] packet, DatagramDataController controller) {
		byte[] data = manager.decode(packet);
		if (!manager.validate(data)) {
			return;
		}
		String cmd = manager.findCmd(data);
		MessageCallIn<DatagramDataController> callIn = callIns.get(cmd);
		if (manager.isCallIn(cmd) && callIn != null) {
			callIn.execute(data, controller);
		}
	}
}
