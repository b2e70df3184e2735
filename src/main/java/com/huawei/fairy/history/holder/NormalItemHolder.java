/*
 * Binds one history record to a list row whose layout depends on the row kind fixed at
 * construction. Kind 2 is a month heading showing year and month from the record's timestamp, and
 * kind 0 is a record row showing the day of month and one score picked by the sub-project number;
 * any other kind is only logged. initItemView caches the row's views while the base constructor
 * runs, and refreshHolderView fills them each time the adapter binds a CompositeBean.
 */
package com.huawei.fairy.history.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.utils.DateUtil;

import java.util.Locale;

/**
 *  普通ViewHolder
 */
public class NormalItemHolder extends BaseViewHolder<CompositeBean> {
    private static final String TAG = NormalItemHolder.class.getSimpleName();
    private View mDivider;

    private ImageView monthCheckbox;

    private ImageView checkbox;

    private TextView dateTimeView;

    private TextView scoreView;

    /**
     * viewType and subProject are set only after the base constructor returns, so they can be read
     * in refreshHolderView but not in initItemView.
     */
    private int viewType;
    private int subProject;

    public NormalItemHolder(Context context, ViewGroup parent, int viewType, int subProject) {
        super(context, parent);
        this.viewType = viewType;
        this.subProject = subProject;
    }

    @Override
    protected void refreshHolderView(CompositeBean bean) {
        int score = 0;
        // viewType 2: 月份标题行
        if (2 == viewType) {
            // subProject 5: 综合项目
            if (5 == subProject) {
                // 显示编辑标签
                monthCheckbox.setVisibility(bean.isShowCheckBox() ? View.VISIBLE :  View.GONE);
            }
            // Heading rows hide the score and divider and never touch the record checkbox. The
            // month checkbox is driven only for subProject 5 and otherwise keeps its inflated
            // visibility.
            scoreView.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);

            String yearAndMonth = DateUtil.getYearAndMonth(bean.getTimeStamp());
            dateTimeView.setText(yearAndMonth);
            dateTimeView.setTextColor(context.getResources().getColor(R.color.skin_color_level_dark));
        } else if (viewType == 0) {
            // Selects which score to show from subProject. Numbers without a case, such as 7 or
            // 11, fall to the default and show the composite score, the same as 5.
            switch (subProject) {
                case 0:
                    score = bean.getPoresScore();
                    break;
                case 1:
                    score = bean.getBlackheadScore();
                    break;
                case 12:
                    score = bean.getEyeBagsScore();
                    break;
                case 2:
                    score = bean.getRedScore();
                    break;
                case 4:
                    score = bean.getWrinkleScore();
                    break;
                case 5:
                    score = bean.getCompositeScore();
                    break;
                case 3:
                    score = bean.getSpotScore();
                    break;
                case 6:
                    score = bean.getBrownScore();
                    break;
                case 8:
                    score = bean.getNasolabialScore();
                    break;
                case 9:
                    score = bean.getPandaScore();
                    break;
                case 10:
                    score = bean.getAcneScore();
                    break;
                default:
                    score = bean.getCompositeScore();
                    break;
            }
            // 显示多选框标签
            if (viewType == 0) {
                // Set from the bean's flag on every bind, so a recycled row never keeps the
                // previous record's checkbox state.
                checkbox.setVisibility(bean.isShowCheckBox() ? View.VISIBLE : View.GONE);
            }
            String dayOfMonth = DateUtil.getDateOfMonth(bean.getTimeStamp());
            dateTimeView.setText(dayOfMonth);
            // Formatting with Locale.ROOT writes the score's digits the same way in every device
            // locale.
            scoreView.setText(String.format(Locale.ROOT,
                    context.getResources().getString(R.string.summary_history_fragment_str02), score));
        } else {
            // Any other kind changes nothing, so the row keeps what it showed from inflation or a
            // previous bind.
            LogUtil.e(TAG, "viewType  "+viewType);
        }

    }

    @Override
    public View initItemView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the row to
        // parent. Each view is looked up once here and reused on every bind.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_normal, parent, false);
        monthCheckbox = convertView.findViewById(R.id.iv_check_box_month);
        checkbox = convertView.findViewById(R.id.iv_check_box);
        dateTimeView = convertView.findViewById(R.id.tv_date_time);
        scoreView = convertView.findViewById(R.id.tv_score);
        mDivider = convertView.findViewById(R.id.divider);
        return convertView;
    }
}
