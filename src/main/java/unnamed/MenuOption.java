package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One row of an OptionPopup: the id reported on a tap, its title and an optional icon.
 */
public class MenuOption {
    /**
     * Ids need not be unique, because the popup also reports the row position.
     */
    private final int id;
    private final String title;
    /**
     * May be null, and the row then shows no icon.
     */
    private final Drawable icon;

    public MenuOption(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
