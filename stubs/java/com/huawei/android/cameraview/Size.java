/*
 * Stand-in for com.huawei.android.cameraview.Size of the maker's camera view library (not available):
 * a picture or preview size, ordered by area.
 */
package com.huawei.android.cameraview;

public class Size implements Comparable<Size> {
    private final int width;

    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Size other) {
        return Long.compare((long) width * height, (long) other.width * other.height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
