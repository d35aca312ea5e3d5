/*
 * Robolectric tests of the promo and exit-page widgets: three exit fragments with their
 * store-opening rows, PromoAdapter's cards, SuggestionAdapter's prefix filter, a smooth-scrolling
 * layout manager, ViewAnimations callbacks, SpinAnimator states, DotsProgressBar stepping and
 * AdsDataHelper's storage. Views are hosted in bare activities. Time moves only by idling the main
 * looper for a set number of milliseconds, so animations and delayed posts run at fixed points in
 * each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.support.exitpage.view.LinearLayoutManagerWithSmoothScroller;
import com.lordalio.videotomp3.AppHost;
import com.lordalio.videotomp3.DotsProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromoAndExitTest {

    /**
     * Advances the main looper's clock by millis and runs every task that falls due along the way.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void exitFragmentsListTheirAppsAndATapOpensTheStorePage() {
        HashMap<String, String> data = new HashMap<>();
        data.put("Racer", "com.example.racer");
        data.put("Chess", "com.example.chess");
        ArrayList<String> items = new ArrayList<>(Arrays.asList("Racer", "Chess"));
        // All three fragments get the same map and item order, so each must show the same two
        // rows, in item order.
        Fragment[] fragments = {ExitHomeFragment.newInstance(data, items), ExitGameFragment.newInstance(data, items),
                ExitCategoryFragment.newInstance(data, items)};
        for (Fragment fragment : fragments) {
            // Each fragment gets its own new host activity. executePendingTransactions attaches
            // the fragment at once, and 100 ms of idling lets the RecyclerView lay out its rows.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            host.getSupportFragmentManager().executePendingTransactions();
            idle(100);
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            assertEquals(2, list.getChildCount());
            View chess = list.getChildAt(1);
            assertEquals("Chess", text(chess, R.id.app_name));
            // Row 1's category, size, version and download texts come from index 1 of
            // ExitDataStore's arrays, so the rows index those arrays by position.
            assertEquals(ExitDataStore.categories[1], text(chess, R.id.app_category));
            assertEquals(ExitDataStore.sizes[1], text(chess, R.id.app_size));
            assertEquals(ExitDataStore.versionNames[1], text(chess, R.id.app_version));
            assertEquals(ExitDataStore.downloadCounts[1], text(chess, R.id.app_downloads));

            // The click stores the name and package in ExitDataStore's static fields and starts an
            // intent whose data is the store URL built from the package.
            chess.performClick();
            assertEquals("Chess", ExitDataStore.appName);
            assertEquals("com.example.chess", ExitDataStore.appPackage);
            assertEquals("https://play.google.com/store/apps/details?id=com.example.chess",
                    AppHost.nextStarted().getData().toString());
        }
    }

    /**
     * Hosts the adapter in a RecyclerView 2000 px tall, using a vertical LinearLayoutManager when
     * no layout is given, and idles 100 ms so the first layout pass runs.
     */
    private static RecyclerView hostList(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layout) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(layout == null ? new LinearLayoutManager(host) : layout);
        list.setAdapter(adapter);
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        idle(100);
        return list;
    }

    private static PromoItem promo(String text) {
        PromoItem item = new PromoItem();
        item.setText(text);
        return item;
    }

    @Test
    public void promoListShowsRateUsMoreAppsAndPromosThatReachTheListener() {
        // The test expects position 0 to be the rate-us card and position 2 the more-apps card,
        // with positions 1 and 3 as ordinary promos.
        List<PromoItem> items = Arrays.asList(promo("rate"), promo("<b>Puzzle</b> game"), promo("more"), promo("Radio"));
        PromoAdapter adapter = new PromoAdapter(RuntimeEnvironment.getApplication(), items);
        PromoItem[] clicked = new PromoItem[1];
        adapter.setOnItemClickListener(item -> clicked[0] = item);
        RecyclerView list = hostList(adapter, null);
        assertEquals(4, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.iv_myCreation).performClick();
        // Rate-us opens this app's own store page over http. More-apps opens the URL held in
        // R.string.more_app.
        assertEquals("http://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                AppHost.nextStarted().getData().toString());
        list.getChildAt(2).findViewById(R.id.more).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.more_app), AppHost.nextStarted().getData().toString());

        // The title's markup is rendered, so "<b>Puzzle</b> game" shows as "Puzzle game". Clicking
        // the title or the thumbnail hands the same item object to the listener.
        assertEquals("Puzzle game", text(list.getChildAt(1), R.id.title));
        list.getChildAt(1).findViewById(R.id.title).performClick();
        assertSame(items.get(1), clicked[0]);
        list.getChildAt(3).findViewById(R.id.thumbnail).performClick();
        assertSame(items.get(3), clicked[0]);

        // binding the cards again keeps one spin on each
        RecyclerView.ViewHolder rateUs = list.getChildViewHolder(list.getChildAt(0));
        RecyclerView.ViewHolder moreApps = list.getChildViewHolder(list.getChildAt(2));
        // The baseline count is taken after one explicit rebind, so the check compares two rebinds
        // of holders that are already bound.
        adapter.onBindViewHolder(rateUs, 0);
        adapter.onBindViewHolder(moreApps, 2);
        int spinning = android.animation.AnimationHandler.getAnimationCount();
        adapter.onBindViewHolder(rateUs, 0);
        adapter.onBindViewHolder(moreApps, 2);
        assertEquals(spinning, android.animation.AnimationHandler.getAnimationCount());
    }

    @Test
    public void suggestionsKeepTheWordsStartingWithTheText() {
        // Filter.filter works on a background thread and posts its results to the main thread. The
        // loop therefore idles in 10 ms steps until matches appear or 5 s of wall-clock time pass.
        SuggestionAdapter adapter = new SuggestionAdapter(RuntimeEnvironment.getApplication(),
                new String[]{"Apple", "apricot", "Grape"}, null, true);
        adapter.getFilter().filter("AP");
        long end = System.currentTimeMillis() + 5000;
        while (adapter.getCount() == 0 && System.currentTimeMillis() < end) {
            idle(10);
        }
        // "AP" keeps "Apple" and "apricot", so the match ignores case. "Grape" contains "ap" but
        // does not start with it, so it is left out. The matches keep their input order, which
        // puts apricot at position 1.
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals("apricot", text(adapter.getView(1, null, parent), R.id.suggestion_text));
    }

    @Test
    public void smoothScrollBringsThePositionToTheTop() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // 100 rows of 100 px each, while hostList's list is 2000 px tall: 20 rows fit, and
                // reaching row 40 needs 4000 px of travel.
                return 100;
            }
        };
        LinearLayoutManagerWithSmoothScroller layout = new LinearLayoutManagerWithSmoothScroller(RuntimeEnvironment.getApplication());
        RecyclerView list = hostList(rows, layout);

        // After 5 s of idling, row 40 must be the first fully visible row with its top at 0. The
        // scroll has to align it to the top edge, not just bring it into view.
        list.smoothScrollToPosition(40);
        idle(5000);
        assertEquals(40, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals(0, layout.findViewByPosition(40).getTop());
    }

    @Test
    public void fadeInAndRevealReportStartAndEnd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(host);
        host.setContentView(view);
        idle(100);
        List<String> events = new ArrayList<>();
        ViewAnimations.RevealCallback callback = new ViewAnimations.RevealCallback() {
            @Override
            public boolean onRevealStart(View v) {
                return events.add("start");
            }

            @Override
            public boolean onRevealEnd(View v) {
                return events.add("end");
            }

            @Override
            public boolean onRevealCancel(View v) {
                return events.add("cancel");
            }
        };

        // The view starts invisible. After fadeIn and 1 s of idling, the callback has seen start
        // and then end exactly once, with no cancel, and alpha has reached 1.
        view.setVisibility(View.INVISIBLE);
        ViewAnimations.fadeIn(view, ViewAnimations.DURATION_SHORT, callback);
        idle(1000);
        assertEquals(Arrays.asList("start", "end"), events);
        assertEquals(1f, view.getAlpha(), 0.001f);

        events.clear();
        // The circular reveal on the same view must report the same start and end pair.
        ViewAnimations.circularReveal(view, callback);
        idle(1000);
        assertEquals(Arrays.asList("start", "end"), events);
    }

    @Test
    public void spinAnimatorReportsPlayAndPause() {
        List<SpinAnimator.SpinState> states = new ArrayList<>();
        // The states::add listener records every reported state in order. setBounds gives the
        // drawable a 90 by 90 area.
        SpinAnimator spin = SpinAnimator.newBuilder().setOnStateChangeListener(states::add).build();
        spin.setBounds(0, 0, 90, 90);

        spin.animateToState(SpinAnimator.SpinState.PAUSE);
        idle(1000);
        assertEquals(Arrays.asList(SpinAnimator.SpinState.PAUSE), states);
        // toggle(false) reports PLAY straight away, with no idling. setProgress(0.5f) then reports
        // PAUSE as the third state.
        spin.toggle(false);
        assertEquals(Arrays.asList(SpinAnimator.SpinState.PAUSE, SpinAnimator.SpinState.PLAY), states);
        spin.setProgress(0.5f);
        assertEquals(SpinAnimator.SpinState.PAUSE, states.get(2));
    }

    @Test
    public void dotsProgressBarStepsItsBrightDotBackAndForth() {
        DotsProgressBar dots = new DotsProgressBar(RuntimeEnvironment.getApplication());
        // The bar is measured exactly 100 px wide, with its height left unspecified so it picks
        // its own, and then laid out at that size. idle(0) runs anything already posted, which
        // starts the stepping.
        dots.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        dots.layout(0, 0, 100, dots.getMeasuredHeight());
        List<Integer> bright = new ArrayList<>();
        idle(0);
        // Seven samples taken 300 ms apart give 0,1,2,3,2,1,0. The bright dot runs over four dots
        // and turns at each end without repeating the end dot.
        for (int step = 0; step < 7; step++) {
            bright.add(brightDot(dots));
            idle(300);
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 2, 1, 0), bright);

        // once its screen lets it go, the dot stops
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(dots);
        idle(0);
        ((ViewGroup) dots.getParent()).removeView(dots);
        int stopped = brightDot(dots);
        idle(600);
        assertEquals(stopped, brightDot(dots));
    }

    /**
     * Draws onto a new 100 by 10 canvas, so the shadow's circle history starts empty. Returns the
     * draw index of the first circle painted 0xffffffff, or -1 if no circle is.
     */
    private static int brightDot(DotsProgressBar dots) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888));
        dots.draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnCircle(i).paint.getColor() == 0xffffffff) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void savedAdDataKeepsOnlyTheLatest() {
        AdsDataHelper helper = new AdsDataHelper(RuntimeEnvironment.getApplication());
        // After two saves only "second" can be read back, so a save replaces the stored entry
        // instead of adding to it.
        helper.saveServerData("first");
        helper.saveServerData("second");

        assertEquals(Arrays.asList("second"), helper.getAllServerData());
    }
}
