package com.huawei.ai.fairyproduct.bean;

/**
 * One item score with its product tag; sorts by score, lowest first, so the weakest items come
 * first when products are chosen.
 */
public class ProductCompareBean implements Comparable<ProductCompareBean> {
    private final int score;

    private final String value;

    public ProductCompareBean(int score, String value) {
        this.score = score;
        this.value = value;
    }

    public int getScore() {
        return score;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(ProductCompareBean other) {
        return Integer.compare(score, other.score);
    }
}
