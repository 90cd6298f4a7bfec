/*
 * Collects device, SIM, network, screen and app details into a string map of short keys for ad
 * requests. Construction has side effects: it records in AdConfig whether the manifest declares
 * the MultiAD activity and fetches the ImageCache instance. Building the FV value through that
 * cache may also load cached images into AdConfig. Permission checks decide whether the device id
 * and MAC address are read. Failures are absorbed, so a partly filled map is returned instead of
 * an exception.
 */
package com.mt.airad;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * 获取设备信息
 */
class DeviceInfo {
    private Context context;
    private ImageCache imageCache;

    protected DeviceInfo(Context cont) {
        this.context = cont;
        // Stored in a static AdConfig flag, so every DeviceInfo created refreshes the shared
        // value.
        AdConfig.multiAdActivityPresent = hasActivity(cont, "com.mt.airad.MultiAD");
        imageCache = ImageCache.getInstance(cont);
    }

    /**
     * 获取MAC地址
     */
    private String getMacAddress() {
        // Returns "" if the WiFi service or its lookup throws; if the platform reports no address,
        // the null from getMacAddress is returned as is.
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 检测权限
     */
    protected static boolean hasPermission(Context cont, String per) {
        boolean b = false;
        if (cont.getPackageManager().checkPermission(per, cont.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            b = true;
        } else {
            AdLog.logMissingPermission(per);
            b = false;
        }
        return b;
    }

    /**
     * 得到设备类型
     */
    private String getDeviceType() {
        String type = "dev";
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With the phone-state permission, a null device id or the all-zero id counts as
            // "sim"; any other id counts as "dev".
            if (tm.getDeviceId() == null || tm.getDeviceId().equals("000000000000000")) {
                type = "sim";
            } else {
                type = "dev";
            }
        } else {
            // Without the permission, only a Build.MODEL of "sdk" (any letter case) gives "sim".
            if (Build.MODEL.equalsIgnoreCase("sdk")) {
                type = "sim";
            } else {
                type = "dev";
            }
        }
        return type;

    }

    /**
     * Returns true only if an activity name in the manifest exactly equals clss, so a fully
     * qualified name is needed. No match is logged and gives false; an exception while reading the
     * package gives false without logging.
     */
    protected static boolean hasActivity(Context contx, String clss) {
        boolean flg = true;
        try {
            PackageInfo pinfo = contx.getPackageManager().getPackageInfo(contx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pinfo != null) {
                if (pinfo.activities != null) {
                    for (ActivityInfo minfo : pinfo.activities) {
                        if (clss.equals(minfo.name)) {
                            return flg;
                        }
                    }
                }
            }
            AdLog.logMissingActivity();
            flg = false;
        } catch (Exception e) {
            flg = false;
        }
        return flg;
    }

    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only ever sets simAvailable to true; a later call with no ready SIM leaves an earlier
        // true in place.
        if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) AdConfig.simAvailable = true;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Two separate try blocks: an exception, such as a null TelephonyManager or a missing
        // phone-state permission at SID, skips only the rest of its own block. Keys added before
        // the failure stay, and the second block still runs.
        try {
            params.put("AI", AdConfig.globalParameter);
            params.put("SA", getDeviceType());
            // getFv returns "0" when images must be downloaded; otherwise it returns the stored
            // version and loads the cached images.
            params.put("FV", imageCache == null ? "0" : imageCache.getFv());
            params.put("CA", "0");
            params.put("SV", "1.2.7");

            params.put("SID", tm.getDeviceId() == null ? "" : tm.getDeviceId());
            params.put("PAN", context.getPackageName());
            // MA is added only with the WiFi-state permission; without it the key is absent rather
            // than empty.
            if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                params.put("MA", getMacAddress());
            }

        } catch (Exception e) {
        }
        try {
            // Screen size in pixels as decimal strings, for example a 1080-wide display gives SW
            // "1080".
            params.put("SW", "" + dm.widthPixels);
            params.put("SH", "" + dm.heightPixels);
            params.put("D", Build.MODEL);
            params.put("SY", "android");
            params.put("V", Build.VERSION.RELEASE);
            params.put("O", tm.getNetworkOperatorName());
            params.put("SM", tm.getSimSerialNumber() == null ? "" : tm.getSimSerialNumber());
            params.put("PN", tm.getLine1Number() == null ? "" : tm.getLine1Number());

            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            params.put("AN", packInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
            params.put("AV", packInfo.versionName);

        } catch (Exception e) {

        }
        return params;
    }


}
