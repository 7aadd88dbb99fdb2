/*
 * Builds one dynamic display area out of an ordered list of units and turns it into update-message
 * content. Each add method creates a unit bound to this area, gives it the area's current stay
 * time and appends it; setStayTime later pushes a new value to every unit already added. The run
 * mode is stored as a numeric code, with relativeProgram carrying a program number only for the
 * program-linked modes. Both generate overloads require between 1 and 10 units and let each unit
 * append its output in list order.
 */
package milato.y2.play;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import milato.y2.message.dyn.DynamicUnit;
import milato.y2.message.dyn.DynamicUnitContent;
import milato.y2.message.dyn.UpdateDynamicInput;

import org.apache.log4j.Logger;

public class DynamicArea {

	/**
	 * Run modes not tied to a program, codes 0 to 2; choosing one clears relativeProgram.
	 */
	public static enum RunMode {
		REPEAT(0), 
		ONCE(1), 
		ONCE_FREEZE_LAST(2);

		public final int code;

		private RunMode(int code) {
			this.code = code;
		}
	}

	/**
	 * Program-linked modes with codes 3 to 6; each is stored together with the number of the
	 * program given alongside it.
	 */
	public static enum RunPGMode {
		PROGRAM_SYNC(3), 
		PROGRAM_SYNC_ONCE(4), 
		PROGRAM_SYNC_ONCE_FREEZE_LAST(5), 
		PROGRAM_FOLLOW_ONCE(6);

		public final int code;

		private RunPGMode(int code) {
			this.code = code;
		}
	}

	public static interface Unit {
		int getStayTime();
		void setStayTime(int stayTime);
		
		/**
		 * The area passes the count of entries already generated as idx and false as wrapped.
		 */
		List<DynamicUnit> generate(DynamicPlayPlan plan,int idx,boolean wrapped)throws Exception;
		
		List<DynamicUnitContent> generate(DynamicUnitPlan plan,int idx,boolean wrapped)throws Exception;
		
		void draw(Graphics2D g2d, int x, int y);

	}

	private final static Logger LOGGER = Logger
			.getLogger(DynamicAreaTextUnit.class);

	private final int id;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private int transparency;

	private List<Unit> units;

	private int stayTime;

	private int runMode;
	private String relativeProgram;

	/**
	 * Defaults: transparency 100, no units, stay time 5, REPEAT mode and an empty relativeProgram.
	 */
	DynamicArea(int id, int x, int y, int width, int height) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

