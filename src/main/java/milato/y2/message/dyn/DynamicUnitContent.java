package milato.y2.message.dyn;

/**
 * One frame of a dynamic area: the area id, its order and the key of its uploaded resource.
 */
public class DynamicUnitContent {

	/**
	 * The id and order are sent as text. The content is the key of a frame in the plan's
	 * resources.
	 */
	private String id;
	private String order;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
