package com.solrano.frame.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.GzipUtils;
import com.solrano.common.utils.StreamUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves the host and port for the message socket. The first getInstance call asks
 * comservice.example/get.aspx for the settings, passing the app's version name, and later callers
 * reuse the result. The reply is Base64 text of gzip data; after decoding, a "domain:...;port:..."
 * pair replaces the built-in defaults. Any failure along the way leaves the defaults in place.
 */
public class SocketConnect {
    private static volatile SocketConnect instance = null;
    private Context mContext;
    private String ip = "msgservice.example";
    private int port = 16666;

    private SocketConnect(Context context) {
        this.mContext = context;
        initIpAndPort();
        Log.d("socket", "ip:" + this.ip + "  port:" + this.port);
    }

    public String getIp() {
        return this.ip;
    }

    public int getPort() {
        return this.port;
    }

    /**
     * Double-checked locking on the volatile field builds a single instance. The HTTP request in
     * the constructor runs on the calling thread, and the Context passed in later calls is
     * ignored.
     */
    public static SocketConnect getInstance(Context context) {
        if (instance == null) {
            synchronized (SocketConnect.class) {
                if (instance == null) {
                    instance = new SocketConnect(context);
                }
            }
        }
        return instance;
    }

    private void initIpAndPort() {
        String url = "http://comservice.example/get.aspx";
        String param = "version=" + HttpUtil.UrlEncode(getVersionName());
        HttpUtil http = HttpUtil.get(this.mContext, url, param);
        if (http.mErrorFlag) {
            return;
        }
        String encodedStr = StreamUtil.getStreamString(http.mInStream);
        try {
            http.mInStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (encodedStr != null) {
            String plain_str = "";
            try {
                plain_str = GzipUtils.decompressFromBase64String(encodedStr);
            } catch (Exception e2) {
            }
            // If decompression throws, plain_str stays empty and parsing is skipped. Pattern flag
            // 2 is CASE_INSENSITIVE, so "Domain:a.b;Port:80" also matches and gives ip "a.b" and
            // port 80. A port too large for an int keeps the default port but still takes the new
            // host.
            if (plain_str.length() != 0) {
                Log.d("comservice", "http get source : " + plain_str);
                Matcher m = Pattern.compile("domain:([a-zA-Z0-9\\._-]+);port:(\\d+)", 2).matcher(plain_str);
                if (m.find()) {
                    this.ip = m.group(1);
                    try {
                        this.port = Integer.parseInt(m.group(2));
                    } catch (Exception e3) {
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when the package lookup fails, so the request is then sent with an
     * empty version.
     */
    private String getVersionName() {
        String versionname;
        PackageManager packageManager = this.mContext.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(this.mContext.getPackageName(), 0);
            versionname = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionname = "";
        }
        return versionname;
    }
}
