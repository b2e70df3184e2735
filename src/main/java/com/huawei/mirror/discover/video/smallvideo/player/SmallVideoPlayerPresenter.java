/*
 * Pages through the feed server with a busy flag, a next-page number, a loaded count and a
 * has-more flag. Each load runs its request on the thread pool and posts the outcome to the main
 * thread. There deliver updates this paging state and hands the page or the error code to the
 * view. The constructor registers a connectivity receiver that stays registered until
 * unregisterWlanStateListener is called. onDestroy detaches the view so that late results are
 * dropped.
 */
package com.huawei.mirror.discover.video.smallvideo.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.commonlib.util.CommonPropertiesUtil;
import com.huawei.commonlib.util.LogUtil;
import com.huawei.mirror.discover.model.HiAdModel;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.NetworkUtils;
import com.huawei.mirror.discover.util.ThreadPoolManager;
import com.huawei.mirror.discover.video.smallvideo.recycleview.SmallVideoPlayerAdapter;
import com.huawei.openalliance.ad.inter.data.FeedNativeAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the discover feed page by page from the feed server whose address is set as
 * discover_feed_url in mirror_service.properties (GET feed?page=N&size=S there): a refresh starts
 * again at page 0, load-more asks for the next page, up to 200 items. Video items become
 * NewsModel; ad items become HiAdModel with the ads SDK's ad made from the item's ad data. Results
 * go to the view on the main thread. It also watches the network and tells the view when the
 * connection changes.
 */
public class SmallVideoPlayerPresenter implements SmallVideoPlayerContract.Presenter {
    private static final String TAG = "SmallVideoPlayerPresenter";

    /**
     * Property key whose value is the feed server's base address.
     */
    private static final String FEED_URL_KEY = "discover_feed_url";

    private static final int PAGE_SIZE = 20;

    /**
     * Cap on items kept over refresh and load-more. deliver trims the page that would pass it.
     */
    private static final int MAX_VIDEO_COUNT = 200;

    private static final int TIMEOUT_MS = 10000;

    /**
     * Error code for a failure without an HTTP status (no connection, unreadable answer).
     */
    private static final int ERROR_NETWORK = -1;

    /**
     * Error code for an empty or malformed feed address.
     */
    private static final int ERROR_NO_ADDRESS = -2;

    /**
     * Results and the empty answer of loadMoreVideos are posted here, so the view is only called
     * on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Gson mGson = new Gson();

    private SmallVideoPlayerContract.View mView;

    /**
     * Volatile because isLoading may be read on a thread other than the one that sets it. It is
     * set in load and cleared in deliver on the main thread.
     */
    private volatile boolean mIsLoading = false;

    /**
     * Page asked for by the next load-more. It advances only after a successful page.
     */
    private int mNextPage = 0;

    private int mLoadedCount = 0;

    /**
     * Taken from the last page's hasMore field. When it is false, load-more stops asking.
     */
    private boolean mHasMore = true;

    /**
     * Chooses the region query parameter, cn or global. It is read on the worker thread when the
     * request is built.
     */
    private boolean mIsChinaRegion;

    private BroadcastReceiver mWlanStateReceiver;

    /**
     * Registering here means every presenter listens to connectivity from creation. The owner must
     * call unregisterWlanStateListener to stop it.
     */
    public SmallVideoPlayerPresenter(SmallVideoPlayerContract.View view) {
        mView = view;
        registerWlanStateListener();
    }

