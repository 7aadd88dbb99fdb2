/*
 * Checks that Y2UdpProtocol splits a datagram holding two JSON objects back to back into two
 * packets, nested braces included. It feeds the monitor one byte at a time and collects each
 * message the listener receives.
 */
package milato.y2;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import uia.comm.protocol.AbstractProtocol;
import uia.comm.protocol.ProtocolEventArgs;
import uia.comm.protocol.ProtocolMonitor;

public class Y2UdpProtocolTest {

	@Test
	public void twoJsonObjectsInOneDatagramAreTwoPackets() {
		final List<String> packets = new ArrayList<String>();
		Y2UdpProtocol<Object> protocol = new Y2UdpProtocol<Object>();
		protocol.setMessageListener(new AbstractProtocol.MessageListener<Object>() {
			@Override
			public void messageReceived(ProtocolMonitor<Object> monitor, ProtocolEventArgs args) {
				packets.add(new String(args.getData()));
			}
		});
		ProtocolMonitor<Object> monitor = protocol.createMonitor("127.0.0.1");
		// The first object nests another, so a split at its first closing brace would cut it
		// short. The expected list shows the split waits until the braces balance.
		for (byte one : "{\"a\":{\"b\":1}}{\"c\":2}".getBytes()) {
			monitor.read(one);
		}
		// Marks the end of the datagram after the last byte has been fed.
		monitor.readEnd();
		assertEquals(Arrays.asList("{\"a\":{\"b\":1}}", "{\"c\":2}"), packets);
	}
}
