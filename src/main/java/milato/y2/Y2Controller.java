package milato.y2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import milato.y2.cmd.Y2ReplyCmd;
import milato.y2.http.Y2HttpClient;
import milato.y2.message.Y2Request;
import milato.y2.message.Y2Response;

/**
 * The HTTP interface of one controller.
 */
public class Y2Controller {

	/**
	 * HTML escaping is off so characters such as '<', '>' and '=' reach the controller unescaped.
	 * Lenient parsing accepts replies that strict JSON would reject.
	 */
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().setLenient().create();

	private final Y2HttpClient httpClient;

	public Y2Controller(String address, int port) {
		this.httpClient = new Y2HttpClient(address, port);
	}

	Y2HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Sends the request of this input and returns the reply's JSON text.
	 */
	public String post(Object input) throws Y2Exception {
		// The function name sent comes from the input's class name, as Y2Request derives it.
		return httpClient.postJson(gson.toJson(new Y2Request(input)));
	}

	public Y2ReplyCmd<Object> replySimple(String json) {
		return replyObject(json, new TypeToken<Y2Response<Object>>() {}.getType());
	}

	/**
	 * @param type the Y2Response type whose output is T.
	 */
	public <T> Y2ReplyCmd<T> replyObject(String json, Type type) {
		Y2Response<T> resp = gson.fromJson(json, type);
		Y2Response.FunctionType<T> function = resp.getFunction();
		// An error object wins over any output in the same reply, and the output is then dropped.
		if (function.getError() != null) {
			return new Y2ReplyCmd<T>(function.getName(), function.getError().getCode(), function.getError().getMessage());
		}
		return new Y2ReplyCmd<T>(function.getName(), function.getOutput());
	}
}