		this.transparency = 100;
		this.units = new ArrayList<>();
		this.stayTime = 5;
		this.runMode = RunMode.REPEAT.code;
		this.relativeProgram = "";
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}

	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	public DynamicArea transparency(int transparency) {
		setTransparency(transparency);
		return this;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public int getTransparency() {
		return transparency;
	}

	public DynamicArea runMode(RunMode runMode) {
		this.runMode = runMode == null ? RunMode.REPEAT.code : runMode.code;
		this.relativeProgram = "";
		return this;
	}

	/**
	 * A null mode falls back to REPEAT and ignores pgNo; otherwise, e.g. PROGRAM_SYNC with pgNo 2
	 * gives runMode 3 and relativeProgram "2".
	 */
	public DynamicArea runMode(RunPGMode runMode, int pgNo) {
		if (runMode == null) {
			this.runMode = RunMode.REPEAT.code;
			this.relativeProgram = "";
		} else {
			this.runMode = runMode.code;
			this.relativeProgram = "" + pgNo;
		}
		return this;
	}

	public int getRunMode() {
		return runMode;
	}

	public String getrelativeProgram() {
		return relativeProgram;
	}

	public void setRunMode(RunMode runMode) {
		this.runMode = runMode == null ? RunMode.REPEAT.code : runMode.code;
		this.relativeProgram = "";
	}

	public void setRunMode(RunPGMode runMode, int pgOrderNo) {
		if (runMode == null) {
			this.runMode = RunMode.REPEAT.code;
			this.relativeProgram = "";
		} else {
			this.runMode = runMode.code;
			this.relativeProgram = "" + pgOrderNo;
		}
	}

	public DynamicArea stayTime(int stayTime) {
		setStayTime(stayTime);
		return this;
	}

	public int getStayTime() {
		return stayTime;
	}

	/**
	 * Negative values become 0, and the new value is copied into every unit already in the list;
	 * units added later pick it up in their add method.
	 */
	public void setStayTime(int stayTime) {
		this.stayTime = Math.max(stayTime, 0);

		for (Unit unit : units) {
			unit.setStayTime(this.stayTime);
		}
	}

	/**
	 * Returns the live list, so units added or removed through it affect preview and generate.
	 */
	public List<Unit> getUnits() {
		return units;
	}

	public DynamicAreaMarqueeUnit addMarquee(String marqueeText) {
		DynamicAreaMarqueeUnit unit = new DynamicAreaMarqueeUnit(this,
				marqueeText);
		unit.stayTime(this.stayTime);
		units.add(unit);

		return unit;
	}

	/**
	 * Lines are joined with newlines: ("a", "b") gives "a\nb", while null or no arguments gives an
	 * empty text.
	 */
	public DynamicAreaTextUnit addText(String... textOfLine) {
		String text = "";
		if (textOfLine != null && textOfLine.length > 0) {
			text = textOfLine[0];
			for (int i = 1; i < textOfLine.length; i++) {
				text += "\n" + textOfLine[i];
			}
		}

		DynamicAreaTextUnit unit = new DynamicAreaTextUnit(this, text);
		unit.stayTime(this.stayTime);
		units.add(unit);

		return unit;
	}
	
	public DynamicAreaURLTextUnit addURLText(String text, String keyList) {
		DynamicAreaURLTextUnit unit = new DynamicAreaURLTextUnit(this, text, keyList);
		unit.stayTime(this.stayTime);
		units.add(unit);

		return unit;
	}
	public DynamicAreaProxyTextUnit addProxyText(String text, String keyList, String url, String fieldKey) {
		DynamicAreaProxyTextUnit unit = new DynamicAreaProxyTextUnit(this, text, keyList, url, fieldKey);
		unit.stayTime(this.stayTime);
		units.add(unit);

		return unit;
	}

	public DynamicAreaPicUnit addImage(String file) throws IOException {
		FileInputStream fis = new FileInputStream(new File(file));
		BufferedImage image;
		try {
			image = ImageIO.read(fis);
		} finally {
			fis.close();
		}
		// Format is the text after the last dot, e.g. "logo.png" gives "png"; with no dot,
		// lastIndexOf returns -1 and the whole path is used.
		String imageFormat = file.substring(file.lastIndexOf(".") + 1);

		DynamicAreaPicUnit unit = new DynamicAreaPicUnit(this, image,
				imageFormat);
		unit.stayTime(this.stayTime);
		units.add(unit);

		return unit;
	}

	public DynamicAreaPicUnit addImage(BufferedImage image, String imageFormat) {
		DynamicAreaPicUnit unit = new DynamicAreaPicUnit(this, image,
				imageFormat);
		unit.stayTime(this.stayTime);
		units.add(unit);

		return unit;
	}

	/**
	 * Renders only the first unit onto a black canvas of the area's size; with no units the
	 * preview is just black.
	 */
	public BufferedImage preview() {
		BufferedImage image = new BufferedImage(getWidth(), getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.black);
		g2d.fillRect(0, 0, getWidth(), getHeight());

		if (units.size() > 0) {
			Unit unit = units.get(0);
			unit.draw(g2d, 0, 0);
		}

		return image;
	}

	public UpdateDynamicInput.AreaType generate(DynamicPlayPlan plan) throws Exception {
		// Fewer than 1 or more than 10 units fails before anything is built.
		if (units.size() == 0)
			throw new Exception(String.format("dynamic area:%s no unit", id));
		if (units.size() > 10)
			throw new Exception(String.format(
					"dynamic area:%s has too many units, "
							+ "current:%s, max:10.", id, units.size()));

		LOGGER.info(String.format("dynamc> area.%-2s, size:(%s %s %s %s)", id,
				x, y, width, height));

		UpdateDynamicInput.AreaType area = new UpdateDynamicInput.AreaType(x, y, width, height);
		area.setTransparency(transparency);
		area.setId(this.id);

		area.setRunMode("" + runMode);
		area.setUpdateFrequency("0");
		area.setRelativeProgram(relativeProgram);

		// Each unit receives the current size of the area's unit list as its starting index, e.g.
		// if the first unit produced 3 entries the second gets 3.
		for (Unit unit : units) {
			int qty = area.getUnits().size();
			area.getUnits().addAll(unit.generate(plan, qty, false));
		}

		return area;
	}
	 /**
	  * Same checks as above, but units append straight into the plan's command dynamics list and
	  * no AreaType is built, so position, transparency and run mode are not written by this
	  * method.
	  */
	 public void generate(DynamicUnitPlan plan) throws Exception {
		 if (this.units.size() == 0)
		 throw new Exception(String.format("dynamic area:%s no unit", this.id));
		 if (this.units.size() > 10)
		 throw new Exception(String.format(
		 "dynamic area:%s has too many units, "
		 + "current:%s, max:10.", this.id, this.units.size()));
		
		 LOGGER.info(String.format("dynamc> area.%-2s, size:(%s %s %s %s)", id,
		 x, y, width, height));
		
	 for(Unit unit:this.units){
	 int qty =
	 plan.getCommand().getDynamics().size();
	 plan.getCommand().getDynamics().addAll(unit.generate(plan, qty, false));
	 }
	 }

}
