/*
 * Round-trips a searchController JSON through Y2UdpCodec in both forms. Encoded with true, the
 * bytes hold no brace and still decode to the same JSON. Encoded with false, they decode back too.
 */
package milato.y2.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class Y2UdpCodecTest {

	@Test
	public void bothFormsDecodeToTheJson() throws Exception {
		byte[] json = "{\"name\":\"searchController\",\"input\":{}}".getBytes("utf-8");
		byte[] encoded = Y2UdpCodec.encode(json, true);
		// ISO-8859-1 maps each byte to exactly one char, so the regex tests every encoded byte
		// against the two brace values.
		assertFalse(new String(encoded, "iso-8859-1").matches(".*[{}].*"));
		assertArrayEquals(json, Y2UdpCodec.decode(encoded));
		assertArrayEquals(json, Y2UdpCodec.decode(Y2UdpCodec.encode(json, false)));
	}
}
