/*
 * Acts on the choice taken in the share panel and then closes it. The dialog calls
 * onDialogItemAction with a MoreInfo that holds the chosen item type, the news model and the share
 * data. Favourites reads and writes the favourites store, then writes the new state back into that
 * MoreInfo. The show and dismiss callbacks only log.
 */
package com.huawei.mirror.discover.video.smallvideo.more;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.commonlib.util.LogUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.FavoriteDataManage;
import com.huawei.mirror.discover.util.NewsUtil;

import java.io.Serializable;

/**
 * What the share panel's choices do: WeChat, Moments and More share the video's title and address
 * through the system share sheet (no WeChat SDK here); Favourites adds or removes the video from
 * the favourites kept on the device; Not interested marks the choice for the feed; a complaint
 * is recorded with its reason. Each choice closes the panel.
 */
public class CommonMoreDialogActionCallBack implements MoreDialogActionCallBack {
    private static final String TAG = "CommonMoreDialogActionCallBack";

    /**
     * Defaults to true. onDialogShow logs it.
     */
    private boolean mIsShowFloatWindow = true;

    public void setIsShowFloatWindow(boolean isShowFloatWindow) {
        mIsShowFloatWindow = isShowFloatWindow;
    }

    @Override
    public void onDialogShow(Context context, MoreDialog dialog, MoreInfo moreInfo) {
        LogUtil.i(TAG, "onDialogShow floatWindow " + mIsShowFloatWindow);
    }

    @Override
    public void onDialogItemAction(Context context, MoreDialog dialog, MoreInfo moreInfo) {
        // With no item type there is nothing to act on. The method returns before dismiss, so the
        // panel stays open.
        if (moreInfo == null || moreInfo.getActionResult() == null || moreInfo.getActionResult().getItemType() == null) {
            return;
        }
        MoreInfo.ActionResult<Serializable> result = moreInfo.getActionResult();
        NewsModel newsModel = moreInfo.getNewsModel();
        LogUtil.i(TAG, "onDialogItemAction " + result);
        // All three share choices take the same path through the system share sheet.
        switch (result.getItemType()) {
            case WEXIN:
            case PYQ:
            case MORE:
                share(context, moreInfo.getMoreShareInfo());
                break;
            case FAVORITES:
                // Favourites toggles. The favourites store decides whether the item is already
                // saved, and the MoreInfo flag is set to match the new state so the panel can show
                // it.
                if (FavoriteDataManage.getInstance().isContainsKey(context, newsModel)) {
                    FavoriteDataManage.getInstance().delete(context, newsModel);
                    moreInfo.setFavorited(false);
                } else {
                    FavoriteDataManage.getInstance().addOrUpdate(context, newsModel);
                    moreInfo.setFavorited(true);
                }
                break;
            case DISINTERESTED:
                // Sets a global flag through NewsUtil. A thanks toast is the only feedback the
                // user sees.
                NewsUtil.setIsClickedUnlike(true);
                Toast.makeText(context, R.string.discover_feedback_thanks, Toast.LENGTH_SHORT).show();
                break;
            case COMPLAINTS:
                // The news id is read null-safely, so a complaint on an item without a model still
                // logs its reason.
                LogUtil.i(TAG, "complaint " + (newsModel == null ? null : newsModel.getNewsId()) + ": "
                        + result.getAdditionalInfo());
                Toast.makeText(context, R.string.discover_feedback_thanks, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Runs for every item type that passed the guard, including the default branch.
        dialog.dismiss();
    }

    /**
     * A null share info skips sharing. The panel is still closed by the caller.
     */
    private void share(Context context, MoreInfo.MoreShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The text is the title and the address on separate lines. A null title or address is
        // concatenated as the text null.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.getShareTitle() + System.lineSeparator() + shareInfo.getShareUrl());
        Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.action_share, ""));
        // Needed because the context passed in may not be an activity, and starting an activity
        // from a non-activity context requires a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    @Override
    public void onDialogDismiss(MoreDialog dialog, MoreInfo moreInfo) {
        LogUtil.i(TAG, "onDialogDismiss");
    }
}
