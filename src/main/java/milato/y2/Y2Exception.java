package milato.y2;

/**
 * Raised when a controller can't be reached or answers with an HTTP error.
 */
public class Y2Exception extends Exception {

	/**
	 * Exception is Serializable, and a fixed id keeps serialized forms of this class compatible.
	 */
	private static final long serialVersionUID = 1L;

	public Y2Exception(String message) {
		super(message);
	}

	public Y2Exception(String message, Throwable cause) {
		super(message, cause);
	}
}
