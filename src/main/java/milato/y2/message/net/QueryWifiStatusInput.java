package milato.y2.message.net;

/**
 * The input of queryWifiStatus: it has no fields.
 */
public class QueryWifiStatusInput {
}
