package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a {@link CacheEntry} from JSON.
 */
public interface CacheEntryParser {

    /**
     * Callers must handle JSONException, since parsing can fail on malformed input.
     */
    CacheEntry parse(JsonSource jsonSource, JSONObject jsonObject) throws JSONException;

}
