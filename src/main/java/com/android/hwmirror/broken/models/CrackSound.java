/*
 * Immutable value that pairs a sound id with its raw resource id and a SHORT or LONG length type.
 */
package com.android.hwmirror.broken.models;

public class CrackSound implements CrackAttr{
    public enum Type {SHORT, LONG};
    /**
     * Raw resource id that SoundManager passes to SoundPool.load.
     */
    private final int resource;
    private final int id;
    private final Type type;

    public CrackSound(int id, int resource, Type type) {
        this.id = id;
        this.resource = resource;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getResource() {
        return resource;
    }

    public Type getType() {
        return type;
    }
}
