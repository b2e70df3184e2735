package com.huawei.ai.fairyproduct.bean;

import java.util.Map;

/**
 * What products are recommended for: the person, the item and the levels of the weakest items
 * (tag -> 0 poor, 1 fair, 2 good).
 */
public class ProductRecommendQueryBean {
    private int age;

    private int sex;

    private int skinSensitivity;

    private int skinType;

    private Map<String, Integer> itemsLevelMap;

    private String itemName;

    private Integer scoreLevel;

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSkinSensitivity(int skinSensitivity) {
        this.skinSensitivity = skinSensitivity;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public void setItemsLevelMap(Map<String, Integer> itemsLevelMap) {
        this.itemsLevelMap = itemsLevelMap;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setScoreLevel(Integer scoreLevel) {
        this.scoreLevel = scoreLevel;
    }
}
