/*
 * Input of the updateDynamic function under Y2Request's naming rule; it declares no fields of its
 * own and nests AreaType, the description of one dynamic area.
 */
package milato.y2.message.dyn;

import java.util.ArrayList;
import java.util.List;

public class UpdateDynamicInput {

	/**
	 * One dynamic area: its place and size, how it runs and its units.
	 */
	public static class AreaType {
		/**
		 * Place and size are fixed at construction; the other settings come through setters and
		 * default to 0 or null.
		 */
		private final int x;
		private final int y;
		private final int width;
		private final int height;
		private int transparency;
		private int id;
		private String runMode;
		private String updateFrequency;
		private String relativeProgram;
		/**
		 * The unit list starts empty and getUnits hands out the live list, so units are added to
		 * it directly.
		 */
		private final List<DynamicUnit> units = new ArrayList<>();

		public AreaType(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public int getTransparency() {
			return transparency;
		}

		public void setTransparency(int transparency) {
			this.transparency = transparency;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getRunMode() {
			return runMode;
		}

		public void setRunMode(String runMode) {
			this.runMode = runMode;
		}

		public void setUpdateFrequency(String updateFrequency) {
			this.updateFrequency = updateFrequency;
		}

		public String getRelativeProgram() {
			return relativeProgram;
		}

		public void setRelativeProgram(String relativeProgram) {
			this.relativeProgram = relativeProgram;
		}

		public List<DynamicUnit> getUnits() {
			return units;
		}
	}
}
