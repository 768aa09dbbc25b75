/*
 * Lazily created singleton around one shared AsyncHttpClient. It sends GET, form POST and JSON
 * POST requests to paths under the server's "/article/" prefix. The URL is built on each call from
 * the current login state, so the token query parameter appears only while UserInfoMannage holds a
 * user. Form requests first clear the User-Agent and add device=android to the params; the JSON
 * post does neither. Each response goes to the HttpCallback passed in.
 */
package com.cynovan.weimei.android.util.http;

import com.cynovan.weimei.android.MyApplication;
import com.cynovan.weimei.android.constants.AppConstants;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 网络请求类1
 */
public class HttpUtilNew {
    /**
     * 实例化锁
     */
    private static Object lockKey = new Object();
    /**
     * 实例化http请求工具类
     */
    private static volatile HttpUtilNew mHttpUtil;
    private MyApplication myApplication;
    /**
     * One client serves every call, so setUserAgent changes apply to all later requests.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    private HttpUtilNew() {

    }

    /**
     * Caches the application after the first non-null lookup and returns null until MyApplication
     * provides one.
     */
    public MyApplication getApplication() {
        if (myApplication != null) {
            return myApplication;
        } else {
            if (MyApplication.getMyApplication() != null && MyApplication.getMyApplication() instanceof MyApplication) {
                myApplication = (MyApplication) MyApplication.getMyApplication();
            }
            return myApplication;
        }
    }

    /**
     * 单例模式获取网络请求实例
     *
     * @return
     */
    public static HttpUtilNew getInstance() {
        // Double-checked lock on lockKey; the volatile field makes the published instance visible
        // to all threads.
        if (mHttpUtil == null) {
            synchronized (lockKey) {
                if (mHttpUtil == null) {
                    mHttpUtil = new HttpUtilNew();
                }
            }
        }
        return mHttpUtil;
    }


    /**
     * Get 请求，urlString 为相对地址
     */
    public void get(String urlString, RequestParams params, HttpCallback res) {
        // params must not be null, because putCommonParams calls put on it.
        putHeadParams();
        putCommonParams(params);
        client.get(getAbsoluteUrl(urlString), params, res);
    }

    /**
     * 公共请求参数
     *
     * @param params
     */
    private void putCommonParams(RequestParams params) {
        // Sets device=android on every GET and form POST.
        params.put("device", "android");
    }

    /**
     * Post 请求，urlString 为相对地址
     */
    public void post(String urlString, RequestParams params, HttpCallback res) {
        putHeadParams();
        putCommonParams(params);
        client.post(getAbsoluteUrl(urlString), params, res);

    }
    /**
     * Post JSON 数据
     * urlString   具体的方法名
     */
    public void post(String urlString,String json, HttpCallback res) {
        // If building the entity fails, entity stays null and is still passed to the client.
        StringEntity entity = null;
        try {
            entity = new StringEntity(json, "utf-8");
            entity.setContentType("application/json");
            entity.setContentEncoding("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sends the body as application/json with the application Context; no device parameter is
        // added and the User-Agent is not reset.
        client.post(getApplication(), getAbsoluteUrl(urlString), entity, "application/json", res);
    }


    /**
     * 绝对Url，已登录时附带token
     */
    private String getAbsoluteUrl(String relativeUrl) {
        // With server S and relative "list", a logged-in user with token "abc" gets
        // S/article/list?token=abc, and a logged-out user gets S/article/list. The token is added
        // as-is after a literal "?".
        return UserInfoMannage.getInstance().hasLogined() ? AppConstants.getServer() + "/article/" + relativeUrl + "?token=" + UserInfoMannage.getInstance().getUser().token : AppConstants.getServer() + "/article/" + relativeUrl;
    }

    /**
     * 清除User-Agent
     */
    private void putHeadParams() {
        // Sets the shared client's User-Agent to null before each form request.
        client.setUserAgent(null);
        // Called only to fill the cached application reference; the result is discarded.
        getApplication();
    }

    /**
     * 公共cookie加入
     */
    private void putCommonCookie() {
    }

}
