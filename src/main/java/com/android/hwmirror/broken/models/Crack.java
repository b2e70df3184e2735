/*
 * Immutable value that pairs a crack id with its drawable and a HARD, MEDIUM or SOFT type. The id
 * satisfies CrackAttr, so cracks can be handled through that shared id contract.
 */
package com.android.hwmirror.broken.models;

import android.graphics.drawable.Drawable;

public class Crack  implements CrackAttr {
    public enum Type {HARD, MEDIUM, SOFT};
    private final Drawable drawable;
    private final int id;
    private final Type type;

    public Crack(int id, Drawable drawable, Type type) {
        this.id = id;
        this.drawable = drawable;
        this.type = type;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getId() {
        return id;
    }

    public Type getType() {
        return type;
    }
}
