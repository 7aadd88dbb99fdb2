package milato.y2.message.net;

/**
 * The input of searchController: it has no fields.
 */
public class SearchControllerInput {
}
