/*
 * Describes an animated background panel. Fluent setters collect a duration, a speed clamped to
 * 1..10, a direction string and an optional image loaded by number, and the factory methods pick
 * one animation effect. generate turns this into an AnimationBgPanelType, uploading the image as
 * PNG through the resource manager and letting the effect write its own fields last. The effect
 * starts as a fountain, and each factory call replaces the previous effect and returns it so the
 * caller can configure it before generate runs.
 */
package milato.y2.play;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import milato.y2.Y2ResourceManager;
import milato.y2.common.Y2ImageIO;
import milato.y2.http.Y2HttpClient;
import milato.y2.message.xml.panel.AnimationBgPanelType;
import milato.y2.message.xml.panel.PanelType;
import milato.y2.res.Resources;

public class AnimationArea extends Area {

	public static final String DIRECTION_TOP = "top";
	public static final String DIRECTION_BOTTOM = "bottom";
	public static final String DIRECTION_LEFT = "left";
	public static final String DIRECTION_RIGHT = "right";
	public static final String DIRECTION_LT = "lefttop";
	public static final String DIRECTION_LB = "leftbottom";
	public static final String DIRECTION_RT = "righttop";
	public static final String DIRECTION_RB = "rightbottom";
	public static final String DIRECTION_CW = "clockwise";
	public static final String DIRECTION_ACW = "anticlockwise";

	private AnimationEffect animationEffect;
	private int duration = 60;
	private int speed = 5;
	private String file;
	private BufferedImage fileImg;
	private String direction;

	public AnimationArea(int x, int y, int width, int height) {
		this(x, y, width, height, 100);
	}

	public AnimationArea(int x, int y, int width, int height, int transparency) {
		super(x, y, width, height, transparency);
		this.animationEffect = new AnimationEffectFountain(0);// default
	}

	public AnimationArea duration(int duration) {
		setDuration(duration);
		return this;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public AnimationArea speed(int speed) {
		setSpeed(speed);
		return this;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		// Out-of-range speeds are clamped rather than rejected: 0 becomes 1 and 15 becomes 10.
		this.speed = Math.min(Math.max(speed, 1), 10);
	}

	public String getFile() {
		return file;
	}

	/**
	 * file is assigned only after the image load returns, so on IOException both file and fileImg
	 * keep their previous values and the error is only printed.
	 */
	public void setFile(int fileNo) {
		try {
			this.fileImg = Resources.animation(fileNo);
			this.file = fileNo + "";
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public AnimationEffectFountain fountain() {
		this.animationEffect = new AnimationEffectFountain(0);
		return (AnimationEffectFountain) this.animationEffect;
	}

	public AnimationEffect cycle() {
		this.animationEffect = new AnimationEffect(1, 3);
		return this.animationEffect;
	}

	public AnimationEffectDirectable bubble() {
		this.animationEffect = new AnimationEffectDirectable(2);
		return (AnimationEffectDirectable) this.animationEffect;
	}

	public AnimationEffectDirectable snow() {
		this.animationEffect = new AnimationEffectDirectable(3);
		return (AnimationEffectDirectable) this.animationEffect;
	}

	public AnimationEffectDirectable leaf() {
		this.animationEffect = new AnimationEffectDirectable(4);
		// Of the factory methods, only leaf resets the effect color to null; bubble and snow keep
		// whatever color the effect starts with.
		this.animationEffect.setColor(null);
		return (AnimationEffectDirectable) this.animationEffect;
	}

	public AnimationEffect diamond() {
		this.animationEffect = new AnimationEffect(5);
		return this.animationEffect;
	}

	public AnimationEffect animationEffect(int type) {
		this.animationEffect = new AnimationEffect(type);
		return this.animationEffect;
	}

	@Override
	public void draw(Graphics2D g2d, int x, int y) {
	}

	@Override
	public PanelType generate(Y2ResourceManager mgr) throws Exception {
		if (this.animationEffect == null)
			throw new Exception("No animation effect");

		AnimationBgPanelType panel = new AnimationBgPanelType();
		apply(panel);

		panel.setDirection(direction);
		panel.setDuration(duration);
		panel.setSpeed(speed);

		// A non-empty file means setFile got past the image load; the image is encoded as PNG,
		// uploaded via writeShare, and the panel stores the returned remote reference instead of
		// the number.
		if (file != null && !file.isEmpty()) {
			String remote = mgr
					.writeShare(Y2ImageIO.write(fileImg, "png"),
							"png",
							Y2HttpClient.FileType.BINARY);
			panel.setFile(remote);
		}

		// The effect is applied after the shared area attributes and the panel fields above, so it
		// can overwrite any of them.
		animationEffect.apply(panel);
		return panel;
	}
}
