/*
 * Holds everything MoreDialog needs for one item, plus the outcome of the user's choice: which
 * rows to show, share data, the news model, favorite state and an ActionResult. The dialog reads
 * the display type, share info and the two favorite flags to lay out its rows, and uses the news
 * model's unlike reason for the complaint labels. It fills in the ActionResult before passing the
 * whole object to its callback.
 */
package com.huawei.mirror.discover.video.smallvideo.more;

import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.TargetManager;

import java.io.Serializable;

/**
 * MoreInfo
 *
 */

public class MoreInfo {
    /**
     * DisplayType
     *
     */
    public enum DisplayType {
        /**
         * SHARE shows only the share row, OTHER only the other row, and ALL both rows with a
         * divider between them.
         */
        SHARE,
        OTHER,
        ALL
    }

    /**
     * ItemType
     *
     */
    public enum ItemType {
        /**
         * Each constant matches one dialog entry; COMPLAINTS is set by a complaint-label click,
         * not by the complaints entry itself.
         */
        WEXIN,
        PYQ,
        MORE,
        FAVORITES,
        DISINTERESTED,
        COMPLAINTS
    }

    /**
     * MoreShareInfo
     *
     */
    public static class MoreShareInfo {
        /**
         * All fields are set once in the constructor and have no setters.
         */
        private String shareTitle;
        private String shareIcon;
        private String shareContent;
        private String shareUrl;
        private int reportCountry;

        public MoreShareInfo(String shareTitle, String shareIcon, String shareContent,
                             String shareUrl, int reportCountry) {
            this.shareTitle = shareTitle;
            this.shareIcon = shareIcon;
            this.shareContent = shareContent;
            this.shareUrl = shareUrl;
            this.reportCountry = reportCountry;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getReportCountry() {
            return reportCountry;
        }
    }

    /**
     * ActionResult
     *
     */
    public static class ActionResult<T> {
        /**
         * itemType names the chosen entry; additionalInfo holds the not-interested text, a
         * complaint reason, or null for the other entries.
         */
        private ItemType itemType;
        private T additionalInfo;

        public ItemType getItemType() {
            return itemType;
        }

        public void setItemType(ItemType itemType) {
            this.itemType = itemType;
        }

        public T getAdditionalInfo() {
            return additionalInfo;
        }

        public void setAdditionalInfo(T additionalInfo) {
            this.additionalInfo = additionalInfo;
        }

        @Override
        public String toString() {
            // For example, itemType WEXIN with no info prints ActionResult{itemType=WEXIN,
            // additionalInfo=null}.
            return "ActionResult{itemType=" + itemType + ", additionalInfo=" + additionalInfo + "}";
        }
    }

    /**
     * The default ALL shows both rows, so share info must be set or MoreDialog cancels itself.
     */
    private DisplayType displayType = DisplayType.ALL;
    private MoreShareInfo moreShareInfo;
    /**
     * One instance per MoreInfo, overwritten in place by each dialog action unless it is replaced
     * through setActionResult.
     */
    private ActionResult<Serializable> actionResult = new ActionResult<>();
    private TargetManager.Target target;
    /**
     * Its unlike reason feeds the complaint labels, and it is passed to the favorite lookup.
     */
    private NewsModel newsModel;
    /**
     * Recomputed each time MoreDialog.show(MoreInfo) runs with a news model; selects the star icon
     * and its text.
     */
    private boolean isFavorited;
    /**
     * Controls whether the favorites entry is visible at all, separately from isFavorited.
     */
    private boolean isDisFavorited = true; // Default display

    public DisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    public MoreShareInfo getMoreShareInfo() {
        return moreShareInfo;
    }

    public void setMoreShareInfo(MoreShareInfo moreShareInfo) {
        this.moreShareInfo = moreShareInfo;
    }

    public ActionResult<Serializable> getActionResult() {
        return actionResult;
    }

    public void setActionResult(ActionResult<Serializable> actionResult) {
        this.actionResult = actionResult;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public NewsModel getNewsModel() {
        return newsModel;
    }

    public void setNewsModel(NewsModel newsModel) {
        this.newsModel = newsModel;
    }

    public TargetManager.Target getTarget() {
        return target;
    }

    public void setTarget(TargetManager.Target target) {
        this.target = target;
    }

    public boolean isDisFavorited() {
        return isDisFavorited;
    }

    public void setDisFavorited(boolean disFavorited) {
        isDisFavorited = disFavorited;
    }
}
