/*
 * Static, process-wide store of an app's name, URL and package strings, the map last published by
 * the exit fragments, and fixed pools of display strings. The pools cover categories, tags, sizes,
 * Android versions, download counts and version names. Nothing here copies values or locks them,
 * so every reader and writer works on the same instances.
 */
package unnamed;

import java.util.HashMap;

public class ExitDataStore {
    public static String appName = "";
    public static String appUrl = "";
    public static String appPackage = "";
    /**
     * Starts empty and is replaced wholesale in onCreateView of ExitCategoryFragment,
     * ExitGameFragment and ExitHomeFragment.
     */
    public static HashMap<String, String> categoryMap = new HashMap<>();

    public static String[] categories = new String[]{"Casual",
            "Arcade", "Puzzle", "3D Game", "Strategy"};

    public static String[] tags = new String[]{"#action",
            "#card", "#time killer", "#gold", "#free"};

    public static String[] sizes = new String[]{"7.5M",
            "12.5M", "6.2M", "10M", "14M", "11.8M", "20M", "16M", "9.6M"};

    public static String[] androidVersions = new String[]{"4.0",
            "4.1", "4.3", "4.4", "4.5", "4.6", "4.7", "4.8", "4.9", "5.0", "3.9", "3.8"};

    public static String[] downloadCounts = new String[]{"15052",
            "26203", "456546", "452132", "45654", "1623", "100", "4566", "45667", "9845", "4425", "456456", "878", "545", "48899", "5696", "10", "8986", "656556"};

    /**
     * Some entries appear twice, such as "Ver.3.8" and "Ver.3.9", so the values in this pool are
     * not unique.
     */
    public static String[] versionNames = new String[]{"Ver.4.0", "Ver.4.1", "Ver.4.3", "Ver.4.4", "Ver.4.5", "Ver.4.6", "Ver.4.7", "Ver.4.8", "Ver.4.9",
            "Ver.5.0", "Ver.3.9", "Ver.3.8", "Ver.1.0", "Ver.1.1", "Ver.1.3", "Ver.1.4", "Ver.1.5", "Ver.1.6", "Ver.1.7", "Ver.1.8", "Ver.1.9",
            "Ver.2.0", "Ver.2.1", "Ver.2.3", "Ver.2.4", "Ver.2.5", "Ver.2.6", "Ver.2.7", "Ver.2.8", "Ver.2.9", "Ver.3.0", "Ver.3.1", "Ver.3.3",
            "Ver.3.4", "Ver.3.5", "Ver.3.6", "Ver.3.7", "Ver.3.8", "Ver.3.9"};

}
