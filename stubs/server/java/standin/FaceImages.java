/*
 * Stand-in for the face server's image work (part of standin.StandInServer): finding the face box
 * in an uploaded photo, and making the aged and gender-changed pictures. Plain pixel computations
 * with javax.imageio and java.awt; no model of any kind.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class FaceImages {

    private FaceImages() {
    }

    /** Decodes JPEG/PNG/GIF/BMP bytes; null when ImageIO cannot read them. */
    static BufferedImage decode(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    static byte[] encode(BufferedImage image, String format) throws IOException {
        BufferedImage rgb = image;
        if (image.getType() != BufferedImage.TYPE_INT_RGB) {
            rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(image, 0, 0, Color.WHITE, null);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(rgb, format, out)) {
            throw new IOException("no ImageIO writer for " + format);
        }
        return out.toByteArray();
    }

    /**
     * The face box as {left, top, width, height} in the image's pixels, or null when nothing stands
     * out. First the skin-toned pixels (YCbCr rule: 77 <= Cb <= 127, 133 <= Cr <= 173) are taken;
     * when they are fewer than 1% of the image, the pixels that differ clearly from the mean colour
     * of the image border (the background) are taken instead. The box spans the columns and rows
     * that hold at least 5% as many of those pixels as the fullest column or row, so a few stray
     * pixels don't widen it.
     */
    static int[] findFace(BufferedImage image) {
        boolean[] mask = skinMask(image);
        int w = image.getWidth();
        int h = image.getHeight();
        if (count(mask) < Math.max(1, w * h / 100)) {
            mask = foregroundMask(image);
            if (count(mask) < Math.max(1, w * h / 100)) {
                return null;
            }
        }
        int[] cols = new int[w];
        int[] rows = new int[h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (mask[y * w + x]) {
                    cols[x]++;
                    rows[y]++;
                }
            }
        }
        int[] xs = span(cols);
        int[] ys = span(rows);
        return new int[]{xs[0], ys[0], xs[1] - xs[0] + 1, ys[1] - ys[0] + 1};
    }

    private static boolean[] skinMask(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        boolean[] mask = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
                double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
                mask[y * w + x] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
            }
        }
        return mask;
    }

    private static boolean[] foregroundMask(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] bg = borderMean(image);
        boolean[] mask = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                int d = Math.abs(((rgb >> 16) & 0xff) - bg[0]) + Math.abs(((rgb >> 8) & 0xff) - bg[1])
                        + Math.abs((rgb & 0xff) - bg[2]);
                mask[y * w + x] = d > 60;
            }
        }
        return mask;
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

    /** First and last index whose count is at least 5% of the largest count. */
    private static int[] span(int[] counts) {
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        int threshold = Math.max(1, (int) Math.ceil(max * 0.05));
        int first = -1, last = -1;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] >= threshold) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return new int[]{first, last};
    }

    private static int[] borderMean(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
    }

    /**
     * Aging: desaturate, tint sepia and darken. The older the age asked for, the stronger
     * (strength (age - 20) / 50, kept within 0.3..1).
     */
    static BufferedImage age(BufferedImage src, int age) {
        double a = Math.max(0.3, Math.min(1.0, (age - 20) / 50.0));
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = src.getRGB(x, y);
                double r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                double gray = 0.299 * r + 0.587 * g + 0.114 * b;
                r += (gray - r) * a;
                g += (gray - g) * a;
                b += (gray - b) * a;
                double sr = 0.393 * r + 0.769 * g + 0.189 * b;
                double sg = 0.349 * r + 0.686 * g + 0.168 * b;
                double sb = 0.272 * r + 0.534 * g + 0.131 * b;
                double t = 0.6 * a;
                double dark = 1 - 0.25 * a;
                out.setRGB(x, y, pack((r + (sr - r) * t) * dark, (g + (sg - g) * t) * dark, (b + (sb - b) * t) * dark));
            }
        }
        return out;
    }

    /**
     * Gender change: "F" turns the hue a little towards red, adds saturation, a warm tint and a
     * little light; anything else ("M") turns it towards blue, with a cool tint and a little less
     * light.
     */
    static BufferedImage changeGender(BufferedImage src, String gender) {
        boolean female = !"M".equalsIgnoreCase(gender);
        float hueShift = female ? -0.03f : 0.03f;
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        float[] hsb = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = src.getRGB(x, y);
                Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, hsb);
                float hue = hsb[0] + hueShift;
                hue -= (float) Math.floor(hue);
                float sat = Math.min(1f, hsb[1] * (female ? 1.15f : 0.9f));
                float bri = Math.min(1f, hsb[2] * (female ? 1.05f : 0.95f));
                int c = Color.HSBtoRGB(hue, sat, bri);
                double r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                if (female) {
                    r += 18;
                    b += 8;
                } else {
                    b += 18;
                    r -= 8;
                }
                out.setRGB(x, y, pack(r, g, b));
            }
        }
        return out;
    }

    /** A plain picture for quiz and article icons: one colour taken from the name, a lighter disc. */
    static BufferedImage placeholder(String name) {
        int hash = name.hashCode();
        Color base = Color.getHSBColor((hash & 0xffff) / 65536f, 0.45f, 0.75f);
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(base);
        g.fillRect(0, 0, 320, 200);
        g.setColor(base.brighter());
        g.fillOval(110, 50, 100, 100);
        g.dispose();
        return image;
    }

    private static int pack(double r, double g, double b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
