package milato.y2.message.net;

/**
 * The output of restartNetwork: the reply tells only which controller answered.
 */
public class RestartNetworkOutput {
}
