/*
 * Holds the display name of one recommended product; null until set.
 */
package com.huawei.ai.fairyproduct.bean;

/**
 * One recommended product.
 */
public class ProductItemBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
