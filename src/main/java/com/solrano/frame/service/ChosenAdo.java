package com.solrano.frame.service;

import android.content.Context;

import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.CategoryBean;
import com.solrano.lexunframemessageback.bean.CategoryJsonBean;
import com.solrano.lexunframemessageback.bean.NoteBean;
import com.solrano.lexunframemessageback.bean.NoteJsonBean;
import com.solrano.lexunframemessageback.cache.DBCategory;
import com.solrano.lexunframemessageback.cache.DBNote;

/**
 * Fetches category and note lists from the chosen.aspx page and stores them in local databases.
 * deal builds the query from a step and a category id and hands it to common.httpGet.
 * initChosenData loads the categories first with step 1. Then, for each category, it inserts the
 * category and fetches and inserts its notes with step 2, making one request per category.
 */
public class ChosenAdo {
    private static String pagename = "chosen.aspx";

    /**
     * For step 2 and cid 7 the query is "step=2&cid=7"; common then appends the Screenwidth
     * parameter.
     */
    private static <T extends BaseJsonBean> T deal(int step, int cid, T bean) {
        String param = "step=" + step + "&cid=" + cid;
        return common.httpGet(pagename, param, bean);
    }

    public static CategoryJsonBean getCategory() {
        CategoryJsonBean bean = new CategoryJsonBean();
        return deal(1, 0, bean);
    }

    public static NoteJsonBean getNote(int cid) {
        NoteJsonBean noteJsonBean = new NoteJsonBean();
        return deal(2, cid, noteJsonBean);
    }

    public static void initChosenData(Context context) {
        CategoryJsonBean categoryJsonBean = getCategory();
        // A failed or empty category response makes this a no-op. A failed note request skips only
        // that category's notes, and the category row is still inserted.
        if (categoryJsonBean != null && categoryJsonBean.list != null) {
            DBCategory categoryDb = new DBCategory(context);
            DBNote noteDb = new DBNote(context);
            for (CategoryBean category : categoryJsonBean.list) {
                categoryDb.insertOne(category);
                NoteJsonBean noteJsonBean = getNote(category.cid);
                if (noteJsonBean != null && noteJsonBean.list != null) {
                    for (NoteBean n : noteJsonBean.list) {
                        noteDb.insertOne(n);
                    }
                }
            }
        }
    }
}
