// Stand-in for the ad network's settings, handed to AdManager.init; the network is not part of this build.
package unnamed;

public class AdSettings {
}
