/*
 * Keeps the ad's image set (close button, banner background, banner foreground, corner badge) in
 * static AdConfig bitmaps and mirrors it as PNG files on external storage. handleResponse turns a
 * JSON list of names into URLs, downloads them, publishes each bitmap to AdConfig, saves it to
 * disk, and records the image version under "FV" in PrefsStore. getFv reports that version, or "0"
 * when storage is unusable or any file is missing. Otherwise it reloads the bitmaps from disk, so
 * AdConfig is filled from either the network or the files. All of this is driven by the names in
 * settings.imageNames.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 图片处理
 */
class ImageCache {
    /**
     * Lazily created; the Context from the first getInstance call is kept and later ones are
     * ignored.
     */
    private static ImageCache instance = null;

    private PrefsStore prefs;
    private AdConfig settings;
    private Context context;
    /**
     * Scratch field for the bitmap being handled in downloadImages; cleared after the loop.
     */
    private Bitmap bitmap;
    private int fvValue;

    private ImageCache(Context cont) {
        this.context = cont;
        this.prefs = PrefsStore.getInstance(cont);
        this.settings = AdConfig.getInstance();
    }

    protected static ImageCache getInstance(Context cont) {
        if (instance == null) {
            instance = new ImageCache(cont);
        }
        return instance;
    }

    /**
     * 将图片写入到某file
     */
    private void saveBitmap(Bitmap bmp, String fileName) {
        if (isStorageAvailable()) {
            try {
                String root = Environment.getExternalStorageDirectory() + "/" + AdConfig.imageFolder;
                // An existing file is never overwritten, so a newer image with the same name stays
                // only in memory until the old file is removed.
                if (!new File(root + fileName).exists()) {
                    new File(root).mkdirs();
                    File file = new File(root, fileName);
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    // PNG is lossless, so the quality value has no effect; IOExceptions are
                    // ignored and the image is simply not cached.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 判断当前存储是否可用，同时剩余存储空间够用
     */
    private boolean isStorageAvailable() {
        if (DeviceInfo.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs fs = new StatFs(path);
            long count = fs.getAvailableBlocks();
            long size = fs.getBlockSize();
            // Free space in KB is block size times free blocks divided by 1024. For example,
            // 4096-byte blocks with 300 free give 1200 KB, which passes the check below.
            int availableSpare = (int) (size * count / (1024));


            // Anything up to 1000 KB counts as too little space; the write permission and a
            // mounted card are also required.
            if (availableSpare > 1000) { // 判断SD卡上的空间大小
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 下载图片
     */
    private boolean downloadImages(HashMap<String, String> imageUrls) {
        boolean resp = false;
        try {
            HashMap<String, Bitmap> bmps = ApiClient.getInstance().downloadImages(imageUrls);
            // A non-empty result counts as success even if none of its keys match an image name.
            // Names outside the four known ones are still saved to disk but not published. A
            // NullPointerException, such as a null map from the client, gives false.
            if (!bmps.isEmpty()) {
                for (String imageName : settings.imageNames) {
                    bitmap = bmps.get(imageName);

                    if (bitmap != null) {
                        if (imageName.equals("close")) {
                            AdConfig.closeBitmap = bitmap;
                        } else if (imageName.equals("banner_bg")) {
                            AdConfig.bannerBgBitmap = bitmap;
                        } else if (imageName.equals("banner_fg")) {
                            AdConfig.bannerFgBitmap = bitmap;
                        } else if (imageName.equals("ad_conner")) {
                            AdConfig.adCornerBitmap = bitmap;
                        }
                        saveBitmap(bitmap, imageName);

                    }
                }
                bitmap = null;
                resp = true;
            } else {
                resp = false;
            }
        } catch (NullPointerException e) {
        }
        return resp;

    }

    /**
     * 判断是否需要下载图片：存储不可用或任一图片文件不存在时需要下载
     */
    private boolean needsDownload() {
        // True when storage is unusable or any expected file is missing; false only when all files
        // exist.
        boolean resp = true;
        if (isStorageAvailable()) {
            for (String filename : settings.imageNames) {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + AdConfig.imageFolder + filename);
                if (!file.exists()) {
                    return resp;
                }
            }
            resp = false;
        }
        return resp;
    }

    /**
     * 当图片存在，并且没有更新时，就直接从存储读取
     */
    private void loadImagesFromDisk() {
        // Called from getFv only after needsDownload found every file present. A file that still
        // cannot be opened leaves the stream null for the decode below.
        for (String filename : settings.imageNames) {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + AdConfig.imageFolder + filename);
            FileInputStream ifs = null;
            try {
                ifs = new FileInputStream(file);

            } catch (FileNotFoundException e) {
            }

            if (filename.equals("close")) {
                AdConfig.closeBitmap = BitmapFactory.decodeStream(ifs);
            } else if (filename.equals("banner_bg")) {
                AdConfig.bannerBgBitmap = BitmapFactory.decodeStream(ifs);
            } else if (filename.equals("banner_fg")) {
                AdConfig.bannerFgBitmap = BitmapFactory.decodeStream(ifs);
            } else if (filename.equals("ad_conner")) {
                AdConfig.adCornerBitmap = BitmapFactory.decodeStream(ifs);
            }
            try {
                if (ifs != null) ifs.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * ImageCache的入口： 准备好所有需要的图片信息并逐个下载和存储
     */
    protected boolean handleResponse(String fvs, String imageList, String serverPath) {

        // Maps each image name to serverPath plus the JSON value, and skips names that are absent
        // or empty. For example, serverPath "S/" and {"close":"c.png"} give close -> "S/c.png". A
        // parse error leaves the map empty or partial, and the download still runs.
        HashMap<String, String> imageUrls = new HashMap<String, String>();
        try {
            JSONObject jobj = new JSONObject(imageList);

            if (jobj.length() != 0) {
                for (String image : settings.imageNames) {
                    if (!jobj.optString(image).equals("")) {
                        imageUrls.put(image, serverPath + jobj.getString(image));
                    }
                }
            }
        } catch (Exception e) {

        }
        if (downloadImages(imageUrls)) {
            if (isStorageAvailable() && fvs != null) {
                // The version is saved only after a successful download and only when storage is
                // usable. A non-numeric fvs throws NumberFormatException out of this method.
                prefs.put("FV", Integer.parseInt(fvs));
            }
        }


        // The result is false on every path, so callers cannot use it to detect success.
        return false;
    }

    /**
     * Has a side effect: when no download is needed, the version is read from preferences (0 if
     * never stored) and the bitmaps are loaded from disk into AdConfig.
     */
    protected String getFv() {
        if (needsDownload()) {
            fvValue = 0;
        } else {
            fvValue = prefs.getInt("FV");
            loadImagesFromDisk();
        }
        return fvValue + "";
    }

}
