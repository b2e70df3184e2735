package com.huawei.ai.fairyproduct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ai.fairyproduct.bean.ProductItemBean;
import com.huawei.ai.fairyproduct.bean.ProductRecommendQueryBean;

import java.util.List;

/**
 * A list of recommended products, one line each.
 */
public class ProductRecommendView extends LinearLayout {
    private ProductRecommendQueryBean queryBean;

    public ProductRecommendView(Context context) {
        this(context, null);
    }

    public ProductRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setQueryData(ProductRecommendQueryBean queryBean) {
        this.queryBean = queryBean;
    }

    /**
     * Shows the products.
     *
     * @param products products to show
     */
    public void updateData(List<ProductItemBean> products) {
        removeAllViews();
        if (products == null) {
            return;
        }
        for (ProductItemBean product : products) {
            TextView line = new TextView(getContext());
            line.setText(product.getName());
            addView(line);
        }
    }

    /**
     * Releases the products and the query when the page goes away.
     */
    public void onDestroy() {
        removeAllViews();
        queryBean = null;
    }
}
