package com.huawei.wisevideo.activation;

public final class R {

    private R() {
    }
}
