/*
 * Loads numbered images bundled beside this class, clamping each index into a fixed range,
 * building a zero-padded file name and decoding it with ImageIO inside try-with-resources.
 */
package milato.y2.res;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class Resources {

	private Resources(){
	}

	public static BufferedImage clock(int no) throws IOException{
		// Clamps to 1..7, so 0 loads clock/c01.jpg and 9 loads clock/c07.jpg.
		no = Math.min(Math.max(no, 1),7);
		try (InputStream in = Resources.class.getResourceAsStream(String.format("clock/c%02d.jpg", no))) {
			return ImageIO.read(in);
		}
	}

	public static BufferedImage border(int no) throws IOException{
		// Clamps to 1..17, so 20 loads border/b17.bmp.
		no = Math.min(Math.max(no, 1),17);
		try (InputStream in = Resources.class.getResourceAsStream(String.format("border/b%02d.bmp", no))) {
			return ImageIO.read(in);
		}
	}

	public static BufferedImage animation(int no) throws IOException{
		// Clamps to 0..45, so index 0 is valid and loads anim/a00.png.
		no = Math.min(Math.max(no, 0),45);
		String fileName = String.format("anim/a%02d.png", no);
		try (InputStream in = Resources.class.getResourceAsStream(fileName)) {
			return ImageIO.read(in);
		}
	}
}
