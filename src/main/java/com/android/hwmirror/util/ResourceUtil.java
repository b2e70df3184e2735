/*
 * Each getter resolves a resource name to its id with Resources.getIdentifier, in the context's
 * package and under the type its name gives. The result is 0 when no such resource exists.
 */
package com.android.hwmirror.util;

import android.content.Context;

/**
 * Looks resources up by name in the application's package.
 */
public class ResourceUtil {
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getAnimid(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getRawId(Context context, String name) {
        return getIdentifier(context, name, "raw");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
