package y2standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import milato.y2.common.Y2UdpCodec;

/**
 * Stands in for LED display controllers (devices) on this machine: it plays one or more
 * controllers, each with its own pid, barcode, settings, sensors and HTTP port. Over UDP it listens
 * on the address at 10002 (encoded with Y2UdpCodec) and 10001 (plain); every controller answers
 * searchController, any other function only the controller named by the request's target pid and
 * barcode. Replies go back to the sender in the encoding of the port asked.
 *
 * <pre>
 * java y2standin.ControllerStandIn [ADDRESS [PID,BARCODE,HTTPPORT[,BUS:SENSOR]...]...]
 * </pre>
 */
public class ControllerStandIn {

	private final String address;
	private final List<StandInController> controllers = new ArrayList<StandInController>();
	private final List<DatagramSocket> sockets = new ArrayList<DatagramSocket>();
	private final List<Thread> receivers = new ArrayList<Thread>();

	public ControllerStandIn(String address) {
		this.address = address;
	}

	public StandInController addController(String pid, String barcode, int httpPort) {
		StandInController controller = new StandInController(address, pid, barcode, httpPort);
		controllers.add(controller);
		return controller;
	}

	public void start() throws IOException {
		serve(10002, true);
		serve(10001, false);
		for (StandInController controller : controllers) {
			controller.start();
		}
	}

	/**
	 * Closes the sockets and waits for their receive threads to end, so the ports are free on return.
	 */
	public void stop() {
		for (DatagramSocket socket : sockets) {
			socket.close();
		}
		sockets.clear();
		for (Thread receiver : receivers) {
			try {
				receiver.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
		receivers.clear();
		for (StandInController controller : controllers) {
			controller.stop();
		}
	}

	private void serve(int port, final boolean enc) throws IOException {
		final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, port));
		sockets.add(socket);
		Thread receiver = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[65535];
				while (!socket.isClosed()) {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					try {
						socket.receive(packet);
					} catch (IOException ex) {
						// closed by stop
						break;
					}
					try {
						byte[] data = Y2UdpCodec.decode(Arrays.copyOf(packet.getData(), packet.getLength()));
						JsonObject request = JsonParser.parseString(new String(data, "utf-8")).getAsJsonObject();
						for (StandInController controller : addressed(request)) {
							byte[] reply = Y2UdpCodec.encode(controller.answer(request).toString().getBytes("utf-8"), enc);
							socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
						}
					} catch (Exception ex) {
						System.out.println("request dropped: " + ex);
					}
				}
			}
		}, "standin-udp-" + port);
		receiver.setDaemon(true);
		receiver.start();
		receivers.add(receiver);
	}

	private List<StandInController> addressed(JsonObject request) {
		if ("searchController".equals(request.getAsJsonObject("function").get("name").getAsString())) {
			return controllers;
		}
		JsonObject protocol = request.getAsJsonObject("protocol");
		for (StandInController controller : controllers) {
			if (controller.getPid().equals(protocol.get("targetPid").getAsString())
					&& controller.getBarcode().equals(protocol.get("targetBarcode").getAsString())) {
				return Collections.singletonList(controller);
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Runs until killed. With no controller specs it plays PID-A and PID-B (HTTP 18081, 18082).
	 */
	public static void main(String[] args) throws Exception {
		ControllerStandIn standIn = new ControllerStandIn(args.length > 0 ? args[0] : "127.0.0.1");
		String[] specs = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[] {
				"PID-A,BC-0001,18081,bus1:temp-1,bus1:temp-2,bus2:humidity-1", "PID-B,BC-0002,18082,bus1:temp-3,bus2:light-1" };
		List<StandInController> played = new ArrayList<StandInController>();
		for (String spec : specs) {
			String[] parts = spec.split(",");
			StandInController controller = standIn.addController(parts[0], parts[1], Integer.parseInt(parts[2]));
			for (int i = 3; i < parts.length; i++) {
				String[] sensor = parts[i].split(":", 2);
				controller.addSensor(sensor[0], sensor[1]);
			}
			played.add(controller);
		}
		standIn.start();
		System.out.println("UDP " + standIn.address + ":10002 (encoded), " + standIn.address + ":10001 (plain)");
		for (int i = 0; i < specs.length; i++) {
			StandInController c = played.get(i);
			System.out.println("plays " + specs[i] + " -> pid " + c.getPid() + ", barcode " + c.getBarcode() + ", http "
					+ standIn.address + ":" + c.getHttpPort() + ", share " + c.getShareDir());
		}
		Thread.currentThread().join();
	}
}
