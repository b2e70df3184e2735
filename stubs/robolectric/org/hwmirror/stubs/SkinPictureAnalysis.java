/*
 * Decodes each JPEG to at most 240 pixels wide and precomputes luma and a 7×7 box blur (radius 3)
 * once per picture. The constructor finds the face boxes, falling back from flash to torch and
 * from flashFace to face, then runs measure() once. measure() fills the item sections and a mask
 * per item code, and a JSON failure clears the sections so section() gives null. picture() later
 * reads those masks, with the spot mask stored under both 3 and 5. A forecast code maps through
 * (code - 50) / 2 into FORECAST_ITEMS, so 55 gives mask 2 (red) darkened by 30. Scores are clamped
 * to 40..99, and levels are 1 from 90, 2 from 70, else 3. For pores, a cheek texture of 12 with a
 * pore rate of 0.01 gives 98 - 2 - 4 = 92, which is level 1.
 */
package org.hwmirror.stubs;

import com.huawei.hiai.vision.visionkit.common.FacePixels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the skin-analysis work of the native library libJniSkinDetect (not to be had here):
 * measures colour, contrast and texture in regions of the face found in the torch and flash pictures
 * and turns them into the item sections (scores 40..99, rates as fractions of the region), counts,
 * levels, the marks of each item drawn on its picture and the forecast pictures, in the JSON the
 * analysis service parses. Plain measures, not the vendor's algorithms.
 */
final class SkinPictureAnalysis {
    /** Pictures are analysed at this width. */
    static final int WORK_WIDTH = 240;

    /** err_code of a group when no face is found in the pictures. */
    static final int ERR_NO_FACE = 84017665;

    /** Mask codes of the items whose forecast codes are 50 + 2i (younger) and 51 + 2i (older). */
    private static final int[] FORECAST_ITEMS = {0, 1, 2, 4, 5, 8, 9, 10};

    /** Below this sharpness (mean neighbour difference) a picture counts as blurry. */
    private static final double BLURRY = 1.2;

    final Picture torch;
    final Picture flash;
    final int[] face;
    final int[] flashFace;
    private final Map<String, JSONObject> sections = new HashMap<>();
    private final Map<Integer, boolean[]> masks = new HashMap<>();

    /** A decoded picture at the work size. */
    static final class Picture {
        final int width;
        final int height;
        final int[] argb;
        final double[] luma;
        final double[] blur;
        /** Work size over the size of the picture given. */
        final double scale;

        Picture(int width, int height, int[] argb, double scale) {
            this.width = width;
            this.scale = scale;
            this.height = height;
            this.argb = argb;
            luma = new double[argb.length];
            for (int i = 0; i < argb.length; i++) {
                luma[i] = FacePixels.luma(argb[i]);
            }
            blur = boxBlur(luma, width, height, 3);
        }

