/*
 * Builds the fixed list of FAQ entries shown to the user. Each entry is a title and content pair
 * read from the app's string resources through MyApp's context. The strings are looked up when
 * getDataList runs, so it must only be called once MyApp can supply a context. The entries come
 * back in resource order, first to tenth.
 */
package com.daldelia.enlargevpn.models;

import com.daldelia.enlargevpn.MyApp;
import com.daldelia.enlargevpn.core.BaseModel;

import res.StringIds;

import java.util.ArrayList;

public class ModelFaq extends BaseModel {
    private String title;
    private String content;

    public ModelFaq(String title,String desc) {
        this.title = title;this.content = desc;
    }

    /**
     * Each call builds a new list and re-reads every string, so callers can change the result
     * without touching later calls.
     */
    public static ArrayList<ModelFaq> getDataList(){
        ArrayList<ModelFaq> list = new ArrayList<>();
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_1),MyApp.getAppContext().getString(StringIds.faq_content_1)));
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_2),MyApp.getAppContext().getString(StringIds.faq_content_2)));
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_3),MyApp.getAppContext().getString(StringIds.faq_content_3)));
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_4),MyApp.getAppContext().getString(StringIds.faq_content_4)));
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_5),MyApp.getAppContext().getString(StringIds.faq_content_5)));
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_6),MyApp.getAppContext().getString(StringIds.faq_content_6)));
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_7),MyApp.getAppContext().getString(StringIds.faq_content_7)));
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_8),MyApp.getAppContext().getString(StringIds.faq_content_8)));
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_9),MyApp.getAppContext().getString(StringIds.faq_content_9)));
        // The tenth entry has only a title. Its content is the empty string.
        list.add(new ModelFaq(MyApp.getAppContext().getString(StringIds.faq_title_10),""));
        return list;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

}
