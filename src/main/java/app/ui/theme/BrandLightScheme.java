package app.ui.theme;

/**
 * The light scheme of a brand colour: the light blue scheme's roles (ThemeColorScheme), with the
 * brand palette in place of blue where that scheme reads its own blue steps (the 14 brand roles).
 * createTheme gives it to the themes that have no scheme class of their own.
 */
abstract class BrandLightScheme extends ThemeColorScheme {
    /** The brand palette: its 50 to 950 steps and the base colour with its dark and darker steps. */
    final long shade50, shade100, shade200, shade300, shade400, shade500, shade600, shade700,
            shade800, shade900, shade950, base, baseDark, baseDarker;

    BrandLightScheme(long[] shades, long base, long baseDark, long baseDarker) {
        shade50 = shades[0]; shade100 = shades[1]; shade200 = shades[2]; shade300 = shades[3];
        shade400 = shades[4]; shade500 = shades[5]; shade600 = shades[6]; shade700 = shades[7];
        shade800 = shades[8]; shade900 = shades[9]; shade950 = shades[10];
        this.base = base; this.baseDark = baseDark; this.baseDarker = baseDarker;
    }

    @Override
    public long getMetricC() {
        return shade500;
    }

    @Override
    public long getMetricD1() {
        return shade600;
    }

    @Override
    public long getMetricF1() {
        return shade50;
    }

    @Override
    public long getMetricI0() {
        return shade600;
    }

    @Override
    public long getMetricK() {
        return base;
    }

    @Override
    public long getMetricK1() {
        return baseDark;
    }

    @Override
    public long getMetricN1() {
        return shade50;
    }

    @Override
    public long getMetricU1() {
        return shade500;
    }

    @Override
    public long getMetricLowerC1() {
        return shade500;
    }

    @Override
    public long getMetricLowerH0() {
        return baseDarker;
    }

    @Override
    public long getMetricLowerK0() {
        return shade50;
    }

    @Override
    public long getMetricLowerO0() {
        return shade500;
    }

    @Override
    public long getMetricLowerP1() {
        return shade300;
    }

    @Override
    public long getMetricLowerY0() {
        return shade700;
    }
}
