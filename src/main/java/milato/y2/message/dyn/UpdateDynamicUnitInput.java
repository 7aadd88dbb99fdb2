/*
 * Input of updateDynamicUnit: a live list of frame contents, filled through getDynamics.
 */
package milato.y2.message.dyn;

import java.util.ArrayList;
import java.util.List;

public class UpdateDynamicUnitInput {

	private final List<DynamicUnitContent> dynamics = new ArrayList<>();

	public List<DynamicUnitContent> getDynamics() {
		return dynamics;
	}
}
