package milato.y2.message.net;

/**
 * The output of wifiConnect: the reply tells only which controller answered.
 */
public class WifiConnectOutput {
}
