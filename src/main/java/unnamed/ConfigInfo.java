package unnamed;

import java.util.List;

/**
 * The notification configuration: whether the service runs, how many notifications a day and at
 * which hours.
 */
public class ConfigInfo {
    private final boolean enabled;
    private final int totalInDay;
    /**
     * Only enabled has a getter; totalInDay and times are just kept.
     */
    private final List<String> times;

    public ConfigInfo(boolean enabled, int totalInDay, List<String> times) {
        this.enabled = enabled;
        this.totalInDay = totalInDay;
        this.times = times;
    }

    public boolean isServiceEnabled() {
        return enabled;
    }
}
