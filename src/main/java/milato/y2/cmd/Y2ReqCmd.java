package milato.y2.cmd;

import milato.y2.Y2Controller;
import milato.y2.Y2Exception;

/**
 * A command sent to one controller.
 *
 * @param <T> the output type of the reply.
 */
public abstract class Y2ReqCmd<T> {

	/**
	 * Sends this command through the given controller and returns its typed reply.
	 */
	public abstract Y2ReplyCmd<T> accept(Y2Controller y2c) throws Y2Exception;
}
