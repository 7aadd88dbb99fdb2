/*
 * Describes one text unit for a dynamic area whose content goes out with a proxy URL, field keys
 * and an index list, and turns it into two kinds of output. generate(DynamicPlayPlan) emits a
 * single DynamicProxyTextUnit message that carries the text as Base64 and stores the same text as
 * a plain-text resource in the plan. generate(DynamicUnitPlan) instead renders the text to PNG
 * frames through outputImages and stores each frame. draw reuses that rendering for a preview. The
 * chainable setters return this, and generate and draw read the fields when they are called, so
 * every option must be set before either runs.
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
import milato.y2.message.dyn.DynamicProxyTextUnit;
import milato.y2.message.dyn.DynamicUnit;
import milato.y2.message.dyn.DynamicUnitContent;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class DynamicAreaProxyTextUnit implements DynamicArea.Unit {
	private static final Logger LOGGER=Logger.getLogger(DynamicAreaProxyTextUnit.class);
	
	private final DynamicArea area;
	private final String content;
	/**
	 * Index list text; it is sent Base64-encoded in the message, so it must be non-null before
	 * generate calls getBytes on it.
	 */
	private String indexList;
	private String proxyUrl;
	/**
	 * Comma-separated field keys; each key is Base64-encoded on its own into the proxy service
	 * field.
	 */
	private String fieldKey;
	private Color fgColor;
	private Color bgColor;
	/**
	 * Animation code passed through unchanged as the stunt type; outputImages also uses it to pick
	 * the renderer.
	 */
	private int animationType;
	private int animationSpeed;
	private int stayTime;
	private AlignmentType horizontalAlignment;
	private AlignmentType verticalAlignment;
	private int rowHeight;
	private Y2Font font;
	
	DynamicAreaProxyTextUnit(DynamicArea area,String content,String keyList,String proxyUrl,String fieldKey) {
		this.area=area;
		this.content=content;
		this.indexList=keyList;
		this.proxyUrl=proxyUrl;
		this.fieldKey=fieldKey;
		
		this.fgColor=Color.red;
		this.bgColor=Color.black;
		
		this.animationType=52;
		this.animationSpeed=8;
		this.stayTime=5;
		
		this.horizontalAlignment=AlignmentType.NEAR;
		this.verticalAlignment=AlignmentType.CENTER;
		
		// Row height defaults to the area height capped at 20, e.g. an area 16 high gets 16 and
		// one 48 high gets 20.
		this.rowHeight=Math.min(area.getHeight(), 20);
		
		this.font=new Y2Font();
	}
	
	public DynamicAreaProxyTextUnit fgColor(Color fgColor) {
		this.setFgColor(fgColor);
		return this;
	}
	
	public Color getFgColor() {
		return fgColor;
	}

	public void setFgColor(Color fgColor) {
		this.fgColor=fgColor;
	}
	
	public DynamicAreaProxyTextUnit bgColor(Color bgColor) {
		this.setBgColor(bgColor);
		return this;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor=bgColor;
	}
	
	public DynamicAreaProxyTextUnit stayTime(int stayTime) {
		this.setStayTime(stayTime);
		return this;
	}
	
	@Override
	public int getStayTime() {
		return stayTime;
	}

	@Override
	public void setStayTime(int stayTime) {
		// Negative stay times are stored as 0, e.g. -3 becomes 0.
		this.stayTime=Math.max(0, stayTime); 
	}
	
	public DynamicAreaProxyTextUnit animation(int animationType,int animationSpeed) {
		this.setAnimationType(animationType);
		this.setAnimationSpeed(animationSpeed);
		return this;
	}

	public DynamicAreaProxyTextUnit animationType(int animationType) {
		this.setAnimationType(animationType);
		return this;
	}
	
	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType=animationType;
	}

	public DynamicAreaProxyTextUnit animationSpeed(int animationSpeed) {
		this.setAnimationSpeed(animationSpeed);
		return this;
	}
	
	public int getAnimationSpeed() {
		return animationSpeed;
	}

	public void setAnimationSpeed(int animationSpeed) {
		// Clamped into 1..16, e.g. 0 becomes 1 and 25 becomes 16; the constructor's default of 8
		// skips this clamp but is already in range.
		this.animationSpeed=Math.min(Math.max(animationSpeed, 1), 16);
	}
	
	public DynamicAreaProxyTextUnit horizontalAlignment(AlignmentType horizontalAlignment) {
		this.setHorizontalAlignment(horizontalAlignment);
		return this;
	}
	
	public AlignmentType getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(AlignmentType horizontalAlignment) {
		this.horizontalAlignment=horizontalAlignment;
	}
	
	public DynamicAreaProxyTextUnit verticalAlignment(AlignmentType verticalAlignment) {
		this.setVerticalAlignment(verticalAlignment);
		return this;
	}

	public AlignmentType getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(AlignmentType verticalAlignment) {
		this.verticalAlignment=verticalAlignment;
	}
	
	public DynamicAreaProxyTextUnit rowHeight(int rowHeight) {
		this.setRowHeight(rowHeight);
		return this;
	}
	
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * Not clamped, unlike speed and stay time; only the vertical-moving and paging renderers read
	 * it.
	 */
	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public DynamicAreaProxyTextUnit font(Y2Font font) {
		this.setFont(font);
		return this;
	}
	
	public Y2Font getFont() {
		return font;
	}

	public void setFont(Y2Font font) {
		this.font=font;
	}
	
	public String getIndexList() {
		return indexList;
	}

	public void setIndexList(String list) {
		this.indexList=list;
	}
	
	public String getProxyUrl() {
		return proxyUrl;
	}

	public void setProxyUrl(String url) {
		this.proxyUrl=url;
	}
	
	@Override
	public List<DynamicUnit> generate(DynamicPlayPlan plan, int unitQty, boolean lastPage) throws Exception {
		List<DynamicUnit> result=new ArrayList<>();
		// The resource key is "_" plus the area id plus the MD5 of the content bytes, e.g. area 3
		// gives "_3" followed by the hash, so the same text in the same area always yields the
		// same key.
		String md5Flag="_"+area.getId();
		// The resource bytes and the Base64 content, URL and key fields below are all UTF-8.
		byte[] binary=this.content.getBytes("utf-8");
		String md5=md5Flag+SecureHash.md5(binary);
			
		DynamicProxyTextUnit pdtu=new DynamicProxyTextUnit();
		// comma-separated Base64 fields: service tag, proxy URL, then each field key
		String proxyService=Base64.encodeBase64String("p2".getBytes())+",";
		byte[] bytes=this.getProxyUrl().getBytes("utf-8");
		proxyService+=Base64.encodeBase64String(bytes)+",";
		// For fieldKey "a,b" the field becomes tag, URL, Base64 of "a" and Base64 of "b", joined
		// by commas; String.split drops trailing empty pieces, so "a,b," yields the same two keys.
		String[] keys=this.fieldKey.split(",");
		for(String key:keys) {
			byte[] kbytes=key.getBytes("utf-8");
			proxyService+=Base64.encodeBase64String(kbytes)+",";
		}
		// The loop leaves a trailing comma; it is cut once so the field list ends on the last key.
		proxyService=proxyService.lastIndexOf(',')==proxyService.length()-1?proxyService.substring(0,proxyService.length()-1):proxyService;
		pdtu.setProxyService(proxyService);
		pdtu.setIndexList(Base64.encodeBase64String(this.getIndexList().getBytes()));
		// The order is the unitQty passed in, so the caller places this unit in the play sequence;
		// the returned list always holds exactly this one unit.
		pdtu.setOrder(unitQty+"");
		pdtu.setStuntType(this.animationType+"");
		pdtu.setStuntSpeed(this.animationSpeed+"");
		pdtu.setStayTime(this.stayTime+"");
		pdtu.setContent(Base64.encodeBase64String(binary));
		pdtu.setBgColor(Y2Color.toString(this.bgColor));
		pdtu.setFontColor(Y2Color.toString(this.fgColor));
		pdtu.setFontName(this.font.getName());
		pdtu.setFontSize(this.font.getSize()+"");
		pdtu.setFontSizeType(this.font.getSizeType().value);
		pdtu.setFontAttributes(this.font.getStyle().result());
		// CENTER maps to Center, FAR to Right, and anything else, including NEAR, to Left; a null
		// alignment throws NullPointerException at the switch.
		switch(this.horizontalAlignment) {
		case CENTER:
			pdtu.setAlignmentH("Center");
			break;
		case FAR:
			pdtu.setAlignmentH("Right");
			break;
		default:
			pdtu.setAlignmentH("Left");
			break;
		}
		// The vertical mapping differs from the horizontal one: NEAR is Top, FAR is Bottom, and
		// every other value is Center.
		switch(this.verticalAlignment) {
		case NEAR:
			pdtu.setAlignmentV("Top");
			break;
		case FAR:
			pdtu.setAlignmentV("Bottom");
			break;
		default:
			pdtu.setAlignmentV("Center");
			break;
		}
		
		result.add(pdtu);
			
		// The text travels inline in the message, and the same bytes are also registered in the
		// plan under the key, with a .txt file name.
		Y2FormBinary fb=new Y2FormBinary("text/plain", binary, md5+".txt");
		plan.getResources().put(md5, fb);
		
		// %-2s pads the area id to at least two characters so the log columns line up.
		LOGGER.info(String.format("dynamc> area.%-2s, urltext:%s, %s, size:%s", 
				this.area.getId(),
				pdtu.getOrder(),md5,binary.length));
		return result;
	}
	
	/**
	 * Renders the text into PNG frames and returns one content entry per frame, numbered in
	 * sequence from order, e.g. order 4 with three frames gives 4, 5 and 6. Each entry holds only
	 * the resource key, and the PNG bytes go into the plan's resources under that key.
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
				// A failure on any frame is rethrown with this message and its cause. Frames
				// registered before it stay in the plan, and errors from outputImages escape
				// unwrapped because that call sits outside the try.
				throw new Exception("failed to generate DynamicArea",e);
			}
		}
		
		return result;
	}

	/**
	 * Renders every frame but paints only the first at the given position, so the preview shows
	 * the opening frame; nothing is painted when rendering yields no frames.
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
	 * Builds a new Y2TextIO sized to the area on each call, so the frames use the colours and font
	 * current at that moment.
	 */
	private List<BufferedImage> outputImages() {
		Y2TextIO yio=new Y2TextIO(this.area.getWidth(),this.area.getHeight());
		yio.setForeground(this.fgColor);
		yio.setBackground(this.bgColor);
		yio.setFont(this.font);
		
		// Codes 52, 53, 56 and 57 use horizontal movement, which takes only the vertical
		// alignment. Codes 50, 51, 54 and 55 use vertical movement with the row height. Every
		// other code pages the text using both alignments, and the default code 52 renders
		// horizontally.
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
