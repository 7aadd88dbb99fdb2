package uia.comm;

import uia.comm.protocol.ProtocolMonitor;

/**
 * Stands in for the uia.comm UDP library (not served by the registries): the context of a
 * DatagramClient's call-ins, which feeds each datagram received to the protocol's monitor.
 */
public class DatagramDataController {

	private final ProtocolMonitor<DatagramDataController> monitor;

	DatagramDataController(ProtocolMonitor<DatagramDataController> monitor) {
		this.monitor = monitor;
	}

	void received(byte[] datagram) {
		for (byte one : datagram) {
			monitor.read(one);
		}
		monitor.readEnd();
	}
}
