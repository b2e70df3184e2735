/*
 * Filled by its setters and serialized by Gson under the lex_ keys, with no getters. Any score not
 * set stays 0 and goes out as 0.
 */
package com.huawei.ai.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * A user's item scores, by which the cloud chooses the articles to recommend.
 */
public class UserScore {
    @SerializedName("lex_black")
    private int lexBlack;

    @SerializedName("lex_pores")
    private int lexPores;

    @SerializedName("lex_red_zone")
    private int lexRedZone;

    @SerializedName("lex_wrinkles")
    private int lexWrinkles;

    @SerializedName("lex_nasolabial_fold")
    private int lexNasolabialFold;

    /**
     * The key is lex_splash and the setter is setLexSplash. These six fields are the whole set of
     * scores this query carries, so items such as acne are not sent.
     */
    @SerializedName("lex_splash")
    private int lexSplash;

    public void setLexBlack(int lexBlack) {
        this.lexBlack = lexBlack;
    }

    public void setLexPores(int lexPores) {
        this.lexPores = lexPores;
    }

    public void setLexRedZone(int lexRedZone) {
        this.lexRedZone = lexRedZone;
    }

    public void setLexWrinkles(int lexWrinkles) {
        this.lexWrinkles = lexWrinkles;
    }

    public void setLexNasolabialFold(int lexNasolabialFold) {
        this.lexNasolabialFold = lexNasolabialFold;
    }

    public void setLexSplash(int lexSplash) {
        this.lexSplash = lexSplash;
    }
}
