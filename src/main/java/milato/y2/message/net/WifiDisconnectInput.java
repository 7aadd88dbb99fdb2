package milato.y2.message.net;

/**
 * The input of wifiDisconnect: it has no fields.
 */
public class WifiDisconnectInput {
}
