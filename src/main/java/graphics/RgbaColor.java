package graphics;

/**
 * A colour of red, green, blue and alpha parts, each from 0 to 1.
 */
public class RgbaColor implements ColorSource {
    public final float red;
    public final float green;
    public final float blue;
    public final float alpha;

    public RgbaColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
