/*
 * Carries one ad from the server: identifiers, display type, how long to show it, texts, links, a
 * click-event code and the picture bytes. The loaders put it into Bundles as a Parcelable, so
 * writeToParcel's field order must match what ResponseBeanCreator reads back. setPicdata first
 * looks for the image in a local cache under PictureStorage.picPath, keyed by
 * EvteRiaUtil.getPicName. Otherwise it downloads the image over HTTP and writes it to that cache
 * when external storage is mounted.
 */
package com.evteria.sundry;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evteria.util.EvteRiaUtil;
import com.evteria.util.PictureStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应答包类型
 * 
 */
public class ResponseBean implements Parcelable {

    String adid = "";
    String appAdId = "";
    int type;

    /**
     *@fields 显示广告时间
     */
    long time;

    String picurl;
    String website;
    int clickEvent;
    String backgroundUrl;
    String title;
    String message = "";
    String message2 = "";
    String integral = "";
    byte[] picdata;

    /**
     * Android's Parcelable mechanism looks up this public static field by the exact name CREATOR
     * to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new ResponseBeanCreator();

    @Override
    public int describeContents() {
        // 0 signals that no file descriptors are written into the parcel.
        return 0;
    }

    
    public String getAdid() {
        return adid;
    }

    public String getAppAdId() {
        return appAdId;
    }
    public String getBackgroundUrl() {
        return backgroundUrl;
    }
    public int getClickEvent() {
        return clickEvent;
    }
    public String getIntegral() {
        return integral;
    }
    public String getMessage() {
        return message;
    }
    public String getMessage2() {
        return message2;
    }
    public byte[] getPicdata() {
        return picdata;
    }
    public String getPicurl() {
        return picurl;
    }
    /**
     * PollingThread uses this value as the millisecond wait before its next poll.
     */
    public long getTime() {
        return time;
    }
    public String getTitle() {
        return title;
    }
    public int getType() {
        return type;
    }
    public String getWebsite() {
        return website;
    }
    public void setAdid(String adid) {
        this.adid = adid;
    }
    public void setAppAdId(String appAdId) {
        this.appAdId = appAdId;
    }
    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
    public void setClickEvent(int clickEvent) {
        this.clickEvent = clickEvent;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    /**
     * Uses the URL argument rather than the picurl field and does not set picurl. It may do
     * network I/O, so it must run off the main thread.
     */
    public void setPicdata(String picurl) {
        String picName = EvteRiaUtil.getPicName(picurl);
        File file = new File(PictureStorage.picPath + picName);
        // On a cache hit, the bytes come from the file and no network request is made.
        if(file.exists()){
            picdata = EvteRiaUtil.fileToBytes(file);
        }else{
            try {
                URL url = new URL(picurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int ch = 0;
                // Copies the response one byte at a time until read returns -1.
                while((ch = is.read()) != -1){
                    out.write(ch);
                }
                // An empty body leaves picdata at its earlier value.
                if (out.size() > 0) {
                    picdata = out.toByteArray();
                }
                out.close();
                is.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
    
            // Downloaded bytes are cached only while external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (picdata != null && picdata.length > 0) {
                    File picDir = new File(PictureStorage.picPath);
                    if (!picDir.exists()) {
                        Log.i("Test", "Make dir");
                        picDir.mkdirs();
                    }
                    // The cache directory is created above, if absent, before the bytes are saved
                    // under picName.
                    EvteRiaUtil.bytesToFile(picdata,picName);
                }
            }
        }
    }
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setWebsite(String website) {
        this.website = website;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order here defines the parcel layout: ten strings, ints and longs, then the picture
        // bytes last.
        dest.writeString(adid);
        dest.writeString(appAdId);
        dest.writeString(picurl);
        dest.writeString(message);
        dest.writeString(message2);
        dest.writeString(integral);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeLong(time);
        dest.writeString(website);
        dest.writeInt(clickEvent);
        dest.writeString(backgroundUrl);
        // Parcel.writeByteArray writes a null array as length -1.
        dest.writeByteArray(picdata);
    }

}
