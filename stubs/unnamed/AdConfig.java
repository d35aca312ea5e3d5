// Stand-in for the ad network's configuration, handed to AdManager.init; the network is not part of this build.
package unnamed;

public class AdConfig {
}
