package milato.y2.message.dyn;

/**
 * A text unit fetched through a proxy service (comma-separated Base64 tag, URL and field keys).
 */
public class DynamicProxyTextUnit extends DynamicUnit {

	private String proxyService;
	/**
	 * Both strings are passed on as given, and nothing here splits or checks them.
	 */
	private String indexList;

	public String getProxyService() {
		return proxyService;
	}

	public void setProxyService(String proxyService) {
		this.proxyService = proxyService;
	}

	public String getIndexList() {
		return indexList;
	}

	public void setIndexList(String indexList) {
		this.indexList = indexList;
	}
}
