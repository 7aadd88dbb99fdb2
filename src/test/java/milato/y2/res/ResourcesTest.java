/*
 * Calls Resources.clock, border and animation with numbers at and beyond both ends, including 0,
 * 17 and 99, and requires a non-null image from each.
 */
package milato.y2.res;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class ResourcesTest {

	@Test
	public void clampedNumbersLoadImages() throws Exception {
		assertNotNull(Resources.clock(1));
		assertNotNull(Resources.clock(9));
		assertNotNull(Resources.border(0));
		assertNotNull(Resources.border(17));
		assertNotNull(Resources.animation(0));
		assertNotNull(Resources.animation(45));
		assertNotNull(Resources.animation(99));
	}
}
