package com.huawei.ai.fairyproduct;

import android.os.Handler;
import android.os.Looper;

import com.huawei.ai.fairyproduct.bean.ProductItemBean;
import com.huawei.ai.fairyproduct.bean.ProductRecommendQueryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Product recommendations for an item result. The app ships no product catalogue and the skin
 * cloud serves none, so every query is answered, on the main thread, with an empty list: the
 * callers then hide their product section.
 */
public final class ProductManager {
    private static final ProductManager INSTANCE = new ProductManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProductManager() {
    }

    public static ProductManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looks up the products for the query.
     *
     * @param queryBean what to recommend for
     * @param callback receives the products, an empty list when there are none
     */
    public void getProductRecommend(ProductRecommendQueryBean queryBean, ProductCallback callback) {
        if (callback == null) {
            return;
        }
        List<ProductItemBean> products = new ArrayList<>();
        mainHandler.post(() -> callback.onProducts(products));
    }

    /**
     * Receives the recommended products.
     */
    public interface ProductCallback {
        /**
         * @param productItemBeanList recommended products, empty when there are none
         */
        void onProducts(List<ProductItemBean> productItemBeanList);
    }
}
