package uia.comm;

/**
 * Stands in for the uia.comm UDP library (not served by the registries), written from its caller
 * Y2ScreenFactory: encodes outgoing packets, and decodes, validates and names incoming ones.
 */
public interface MessageManager {

	boolean isCallIn(String cmd);

	String findCmd(byte[] data);

	String findTx(byte[] data);

	byte[] decode(byte[] data);

	byte[] encode(byte[] data);

	boolean validate(byte[] data);
}
