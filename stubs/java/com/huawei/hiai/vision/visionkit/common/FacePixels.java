package com.huawei.hiai.vision.visionkit.common;

/**
 * Stand-in helper of the HiAI vision kit stand-in (the vendor's on-device face service can't be had):
 * plain pixel measures on ARGB arrays. Finds the face as the largest skin-coloured region, places
 * landmarks in it, compares two faces by their colour thumbnails. Also used by the native-library
 * shadows in stubs/robolectric.
 */
public final class FacePixels {
    /** Sampling grid of the skin search: at most this many columns. */
    private static final int GRID = 160;

    private static final int THUMB = 16;

    private FacePixels() {
    }

    /**
     * The face box {x, y, width, height} in pixels, or null when the picture holds no skin region
     * large enough to be a face.
     */
    public static int[] findFace(int[] argb, int width, int height) {
        if (argb == null || width <= 0 || height <= 0) {
            return null;
        }
        // the same grid whatever the picture's size, so a picture and its scaled copy agree
        int gw = Math.min(GRID, width);
        int gh = Math.max(1, height * gw / width);
        double step = (double) width / gw;
        boolean[] skin = new boolean[gw * gh];
        for (int y = 0; y < gh; y++) {
            for (int x = 0; x < gw; x++) {
                skin[y * gw + x] = isSkin(meanColor(argb, width, height, (int) (x * step), (int) (y * step),
                    (int) Math.ceil((x + 1) * step), (int) Math.ceil((y + 1) * step)));
            }
        }
        int[] label = new int[gw * gh];
        int[] queue = new int[gw * gh];
        int best = 0;
        int[] box = null;
        int next = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) {
                continue;
            }
            next++;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            label[start] = next;
            int x0 = gw;
            int x1 = 0;
            int y0 = gh;
            int y1 = 0;
            while (head < tail) {
                int p = queue[head++];
                int px = p % gw;
                int py = p / gw;
                x0 = Math.min(x0, px);
                x1 = Math.max(x1, px);
                y0 = Math.min(y0, py);
                y1 = Math.max(y1, py);
                int[] around = {p - 1, p + 1, p - gw, p + gw};
                for (int i = 0; i < around.length; i++) {
                    int q = around[i];
                    if (q < 0 || q >= skin.length || (i == 0 && px == 0) || (i == 1 && px == gw - 1)) {
                        continue;
                    }
                    if (skin[q] && label[q] == 0) {
                        label[q] = next;
                        queue[tail++] = q;
                    }
                }
            }
            if (tail > best) {
                best = tail;
                box = new int[] {x0, y0, x1, y1};
            }
        }
        // a face covers at least 3 % of the picture
        if (box == null || best < skin.length * 0.03) {
            return null;
        }
        int by = (int) (box[1] * step);
        int bw = (int) ((box[2] - box[0] + 1) * step);
        int bh = (int) ((box[3] - box[1] + 1) * step);
        // a face is about 1.3 times as high as wide: neck and shoulders below are cut off
        bh = Math.min(bh, bw * 13 / 10);
        bw = Math.min(bw, bh);
        int cx = (int) ((box[0] + box[2] + 1) * step / 2);
        int bx = Math.max(0, Math.min(width - bw, cx - bw / 2));
        return new int[] {bx, by, Math.min(bw, width - bx), Math.min(bh, height - by)};
    }

    /** Mean colour of the block [x0, x1) x [y0, y1), as an opaque ARGB value. */
    private static int meanColor(int[] argb, int width, int height, int x0, int y0, int x1, int y1) {
        long r = 0;
        long g = 0;
        long b = 0;
        int n = 0;
        for (int y = y0; y < Math.min(height, Math.max(y0 + 1, y1)); y++) {
            for (int x = x0; x < Math.min(width, Math.max(x0 + 1, x1)); x++) {
                int p = argb[y * width + x];
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                n++;
            }
        }
        if (n == 0) {
            return 0xff000000;
        }
        return 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    /** Skin colour in YCbCr (a common chrominance rule, narrowed so that beige walls and fair hair are left out), not too dark. */
    public static boolean isSkin(int argb) {
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        double luma = 0.299 * r + 0.587 * g + 0.114 * b;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return luma > 60 && cb >= 105 && cb <= 120 && cr >= 140 && cr <= 173;
    }

    /** Landmarks {x0, y0, x1, y1, ...} placed in the face box: brows, eyes, nose, mouth, contour. */
    public static float[] landmarks(int[] face) {
        float[][] rel = {
            {0.20f, 0.28f}, {0.40f, 0.28f}, {0.60f, 0.28f}, {0.80f, 0.28f},
            {0.25f, 0.38f}, {0.35f, 0.38f}, {0.65f, 0.38f}, {0.75f, 0.38f},
            {0.50f, 0.45f}, {0.50f, 0.60f}, {0.42f, 0.62f}, {0.58f, 0.62f},
            {0.35f, 0.75f}, {0.50f, 0.73f}, {0.65f, 0.75f}, {0.50f, 0.80f},
            {0.05f, 0.40f}, {0.10f, 0.65f}, {0.25f, 0.88f}, {0.50f, 0.97f},
            {0.75f, 0.88f}, {0.90f, 0.65f}, {0.95f, 0.40f}
        };
        float[] out = new float[rel.length * 2];
        for (int i = 0; i < rel.length; i++) {
            out[i * 2] = face[0] + rel[i][0] * face[2];
            out[i * 2 + 1] = face[1] + rel[i][1] * face[3];
        }
        return out;
    }

    /** Mean colour of a 16x16 grid over the face box, r, g, b per cell. */
    public static double[] thumbnail(int[] argb, int width, int[] face) {
        double[] t = new double[THUMB * THUMB * 3];
        for (int j = 0; j < THUMB; j++) {
            for (int i = 0; i < THUMB; i++) {
                double r = 0;
                double g = 0;
                double b = 0;
                int n = 0;
                int ys = face[1] + j * face[3] / THUMB;
                int ye = Math.max(ys + 1, face[1] + (j + 1) * face[3] / THUMB);
                int xs = face[0] + i * face[2] / THUMB;
                int xe = Math.max(xs + 1, face[0] + (i + 1) * face[2] / THUMB);
                for (int y = ys; y < ye; y++) {
                    for (int x = xs; x < xe; x++) {
                        int p = argb[y * width + x];
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                int k = (j * THUMB + i) * 3;
                t[k] = r / n;
                t[k + 1] = g / n;
                t[k + 2] = b / n;
            }
        }
        return t;
    }

    /** Similarity 0..1 of two faces: correlation of their thumbnails (below 0 counts as 0). */
    public static double similarity(double[] a, double[] b) {
        double ma = 0;
        double mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i];
            mb += b[i];
        }
        ma /= a.length;
        mb /= b.length;
        double s = 0;
        double sa = 0;
        double sb = 0;
        for (int i = 0; i < a.length; i++) {
            s += (a[i] - ma) * (b[i] - mb);
            sa += (a[i] - ma) * (a[i] - ma);
            sb += (b[i] - mb) * (b[i] - mb);
        }
        if (sa == 0 || sb == 0) {
            return 0;
        }
        return Math.max(0, s / Math.sqrt(sa * sb));
    }

    /** Mean absolute difference of neighbouring luma values in the face box: fine texture. */
    public static double texture(int[] argb, int width, int[] face) {
        double sum = 0;
        int n = 0;
        for (int y = face[1]; y < face[1] + face[3] - 1; y++) {
            for (int x = face[0]; x < face[0] + face[2] - 1; x++) {
                double l = luma(argb[y * width + x]);
                sum += Math.abs(l - luma(argb[y * width + x + 1])) + Math.abs(l - luma(argb[(y + 1) * width + x]));
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** Mean red excess r - (g + b) / 2 in the face box. */
    public static double redness(int[] argb, int width, int[] face) {
        double sum = 0;
        int n = 0;
        for (int y = face[1]; y < face[1] + face[3]; y++) {
            for (int x = face[0]; x < face[0] + face[2]; x++) {
                int p = argb[y * width + x];
                sum += ((p >> 16) & 0xff) - (((p >> 8) & 0xff) + (p & 0xff)) / 2.0;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    public static double luma(int argb) {
        return 0.299 * ((argb >> 16) & 0xff) + 0.587 * ((argb >> 8) & 0xff) + 0.114 * (argb & 0xff);
    }
}
