/*
 * Keeps the logged-in user in memory in a lazily created singleton. It also stores articles in
 * preferences as one JSON array under the "ArticleInfos" key. Logged in means only that a user
 * object is set; HttpUtilNew checks this to decide whether to add the token to request URLs.
 */
package com.cynovan.weimei.android.manage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.modle.login.LoginInfoModel;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.cynovan.weimei.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoMannage {

    private static volatile UserInfoMannage userInfoManager = null;
    private LoginInfoModel user;

    public static UserInfoMannage getInstance() {
        if (userInfoManager == null) {
            synchronized (UserInfoMannage.class) {
                if (userInfoManager == null) {
                    userInfoManager = new UserInfoMannage();
                }
            }
        }
        return userInfoManager;
    }

    private UserInfoMannage() {
    }


    public LoginInfoModel getUser() {
        return user;
    }

    /**
     * Passing null makes hasLogined return false.
     */
    public void setUser(LoginInfoModel user) {
        this.user = user;
    }

    public boolean hasLogined() {
        return getInstance().getUser() != null;
    }

    /**
     * Each call reads the stored array, adds the article and writes the whole array back. Nothing
     * is deduplicated, so saving the same article twice leaves two entries. If the stored text
     * cannot be parsed, it is replaced by a list that holds only the new article.
     */
    public void saveArticle(ArticleInfo articleInfo, Context context){
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        String articleInfos = sp.getString("ArticleInfos");
        List<ArticleInfo> list = null;
        if (ToolUtil.isEmpty(articleInfos)) {
            list = new ArrayList<ArticleInfo>();
        }else{
            try {
               list = JSON.parseArray(articleInfos, ArticleInfo.class);
            } catch (Exception e) {
               list = new ArrayList<ArticleInfo>();
            }
        }

        // Guards against a null parse result, in which case nothing is written.
        if (list != null) {
            list.add(articleInfo);
            sp.saveString("ArticleInfos",JSON.toJSONString(list));
        }
    }

    /**
     * Returns an empty list when nothing is stored. If the stored text fails to parse, the
     * exception is swallowed and null is returned, so callers must check for null.
     */
    public List<ArticleInfo> getArticle(Context context){

        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        String articleInfos = sp.getString("ArticleInfos");
        List<ArticleInfo> list = null;
        if (ToolUtil.isEmpty(articleInfos)) {
            list = new ArrayList<ArticleInfo>();
        }else{
            try {
               list = JSON.parseArray(articleInfos, ArticleInfo.class);
            } catch (Exception e) {
            }
        }
        return list;
    }
}
