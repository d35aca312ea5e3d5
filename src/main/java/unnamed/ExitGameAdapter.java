package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The exit page's list under its own name: rows as ExitHomeAdapter makes them.
 */
public class ExitGameAdapter extends ExitHomeAdapter {
    /**
     * Rows and taps behave exactly as in ExitHomeAdapter.
     */
    public ExitGameAdapter(Context context, ArrayList<String> items, HashMap<String, String> data) {
        super(context, items, data);
    }
}
