/*
 * Holds one controller reply in either of two shapes: the two-argument constructor keeps an
 * output, and the three-argument one keeps an error code and message with the output left null.
 */
package milato.y2.cmd;

/**
 * A controller's answer to a command: the output, or the error code and message.
 */
public class Y2ReplyCmd<T> {

	private final String name;
	private final T output;
	private final String errorCode;
	private final String errorMessage;

	public Y2ReplyCmd(String name, T output) {
		this.name = name;
		this.output = output;
		this.errorCode = null;
		this.errorMessage = null;
	}

	public Y2ReplyCmd(String name, String errorCode, String errorMessage) {
		this.name = name;
		this.output = null;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getName() {
		return name;
	}

	public T getOutput() {
		return output;
	}

	/**
	 * A reply counts as an error only by its code, so an error built with a null code reports
	 * false here.
	 */
	public boolean isError() {
		return errorCode != null;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
