package milato.y2.common;

import org.apache.commons.codec.binary.Base64;

/**
 * The UDP payload codec. The encoded form is Base64 of the JSON text: its bytes hold no '{' or '}',
 * so Y2UdpProtocol never splits an encoded packet. The code tells nothing more of the controllers'
 * own encoding on port 10002; the controller stand-in uses this one.
 */
public final class Y2UdpCodec {

	private Y2UdpCodec() {
	}

	/**
	 * With enc false the JSON bytes are sent unchanged.
	 */
	public static byte[] encode(byte[] data, boolean enc) {
		return enc ? Base64.encodeBase64(data) : data;
	}

	/**
	 * @return the plain JSON, from either form: plain JSON starts with '{', Base64 never does.
	 */
	public static byte[] decode(byte[] data) {
		// Only the first byte is checked, so JSON starting with whitespace is taken as Base64.
		if (data.length > 0 && data[0] == '{') {
			return data;
		}
		return Base64.decodeBase64(data);
	}
}
