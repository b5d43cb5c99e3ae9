package com.seltatix.astrology.zodiac.palmistry.base.camera.base;

/**
 * An immutable width x height in pixels.
 */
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // Swaps the halves of height, so that w x h and h x w hash apart.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    /**
     * Orders by area.
     */
    @Override
    public int compareTo(Size another) {
        return Long.compare((long) width * height, (long) another.width * another.height);
    }
}
