package milato.y2;

import uia.comm.protocol.AbstractProtocol;
import uia.comm.protocol.AbstractProtocolMonitor;
import uia.comm.protocol.ProtocolEventArgs;
import uia.comm.protocol.ProtocolMonitor;

/**
 * Frames incoming bytes into JSON packets for the uia.comm stack.
 */
public class Y2UdpProtocol<C> extends AbstractProtocol<C> {

	public ProtocolMonitor<C> createMonitor(String address) {
		Monitor<C> monitor = new Monitor<C>(address,this);
		monitor.setProtocol(this);
		return monitor;
	}

	/*
	 * Splits the incoming stream into JSON packets: a new packet starts when '{' follows '}'.
	 */
	public static class Monitor<C> extends AbstractProtocolMonitor<C> {
		final Y2UdpProtocol<C> protocol;

		public Monitor(String address,Y2UdpProtocol<C> protocol) {
			super(address);
			this.protocol = protocol;
		}

		public void read(byte one) {
			// Only a '{' directly after '}' splits packets; any byte between them keeps both in one
			// packet.
			if (!data.isEmpty() && one == '{') {
				byte last = data.get(data.size() - 1);
				if (last == '}'){
					finishPacking();
				}
				// The '{' is added after the previous packet is emitted, so it opens the next one.
				data.add(one);
			} else {
				data.add(one);
			}
		}

		/**
		 * Emits whatever is buffered at the end of the read, then clears the buffer.
		 */
		public void readEnd() {
			finishPacking();
			data.clear();
		}

		@Override
		public String getStateInfo() {
			return isRunning() ? "BodyState" : "IdleState";
		}

		@Override
		public boolean isRunning() {
			if (data.size() > 0) {
				return true;
			}
			return false;
		}
		
		private void finishPacking()
		{
			ProtocolEventArgs args  =new ProtocolEventArgs(packing());
			this.protocol.raiseMessageReceived(this, args);
		}
	}
}
