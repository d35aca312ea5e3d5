package unnamed;

/**
 * The bundled lock screen backgrounds and the one shown now.
 */
public class Backgrounds {
    public static int[] drawableIds = {R.drawable.lib_exit_bg1, R.drawable.lib_exit_bg2, R.drawable.lib_exit_bg3};

    /**
     * An index into drawableIds, 0 to 2 with the three shown.
     */
    public static int currentIndex = 0;
}
