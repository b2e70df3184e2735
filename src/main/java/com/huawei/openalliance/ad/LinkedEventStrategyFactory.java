/*
 * Picks an event strategy from the content's ad type: type 1 gets LinkedEventStrategy, type 3 gets
 * ModeEventStrategy, and any other type gets DefaultEventStrategy.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class LinkedEventStrategyFactory {

    public static EventStrategy createBaseEventStrategy(Context context, LinkedAdContent content) {

        AdLogger.info("LinkedEventStrategyFactory", "createBaseEventStrategy");
        // Null content keeps -1, which falls through to the default strategy.
        int adtype = -1;
        if (content != null) {
            adtype = content.getAdType();
        }

        switch(adtype) {
            case 1:
                return new LinkedEventStrategy(context);
            case 3:
                return new ModeEventStrategy(context, adtype);
            default:
                return new DefaultEventStrategy(context);
        }
    }

}
