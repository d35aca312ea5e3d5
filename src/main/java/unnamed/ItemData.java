package unnamed;

/**
 * What the list adapters' getEntry returns; they return null.
 */
public class ItemData {
}
