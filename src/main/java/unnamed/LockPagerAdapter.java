package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.support.exitpage.service.bgservice;
import com.android.support.exitpage.view.AdsLayout;

/**
 * The two pages of the lock: 0 the passcode page, 1 the lock page with clock and controls.
 */
public class LockPagerAdapter extends PagerAdapter {
    private final bgservice service;

    public LockPagerAdapter(bgservice service) {
        this.service = service;
    }

    @Override
    public int getCount() {
        // Fixed at two pages.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            View page = LayoutInflater.from(service).inflate(R.layout.lib_exit_passcode, container, false);
            // instantiateItem must add the page itself. The returned object is matched back to its
            // view by isViewFromObject.
            container.addView(page);
            return page;
        }
        AdsLayout page = AdsLayout.inflate2(service, container);
        page.addToContainer();
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // AdsLayout pages take themselves out; plain pages are removed here.
        if (object instanceof AdsLayout) {
            ((AdsLayout) object).removeFromContainer();
        } else {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // For both kinds of page, the returned object is the view itself.
        return view == object;
    }
}
