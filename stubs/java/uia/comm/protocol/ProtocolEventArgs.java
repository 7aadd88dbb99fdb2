package uia.comm.protocol;

/**
 * Stands in for the uia.comm UDP library (not served by the registries): one packet a monitor
 * emits.
 */
public class ProtocolEventArgs {

	private final byte[] data;

	public ProtocolEventArgs(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
