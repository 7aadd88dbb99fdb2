/*
 * Collects areas in definition order, passing the id first to DynamicArea, then builds one
 * DynamicUnitPlan that each area fills in that same order.
 */
package milato.y2.play;

import java.util.ArrayList;

public class DynamicUnitFile {
	private ArrayList<DynamicArea> areas;
	
	public DynamicUnitFile() {
		this.areas=new ArrayList<>();
	}
	
	public DynamicArea defineArea(int x,int y,int w,int h,int id) {
		DynamicArea area=new DynamicArea(id,x,y,w,h);
		areas.add(area);
		return area;
	}
	
	public DynamicUnitPlan generate() throws Exception {
		DynamicUnitPlan dyn=new DynamicUnitPlan();
		
		for(DynamicArea area:areas) {
			area.generate(dyn);
		}
		
		return dyn;
	}
}
