/*
 * Singleton controller that runs the ad cycle: it queues an online check, and on a '1' reply
 * starts polling, primes the image cache and arms a refresh timer. Work runs on three
 * java.util.Timer threads: scheduler for one-off load and event tasks, pollTimer for periodic
 * checks, and retryTimer for reload and refresh tasks. Results reach the UI only as Message
 * objects sent to four handlers. pendingView, pendingRefresh, lastResponse and the WebView pool
 * are shared between these tasks and handlers, and other package classes reach them through the
 * static accessors. Missing setup, a failing reply code or having no live activity left all end in
 * finishOnce, the single close path.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

class AdController {
    /**
     * Assigned only after the constructor, including initialize, returns, so a throwing initialize
     * leaves it null and the next getInstance tries again.
     */
    private static AdController instance = null;
    private Context context;
    /**
     * Runs one-off ManagerTask and ConfigFetchTask jobs with zero delay; a Timer has one thread,
     * so they execute in the order queued.
     */
    protected Timer scheduler;
    private Timer pollTimer;
    private ImageCache imageCache;
    /**
     * Daemon timer for ReloadTimerTask and RefreshTask; a cancelled Timer rejects new tasks, so
     * code that cancels it either nulls it or replaces it.
     */
    protected Timer retryTimer = null;
    /**
     * Only one RefreshTask is kept pending; scheduleRetryAfter cancels this one before arming
     * another.
     */
    private TimerTask retryTask = null;
    private AdRequestBuilder dataLoader;
    private AdModel networkChecker;
    /**
     * WebView waiting to be shown; showPendingView clears it.
     */
    private WebView pendingView = null;
    /**
     * Holds at most two WebViews that getNextWebView hands out in turn.
     */
    private Queue<WebView> webViewPool;
    private WebView currentWebView;
    /**
     * Last ad response sent to the UI; showBanner binds it together with the WebView.
     */
    private HashMap<String, String> lastResponse = null;
    /**
     * Set by requestRefresh and consumed by flushPendingRefresh, so one refresh request reruns
     * showPendingView once.
     */
    private boolean pendingRefresh = false;
    /**
     * Guards finishOnce so the close message goes out a single time.
     */
    protected boolean finished = false;
    private Handler resultHandler; 
    protected Handler webHandler;
    private Handler stateHandler;
    private Handler uiHandler;
    private PrefsStore settingsStore;
    protected AdConfig adSession;

    private AdController(Context context) {
    	this.context = context;
    	this.settingsStore = PrefsStore.getInstance(context);
        this.adSession = AdConfig.getInstance();
        this.networkChecker = new AdModel(context);
        this.scheduler = new Timer();
        this.retryTimer = new Timer(true);
        resultHandler = new ResultHandler(this);
        webHandler = new WebHandler(this);
        stateHandler = new StateHandler(this);
        uiHandler = new DismissHandler(this);
        // Runs last because it needs every field above; it may close the controller at once or
        // throw.
        initialize();
    }

    /**
     * Later calls ignore the context argument and return the existing controller.
     */
    protected static AdController getInstance(Context context) {
        if (instance == null)
            instance = new AdController(context);
        return instance;
    }

    // accessors for the timer tasks and handlers of this package

    static AdRequestBuilder getDataLoader(AdController controller) {
        return controller.dataLoader;
    }

    static void showBannerFor(AdController controller, WebView webView) {
        controller.showBanner(webView);
    }

    static void loadAdsFor(AdController controller, boolean isStart) {
        controller.loadAds(isStart);
    }

    /**
     * Returns the stored view so callers can use it in one expression.
     */
    static WebView setPendingView(AdController controller, WebView webView) {
        controller.pendingView = webView;
        return webView;
    }

    static void flushPendingRefreshFor(AdController controller) {
        controller.flushPendingRefresh();
    }

    static void pushResponseFor(AdController controller) {
        controller.pushResponse();
    }

    static void showPendingViewFor(AdController controller) {
        controller.showPendingView();
    }

    static AdModel getNetworkChecker(AdController controller) {
        return controller.networkChecker;
    }

    static void restartTimersFor(AdController controller) {
        controller.restartTimers();
    }

    /**
     * Lets package code replace or clear the singleton.
     */
    static AdController setInstance(AdController controller) {
        instance = controller;
        return controller;
    }

    static WebView getPendingView(AdController controller) {
        return controller.pendingView;
    }

    static WebView nextWebViewFor(AdController controller) {
        return controller.getNextWebView();
    }

    static Timer getPollTimer(AdController controller) {
        return controller.pollTimer;
    }

    /**
     * Posted to the active AirAD's updateHandler and dropped when none is active. Senders here use
     * 1 for a failed online reply, 2 for a non-empty ad id list and 3 for a failed request or an
     * empty list.
     */
    private void sendStateMessage(int msgtype) {
        Message msg = new Message();
        msg.what = msgtype;
        AirAD airAD = adSession.getAirAd();
        if (airAD != null)
            airAD.updateHandler.sendMessage(msg);
    }

    /**
     * With no banner container there is nothing to show into, so the controller closes.
     */
    private void showBanner(WebView webView) {
        BannerLayout bannerContainer = getBannerView();
        if ( bannerContainer == null) {
            finishOnce();
            return;
        }
    	bannerContainer.bind(webView, lastResponse);
    }

    /**
     * Null is ignored and '1' needs no action; '2' sends message 0 to the dismiss handler, and any
     * other code closes the controller.
     */
    private void handleCode(String code) {
        if (code == null)
            return;
        else if (code.equals("1")) {
        } else if (code.equals("2")) {// 关闭，完成
            uiHandler.sendEmptyMessage(0);
        }
        else
            finishOnce();
    }
    
   
    /**
     * Queues a ConfigFetchTask with the event name and ad id to run at once on the scheduler
     * thread; does nothing once scheduler is null.
     */
    private void scheduleEvent(String evt, String adId) {
        if (scheduler != null)
            scheduler.schedule(new ConfigFetchTask(this, evt, adId),
                    0l);
    }

    private void handleResponseCode(HashMap<String, Object> response) {
        if (response != null) {
            handleCode((String) response.get("CF"));
        }
    }

    /**
     * Retries the online check until it returns a non-empty map, sleeping retryDelay ms between
     * tries. Before each retry it drops finishing activities; if none remain, the controller
     * closes and the loop stops, so it never keeps spinning without a live activity.
     */
    private void loadAds(boolean isStart) {
        for (;;) {
            HashMap<String, String> response = dataLoader
                    .getOnlineStatus(isStart);
            if( !response.isEmpty()) {
                handleOnlineResponse(response);
                return;
            }
            try {
                AdLog.logOnlineFailed();
                // wait
                Thread.sleep(adSession.retryDelay);
            } catch (InterruptedException e) {
            }
            if (adSession == null) {
                finishOnce();
                break; // 已关闭
            }
            // Several stacked activities may be finishing, so this keeps dropping them until a
            // live one or none remains.
            while ( adSession.getAirAd() != null && adSession.getAirAd().activity.isFinishing()) {
                adSession.removeFinishedActivity();
            }
            if (adSession.getAirAd() == null) {
                finishOnce();
                break;
            }
        }
    }

    /**
     * Queues a ReloadTimerTask 2000 ms later; skipped while retryTimer is null, as it is right
     * after restartTimers.
     */
    private void scheduleRetry() {
        if (retryTimer != null)
            retryTimer.schedule(new ReloadTimerTask(this),
                    2000);
    }

    private void requestRefresh() {
        pendingRefresh = true;
        pushResponse();
    }

    /**
     * Finishing activities are removed first, and with no AirAD left the controller closes. With
     * window focus and no pending view, null goes to webHandler and a refresh is requested. With a
     * pending view, the field is cleared and a reload is queued 2000 ms later. Without focus null
     * is posted and nothing more is requested. Every live path re-arms a RefreshTask after
     * refreshInterval.
     */
    private void showPendingView() {
        while ( adSession.getAirAd() != null && adSession.getAirAd().activity.isFinishing())
            adSession.removeFinishedActivity();
        if (adSession.getAirAd() == null) {
            finishOnce();
        } else {
            if (isActivityFocused()) {
                if (pendingView == null) {
                    Message msg = new Message();
                    msg.obj = pendingView;
                    webHandler.sendMessage(msg);
                    requestRefresh();
                } else {
                    // A tagged view is posted to webHandler before the field is cleared.
                    if (pendingView.getTag() != null) {
                        Message msg = new Message();
                        msg.obj = pendingView;
                        webHandler.sendMessage(msg);
                        scheduleRetry();
                        pendingView = null;
                    } else {
                        pendingView = null;
                        Message msg = new Message();
                        msg.obj = pendingView;
                        webHandler.sendMessage(msg);
                        scheduleRetry();
                    }
                }
            } else {
                pendingView = null;
                Message msg = new Message();
                msg.obj = pendingView;
                webHandler.sendMessage(msg);
            }
            
            scheduleRetryAfter(adSession.refreshInterval);
        }
    }

    /**
     * Without AdConfig.ready it closes and throws, and the exception propagates out of the
     * constructor and getInstance.
     */
    private void initialize() throws ActivityNotFoundException {
        if (!AdConfig.ready)
        {
            finishOnce();
            throw new ActivityNotFoundException();
        }
        String appid = AdConfig.appId;
        
        // A missing APPID logs an error and closes; the controller object still exists, but no
        // request builder is created.
        if(appid==null)
        {
        	AdLog.logError("没有设置APPID！");
        	finishOnce();
        }
        else if(appid!=null&&(appid.indexOf(1)==45&&appid.indexOf(0)!=49)){
        	AdLog.logError("APPID不合法！");
        	finishOnce();
        }else{
        	// Only a valid setup builds the image cache and request builder and queues the first
        	// ManagerTask with isStart false.
        	AdLog.logStartup();
            imageCache = ImageCache.getInstance(context);
            dataLoader = new AdRequestBuilder(context);
            scheduleLoad(false);
        }
    }

    protected static AdController peekInstance() {
        return instance;
    }

    /**
     * Drops the retry timer so no reload or refresh fires, clears adLoaded so PollTask skips its
     * checks, then queues a new ManagerTask with isStart true.
     */
    private void restartTimers() {
        if( retryTimer != null)
        {
            retryTimer.cancel();
            retryTimer = null;
        }
        AdConfig.adLoaded = false;
        scheduleLoad(true);
    }

   
    private void scheduleLoad(boolean isStart) {
        if (scheduler != null)
            scheduler.schedule(new ManagerTask(this, isStart),
                    0l);
    }

    /**
     * Does nothing when retryTimer is null; otherwise it cancels every task on it, swaps in a new
     * non-daemon Timer and arms a RefreshTask after delay ms.
     */
    protected void restartTimer(int delay) {
        if( retryTimer != null )
        {
            retryTimer.cancel();
            retryTimer = new Timer();
            scheduleRetryAfter(delay);
         
        }
    }

    protected void reportAdShowFinished(String adId) {
        scheduleEvent("adShowFinished", adId);
    }

    

    /**
     * Only the CF entry is read, and it goes through the same code table as other replies.
     */
    protected void handleResultMap(HashMap<String, String> response) {
        if( response != null)
        {
            handleCode(response.get("CF"));
        }        
    }

    protected void reportAdShow(String adId) {
        scheduleEvent("adShow", adId);
    }

    

    /**
     * Recreates a daemon timer if restartTimers removed it. Cancelling the old task first keeps a
     * single RefreshTask pending: if a call with 30000 is followed by another before it fires,
     * only the second one runs.
     */
    private void scheduleRetryAfter(int delay) {
        if( retryTimer == null)
            retryTimer =  new Timer(true);
        if( retryTask != null)
            retryTask.cancel();
        retryTask = new RefreshTask(this); 
        retryTimer.schedule(retryTask, delay);
    }

    /**
     * Uses the cached response first; on a miss it loads the ad list and reads the cache again,
     * returning null if the load fails or nothing is cached afterwards.
     */
    private HashMap<String, String> fetchResponse() {
        HashMap<String, String> response = adSession.getCachedResponse();
        if (response == null)
            if( loadAdList())
                response = adSession.getCachedResponse();
        return response;
    }

    

    private BannerLayout getBannerView() {
        AirAD airAD = adSession.getAirAd();
        return (airAD == null ? null : airAD.banner);
    }

    /**
     * Fixed-delay schedule that starts at once; the previous poll timer is cancelled so polls
     * don't pile up across restarts.
     */
    private void startPolling(int interval) {
        if (pollTimer != null)
            pollTimer.cancel();
        pollTimer = new Timer();
        pollTimer.schedule(new PollTask(this), 0, interval);
    }

    /**
     * Builds the pool lazily up to two views, then rotates. Calls 1 and 2 create A and B. Call 3
     * polls A and re-offers it, leaving the queue as B, A, and returns A; call 4 returns B. New
     * views start invisible, use the banner bitmap as background and report page loads to a
     * PageLoadClient.
     */
    private WebView getNextWebView() {
        if (webViewPool == null) {
            webViewPool = new LinkedList<WebView>();
        }
        if (webViewPool.size() < 2) {
            currentWebView = new WebView(context);
            currentWebView.setBackgroundDrawable(new BitmapDrawable(
                    AdConfig.bannerBgBitmap));
            currentWebView.setVisibility(View.INVISIBLE);
            WebSettings settings = currentWebView.getSettings();
            settings.setSupportZoom(false); //not support zoom  
            settings.setJavaScriptEnabled(true);
            // Settings are applied by API level so older devices skip calls they don't have.
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.DONUT) {
            	settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
                settings.setSupportMultipleWindows(false);
                settings.setJavaScriptEnabled(true);
                settings.setPluginsEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
            }
            if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
                settings.setDatabaseEnabled(true);
                settings.setGeolocationEnabled(true);
            }
            if (sdkVersion >= Build.VERSION_CODES.ECLAIR_MR1) {
                settings.setAppCacheEnabled(true);
                settings.setAppCacheMaxSize(1000l);
                settings.setDomStorageEnabled(true);
            }
            currentWebView.setHorizontalScrollBarEnabled(false);
            currentWebView.setWebViewClient(new PageLoadClient(this,
                    currentWebView));
            webViewPool.offer(currentWebView);
        } else {
            currentWebView = webViewPool.poll();
            webViewPool.offer(currentWebView);
        }
        return currentWebView;
    }

    

    
    /**
     * False when no AirAD is active, which blocks pushResponse and the refresh branch of
     * showPendingView.
     */
    private boolean isActivityFocused() {
        AirAD airAD = adSession.getAirAd();
        return (airAD == null ? false : airAD.activity.hasWindowFocus());
    }

    /**
     * Fetches only while the window has focus; lastResponse is set before the message is sent, so
     * a later showBanner binds the map that was sent.
     */
    private void pushResponse() {
        if (isActivityFocused() ) {
            HashMap<String, String> response = fetchResponse();
            if (response != null) {
                lastResponse = response;
                Message m = new Message();
                m.obj = response;
                resultHandler.sendMessage(m); // 通知UI
            }
        }
    }

    // 有待处理的刷新时才显示下一个视图
    private void flushPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            showPendingView();
        }
    }

    private boolean loadAdList() {
        return handleAdList(dataLoader.getAdList());
    }

    

    /**
     * Returns true only for CF '1', after storing the IDL list, even when that list is empty. Any
     * other CF goes through handleCode and returns false. A null or empty reply logs a failure and
     * posts state 3.
     */
    protected boolean handleAdList(HashMap<String, Object> response) {
        if (response == null || response.isEmpty()) {
            AdLog.logRequestFailed();
            sendStateMessage(3);
            return false;
        }
        String msg = (String) response.get("MSG");
        if (msg != null)
            AdLog.logInfo((String) response.get("MSG"));
        String cf = (String) response.get("CF");
        if (cf.equals("1")) {
            adSession.setIdList((List<?>) response.get("IDL"));
            if (((List<?>) response.get("IDL")).isEmpty())
                sendStateMessage(3);
            else
                sendStateMessage(2);
        } else {
            handleResponseCode(response);
            return false;
        }
        return true;
    }

    protected void reportBannerShow(String adId) {
        scheduleEvent("bannerShow", adId);
    }

    /**
     * CF '1' marks the ad loaded, starts polling at pollInterval, hands FV, RL and HN to the image
     * cache, saves NU to preferences and arms a RefreshTask at once. Every other code, '5'
     * included, posts state 1 and closes.
     */
    protected void handleOnlineResponse(HashMap<String, String> response) {
        String msg = response.get("MSG");
        if (msg != null)
            AdLog.logInfo(response.get("MSG"));
        String cf = response.get("CF");
        if (cf.equals("1")) {// ok
            AdConfig.adLoaded = true;
            startPolling(AdConfig.pollInterval);
            imageCache.handleResponse(response.get("FV"),
                    response.get("RL"), response.get("HN"));
            settingsStore.put("NU", response.get("NU"));
            scheduleRetryAfter(0);
        } else if (cf.equals("5")) {
            sendStateMessage(1);
            finishOnce();
        } else {
            sendStateMessage(1);
            finishOnce();
        }
    }

  

    /**
     * The first call sets finished and sends message 0 to the state handler, and later calls do
     * nothing. Nothing in this class resets the flag, so a closed controller stays closed.
     */
    protected void finishOnce() // 关闭
    {
        if (!finished) {
            finished = !finished;
            stateHandler.sendEmptyMessage(0);
        }
    }

    
}
