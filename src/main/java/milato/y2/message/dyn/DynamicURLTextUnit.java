package milato.y2.message.dyn;

/**
 * A text unit whose words are filled in from a Base64 key list.
 */
public class DynamicURLTextUnit extends DynamicUnit {

	/**
	 * Kept in its encoded form; nothing here decodes it.
	 */
	private String keyList;

	public String getKeyList() {
		return keyList;
	}

	public void setKeyList(String keyList) {
		this.keyList = keyList;
	}
}
