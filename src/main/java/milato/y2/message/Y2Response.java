/*
 * Gson fills this shape from a reply's JSON; the classes have no setters, so fields are set by
 * reflection, and T is fixed by the Type passed to fromJson.
 */
package milato.y2.message;

import java.util.Map;

/**
 * A controller's reply: the target fields name the controller that answered, the function carries
 * the output or the error.
 */
public class Y2Response<T> {

	public static class ErrorType {
		private String code;
		private String message;

		public String getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}

	public static class FunctionType<T> {
		private String name;
		private T output;
		/**
		 * Y2Controller.replyObject checks error first: a non-null error makes the reply an error
		 * and the output is ignored.
		 */
		private ErrorType error;
		private Map<String, Object> networkDevice;

		public String getName() {
			return name;
		}

		public T getOutput() {
			return output;
		}

		public ErrorType getError() {
			return error;
		}

		public Map<String, Object> getNetworkDevice() {
			return networkDevice;
		}
	}

	private String targetPid;
	private String targetBarcode;
	private FunctionType<T> function;

	public String getTargetPid() {
		return targetPid;
	}

	public String getTargetBarcode() {
		return targetBarcode;
	}

	public FunctionType<T> getFunction() {
		return function;
	}
}
