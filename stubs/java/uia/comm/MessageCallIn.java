package uia.comm;

/**
 * Stands in for the uia.comm UDP library (not served by the registries), written from its caller
 * Y2ScreenFactory: the receiver of the packets whose command has its name.
 */
public interface MessageCallIn<C> {

	String getCmdName();

	void execute(byte[] request, C context);
}