        static Picture decode(byte[] jpeg) {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
                if (image == null) {
                    return null;
                }
                int w = Math.min(WORK_WIDTH, image.getWidth());
                int h = Math.max(1, image.getHeight() * w / image.getWidth());
                int[] argb = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        argb[y * w + x] = image.getRGB(x * image.getWidth() / w, y * image.getHeight() / h);
                    }
                }
                return new Picture(w, h, argb, (double) w / image.getWidth());
            } catch (IOException e) {
                return null;
            }
        }

        byte[] encode(int[] pixels) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                return new byte[0];
            }
            return out.toByteArray();
        }
    }

    /** flashLandmarkFace: the flash picture's face box from its landmarks (its own pixels), or null. */
    SkinPictureAnalysis(Picture torch, Picture flash, int[] flashLandmarkFace) {
        this.torch = torch;
        this.flash = flash == null ? torch : flash;
        this.face = torch == null ? null : FacePixels.findFace(torch.argb, torch.width, torch.height);
        int[] other = this.flash == null ? null : flashLandmarkFace != null ? scaled(flashLandmarkFace, this.flash)
            : FacePixels.findFace(this.flash.argb, this.flash.width, this.flash.height);
        this.flashFace = other != null ? other : face;
        if (face != null) {
            try {
                measure();
            } catch (JSONException e) {
                sections.clear();
            }
        }
    }

    /**
     * The face box {x, y, width, height} around landmarks given as {"feature":[{"x":..,"y":..},...]}:
     * they run from the brows to the chin, so the forehead is added above them; null without three.
     */
    static int[] faceOfLandmarks(String json) {
        try {
            JSONArray points = new JSONObject(json).getJSONArray("feature");
            if (points.length() < 3) {
                return null;
            }
            int x0 = Integer.MAX_VALUE;
            int y0 = Integer.MAX_VALUE;
            int x1 = Integer.MIN_VALUE;
            int y1 = Integer.MIN_VALUE;
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                x0 = Math.min(x0, point.getInt("x"));
                x1 = Math.max(x1, point.getInt("x"));
                y0 = Math.min(y0, point.getInt("y"));
                y1 = Math.max(y1, point.getInt("y"));
            }
            int w = x1 - x0;
            int h = y1 - y0;
            return new int[] {x0 - w / 18, y0 - h * 2 / 5, w * 10 / 9, h * 29 / 20};
        } catch (JSONException e) {
            return null;
        }
    }

    /** A box of the given picture's pixels at the work size, kept inside the picture. */
    private static int[] scaled(int[] box, Picture p) {
        int x = Math.max(0, Math.min(p.width - 1, (int) (box[0] * p.scale)));
        int y = Math.max(0, Math.min(p.height - 1, (int) (box[1] * p.scale)));
        return new int[] {x, y, Math.max(1, Math.min(p.width - x, (int) (box[2] * p.scale))),
            Math.max(1, Math.min(p.height - y, (int) (box[3] * p.scale)))};
    }

    boolean hasFace() {
        return face != null && flashFace != null;
    }

    static double sharpness(Picture picture) {
        if (picture == null) {
            return 0;
        }
        int[] box = FacePixels.findFace(picture.argb, picture.width, picture.height);
        if (box == null) {
            box = new int[] {0, 0, picture.width, picture.height};
        }
        return FacePixels.texture(picture.argb, picture.width, box);
    }

    /** 0 both clear, 1 flash blurry, 2 torch blurry, 3 both blurry. */
    int quality() {
        boolean torchClear = sharpness(torch) >= BLURRY;
        boolean flashClear = sharpness(flash) >= BLURRY;
        if (torchClear && flashClear) {
            return 0;
        }
        if (torchClear) {
            return 1;
        }
        return flashClear ? 2 : 3;
    }

    JSONObject section(String name) {
        return sections.get(name);
    }

    /** Texture measure of the whole face: grows with fine lines and pores. */
    double faceTexture() {
        return face == null ? 0 : FacePixels.texture(torch.argb, torch.width, face);
    }

    // ---------------------------------------------------------------- measures

    private int[] region(int[] box, double rx, double ry, double rw, double rh) {
        return new int[] {box[0] + (int) (rx * box[2]), box[1] + (int) (ry * box[3]),
            Math.max(1, (int) (rw * box[2])), Math.max(1, (int) (rh * box[3]))};
    }

    private static double[] boxBlur(double[] src, int w, int h, int r) {
        double[] sum = new double[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            double row = 0;
            for (int x = 0; x < w; x++) {
                row += src[y * w + x];
                sum[(y + 1) * (w + 1) + x + 1] = sum[y * (w + 1) + x + 1] + row;
            }
        }
        double[] out = new double[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - r);
                int y0 = Math.max(0, y - r);
                int x1 = Math.min(w, x + r + 1);
                int y1 = Math.min(h, y + r + 1);
                double s = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1] - sum[y1 * (w + 1) + x0]
                    + sum[y0 * (w + 1) + x0];
                out[y * w + x] = s / ((x1 - x0) * (y1 - y0));
            }
        }
        return out;
    }

    /**
     * Marks skin pixels of the region darker than their surroundings by more than depth (with dots,
     * only the darkest pixel of each dot: none of its four neighbours darker); returns the share.
     */
    private double darkSpots(Picture p, int[] box, double depth, boolean dots, boolean[] mask) {
        int hit = 0;
        int n = 0;
        for (int y = box[1]; y < Math.min(p.height, box[1] + box[3]); y++) {
            for (int x = box[0]; x < Math.min(p.width, box[0] + box[2]); x++) {
                int i = y * p.width + x;
                n++;
                if (p.blur[i] - p.luma[i] > depth && (!dots || isDarkest(p, x, y)) && onSkin(p, x, y)) {
                    hit++;
                    mask[i] = true;
                }
            }
        }
        return n == 0 ? 0 : (double) hit / n;
    }

    /** Skin-coloured, and so is the picture 3 pixels away on each side: inside the skin, not at its edge. */
    private static boolean onSkin(Picture p, int x, int y) {
        for (int[] d : new int[][] {{0, 0}, {-3, 0}, {3, 0}, {0, -3}, {0, 3}}) {
            int px = Math.max(0, Math.min(p.width - 1, x + d[0]));
            int py = Math.max(0, Math.min(p.height - 1, y + d[1]));
            if (!FacePixels.isSkin(p.argb[py * p.width + px])) {
                return false;
            }
        }
        return true;
    }

    private static boolean isDarkest(Picture p, int x, int y) {
        double l = p.luma[y * p.width + x];
        return (x == 0 || p.luma[y * p.width + x - 1] >= l) && (x == p.width - 1 || p.luma[y * p.width + x + 1] >= l)
            && (y == 0 || p.luma[(y - 1) * p.width + x] >= l) && (y == p.height - 1 || p.luma[(y + 1) * p.width + x] >= l);
    }

    private static double redOf(int argb) {
        return ((argb >> 16) & 0xff) - (((argb >> 8) & 0xff) + (argb & 0xff)) / 2.0;
    }

    /** Marks skin pixels redder than the face mean by more than excess; returns the share. */
    private double redSpots(Picture p, int[] box, double mean, double excess, boolean[] mask) {
        int hit = 0;
        int n = 0;
        for (int y = box[1]; y < Math.min(p.height, box[1] + box[3]); y++) {
            for (int x = box[0]; x < Math.min(p.width, box[0] + box[2]); x++) {
                int i = y * p.width + x;
                n++;
                if (redOf(p.argb[i]) - mean > excess && onSkin(p, x, y)) {
                    hit++;
                    mask[i] = true;
                }
            }
        }
        return n == 0 ? 0 : (double) hit / n;
    }

    /** Marks skin pixels with a strong vertical (lines lying across) or any gradient; returns the share. */
    private double lines(Picture p, int[] box, double strength, boolean horizontalOnly, boolean[] mask) {
        int hit = 0;
        int n = 0;
        for (int y = Math.max(1, box[1]); y < Math.min(p.height - 1, box[1] + box[3]); y++) {
            for (int x = Math.max(1, box[0]); x < Math.min(p.width - 1, box[0] + box[2]); x++) {
                int i = y * p.width + x;
                double gy = Math.abs(p.luma[i + p.width] - p.luma[i - p.width]);
                double gx = Math.abs(p.luma[i + 1] - p.luma[i - 1]);
                double g = horizontalOnly ? gy - gx / 2 : Math.max(gx, gy);
                n++;
                if (g > strength && onSkin(p, x, y)) {
                    hit++;
                    mask[i] = true;
                }
            }
        }
        return n == 0 ? 0 : (double) hit / n;
    }

    private double meanLuma(Picture p, int[] box) {
        double s = 0;
        int n = 0;
        for (int y = box[1]; y < Math.min(p.height, box[1] + box[3]); y++) {
            for (int x = box[0]; x < Math.min(p.width, box[0] + box[2]); x++) {
                s += p.luma[y * p.width + x];
                n++;
            }
        }
        return n == 0 ? 0 : s / n;
    }

    private static int score(double value) {
        return (int) Math.round(Math.max(40, Math.min(99, value)));
    }

    private static int level(int score) {
        return score >= 90 ? 1 : score >= 70 ? 2 : 3;
    }

    private static double round3(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    private static String roi(int[] box) {
        return box[0] + "," + box[1] + "," + box[2] + "," + box[3];
    }

    private boolean[] mask(int code, Picture p) {
        boolean[] m = new boolean[p.argb.length];
        masks.put(code, m);
        return m;
    }

    private void measure() throws JSONException {
        double sharpTorch = sharpness(torch);
        double sharpFlash = sharpness(flash);
        int[] cheekL = region(face, 0.10, 0.50, 0.25, 0.25);
        int[] cheekR = region(face, 0.65, 0.50, 0.25, 0.25);
        int[] cheeks = region(face, 0.10, 0.50, 0.80, 0.25);
        int[] nose = region(face, 0.40, 0.40, 0.20, 0.28);
        int[] forehead = region(face, 0.20, 0.05, 0.60, 0.20);
        int[] eyeL = region(face, 0.10, 0.30, 0.25, 0.12);
        int[] eyeR = region(face, 0.65, 0.30, 0.25, 0.12);
        int[] underL = region(face, 0.18, 0.42, 0.22, 0.08);
        int[] underR = region(face, 0.60, 0.42, 0.22, 0.08);
        int[] foldL = region(face, 0.25, 0.58, 0.15, 0.20);
        int[] foldR = region(face, 0.60, 0.58, 0.15, 0.20);
        int[] chin = region(face, 0.30, 0.80, 0.40, 0.15);
        int[] fCheeks = region(flashFace, 0.10, 0.50, 0.80, 0.25);
        int[] fForehead = region(flashFace, 0.20, 0.05, 0.60, 0.20);
        int[] fNose = region(flashFace, 0.40, 0.40, 0.20, 0.28);
        int[] fChin = region(flashFace, 0.30, 0.80, 0.40, 0.15);
        int[] fCheekL = region(flashFace, 0.10, 0.50, 0.25, 0.25);
        int[] fCheekR = region(flashFace, 0.65, 0.50, 0.25, 0.25);
        double faceRed = FacePixels.redness(flash.argb, flash.width, flashFace);

        // pores: fine texture and tiny dark dots on the cheeks and nose (torch)
        boolean[] poreMask = mask(0, torch);
        double poreRate = (darkSpots(torch, cheeks, 4, true, poreMask) + darkSpots(torch, nose, 4, true, poreMask)) / 2;
        double cheekTexture = FacePixels.texture(torch.argb, torch.width, cheeks);
        int pores = score(98 - Math.max(0, cheekTexture - 8) * 0.5 - poreRate * 400);
        JSONObject poresJson = item(pores, poreRate, roi(cheeks));
        poresJson.put("num", count(poreMask));
        poresJson.put("fm", round3(sharpTorch));
        sections.put("pores", poresJson);

        // black heads: strong dark dots on the nose (flash)
        boolean[] blackMask = mask(1, flash);
        double blackRate = darkSpots(flash, fNose, 9, true, blackMask);
        int black = score(98 - blackRate * 600);
        JSONObject blackJson = item(black, blackRate, roi(fNose));
        blackJson.put("num", count(blackMask));
        blackJson.put("fm", round3(sharpFlash));
        sections.put("black_head", blackJson);

        // red areas: red excess on the cheeks, forehead, nose and chin (flash)
        boolean[] redMask = mask(2, flash);
        double[] ratios = {
            redSpots(flash, fForehead, faceRed, 12, redMask), redSpots(flash, fCheekL, faceRed, 12, redMask),
            redSpots(flash, fCheekR, faceRed, 12, redMask), redSpots(flash, fNose, faceRed, 12, redMask),
            redSpots(flash, fChin, faceRed, 12, redMask)};
        double redRate = (ratios[0] + ratios[1] + ratios[2] + ratios[3] + ratios[4]) / 5;
        int red = score(100 - Math.max(0, faceRed - 30) * 0.5 - redRate * 50);
        JSONObject redJson = item(red, redRate, roi(fCheeks));
        redJson.put("sign_idx", (int) Math.round(redRate * 100));
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < ratios.length; i++) {
            text.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "%.3f", ratios[i]));
        }
        redJson.put("sign_area_ratio", text.append(']').toString());
        sections.put("red", redJson);

        // spots: darker patches on the cheeks and forehead, each counted by its darkest point (flash)
        boolean[] spotMask = mask(5, flash);
        double spotRate = (darkSpots(flash, fCheeks, 6, true, spotMask) + darkSpots(flash, fForehead, 6, true, spotMask)) / 2;
        int spot = score(98 - spotRate * 300);
        JSONObject spotJson = item(spot, spotRate, roi(fCheeks));
        spotJson.put("sign_idx", 100 - (int) Math.round(spotRate * 100));
        sections.put("spot", spotJson);
        masks.put(3, spotMask);

        // wrinkles: lines across the forehead and at the eye corners (torch)
        boolean[] wrinkleMask = mask(4, torch);
        double foreheadLines = lines(torch, forehead, 10, true, wrinkleMask);
        double eyeLines = (lines(torch, eyeL, 14, false, wrinkleMask) + lines(torch, eyeR, 14, false, wrinkleMask)) / 2;
        int scoreForehead = score(99 - foreheadLines * 80);
        int scoreEye = score(99 - eyeLines * 60);
        int wrinkle = (scoreForehead + scoreEye) / 2;
        JSONObject wrinkleJson = item(wrinkle, (foreheadLines + eyeLines) / 2, roi(forehead));
        wrinkleJson.put("score_eye", scoreEye);
        wrinkleJson.put("score_forehead", scoreForehead);
        wrinkleJson.put("score_eye_show", scoreEye);
        wrinkleJson.put("score_forehead_show", scoreForehead);
        wrinkleJson.put("num", count(wrinkleMask) / 10);
        wrinkleJson.put("fm", round3(sharpTorch));
        wrinkleJson.put("err_code", 0);
        sections.put("wrinkle", wrinkleJson);

        // nasolabial folds: lines in the fold regions left and right of the mouth (torch)
        boolean[] foldMask = mask(8, torch);
        double foldLeft = lines(torch, foldL, 8, false, foldMask);
        double foldRight = lines(torch, foldR, 8, false, foldMask);
        int left = score(99 - foldLeft * 40);
        int right = score(99 - foldRight * 40);
        JSONObject foldJson = item((left + right) / 2, (foldLeft + foldRight) / 2, roi(foldL));
        foldJson.put("num", (left < 80 ? 1 : 0) + (right < 80 ? 1 : 0));
        foldJson.put("score_left", left);
        foldJson.put("score_left_show", left);
        foldJson.put("score_right", right);
        foldJson.put("score_right_show", right);
        sections.put("nasolabial_fold", foldJson);

        // dark circles: under-eye luma below the cheeks (torch)
        boolean[] pandaMask = mask(9, torch);
        double cheekLuma = (meanLuma(torch, cheekL) + meanLuma(torch, cheekR)) / 2;
        double depthL = Math.max(0, (cheekLuma - meanLuma(torch, underL)) / Math.max(1, cheekLuma));
        double depthR = Math.max(0, (cheekLuma - meanLuma(torch, underR)) / Math.max(1, cheekLuma));
        double areaRate = (belowMean(torch, underL, cheekLuma - 12, pandaMask)
            + belowMean(torch, underR, cheekLuma - 12, pandaMask)) / 2;
        int panda = score(99 - (depthL + depthR) * 120 - areaRate * 20);
        JSONObject pandaJson = item(panda, areaRate, roi(underL));
        pandaJson.put("level_left", pandaLevel(depthL));
        pandaJson.put("level_right", pandaLevel(depthR));
        int[] typesL = circleTypes(torch, underL, depthL);
        int[] typesR = circleTypes(torch, underR, depthR);
        pandaJson.put("type_pigment_left", typesL[0]);
        pandaJson.put("type_vessel_left", typesL[1]);
        pandaJson.put("type_struct_left", typesL[2]);
        pandaJson.put("type_pigment_right", typesR[0]);
        pandaJson.put("type_vessel_right", typesR[1]);
        pandaJson.put("type_struct_right", typesR[2]);
        pandaJson.put("area_rate", round3(areaRate));
        pandaJson.put("depth", round3((depthL + depthR) / 2));
        pandaJson.put("err_code", 0);
        sections.put("panda_eye", pandaJson);

        // acne: red dots on the cheeks and chin, marks: dark dots among them (torch)
        boolean[] acneMask = mask(10, torch);
        double torchRed = FacePixels.redness(torch.argb, torch.width, face);
        double acneRate = (redSpots(torch, cheeks, torchRed, 25, acneMask) + redSpots(torch, chin, torchRed, 25, acneMask)) / 2;
        int acneNum = count(acneMask) / 6;
        boolean[] markMask = new boolean[torch.argb.length];
        int printNum = (int) Math.round(darkSpots(torch, chin, 12, false, markMask) * 100);
        int acne = score(99 - acneRate * 40 - printNum * 0.3);
        JSONObject acneJson = item(acne, acneRate, roi(cheeks));
        acneJson.put("num", acneNum);
        acneJson.put("print_num", printNum);
        acneJson.put("print_rate", (int) Math.round(acneRate * 100));
        acneJson.put("level", acne >= 90 ? 1 : acne >= 80 ? 2 : acne >= 70 ? 3 : 4);
        acneJson.put("err_code", 0);
        sections.put("acne", acneJson);

        // eye bags: lines under the eyes (torch)
        boolean[] bagMask = mask(11, torch);
        double bagL = lines(torch, underL, 9, true, bagMask);
        double bagR = lines(torch, underR, 9, true, bagMask);
        int bagLeft = score(99 - bagL * 120);
        int bagRight = score(99 - bagR * 120);
        JSONObject bagsJson = new JSONObject();
        bagsJson.put("score", (bagLeft + bagRight) / 2);
        bagsJson.put("score_left", bagLeft);
        bagsJson.put("score_right", bagRight);
        bagsJson.put("level_left", level(bagLeft));
        bagsJson.put("level_right", level(bagRight));
        bagsJson.put("rate_left", (int) Math.round(bagL * 100));
        bagsJson.put("rate_right", (int) Math.round(bagR * 100));
        sections.put("eye_bags", bagsJson);

        sections.put("skin_color", skinColor(flash, flashFace));
    }

    private double belowMean(Picture p, int[] box, double limit, boolean[] mask) {
        int hit = 0;
        int n = 0;
        for (int y = box[1]; y < Math.min(p.height, box[1] + box[3]); y++) {
            for (int x = box[0]; x < Math.min(p.width, box[0] + box[2]); x++) {
                int i = y * p.width + x;
                n++;
                if (p.luma[i] < limit && onSkin(p, x, y)) {
                    hit++;
                    mask[i] = true;
                }
            }
        }
        return n == 0 ? 0 : (double) hit / n;
    }

    private static int pandaLevel(double depth) {
        return depth > 0.25 ? 3 : depth > 0.12 ? 2 : 1;
    }

    /** {pigment, vessel, structure}: brownish, bluish-red or plain shadow under the eye. */
    private static int[] circleTypes(Picture p, int[] box, double depth) {
        double r = 0;
        double b = 0;
        int n = 0;
        for (int y = box[1]; y < Math.min(p.height, box[1] + box[3]); y++) {
            for (int x = box[0]; x < Math.min(p.width, box[0] + box[2]); x++) {
                int c = p.argb[y * p.width + x];
                r += (c >> 16) & 0xff;
                b += c & 0xff;
                n++;
            }
        }
        if (n == 0 || depth <= 0.05) {
            return new int[] {0, 0, 0};
        }
        boolean pigment = r / n - b / n > 40;
        boolean vessel = !pigment && b / n > r / n - 20;
        return new int[] {pigment ? 1 : 0, vessel ? 1 : 0, pigment || vessel ? 0 : 1};
    }

    /** ITA angle and hue of the mean cheek colour in CIE Lab. */
    private JSONObject skinColor(Picture p, int[] box) throws JSONException {
        double r = 0;
        double g = 0;
        double b = 0;
        int n = 0;
        for (int y = box[1]; y < Math.min(p.height, box[1] + box[3]); y++) {
            for (int x = box[0]; x < Math.min(p.width, box[0] + box[2]); x++) {
                int c = p.argb[y * p.width + x];
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                n++;
            }
        }
        double[] lab = lab(r / Math.max(1, n), g / Math.max(1, n), b / Math.max(1, n));
        double ita = Math.toDegrees(Math.atan2(lab[0] - 50, Math.max(0.1, lab[2])));
        double hue = Math.toDegrees(Math.atan2(lab[2], lab[1]));
        double[] bounds = {55, 48, 41, 34, 28, 19, 10};
        int levelColor = 8;
        for (int i = 0; i < bounds.length; i++) {
            if (ita > bounds[i]) {
                levelColor = i + 1;
                break;
            }
        }
        JSONObject json = new JSONObject();
        json.put("level_color", levelColor);
        json.put("image_type", ita > 28 ? 1 : 2);
        json.put("skinb", round3(lab[2]));
        json.put("ita", round3(ita));
        json.put("level_hue", hue < 50 ? 1 : hue < 60 ? 2 : 3);
        json.put("para_hue", round3(hue));
        return json;
    }

    private static double[] lab(double r8, double g8, double b8) {
        double r = lin(r8 / 255);
        double g = lin(g8 / 255);
        double b = lin(b8 / 255);
        double x = (0.4124 * r + 0.3576 * g + 0.1805 * b) / 0.95047;
        double y = 0.2126 * r + 0.7152 * g + 0.0722 * b;
        double z = (0.0193 * r + 0.1192 * g + 0.9505 * b) / 1.08883;
        double fx = f(x);
        double fy = f(y);
        double fz = f(z);
        return new double[] {116 * fy - 16, 500 * (fx - fy), 200 * (fy - fz)};
    }

    private static double lin(double c) {
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static double f(double t) {
        return t > 0.008856 ? Math.cbrt(t) : 7.787 * t + 16.0 / 116;
    }

    private JSONObject item(int score, double rate, String roi) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("score", score);
        json.put("score_show", score);
        json.put("level", level(score));
        json.put("rate", round3(rate));
        json.put("roi_pos", roi);
        return json;
    }

    private static int count(boolean[] mask) {
        int n = 0;
        for (boolean b : mask) {
            if (b) {
                n++;
            }
        }
        return n;
    }

    /** Colour measures of a picture's face for the img*_info arrays: L, a, b, texture, redness. */
    JSONArray info(Picture p, int[] box) throws JSONException {
        JSONObject color = skinColor(p, box);
        JSONArray array = new JSONArray();
        array.put(round3(meanLuma(p, box)));
        array.put(color.getDouble("skinb"));
        array.put(color.getDouble("ita"));
        array.put(round3(FacePixels.texture(p.argb, p.width, box)));
        array.put(round3(FacePixels.redness(p.argb, p.width, box)));
        return array;
    }

    // ---------------------------------------------------------------- pictures

    /**
     * JPEG bytes of a result picture: 6 torch face, 7 flash face, 0..11 the item's marks drawn on
     * its picture, 50..65 the forecast (even: younger, odd: older) of an item, 80..88 the face now.
     * Empty when there is nothing for the code.
     */
    byte[] picture(int code) {
        if (!hasFace()) {
            return new byte[0];
        }
        if (code == 6) {
            return torch.encode(torch.argb);
        }
        if (code == 7) {
            return flash.encode(flash.argb);
        }
        if (code >= 80 && code <= 88) {
            return torch.encode(torch.argb);
        }
        if (code >= 50 && code <= 65) {
            return torch.encode(forecast(masks.get(FORECAST_ITEMS[(code - 50) / 2]), code % 2 == 0));
        }
        boolean[] mask = masks.get(code);
        if (mask == null) {
            return new byte[0];
        }
        Picture p = mask.length == torch.argb.length && (code == 0 || code == 4 || code >= 8) ? torch : flash;
        int[] colors = {0xff00c8ff, 0xff303030, 0xffff2040, 0xffa0522d, 0xff00e060, 0xff8040ff, 0, 0,
            0xffffa000, 0xff4060ff, 0xffff0080, 0xff40ffff};
        int[] out = p.argb.clone();
        for (int i = 0; i < out.length && i < mask.length; i++) {
            if (mask[i]) {
                out[i] = colors[code];
            }
        }
        return p.encode(out);
    }

    /** The item's marks on the torch picture: younger smoothed into the skin around, older darkened. */
    private int[] forecast(boolean[] mask, boolean younger) {
        int[] out = torch.argb.clone();
        for (int i = 0; i < out.length; i++) {
            if (mask == null || mask.length != out.length || !mask[i]) {
                continue;
            }
            int c = torch.argb[i];
            double shift = younger ? torch.blur[i] - torch.luma[i] + 6 : -30;
            int r = clamp(((c >> 16) & 0xff) + shift);
            int g = clamp(((c >> 8) & 0xff) + shift);
            int b = clamp((c & 0xff) + shift);
            out[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return out;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
