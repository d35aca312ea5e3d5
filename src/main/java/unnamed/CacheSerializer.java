package unnamed;

import org.json.JSONObject;

/**
 * Serializes a {@link CacheRequest} to JSON.
 */
public interface CacheSerializer {

    /**
     * Returns the JSON form of the given request.
     */
    JSONObject toJson(CacheRequest cacheRequest);

}
