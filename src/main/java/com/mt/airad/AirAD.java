/*
 * Public ad view that an app places in its layout. Both constructors funnel into init, which
 * requires the Context to be an Activity, registers the view with the AdConfig instance, creates
 * the message handler, gets the AdController for the context, and builds the banner layout that
 * belongs to this view. The app sets an app-wide parameter once through the static setter, may
 * attach one listener for banner and content lifecycle events, and can choose whether the
 * background hides automatically. Any layout params assigned to the view are rewritten to wrap
 * content.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 类AirAD.java的实现描述：广告对外接口
 */
public class AirAD extends RelativeLayout {
    private AdConfig settings;

    protected Activity activity;
    protected AdController manager;
    /**
     * Handler that passes this view to AirADMessageHandler; it is created in init before the
     * controller and banner.
     */
    protected Handler updateHandler;
    protected Handler handler;
    protected BannerLayout banner;
    protected boolean backgroundAutoHidden = false;

    /**
     * Single listener for ad lifecycle events; null until the app sets one, and setting another
     * replaces it.
     */
    protected AirADListener airADListener = null;


    public interface AirADListener {
        public void onAdBannerDidShow();

        public void onAdContentDidShow();

        public void onAdContentDidDismiss();

        public void onAdBannerDidDismiss();

        public void onAdContentLoadFinished();

        public void onAdReceived();

        public void onAdReceivedFailed();

        public void onAirADFailed();

        void onAdBannerWillShow();

        void onAdBannerWillDismiss();

        void onAdContentWillShow();

        void onAdContentWillDismiss();

        void onAdBannerClicked();
    }


    public AirAD(Context context) {
        super(context);
        init(context);
    }

    public AirAD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void createUpdateHandler() {
        updateHandler = new AirADMessageHandler(this);
    }

    private void init(Context context) {
        // The cast makes the constructor throw ClassCastException when the view is inflated or
        // created with a Context that is not an Activity.
        this.activity = (Activity) context;
        settings = AdConfig.getInstance();
        settings.attach(this);
        createUpdateHandler();

        manager = AdController.getInstance(context);
        banner = new BannerLayout(activity, this);
    }


    /**
     * Only the first call counts: once AdConfig.globalParameter is non-null, later calls are
     * ignored. With test true the given id is replaced by the fixed test value, so
     * setGlobalParameter("x", false) stores "x", while a first call with test true stores the test
     * value instead.
     */
    public static void setGlobalParameter(String ai, boolean test) {
        if (AdConfig.globalParameter == null) {
            AdConfig.globalParameter = ai;
            if (test) {
                AdConfig.globalParameter = "123456789";
            }
        }
    }


    public void setAirADListener(AirADListener airADListener) {
        this.airADListener = airADListener;
    }

    public void setBackgroundAutoHidden(boolean auto) {
        this.backgroundAutoHidden = auto;
    }

    /**
     * Whatever sizes the caller passes are overwritten with WRAP_CONTENT on the caller's own
     * params object before it is applied.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);

    }


}
