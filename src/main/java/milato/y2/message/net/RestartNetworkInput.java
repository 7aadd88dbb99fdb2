package milato.y2.message.net;

/**
 * The input of restartNetwork: it has no fields.
 */
public class RestartNetworkInput {
}
