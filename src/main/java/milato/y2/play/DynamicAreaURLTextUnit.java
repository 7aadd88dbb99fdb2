/*
 * Describes one text unit for a dynamic area whose content is sent with a key list and no proxy
 * service. The play-plan generate path emits one DynamicURLTextUnit message with the text
 * Base64-encoded inline and registers the UTF-8 text as a .txt resource. The unit-plan generate
 * path renders the text to PNG frames through outputImages and registers each frame instead. draw
 * previews the first rendered frame. The chainable setters return this, and generate and draw read
 * the field values current at the time of the call.
 */
package milato.y2.play;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import milato.y2.common.AlignmentType;
import milato.y2.common.SecureHash;
import milato.y2.common.Y2Color;
import milato.y2.common.Y2Font;
import milato.y2.common.Y2ImageIO;
import milato.y2.common.Y2TextIO;
import milato.y2.http.Y2FormBinary;
import milato.y2.message.dyn.DynamicURLTextUnit;
import milato.y2.message.dyn.DynamicUnit;
import milato.y2.message.dyn.DynamicUnitContent;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class DynamicAreaURLTextUnit implements DynamicArea.Unit {
	private static final Logger LOGGER=Logger.getLogger(DynamicAreaURLTextUnit.class);
	
	private final DynamicArea area;
	private final String content;
	/**
	 * Key list text, sent Base64-encoded in the message; it must be non-null by the time generate
	 * runs.
	 */
	private String keyList;
	private Color fgColor;
	private Color bgColor;
	private int animationType;
	private int animationSpeed;
	private int stayTime;
	private AlignmentType horizontalAlignment;
	private AlignmentType verticalAlignment;
	private int rowHeight;
	private Y2Font font;
	
	DynamicAreaURLTextUnit(DynamicArea area,String content,String keyList) {
		this.area=area;
		this.content=content;
		this.keyList=keyList;
		
		this.fgColor=Color.red;
		this.bgColor=Color.black;
		
		this.animationType=52;
		this.animationSpeed=8;
		this.stayTime=5;
		
		this.horizontalAlignment=AlignmentType.NEAR;
		this.verticalAlignment=AlignmentType.CENTER;
		
		// Defaults to the area height, capped at 20: an area 12 high gets 12, one 64 high gets 20.
		this.rowHeight=Math.min(area.getHeight(), 20);
		
		this.font=new Y2Font();
	}
	
	public DynamicAreaURLTextUnit fgColor(Color fgColor) {
		this.setFgColor(fgColor);
		return this;
	}
	
	public Color getFgColor() {
		return fgColor;
	}

	public void setFgColor(Color fgColor) {
		this.fgColor=fgColor;
	}
	
	public DynamicAreaURLTextUnit bgColor(Color bgColor) {
		this.setBgColor(bgColor);
		return this;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor=bgColor;
	}
	
	public DynamicAreaURLTextUnit stayTime(int stayTime) {
		this.setStayTime(stayTime);
		return this;
	}
	
	@Override
	public int getStayTime() {
		return stayTime;
	}

	@Override
	public void setStayTime(int stayTime) {
		// Stay time never goes below zero; -1 is stored as 0.
		this.stayTime=Math.max(0, stayTime); 
	}
	
	public DynamicAreaURLTextUnit animation(int animationType,int animationSpeed) {
		this.setAnimationType(animationType);
		this.setAnimationSpeed(animationSpeed);
		return this;
	}

	public DynamicAreaURLTextUnit animationType(int animationType) {
		this.setAnimationType(animationType);
		return this;
	}
	
	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType=animationType;
	}

	public DynamicAreaURLTextUnit animationSpeed(int animationSpeed) {
		this.setAnimationSpeed(animationSpeed);
		return this;
	}
	
	public int getAnimationSpeed() {
		return animationSpeed;
	}

	public void setAnimationSpeed(int animationSpeed) {
		// Speed is kept within 1..16, so 0 gives 1 and 30 gives 16.
		this.animationSpeed=Math.min(Math.max(animationSpeed, 1), 16);
	}
	
	public DynamicAreaURLTextUnit horizontalAlignment(AlignmentType horizontalAlignment) {
		this.setHorizontalAlignment(horizontalAlignment);
		return this;
	}
	
	public AlignmentType getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(AlignmentType horizontalAlignment) {
		this.horizontalAlignment=horizontalAlignment;
	}
	
	public DynamicAreaURLTextUnit verticalAlignment(AlignmentType verticalAlignment) {
		this.setVerticalAlignment(verticalAlignment);
		return this;
	}

	public AlignmentType getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(AlignmentType verticalAlignment) {
		this.verticalAlignment=verticalAlignment;
	}
	
	public DynamicAreaURLTextUnit rowHeight(int rowHeight) {
		this.setRowHeight(rowHeight);
		return this;
	}
	
	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		// Stored as given, with no range check; only the vertical-moving and paging layouts read
		// it.
		this.rowHeight = rowHeight;
	}

	public DynamicAreaURLTextUnit font(Y2Font font) {
		this.setFont(font);
		return this;
	}
	
	public Y2Font getFont() {
		return font;
	}

	public void setFont(Y2Font font) {
		this.font=font;
	}
	
	public String getKeyList() {
		return keyList;
	}

	public void setKeyList(String keyList) {
		this.keyList = keyList;
	}

	@Override
	public List<DynamicUnit> generate(DynamicPlayPlan plan, int unitQty, boolean lastPage) throws Exception {
		List<DynamicUnit> result=new ArrayList<>();
		// The key joins "_", the area id and the content's MD5, e.g. "_7" plus the hash for area
		// 7; the same text in the same area gives the same key.
		String md5Flag="_"+area.getId();
		// The stored resource and the Base64 content field are both UTF-8.
		byte[] binary=this.content.getBytes("utf-8");
		String md5=md5Flag+SecureHash.md5(binary);
			
		DynamicURLTextUnit dtu=new DynamicURLTextUnit();
		// Only the key list is carried here, with no proxy URL or field keys.
		dtu.setKeyList(Base64.encodeBase64String(this.getKeyList().getBytes()));
		// The unitQty argument becomes the order as given; this method always returns a single
		// unit.
		dtu.setOrder(unitQty+"");
		dtu.setStuntType(this.animationType+"");
		dtu.setStuntSpeed(this.animationSpeed+"");
		dtu.setStayTime(this.stayTime+"");
		dtu.setContent(Base64.encodeBase64String(binary));
		dtu.setBgColor(Y2Color.toString(this.bgColor));
		dtu.setFontColor(Y2Color.toString(this.fgColor));
		dtu.setFontName(this.font.getName());
		dtu.setFontSize(this.font.getSize()+"");
		dtu.setFontSizeType(this.font.getSizeType().value);
		dtu.setFontAttributes(this.font.getStyle().result());
		// Left is the fallback for NEAR and any other value, CENTER becomes Center and FAR becomes
		// Right; a null alignment fails at the switch.
		switch(this.horizontalAlignment) {
		case CENTER:
			dtu.setAlignmentH("Center");
			break;
		case FAR:
			dtu.setAlignmentH("Right");
			break;
		default:
			dtu.setAlignmentH("Left");
			break;
		}
		// In the vertical direction NEAR is Top, FAR is Bottom, and the fallback is Center.
		switch(this.verticalAlignment) {
		case NEAR:
			dtu.setAlignmentV("Top");
			break;
		case FAR:
			dtu.setAlignmentV("Bottom");
			break;
		default:
			dtu.setAlignmentV("Center");
			break;
		}
		
		result.add(dtu);
			
		// The inline Base64 content and this .txt resource hold the same bytes, filed under the
		// key.
		Y2FormBinary fb=new Y2FormBinary("text/plain", binary, md5+".txt");
		plan.getResources().put(md5, fb);
		
		LOGGER.info(String.format("dynamc> area.%-2s, urltext:%s, %s, size:%s", 
				this.area.getId(),
				dtu.getOrder(),md5,binary.length));
		
		return result;
	}
	
	/**
	 * Each rendered frame becomes a PNG resource plus one content entry whose order counts up from
	 * order, e.g. order 0 and two frames give 0 and 1.
	 */
	@Override
	public List<DynamicUnitContent> generate(DynamicUnitPlan plan, int order, boolean lastPage) throws Exception {
		List<DynamicUnitContent> result=new ArrayList<>();
		int index=order;
		String md5Flag="_"+area.getId();
		
		List<BufferedImage> images=outputImages();
		for(BufferedImage image:images) {
			try {
				byte[] binary=Y2ImageIO.write(image, "png");
				String md5=md5Flag+SecureHash.md5(binary);
					
				DynamicUnitContent duc=new DynamicUnitContent();
				duc.setId(area.getId()+"");
				duc.setOrder(index+"");
				duc.setContent(md5);
					
				result.add(duc);
					
				Y2FormBinary fb=new Y2FormBinary("image/png", binary, md5+".png");
				plan.getResources().put(md5, fb);
				
				LOGGER.info(String.format("dynamc> area.%-2s, pic:%s, %s, size:%s", 
						this.area.getId(),
						duc.getOrder(),md5,binary.length));
				
				index++;
			}
			catch(Exception e) {
				// Per-frame failures are rewrapped with this message. Frames stored before the
				// failure remain in the plan, and rendering errors from outputImages are thrown as
				// they are.
				throw new Exception("failed to generate DynamicArea",e);
			}
		}
		
		return result;
	}

	/**
	 * Only the first frame is painted, at the given position; an empty frame list paints nothing.
	 */
	@Override
	public void draw(Graphics2D g2d,int drawX,int drawY) {
		List<BufferedImage> images=this.outputImages();
		if(images.size()>0) {
			BufferedImage image=images.get(0);
			g2d.drawImage(image, drawX, drawY, null);
		}
	}
	
	/**
	 * A fresh renderer matching the area size is built on each call, and it picks up the current
	 * colours and font.
	 */
	private List<BufferedImage> outputImages() {
		Y2TextIO yio=new Y2TextIO(this.area.getWidth(),this.area.getHeight());
		yio.setForeground(this.fgColor);
		yio.setBackground(this.bgColor);
		yio.setFont(this.font);
		
		// 52, 53, 56 and 57 move horizontally using the vertical alignment only; 50, 51, 54 and 55
		// move vertically using the row height; any other code pages the text with both
		// alignments.
		switch(this.animationType) {
		case 52:
		case 53:
		case 56:
		case 57:
			return yio.horizontalMoving(this.content,this.verticalAlignment);
		case 50:
		case 51:
		case 54:
		case 55:
			return yio.verticalMoving(this.content,this.verticalAlignment,this.getRowHeight());
		default:
			return yio.paging(this.content,this.horizontalAlignment,this.verticalAlignment,this.getRowHeight());
		}
	}
}
