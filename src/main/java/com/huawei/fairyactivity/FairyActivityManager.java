package com.huawei.fairyactivity;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Campaigns ("activities") shown on the pages of the app as a small capsule view. The skin cloud
 * serves no campaigns, so no page has an active one: the capsule of a page is an empty view that
 * nothing shows.
 */
public final class FairyActivityManager {
    private static final FairyActivityManager INSTANCE = new FairyActivityManager();

    private final Map<String, View> capsuleViews = new HashMap<>();

    private Context context;

    private FairyActivityManager() {
    }

    public static FairyActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looks up the active campaign of a page.
     *
     * @param context a context for the capsule view, or null to keep the one given before
     * @param page page name, e.g. "home_page"
     */
    public void getActiveActivity(Context context, String page) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // No campaign source: the page keeps no capsule.
        capsuleViews.remove(page);
    }

    /**
     * The capsule view of a page; an empty view without a parent when the page has no campaign.
     *
     * @param page page name
     * @return capsule view
     */
    public View getCapsuleView(String page) {
        View view = capsuleViews.get(page);
        if (view == null && context != null) {
            view = new View(context);
            view.setVisibility(View.GONE);
        }
        return view;
    }
}
