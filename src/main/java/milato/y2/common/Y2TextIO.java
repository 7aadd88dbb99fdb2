/*
 * Renders text into frames that all have one size, in three ways: paging wraps the text and groups
 * the rows per frame, horizontalMoving draws one long line on a wide strip and slices it across,
 * and verticalMoving stacks every row on a tall strip and slices it down. Measuring and drawing
 * both use the current font and colours, so the setters should be called before any of these
 * methods.
 */
package milato.y2.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Renders text into frames of width x height: the background filled, the text in the foreground
 * colour and the font.
 */
public class Y2TextIO {

	private final int width;
	private final int height;
	private Color foreground;
	private Color background;
	private Font font;

	public Y2TextIO(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public void setFont(Y2Font font) {
		this.font = new Font(font.getName(), font.getStyle().awtStyle, font.getSize());
	}

	/**
	 * Wraps the lines to the width and shows height / rowHeight rows (at least one) a frame.
	 */
	public List<BufferedImage> paging(String text, AlignmentType h, AlignmentType v, int rowHeight) {
		List<String> rows = wrap(text);
		// Rows per frame: a height of 32 with rowHeight 16 gives 2, and a height of 10 with
		// rowHeight 16 gives 1 rather than 0, which would never advance the loop.
		int perPage = Math.max(1, height / rowHeight);
		List<BufferedImage> frames = new ArrayList<>();
		for (int i = 0; i < rows.size(); i += perPage) {
			List<String> page = rows.subList(i, Math.min(i + perPage, rows.size()));
			// A short last page is placed by its own height.
			frames.add(render(width, height, page, offset(v, height, page.size() * rowHeight), rowHeight, h));
		}
		return frames;
	}

	/**
	 * Lays the text on one line and cuts it into width-wide frames.
	 */
	public List<BufferedImage> horizontalMoving(String text, AlignmentType v) {
		String line = text.replace('\n', ' ');
		FontMetrics fm = metrics();
		// Takes the ceiling of line width over frame width: a 250-pixel line on 100-wide frames
		// gives 3, and an empty line still gives 1.
		int count = Math.max(1, (fm.stringWidth(line) + width - 1) / width);
		BufferedImage strip = render(count * width, height, Collections.singletonList(line),
				offset(v, height, fm.getHeight()), fm.getHeight(), AlignmentType.NEAR);
		List<BufferedImage> frames = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			frames.add(strip.getSubimage(i * width, 0, width, height));
		}
		return frames;
	}

	/**
	 * Stacks the wrapped rows and cuts them into height-tall frames.
	 */
	public List<BufferedImage> verticalMoving(String text, AlignmentType v, int rowHeight) {
		List<String> rows = wrap(text);
		// For example, 5 rows of 16 pixels in frames 32 high make 80 pixels and therefore 3
		// frames.
		int count = Math.max(1, (rows.size() * rowHeight + height - 1) / height);
		BufferedImage strip = render(width, count * height, rows,
				offset(v, count * height, rows.size() * rowHeight), rowHeight, AlignmentType.NEAR);
		List<BufferedImage> frames = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			frames.add(strip.getSubimage(0, i * height, width, height));
		}
		return frames;
	}

	private FontMetrics metrics() {
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		FontMetrics fm = g.getFontMetrics(font);
		g.dispose();
		return fm;
	}

	/**
	 * Breaks each line where the next character would pass the width; a row keeps at least one
	 * character.
	 */
	private List<String> wrap(String text) {
		FontMetrics fm = metrics();
		List<String> rows = new ArrayList<>();
		// The -1 limit keeps trailing empty lines, so "a\n" gives two rows.
		for (String line : text.split("\n", -1)) {
			int start = 0;
			// end starts one past the row's first character, so a row keeps at least one character
			// even when that character alone is wider than the frame.
			for (int end = 2; end <= line.length(); end++) {
				if (fm.stringWidth(line.substring(start, end)) > width) {
					rows.add(line.substring(start, end - 1));
					start = end - 1;
				}
			}
			rows.add(line.substring(start));
		}
		return rows;
	}

	private BufferedImage render(int w, int h, List<String> rows, int top, int rowHeight, AlignmentType align) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(background);
		g.fillRect(0, 0, w, h);
		g.setColor(foreground);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		// Centres the font height inside each row: rowHeight 20 with font height 16 and ascent 12
		// puts the first baseline at top + 2 + 12.
		int baseline = top + (rowHeight - fm.getHeight()) / 2 + fm.getAscent();
		for (String row : rows) {
			g.drawString(row, offset(align, w, fm.stringWidth(row)), baseline);
			baseline += rowHeight;
		}
		g.dispose();
		return image;
	}

	private static int offset(AlignmentType align, int space, int size) {
		switch (align) {
		case CENTER:
			return (space - size) / 2;
		case FAR:
			return space - size;
		default:
			return 0;
		}
	}
}
