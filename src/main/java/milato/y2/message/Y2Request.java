/*
 * Builds the envelope sent to a controller: a protocol part with empty target fields and a
 * function part holding the derived name and the input object as given.
 */
package milato.y2.message;

/**
 * A request to a controller. The function name is the input's class name without the "Input"
 * suffix, starting in lower case: SearchControllerInput is sent as "searchController".
 */
public class Y2Request {

	public static class ProtocolType {
		/**
		 * These are empty strings rather than null, so Gson, which drops null fields by default,
		 * still writes both targets.
		 */
		private String targetPid = "";
		private String targetBarcode = "";

		public String getTargetPid() {
			return targetPid;
		}

		public void setTargetPid(String targetPid) {
			this.targetPid = targetPid;
		}

		public String getTargetBarcode() {
			return targetBarcode;
		}

		public void setTargetBarcode(String targetBarcode) {
			this.targetBarcode = targetBarcode;
		}
	}

	public static class FunctionType {
		private final String name;
		private final Object input;

		FunctionType(String name, Object input) {
			this.name = name;
			this.input = input;
		}

		public String getName() {
			return name;
		}

		public Object getInput() {
			return input;
		}
	}

	private final ProtocolType protocol;
	private final FunctionType function;

	public Y2Request(Object input) {
		this.protocol = new ProtocolType();
		this.function = new FunctionType(functionName(input.getClass()), input);
	}

	public ProtocolType getProtocol() {
		return protocol;
	}

	public FunctionType getFunction() {
		return function;
	}

	private static String functionName(Class<?> inputClass) {
		String name = inputClass.getSimpleName();
		if (name.endsWith("Input")) {
			name = name.substring(0, name.length() - "Input".length());
		}
		// For example, WifiConnectInput becomes wifiConnect; a class without the suffix keeps its
		// whole name, with only the first letter lowered.
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}
}
