/*
 * Encodes an image to bytes in the named format through ImageIO, entirely in memory.
 */
package milato.y2.common;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class Y2ImageIO {

	private Y2ImageIO() {
	}

	public static byte[] write(BufferedImage image, String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO.write returns false when no writer fits the format; without this check the
		// caller would get an empty array.
		if (!ImageIO.write(image, format, out)) {
			throw new IOException("No writer for image format: " + format);
		}
		return out.toByteArray();
	}
}
