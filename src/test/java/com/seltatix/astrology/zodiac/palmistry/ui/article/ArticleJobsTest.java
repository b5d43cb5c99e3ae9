/*
 * Runs the article tab inside a Robolectric MainActivity against the server that TestSupport
 * manages. It checks what the list shows from the network and from the Room table article_cache,
 * how pulls and errors behave, where a tap leads, the WebView and read history of the detail page,
 * and the cache sync driven by an alarm. Each test starts with an empty database and an empty ETag
 * map, and ends with TestSupport.reset. The list is measured and laid out by hand before each
 * view-holder lookup, and all database access goes through TestSupport.onWorker.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleCacheBean;
import com.seltatix.astrology.zodiac.palmistry.ui.article.bean.ArticleHistoryBean;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.QuizzesListActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.PredictCameraActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeActivity;
import com.seltatix.astrology.zodiac.palmistry.widgets.banner.BannerView;

import com.base.http.response.HttpResponse;
import com.cs.stats.StatsAgent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The article tab (list, banner, cache, pull, error), opening articles, the detail page
 * with its read history, and the periodic cache sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * Prefix of the page URLs the detail tests expect the WebView to load.
     */
    private static final String HOST = "http://127.0.0.1:8090/";

    /** A fresh install: the Room singleton and the article SDK's ETag outlive the test's app. */
    @Before
    public void freshInstall() throws Exception {
        TestSupport.server();
        TestSupport.freshDatabase();
        // ArticleApi keeps ETags in a private static map that outlives the test's app. If it were
        // not cleared, a first request could send an old ETag and get a 304 with no list.
        Field etags = com.api.ArticleApi.class.getDeclaredField("ETAGS");
        etags.setAccessible(true);
        ((Map<?, ?>) etags.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        // server() brings the server back up for tests that stopped it, as the retry test also
        // relies on.
        TestSupport.server();
        TestSupport.reset();
    }

    @Test
    public void tabShowsServedBannerAndListThenCacheOnSecondStart() throws Exception {
        // Ten served articles give 8 adapter items: one banner item holding the three type-7 rows,
        // plus seven list rows. All 10 rows are written to article_cache.
        RecyclerView list = openArticleTab();
        assertServedArticles(list);
        assertEquals(10, cacheRows().size());
        // The last row ends the card: no divider under it.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.dividing_view).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.dividing_view).getVisibility());

        // Second start with the server down: the same rows come from article_cache.
        StandInServer.stop();
        // The new MainActivity reads the rows stored on the first start, so the same checks pass
        // without the network.
        assertServedArticles(openArticleTab());
    }

    @Test
    public void pullReplacesStaleCacheWithServedList() throws Exception {
        // One stale type-4 row is seeded before the tab opens. That it shows as the only item
        // proves the cache is shown before any network answer.
        ArticleCacheBean stale = new ArticleCacheBean();
        stale.setId(99);
        stale.setType(4);
        stale.setTitle("Old article");
        stale.setOpenMode(2);
        // The insert runs through onWorker, as every database access in this class does.
        TestSupport.onWorker(() -> {
            PredictDB.getInstance(RuntimeEnvironment.getApplication()).getArticleCacheDao().insert(stale);
            return null;
        });
        RecyclerView list = openArticleTab();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Old article", title(list, 0));

        ArticleListFragment fragment = (ArticleListFragment) ((MainActivity) list.getContext())
                .getSupportFragmentManager().findFragmentByTag("article");
        // onRefresh is the pull entry. The served list replaces the stale row, and the table ends
        // with only the 10 served rows, so row 99 is gone.
        fragment.onRefresh();
        assertServedArticles(list);
        assertEquals(10, cacheRows().size());

        // A pull that fails keeps the list and says so.
        StandInServer.stop();
        fragment.onRefresh();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(list.getContext().getString(R.string.error_hint), ShadowToast.getTextOfLatestToast());
        // The 8 items from before the failed pull stay on screen.
        assertEquals(8, list.getAdapter().getItemCount());

        // A 200 whose body is not the list, or is empty, keeps the cached rows and says so.
        ArticlePresenter presenter = new ArticlePresenter(list.getContext());
        presenter.attachView(fragment);
        for (String body : new String[] {"{\"unexpected\": true}", ""}) {
            ShadowToast.reset();
            // onSuccess runs on a worker, as the SDK's callback does. Each bad body must raise a
            // toast and leave the 10 cached rows in place.
            TestSupport.onWorker(() -> {
                presenter.onSuccess(new HttpResponse(200, body));
                return null;
            });
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(10, cacheRows().size());
        }
    }

    @Test
    public void nothingToShowGivesErrorViewAndRetryLoads() throws Exception {
        StandInServer.stop();
        RecyclerView list = openArticleTab();
        // The window's root view, used later to find the swipe-refresh container outside the
        // list's own parent.
        View page = ((View) list.getParent()).getRootView();
        View error = ((MainActivity) list.getContext()).getSupportFragmentManager()
                .findFragmentByTag("article").getView().findViewById(R.id.error_view);
        // With the server down and an empty cache, the error view appears instead of the list.
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        TestSupport.server();
        error.findViewById(R.id.btn_retry).performClick();
        // Retry after the server is back loads the served list, hides the error view and shows the
        // swipe-refresh container again.
        assertServedArticles(list);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(page.findViewById(R.id.swipe_refresh_view).isShown());
    }

    @Test
    public void tapOpensArticleByModeAndVipGoesToPaywall() throws Exception {
        RecyclerView list = openArticleTab();
        assertServedArticles(list);
        Application app = RuntimeEnvironment.getApplication();

        // Open mode 2: the detail page with the article.
        Intent detail = tap(list, 1);
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        ArticleHistoryBean article = detail.getParcelableExtra("Article");
        // Position 1 is the first list row under the banner, the article with id 4.
        assertEquals(4, article.getId());
        // Open mode 3: the in-app routes.
        Intent future = tap(list, 3);
        assertEquals(PredictCameraActivity.class.getName(), future.getComponent().getClassName());
        assertEquals(2, future.getIntExtra("KEY_ACTION", 0));
        Intent love = tap(list, 5);
        assertEquals(QuizzesListActivity.class.getName(), love.getComponent().getClassName());
        assertEquals(1, love.getExtras().getInt("ENTRANCE_KEY"));
        // A VIP article ("hots") sends an unpaid user to the paywall, entrance 7.
        Intent paywall = tap(list, 2);
        assertEquals(SubscribeActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals(7, paywall.getIntExtra("entrance", 0));
        // tap pops each started activity, so an empty queue here means no tap started a second
        // activity.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void detailPageLoadsSavesHistoryAndRetriesAfterError() throws Exception {
        RecyclerView list = openArticleTab();
        assertServedArticles(list);
        Intent intent = tap(list, 1);
        // The detail activity is built from the intent the tap produced, as the system would start
        // it.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        WebView web = detail.findViewById(R.id.webView);
        assertEquals(HOST + "articles/4.html", shadowOf(web).getLastLoadedUrl());
        // History is saved off the main thread, so the test polls until the row appears.
        TestSupport.waitFor(() -> !readHistory().isEmpty());
        ArticleHistoryBean read = readHistory().get(0);
        assertEquals(4, read.getId());
        assertEquals("Five signs that love is near", read.getTitle());
        assertTrue(read.getSaveTime() > 0);

        // An image of the page fails: the page stays. The page fails to load (server down): error
        // view, reported once as failed; retry loads the page again.
        StatsAgent.clearUploadedLinesForTest();
        WebViewClient client = shadowOf(web).getWebViewClient();
        View error = detail.findViewById(R.id.error_view);
        client.onReceivedError(web, request(false), null);
        assertEquals(View.GONE, error.getVisibility());
        // isForMainFrame is what separates this error from the image error above.
        client.onReceivedError(web, request(true), null);
        // After the main-frame error, finishing the page shows the error view, hides the WebView
        // and sends one article_result line with 0.
        client.onPageFinished(web, HOST + "articles/4.html");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(Arrays.asList("0"), openResults());
        // From here on a load succeeds (and calls the page callbacks).
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        detail.findViewById(R.id.btn_retry).performClick();
        // idle runs the reload and the page callbacks the shadow now fires before the checks.
        TestSupport.idle();
        assertEquals(HOST + "articles/4.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The successful reload adds a 1 after the earlier 0.
        assertEquals(Arrays.asList("0", "1"), openResults());
    }

    /** The open result (position) of each article_result line sent: 1 loaded, 0 failed. */
    private static List<String> openResults() {
        // Each line is split on its || separator and field 6 is taken; counting from 0, that is
        // the seventh field.
        return StatsAgent.getUploadedLinesForTest().stream().filter(l -> l.contains("||article_result||"))
                .map(l -> l.split("\\|\\|")[6]).collect(Collectors.toList());
    }

    /**
     * A minimal request for onReceivedError. Only the URL and the main-frame flag vary: the page
     * URL for the main frame, an image URL otherwise.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(HOST + (mainFrame ? "articles/4.html" : "img/1.png")); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void syncTaskRegisteredAtStartFillsCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm sync = TestSupport.scheduledAlarm("schedule_action_article");
        // The sync alarm set at start is already due, since its trigger time is not after now.
        assertTrue(sync.getTriggerAtMs() <= System.currentTimeMillis());
        assertTrue(cacheRows().isEmpty());
        // Firing it through the shadow runs the sync, which fills article_cache with the 10 served
        // rows, three of them banner rows of type 7.
        alarms.fireAlarm(sync);
        TestSupport.waitFor(() -> cacheRows().size() == 10);
        int banner = 0;
        for (ArticleCacheBean row : cacheRows()) {
            banner += row.getType() == 7 ? 1 : 0;
        }
        assertEquals(3, banner);
    }

    /** Starts the main screen (the launcher's target) and switches to the article tab. */
    private static RecyclerView openArticleTab() {
        // setup takes the activity through create, start and resume; the tab is then switched
        // through the bottom navigation, and idle lets the fragment switch and the load run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.tab_layout)).setSelectedItemId(R.id.menu_item_artcicle);
        TestSupport.idle();
        // Returns the RecyclerView of the fragment tagged article.
        return activity.getSupportFragmentManager().findFragmentByTag("article").getView().findViewById(R.id.ry_view);
    }

    /** The stand-in's module 1: three type-7 rows in the banner, seven type-4 rows in the list. */
    private static void assertServedArticles(RecyclerView list) {
        // Waits for the 8 items, then lays out so holders exist for positions 0 to 2. Only
        // position 2 carries the VIP badge.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);
        layout(list);
        BannerView banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_banner);
        assertEquals(3, banner.getViewPager().getAdapter().getCount());
        assertEquals("Five signs that love is near", title(list, 1));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_vip).getVisibility());
        assertEquals("What your palm lines say about money", title(list, 2));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_vip).getVisibility());
    }

    private static String title(RecyclerView list, int position) {
        // Lays out first so a holder exists for the position before its title is read.
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static Intent tap(RecyclerView list, int position) {
        layout(list);
        // Lays out, clicks the row, and lets the click's work run. It then pops the next started
        // activity from the shadow application, and the assert fails if the tap started nothing.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(next == null);
        return next;
    }

    /**
     * Measures and lays out the whole window at a fixed 720 by 2400 pixels so the RecyclerView
     * binds holders. findViewHolderForAdapterPosition returns null for a position with no bound
     * holder.
     */
    private static void layout(RecyclerView list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
    }

    private static List<ArticleCacheBean> cacheRows() {
        // Reads all article_cache rows on a worker and hands them back to the calling thread.
        return TestSupport.onWorker(() -> PredictDB.getInstance(RuntimeEnvironment.getApplication()).getArticleCacheDao().getAll());
    }

    private static List<ArticleHistoryBean> readHistory() {
        // The read history as ArticleListModelImpl loads it, also read on a worker.
        return TestSupport.onWorker(ArticleListModelImpl::loadReadRecords);
    }

}
