// Stand-in for the promo push service's Application base class: a plain Application.
package unnamed;

import android.app.Application;

public class BaseApplication extends Application {
}