    public void setIsChinaRegion(boolean isChinaRegion) {
        mIsChinaRegion = isChinaRegion;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void refreshVideos() {
        // A refresh while a load is running is ignored, not queued.
        load(0, false);
    }

    @Override
    public void loadMoreVideos() {
        if (mIsLoading) {
            return;
        }
        // With nothing more to load, the view still gets an empty load-more result. That gives the
        // view a load-more answer even when no request is made.
        if (!mHasMore || mLoadedCount >= MAX_VIDEO_COUNT) {
            LogUtil.i(TAG, "loadMoreVideos no more, loaded " + mLoadedCount);
            mMainHandler.post(() -> {
                if (mView != null) {
                    mView.showLoadedVideos(Collections.emptyList(), true);
                }
            });
            return;
        }
        load(mNextPage, true);
    }

    private void load(int page, boolean loadMore) {
        if (mIsLoading) {
            return;
        }
        // Set before the task is submitted, so a second call made before the result arrives
        // returns at once.
        mIsLoading = true;
        String feedUrl = CommonPropertiesUtil.getInstance().getProperty(FEED_URL_KEY);
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            int errorCode = 0;
            FeedPage feedPage = null;
            if (TextUtils.isEmpty(feedUrl)) {
                errorCode = ERROR_NO_ADDRESS;
            } else {
                try {
                    // The query is resolved relative to the base address by standard URL rules. A
                    // base ending in /api/ gives /api/feed?page=2&size=20&region=cn, while a base
                    // without the trailing slash has its last path segment replaced.
                    feedPage = fetch(new URL(new URL(feedUrl), "feed?page=" + page + "&size=" + PAGE_SIZE
                            + "&region=" + (mIsChinaRegion ? "cn" : "global")));
                } catch (FeedException e) {
                    // Either the HTTP status of a non-200 answer or ERROR_NETWORK.
                    errorCode = e.code;
                } catch (MalformedURLException e) {
                    errorCode = ERROR_NO_ADDRESS;
                }
            }
            final FeedPage result = feedPage;
            final int code = errorCode;
            // The outcome is always posted, even on failure, so deliver clears the busy flag.
            mMainHandler.post(() -> deliver(page, loadMore, result, code));
        });
    }

    private void deliver(int page, boolean loadMore, FeedPage result, int errorCode) {
        // Cleared before the view check, so a load finishing after onDestroy still leaves the
        // presenter idle.
        mIsLoading = false;
        if (mView == null) {
            return;
        }
        // On failure the page number, count and has-more flag are left unchanged, so the next
        // load-more asks for the same page again.
        if (result == null) {
            LogUtil.w(TAG, "load page " + page + " failed " + errorCode);
            mView.showLoadedFailed(errorCode, loadMore);
            return;
        }
        mNextPage = page + 1;
        mHasMore = result.hasMore;
        List<NewsModel> videos = result.items;
        // A refresh starts counting again from zero before the cap is applied.
        if (!loadMore) {
            mLoadedCount = 0;
        }
        // Trims the page to the room left under the cap. Example: 190 loaded and a page of 20
        // keeps the first 10, making 200. The next load-more then returns the empty answer without
        // a request.
        if (mLoadedCount + videos.size() > MAX_VIDEO_COUNT) {
            videos = new ArrayList<>(videos.subList(0, MAX_VIDEO_COUNT - mLoadedCount));
        }
        mLoadedCount += videos.size();
        LogUtil.i(TAG, "load page " + page + " got " + videos.size() + ", loaded " + mLoadedCount);
        mView.showLoadedVideos(videos, loadMore);
    }

    /**
     * Turns every failure into a FeedException. A non-200 status becomes its code, while I/O
     * errors and JSON of the wrong shape become ERROR_NETWORK. The FeedException thrown for a bad
     * status is not an IOException, so it passes the catch below unchanged.
     */
    private FeedPage fetch(URL address) throws FeedException {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new FeedException(status);
                }
                // Reads the whole body into memory and decodes it as UTF-8.
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } finally {
                // Disconnects whether the status check, the read or neither failed.
                connection.disconnect();
            }
        } catch (IOException e) {
            LogUtil.w(TAG, "fetch " + e.getMessage());
            throw new FeedException(ERROR_NETWORK);
        }
        try {
            return parse(body);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            LogUtil.w(TAG, "parse " + e.getMessage());
            throw new FeedException(ERROR_NETWORK);
        }
    }

    private FeedPage parse(String body) {
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        FeedPage page = new FeedPage();
        // A missing hasMore counts as false, which ends load-more after this page.
        page.hasMore = root.has("hasMore") && root.get("hasMore").getAsBoolean();
        if (root.has("items")) {
            for (JsonElement element : root.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                // An item with an ad object becomes an ad model built from five of its string
                // fields. Any other item is mapped onto NewsModel by Gson's field names.
                if (item.has("ad")) {
                    JsonObject ad = item.getAsJsonObject("ad");
                    page.items.add(new HiAdModel(new FeedNativeAd(string(ad, "adId"), string(ad, "title"),
                            string(ad, "imageUrl"), string(ad, "videoUrl"), string(ad, "impressionUrl"))));
                } else {
                    page.items.add(mGson.fromJson(item, NewsModel.class));
                }
            }
        }
        return page;
    }

    /**
     * A missing key or a JSON null gives null. Other values go through getAsString.
     */
    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    @Override
    public synchronized void registerWlanStateListener() {
        // Registering twice is a no-op. Together with the null reset in unregister, this keeps at
        // most one receiver per presenter.
        if (mWlanStateReceiver != null) {
            return;
        }
        mWlanStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity broadcasts are sticky, so registering delivers the last one at
                // once. That replay is skipped, so only real changes reach the view.
                if (isInitialStickyBroadcast() || mView == null) {
                    return;
                }
                LogUtil.i(TAG, "network changed, connected " + NetworkUtils.isNetworkConnected(context));
                // On a mobile network the view first gets onTips, then the general change notice.
                if (NetworkUtils.isMobileNetwork(context)) {
                    mView.onTips();
                }
                mView.wlanStateChanged();
            }
        };
        ApplicationUtil.getInstance().getApplication()
                .registerReceiver(mWlanStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public synchronized void unregisterWlanStateListener() {
        if (mWlanStateReceiver == null) {
            return;
        }
        ApplicationUtil.getInstance().getApplication().unregisterReceiver(mWlanStateReceiver);
        // Cleared so that a later register can install a new receiver.
        mWlanStateReceiver = null;
    }

    /**
     * Logs how far the current video was watched when it stops playing, is stopped, or is sought.
     */
    @Override
    public void sendVideoNotPlayFeedback(SmallVideoPlayerAdapter adapter, boolean isStop, boolean isSeek) {
        if (adapter == null) {
            return;
        }
        // Feedback is for the item at the adapter's current play position, with the shared
        // player's current position.
        NewsModel model = adapter.getNewsModel(adapter.getCurPlayPosition());
        if (model == null) {
            return;
        }
        LogUtil.i(TAG, "video feedback id " + model.getNewsId() + " position "
                + SmallVideoPlayer.getInstance().getVideoCurPosition() + " stop " + isStop + " seek " + isSeek);
    }

    @Override
    public void onDestroy() {
        // Pending posted results are removed, and any still to come see a null view and stop after
        // clearing the busy flag.
        mView = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One parsed answer: the items in server order and whether more pages follow.
     */
    private static final class FeedPage {
        private boolean hasMore;

        private final List<NewsModel> items = new ArrayList<>();
    }

    /**
     * Carries an error code from the worker to deliver, which passes it to showLoadedFailed.
     */
    private static final class FeedException extends Exception {
        private final int code;

        FeedException(int code) {
            super("feed error " + code);
            this.code = code;
        }
    }
}
