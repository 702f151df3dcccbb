package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

import com.zoho.fluxcompose.a_2;

/**
 * Every colour is a packed Compose colour long held in a final field and set once when the
 * instance is built. The getters only return those fields. Field initializers run top to bottom. A
 * field may refer by simple name only to fields declared above it, so moving a referenced field
 * below the fields that read it will not compile. Each alias copies a primitive value. A subclass
 * that overrides a getter changes what that getter returns, but not any field that copied the same
 * value.
 */
public class DefaultColorPalette2 implements ConfigValues {

    // Red tonal scale
    public final long red = ColorKt.Color(0xFFEF5350L);
    /**
     * ColorKt.Color reads each literal as 0xAARRGGBB. Every literal here starts with FF, so every
     * red step is fully opaque.
     */
    public final long red50 = ColorKt.Color(0xFFFFEBEEL);
    public final long red100 = ColorKt.Color(0xFFFFD4D8L);
    public final long red200 = ColorKt.Color(0xFFFFAFADL);
    public final long red300 = ColorKt.Color(0xFFFF8F8FL);
    public final long red400 = ColorKt.Color(0xFFF06360L);
    public final long red500 = ColorKt.Color(0xFFCC3D3DL);
    public final long red600 = ColorKt.Color(0xFF942C2CL);
    public final long red700 = ColorKt.Color(0xFF802929L);
    public final long red800 = ColorKt.Color(0xFF6B2727L);
    public final long red900 = ColorKt.Color(0xFF4D1F1FL);
    public final long red950 = ColorKt.Color(0xFF421B26L);
    /**
     * redBase repeats the literal of red. The two fields are independent copies, so editing one
     * literal leaves getRed and getRedBase returning different values. redBase, redDark and
     * redDarker sit outside the numbered steps, and the primary fill roles read only these three.
     */
    public final long redBase = ColorKt.Color(0xFFEF5350L);
    public final long redDark = ColorKt.Color(0xFFD14A47L);
    public final long redDarker = ColorKt.Color(0xFFB54341L);

    // The primary scale of this palette is the red scale
    public final long primary50 = red50;
    /**
     * The primary fields hold no values of their own; each copies its red counterpart at
     * construction. To change the primary colour, edit the red literals, or repoint these fields
     * as a group so that primary50 through primaryDarker stay one scale.
     */
    public final long primary100 = red100;
    public final long primary200 = red200;
    public final long primary300 = red300;
    public final long primary400 = red400;
    public final long primary500 = red500;
    public final long primary600 = red600;
    public final long primary700 = red700;
    public final long primary800 = red800;
    public final long primary900 = red900;
    public final long primary950 = red950;
    public final long primaryBase = redBase;
    public final long primaryDark = redDark;
    public final long primaryDarker = redDarker;

    // Tonal scales taken from the shared design tokens
    public final long info50 = a_2.a.E();
    /**
     * Every scale below is filled by calls on a_2.a, one method per step. The method names do not
     * follow the step order: info50 calls E() while info100 calls A(). Match each field to its
     * call one by one, not by position. Several role fields further down repeat a scale's call
     * instead of reading the scale field, so they do not follow if that field is repointed.
     */
    public final long info100 = a_2.a.A();
    public final long info200 = a_2.a.B();
    public final long info300 = a_2.a.C();
    public final long info400 = a_2.a.D();
    public final long info500 = a_2.a.F();
    public final long info600 = a_2.a.G();
    public final long info700 = a_2.a.H();
    public final long info800 = a_2.a.I();
    public final long info900 = a_2.a.J();
    public final long info950 = a_2.a.K();
    public final long danger50 = a_2.a.H0();
    public final long danger100 = a_2.a.D0();
    public final long danger200 = a_2.a.E0();
    public final long danger300 = a_2.a.F0();
    public final long danger400 = a_2.a.G0();
    public final long danger500 = a_2.a.I0();
    public final long danger600 = a_2.a.J0();
    public final long danger700 = a_2.a.K0();
    public final long danger800 = a_2.a.L0();
    public final long danger900 = a_2.a.M0();
    public final long danger950 = a_2.a.N0();
    public final long success50 = a_2.a.X1();
    public final long success100 = a_2.a.T1();
    public final long success200 = a_2.a.U1();
    public final long success300 = a_2.a.V1();
    public final long success400 = a_2.a.W1();
    public final long success500 = a_2.a.Y1();
    public final long success600 = a_2.a.Z1();
    public final long success700 = a_2.a.a2();
    public final long success800 = a_2.a.b2();
    public final long success900 = a_2.a.c2();
    public final long success950 = a_2.a.d2();
    public final long warning50 = a_2.a.H3();
    public final long warning100 = a_2.a.D3();
    public final long warning200 = a_2.a.E3();
    public final long warning300 = a_2.a.F3();
    public final long warning400 = a_2.a.G3();
    public final long warning500 = a_2.a.I3();
    public final long warning600 = a_2.a.J3();
    public final long warning700 = a_2.a.K3();
    public final long warning800 = a_2.a.L3();
    public final long warning900 = a_2.a.M3();
    public final long warning950 = a_2.a.N3();
    public final long accent50 = a_2.a.q1();
    public final long accent100 = a_2.a.m1();
    public final long accent200 = a_2.a.n1();
    public final long accent300 = a_2.a.o1();
    public final long accent400 = a_2.a.p1();
    public final long accent500 = a_2.a.r1();
    public final long accent600 = a_2.a.s1();
    public final long accent700 = a_2.a.t1();
    public final long accent800 = a_2.a.u1();
    public final long accent900 = a_2.a.v1();
    public final long accent950 = a_2.a.w1();
    public final long contrast50 = a_2.a.S3();
    public final long contrast100 = a_2.a.O3();
    public final long contrast200 = a_2.a.P3();
    public final long contrast300 = a_2.a.Q3();
    public final long contrast400 = a_2.a.R3();
    public final long contrast500 = a_2.a.T3();
    public final long contrast600 = a_2.a.U3();
    public final long contrast700 = a_2.a.V3();
    public final long contrast800 = a_2.a.W3();
    public final long contrast900 = a_2.a.X3();
    public final long contrast950 = a_2.a.Y3();
    public final long neutral50 = a_2.a.w0();
    public final long neutral100 = a_2.a.s0();
    public final long neutral200 = a_2.a.t0();
    public final long neutral300 = a_2.a.u0();
    public final long neutral400 = a_2.a.v0();
    public final long neutral500 = a_2.a.x0();
    public final long neutral600 = a_2.a.y0();
    public final long neutral700 = a_2.a.z0();
    public final long neutral800 = a_2.a.A0();
    public final long neutral900 = a_2.a.B0();
    public final long neutral950 = a_2.a.C0();

    // Roles exposed through ConfigValues
    public final long canvas = a_2.a.l1();
    /**
     * contrastSurface is contrast50. contrastSurfaceLight and contrastSurfaceMuted both resolve to
     * contrast100. contrastFillSubtle and inputBackgroundContrast inherit the same value through
     * this chain, so repointing contrastSurfaceLight moves all four.
     */
    public final long contrastSurface = contrast50;
    public final long contrastSurfaceLight = contrast100;
    public final long contrastSurfaceMuted = contrastSurfaceLight;
    /**
     * The neutral surface ladder uses steps 100, 200 and 300 for rest, hover and pressed. The
     * secondary ladder is shifted one step to 200, 300 and 400. So the secondary rest equals the
     * plain hover, and the secondary hover equals the plain pressed.
     */
    public final long neutralSurface = neutral100;
    public final long neutralSurfaceHover = neutral200;
    public final long neutralSurfacePressed = neutral300;
    public final long neutralSurfaceSecondary = neutralSurfaceHover;
    public final long neutralSurfaceSecondaryHover = neutralSurfacePressed;
    public final long neutralSurfaceSecondaryPressed = neutral400;
    /**
     * Unlike every other fill, the primary fill uses the Base, Dark and Darker shades rather than
     * numbered steps. It therefore resolves to redBase, redDark and redDarker.
     */
    public final long primaryFill = primaryBase;
    public final long primaryFillHover = primaryDark;
    public final long primaryFillPressed = primaryDarker;
    public final long primaryFillSubtle = primary50;
    /**
     * The danger, success, info and accent fills step through 600, 700 and 800 for rest, hover and
     * pressed, with 100 as the subtle fill.
     */
    public final long dangerFill = danger600;
    public final long dangerFillHover = danger700;
    public final long dangerFillPressed = danger800;
    public final long dangerFillSubtle = danger100;
    public final long successFill = success600;
    public final long successFillHover = success700;
    public final long successFillPressed = success800;
    public final long successFillSubtle = success100;
    public final long infoFill = info600;
    public final long infoFillHover = info700;
    public final long infoFillPressed = info800;
    public final long infoFillSubtle = info100;
    public final long accentFill = accent600;
    public final long accentFillHover = accent700;
    public final long accentFillPressed = accent800;
    public final long accentFillSubtle = accent100;
    /**
     * The warning fills sit one step lower than the other status fills, at 500, 600 and 700.
     */
    public final long warningFill = warning500;
    public final long warningFillHover = warning600;
    public final long warningFillPressed = warning700;
    public final long warningFillSubtle = warning100;
    /**
     * The contrast fills run the other way, at 800, 700 and 600, so hover and pressed take
     * lower-numbered steps than rest. contrastFillSubtle resolves to contrast100 through
     * contrastSurfaceMuted.
     */
    public final long contrastFill = contrast800;
    public final long contrastFillHover = contrast700;
    public final long contrastFillPressed = contrast600;
    public final long contrastFillSubtle = contrastSurfaceMuted;
    /**
     * neutralBadge makes the same l1() call as canvas and most title and text roles. It is not
     * tied to any neutral step.
     */
    public final long neutralBadge = a_2.a.l1();
    /**
     * Both neutralBadgeBackground and neutralBadgeSurface end at neutral100 through
     * neutralSurface. neutralBadgeBorder ends at neutral200 through neutralSurfaceSecondary.
     */
    public final long neutralBadgeBackground = neutralSurface;
    public final long neutralBadgeBorder = neutralSurfaceSecondary;
    public final long neutralBadgeSurface = neutralBadgeBackground;
    /**
     * primaryBadgeSurface and primaryBadgeBackground resolve to red50. primaryBadge resolves to
     * red500, and linkText, selectionIndicator and primaryChip all copy their value from it.
     */
    public final long primaryBadgeSurface = primaryFillSubtle;
    public final long primaryBadge = primary500;
    public final long primaryBadgeBackground = primaryBadgeSurface;
    /**
     * infoBadge is infoFill, which is info600, and infoIcon copies infoBadge. dangerBadge and
     * dangerIcon copy dangerFill, which is danger600. The success and warning badges use step 500
     * directly, and the accent badge uses step 600.
     */
    public final long infoBadge = infoFill;
    public final long infoBadgeBackground = infoFillSubtle;
    public final long accentBadge = accent600;
    public final long accentBadgeBackground = accent100;
    public final long warningBadge = warning500;
    public final long warningBadgeBackground = warning100;
    public final long successBadge = success500;
    public final long successBadgeBackground = successFillSubtle;
    public final long dangerBadge = dangerFill;
    public final long dangerBadgeBackground = dangerFillSubtle;
    public final long contrastBadge = contrast800;
    public final long contrastBadgeBackground = contrast200;
    /**
     * The first four text roles make the same l1() call. textInverse makes the k1() call shared by
     * inverseText and the danger and success alert titles.
     */
    public final long textPrimary = a_2.a.l1();
    public final long textSecondary = a_2.a.l1();
    public final long textTertiary = a_2.a.l1();
    public final long textDisabled = a_2.a.l1();
    public final long textInverse = a_2.a.k1();
    /**
     * iconPrimary and iconDefault make the same r() call. Neither is tied to a scale field here.
     */
    public final long iconPrimary = a_2.a.r();
    public final long iconSecondary = a_2.a.q();
    public final long iconTertiary = a_2.a.p();
    public final long iconDisabled = a_2.a.t();
    public final long iconInverse = a_2.a.z();
    public final long iconMuted = a_2.a.w();
    public final long iconSubtle = a_2.a.u();
    public final long iconDefault = a_2.a.r();
    public final long borderStrong = a_2.a.C3();
    public final long borderDefault = a_2.a.z3();
    public final long borderSubtle = a_2.a.x3();
    public final long borderFaint = a_2.a.u3();
    /**
     * inputBackground resolves to neutral100 through neutralBadgeSurface, and trackLight copies
     * it. inputText is the darkest listed contrast step, 950.
     */
    public final long inputBackground = neutralBadgeSurface;
    public final long inputText = contrast950;
    public final long inputBackgroundContrast = contrastFillSubtle;
    public final long inputPlaceholder = a_2.a.l1();
    /**
     * The neutral border ladder is 800, 600, 500 and 400. Both neutralBorderLight and
     * neutralBorderSubtle end at neutral400 through neutralSurfaceSecondaryPressed.
     */
    public final long neutralBorderStrong = neutral800;
    public final long neutralBorderMedium = neutral600;
    public final long neutralBorder = neutral500;
    public final long neutralBorderLight = neutralSurfaceSecondaryPressed;
    public final long neutralBorderSubtle = neutralBorderLight;
    /**
     * linkText resolves to red500 through primaryBadge and primary500.
     */
    public final long linkText = primaryBadge;
    /**
     * The hover and pressed link colours read red600 and red700 directly, not the primary fields.
     * They keep following red even if the primary fields are repointed. selectionIndicatorHover
     * does the same.
     */
    public final long linkTextHover = red600;
    public final long linkTextPressed = red700;
    public final long statusDefaultText = a_2.a.l1();
    /**
     * The status texts call a_2.a themselves rather than reading scale fields. K0() is the call
     * behind danger700, Z1() is behind success600, and G(), H() and I() are behind info600,
     * info700 and info800. statusNeutralText calls k(), which matches no scale field here.
     */
    public final long statusErrorText = a_2.a.K0();
    public final long statusSuccessText = a_2.a.Z1();
    public final long statusNeutralText = a_2.a.k();
    public final long statusInfoText = a_2.a.G();
    public final long statusInfoTextHover = a_2.a.H();
    public final long statusInfoTextPressed = a_2.a.I();
    /**
     * Only the danger and success alert titles use k1(). The other alert titles use l1().
     */
    public final long alertTitle = a_2.a.l1();
    public final long dangerAlertTitle = a_2.a.k1();
    /**
     * The danger, warning, accent and info alerts take steps 700, 800 and 900 for icon, border and
     * text. The success alert sits one step lower, at 600, 700 and 800.
     */
    public final long dangerAlertIcon = danger700;
    public final long dangerAlertBorder = danger800;
    public final long dangerAlertText = danger900;
    public final long warningAlertTitle = a_2.a.l1();
    public final long warningAlertIcon = warning700;
    public final long warningAlertBorder = warning800;
    public final long warningAlertText = warning900;
    public final long successAlertTitle = a_2.a.k1();
    public final long successAlertIcon = success600;
    public final long successAlertBorder = success700;
    public final long successAlertText = success800;
    public final long accentAlertTitle = a_2.a.l1();
    public final long accentAlertIcon = accent700;
    public final long accentAlertBorder = accent800;
    public final long accentAlertText = accent900;
    public final long infoAlertTitle = a_2.a.l1();
    public final long infoAlertIcon = info700;
    public final long infoAlertBorder = info800;
    public final long infoAlertText = info900;
    public final long contrastAlertTitle = a_2.a.l1();
    /**
     * The contrast alert is the only one with its own background, contrast200 through
     * contrastBadgeBackground. Its icon, border and text use the much lower steps 400, 500 and
     * 600.
     */
    public final long contrastAlertBackground = contrastBadgeBackground;
    public final long contrastAlertIcon = contrast400;
    public final long contrastAlertBorder = contrast500;
    public final long contrastAlertText = contrast600;
    /**
     * Each divider copies the neutral border of the same strength. dividerLight and dividerSubtle
     * both end at neutral400.
     */
    public final long dividerStrong = neutralBorderStrong;
    public final long dividerMedium = neutralBorderMedium;
    public final long divider = neutralBorder;
    public final long dividerLight = neutralBorderSubtle;
    public final long dividerSubtle = dividerLight;
    public final long selectionIndicator = linkText;
    public final long selectionIndicatorHover = red600;
    public final long selectionIndicatorBorder = a_2.a.l1();
    /**
     * The icon colours resolve to success500, warning600, accent600, info600 (through infoBadge)
     * and danger600 (through dangerFill).
     */
    public final long successIcon = success500;
    public final long warningIcon = warning600;
    public final long accentIcon = accent600;
    public final long infoIcon = infoBadge;
    public final long dangerIcon = dangerFill;
    /**
     * errorText calls J0(), the call behind danger600. That is one step below statusErrorText,
     * which calls K0() for danger700. successText calls Y1() for success500, while
     * statusSuccessText calls Z1() for success600. The info texts repeat the statusInfoText calls
     * exactly.
     */
    public final long errorText = a_2.a.J0();
    public final long successText = a_2.a.Y1();
    public final long neutralText = a_2.a.k();
    public final long infoText = a_2.a.G();
    public final long infoTextHover = a_2.a.H();
    public final long infoTextPressed = a_2.a.I();
    public final long defaultText = a_2.a.l1();
    public final long inverseText = a_2.a.k1();
    /**
     * The tracks resolve to neutral300, neutral200 and neutral100, from strong to light.
     */
    public final long trackStrong = neutralSurfaceSecondaryHover;
    public final long track = neutralBadgeBorder;
    public final long trackLight = inputBackground;
    /**
     * primaryChip resolves to red500 through selectionIndicator and linkText. successChip resolves
     * to success500 through successIcon. Every chip background uses step 300 of its scale.
     */
    public final long primaryChip = selectionIndicator;
    public final long primaryChipBackground = primary300;
    public final long successChip = successIcon;
    public final long successChipBackground = success300;
    public final long dangerChip = danger500;
    public final long dangerChipBackground = danger300;
    public final long warningChip = warning500;
    public final long warningChipBackground = warning300;
    public final long infoChip = info500;
    public final long infoChipBackground = info300;
    /**
     * Each chart triple calls the same methods as steps 200, 500 and 600 of its scale. For
     * example, B(), F() and G() match info200, info500 and info600. These fields do not follow if
     * a scale field is repointed. chartAxis, chartGrid and chartLabel call J1(), N1() and O1(),
     * which match no scale field here.
     */
    public final long infoChartLight = a_2.a.B();
    public final long infoChart = a_2.a.F();
    public final long infoChartDark = a_2.a.G();
    public final long chartAxis = a_2.a.J1();
    public final long chartGrid = a_2.a.N1();
    public final long chartLabel = a_2.a.O1();
    public final long warningChartLight = a_2.a.E3();
    public final long warningChart = a_2.a.I3();
    public final long warningChartDark = a_2.a.J3();
    public final long dangerChartLight = a_2.a.E0();
    public final long dangerChart = a_2.a.I0();
    public final long dangerChartDark = a_2.a.J0();
    public final long contrastChartLight = a_2.a.P3();
    public final long contrastChart = a_2.a.T3();
    public final long contrastChartDark = a_2.a.U3();
    public final long successChartLight = a_2.a.U1();
    public final long successChart = a_2.a.Y1();
    public final long successChartDark = a_2.a.Z1();

    @Override
    public long getDangerChip() {
        return dangerChip;
    }

    @Override
    public long getTextDisabled() {
        return textDisabled;
    }

    @Override
    public long getSuccessBadge() {
        return successBadge;
    }

    public final long getPrimaryBase() {
        return primaryBase;
    }

    public final long getNeutral200() {
        return neutral200;
    }

    @Override
    public long getNeutralSurfaceHover() {
        return neutralSurfaceHover;
    }

    @Override
    public long getNeutralBadge() {
        return neutralBadge;
    }

    @Override
    public long getSuccessFillHover() {
        return successFillHover;
    }

    public final long getPrimaryDark() {
        return primaryDark;
    }

    public final long getNeutral300() {
        return neutral300;
    }

    @Override
    public long getLinkText() {
        return linkText;
    }

    @Override
    public long getInfoIcon() {
        return infoIcon;
    }

    @Override
    public long getContrastAlertIcon() {
        return contrastAlertIcon;
    }

    public final long getPrimaryDarker() {
        return primaryDarker;
    }

    public final long getNeutral400() {
        return neutral400;
    }

    @Override
    public long getDangerFillSubtle() {
        return dangerFillSubtle;
    }

    @Override
    public long getNeutralBadgeSurface() {
        return neutralBadgeSurface;
    }

    @Override
    public long getLinkTextHover() {
        return linkTextHover;
    }

    public final long getRedBase() {
        return redBase;
    }

    public final long getNeutral50() {
        return neutral50;
    }

    @Override
    public long getInputText() {
        return inputText;
    }

    @Override
    public long getDangerFill() {
        return dangerFill;
    }

    @Override
    public long getDangerChartLight() {
        return dangerChartLight;
    }

    public final long getRed() {
        return red;
    }

    public final long getNeutral500() {
        return neutral500;
    }

    @Override
    public long getInputBackground() {
        return inputBackground;
    }

    @Override
    public long getDangerAlertIcon() {
        return dangerAlertIcon;
    }

    @Override
    public long getPrimaryFillSubtle() {
        return primaryFillSubtle;
    }

    public final long getRedDark() {
        return redDark;
    }

    public final long getNeutral600() {
        return neutral600;
    }

    @Override
    public long getDangerChipBackground() {
        return dangerChipBackground;
    }

    @Override
    public long getTrackLight() {
        return trackLight;
    }

    @Override
    public long getBorderStrong() {
        return borderStrong;
    }

    public final long getRedDarker() {
        return redDarker;
    }

    public final long getNeutral700() {
        return neutral700;
    }

    @Override
    public long getTextInverse() {
        return textInverse;
    }

    @Override
    public long getContrastSurfaceLight() {
        return contrastSurfaceLight;
    }

    @Override
    public long getChartAxis() {
        return chartAxis;
    }

    public final long getRed100() {
        return red100;
    }

    public final long getNeutral800() {
        return neutral800;
    }

    @Override
    public long getIconInverse() {
        return iconInverse;
    }

    @Override
    public long getSelectionIndicatorHover() {
        return selectionIndicatorHover;
    }

    @Override
    public long getDividerMedium() {
        return dividerMedium;
    }

    public final long getRed200() {
        return red200;
    }

    public final long getNeutral900() {
        return neutral900;
    }

    @Override
    public long getStatusInfoTextHover() {
        return statusInfoTextHover;
    }

    @Override
    public long getIconDefault() {
        return iconDefault;
    }

    @Override
    public long getInfoChartLight() {
        return infoChartLight;
    }

    public final long getRed300() {
        return red300;
    }

    public final long getNeutral950() {
        return neutral950;
    }

    @Override
    public long getPrimaryFill() {
        return primaryFill;
    }

    @Override
    public long getWarningFill() {
        return warningFill;
    }

    @Override
    public long getPrimaryFillHover() {
        return primaryFillHover;
    }

    public final long getRed400() {
        return red400;
    }

    public final long getContrast100() {
        return contrast100;
    }

    @Override
    public long getAccentAlertTitle() {
        return accentAlertTitle;
    }

    @Override
    public long getWarningChart() {
        return warningChart;
    }

    @Override
    public long getWarningChartLight() {
        return warningChartLight;
    }

    public final long getRed50() {
        return red50;
    }

    public final long getContrast200() {
        return contrast200;
    }

    @Override
    public long getContrastFillPressed() {
        return contrastFillPressed;
    }

    @Override
    public long getIconPrimary() {
        return iconPrimary;
    }

    @Override
    public long getBorderFaint() {
        return borderFaint;
    }

    public final long getRed500() {
        return red500;
    }

    public final long getContrast300() {
        return contrast300;
    }

    @Override
    public long getContrastSurfaceMuted() {
        return contrastSurfaceMuted;
    }

    @Override
    public long getInfoFill() {
        return infoFill;
    }

    @Override
    public long getPrimaryBadgeSurface() {
        return primaryBadgeSurface;
    }

    public final long getRed600() {
        return red600;
    }

    public final long getContrast400() {
        return contrast400;
    }

    @Override
    public long getDangerBadge() {
        return dangerBadge;
    }

    @Override
    public long getSuccessChartDark() {
        return successChartDark;
    }

    @Override
    public long getInfoFillHover() {
        return infoFillHover;
    }

    public final long getRed700() {
        return red700;
    }

    public final long getContrast50() {
        return contrast50;
    }

    @Override
    public long getAccentIcon() {
        return accentIcon;
    }

    @Override
    public long getInfoAlertIcon() {
        return infoAlertIcon;
    }

    @Override
    public long getInfoBadge() {
        return infoBadge;
    }

    public final long getRed800() {
        return red800;
    }

    public final long getContrast500() {
        return contrast500;
    }

    @Override
    public long getWarningAlertText() {
        return warningAlertText;
    }

    @Override
    public long getWarningAlertIcon() {
        return warningAlertIcon;
    }

    @Override
    public long getWarningFillPressed() {
        return warningFillPressed;
    }

    public final long getRed900() {
        return red900;
    }

    public final long getContrast600() {
        return contrast600;
    }

    @Override
    public long getInfoText() {
        return infoText;
    }

    @Override
    public long getCanvas() {
        return canvas;
    }

    @Override
    public long getInfoChipBackground() {
        return infoChipBackground;
    }

    public final long getRed950() {
        return red950;
    }

    public final long getContrast700() {
        return contrast700;
    }

    @Override
    public long getContrastChartLight() {
        return contrastChartLight;
    }

    @Override
    public long getSuccessBadgeBackground() {
        return successBadgeBackground;
    }

    @Override
    public long getWarningFillSubtle() {
        return warningFillSubtle;
    }

    public final long getAccent100() {
        return accent100;
    }

    public final long getContrast800() {
        return contrast800;
    }

    @Override
    public long getNeutralSurfaceSecondaryHover() {
        return neutralSurfaceSecondaryHover;
    }

    @Override
    public long getNeutralBorder() {
        return neutralBorder;
    }

    @Override
    public long getAccentAlertIcon() {
        return accentAlertIcon;
    }

    public final long getAccent200() {
        return accent200;
    }

    public final long getContrast900() {
        return contrast900;
    }

    @Override
    public long getDangerFillPressed() {
        return dangerFillPressed;
    }

    @Override
    public long getAccentAlertBorder() {
        return accentAlertBorder;
    }

    @Override
    public long getSelectionIndicator() {
        return selectionIndicator;
    }

    public final long getAccent300() {
        return accent300;
    }

    public final long getContrast950() {
        return contrast950;
    }

    @Override
    public long getInfoFillSubtle() {
        return infoFillSubtle;
    }

    @Override
    public long getStatusErrorText() {
        return statusErrorText;
    }

    @Override
    public long getDefaultText() {
        return defaultText;
    }

    public final long getAccent400() {
        return accent400;
    }

    public final long getDanger100() {
        return danger100;
    }

    @Override
    public long getAccentFillHover() {
        return accentFillHover;
    }

    @Override
    public long getInputBackgroundContrast() {
        return inputBackgroundContrast;
    }

    @Override
    public long getStatusSuccessText() {
        return statusSuccessText;
    }

    public final long getAccent50() {
        return accent50;
    }

    public final long getDanger200() {
        return danger200;
    }

    @Override
    public long getContrastBadgeBackground() {
        return contrastBadgeBackground;
    }

    @Override
    public long getInfoBadgeBackground() {
        return infoBadgeBackground;
    }

    @Override
    public long getSuccessFillSubtle() {
        return successFillSubtle;
    }

    public final long getAccent500() {
        return accent500;
    }

    public final long getDanger300() {
        return danger300;
    }

    @Override
    public long getIconSecondary() {
        return iconSecondary;
    }

    @Override
    public long getInfoAlertTitle() {
        return infoAlertTitle;
    }

    @Override
    public long getTextTertiary() {
        return textTertiary;
    }

    public final long getAccent600() {
        return accent600;
    }

    public final long getDanger400() {
        return danger400;
    }

    @Override
    public long getIconTertiary() {
        return iconTertiary;
    }

    @Override
    public long getNeutralBorderLight() {
        return neutralBorderLight;
    }

    @Override
    public long getBorderDefault() {
        return borderDefault;
    }

    public final long getAccent700() {
        return accent700;
    }

    public final long getDanger50() {
        return danger50;
    }

    @Override
    public long getAccentFillPressed() {
        return accentFillPressed;
    }

    @Override
    public long getDangerBadgeBackground() {
        return dangerBadgeBackground;
    }

    @Override
    public long getSuccessChip() {
        return successChip;
    }

    @Override
    public long getAccentAlertText() {
        return accentAlertText;
    }

    public final long getAccent800() {
        return accent800;
    }

    public final long getDanger500() {
        return danger500;
    }

    @Override
    public long getDivider() {
        return divider;
    }

    @Override
    public long getTextSecondary() {
        return textSecondary;
    }

    @Override
    public long getStatusInfoText() {
        return statusInfoText;
    }

    @Override
    public long getInputPlaceholder() {
        return inputPlaceholder;
    }

    public final long getAccent900() {
        return accent900;
    }

    public final long getDanger600() {
        return danger600;
    }

    @Override
    public long getPrimaryChip() {
        return primaryChip;
    }

    @Override
    public long getSuccessChipBackground() {
        return successChipBackground;
    }

    @Override
    public long getWarningFillHover() {
        return warningFillHover;
    }

    @Override
    public long getChartLabel() {
        return chartLabel;
    }

    public final long getAccent950() {
        return accent950;
    }

    public final long getDanger700() {
        return danger700;
    }

    @Override
    public long getDangerAlertText() {
        return dangerAlertText;
    }

    @Override
    public long getDangerAlertTitle() {
        return dangerAlertTitle;
    }

    @Override
    public long getSuccessChartLight() {
        return successChartLight;
    }

    @Override
    public long getInfoChip() {
        return infoChip;
    }

    public final long getInfo100() {
        return info100;
    }

    public final long getDanger800() {
        return danger800;
    }

    @Override
    public long getAccentBadgeBackground() {
        return accentBadgeBackground;
    }

    @Override
    public long getSuccessAlertBorder() {
        return successAlertBorder;
    }

    @Override
    public long getNeutralSurface() {
        return neutralSurface;
    }

    @Override
    public long getSuccessAlertIcon() {
        return successAlertIcon;
    }

    public final long getInfo200() {
        return info200;
    }

    public final long getDanger900() {
        return danger900;
    }

    @Override
    public long getSuccessChart() {
        return successChart;
    }

    @Override
    public long getDangerFillHover() {
        return dangerFillHover;
    }

    @Override
    public long getPrimaryFillPressed() {
        return primaryFillPressed;
    }

    @Override
    public long getSuccessFill() {
        return successFill;
    }

    public final long getInfo300() {
        return info300;
    }

    public final long getDanger950() {
        return danger950;
    }

    @Override
    public long getDangerChart() {
        return dangerChart;
    }

    @Override
    public long getTrack() {
        return track;
    }

    @Override
    public long getWarningAlertTitle() {
        return warningAlertTitle;
    }

    @Override
    public long getNeutralBorderSubtle() {
        return neutralBorderSubtle;
    }

    public final long getInfo400() {
        return info400;
    }

    public final long getWarning100() {
        return warning100;
    }

    @Override
    public long getSelectionIndicatorBorder() {
        return selectionIndicatorBorder;
    }

    @Override
    public long getInfoFillPressed() {
        return infoFillPressed;
    }

    @Override
    public long getNeutralBorderMedium() {
        return neutralBorderMedium;
    }

    @Override
    public long getPrimaryBadgeBackground() {
        return primaryBadgeBackground;
    }

    public final long getInfo50() {
        return info50;
    }

    public final long getWarning200() {
        return warning200;
    }

    @Override
    public long getTrackStrong() {
        return trackStrong;
    }

    @Override
    public long getContrastAlertTitle() {
        return contrastAlertTitle;
    }

    @Override
    public long getSuccessAlertTitle() {
        return successAlertTitle;
    }

    @Override
    public long getContrastAlertBorder() {
        return contrastAlertBorder;
    }

    public final long getInfo500() {
        return info500;
    }

    public final long getWarning300() {
        return warning300;
    }

    @Override
    public long getContrastBadge() {
        return contrastBadge;
    }

    @Override
    public long getWarningBadgeBackground() {
        return warningBadgeBackground;
    }

    @Override
    public long getStatusNeutralText() {
        return statusNeutralText;
    }

    @Override
    public long getContrastAlertBackground() {
        return contrastAlertBackground;
    }

    public final long getInfo600() {
        return info600;
    }

    public final long getWarning400() {
        return warning400;
    }

    @Override
    public long getAccentFillSubtle() {
        return accentFillSubtle;
    }

    @Override
    public long getContrastFillSubtle() {
        return contrastFillSubtle;
    }

    @Override
    public long getBorderSubtle() {
        return borderSubtle;
    }

    @Override
    public long getPrimaryBadge() {
        return primaryBadge;
    }

    public final long getInfo700() {
        return info700;
    }

    public final long getWarning50() {
        return warning50;
    }

    @Override
    public long getNeutralSurfacePressed() {
        return neutralSurfacePressed;
    }

    @Override
    public long getContrastAlertText() {
        return contrastAlertText;
    }

    @Override
    public long getContrastChartDark() {
        return contrastChartDark;
    }

    @Override
    public long getPrimaryChipBackground() {
        return primaryChipBackground;
    }

    public final long getInfo800() {
        return info800;
    }

    public final long getWarning500() {
        return warning500;
    }

    @Override
    public long getNeutralText() {
        return neutralText;
    }

    @Override
    public long getSuccessText() {
        return successText;
    }

    @Override
    public long getContrastFill() {
        return contrastFill;
    }

    @Override
    public long getDangerAlertBorder() {
        return dangerAlertBorder;
    }

    public final long getInfo900() {
        return info900;
    }

    public final long getWarning600() {
        return warning600;
    }

    @Override
    public long getStatusDefaultText() {
        return statusDefaultText;
    }

    @Override
    public long getIconSubtle() {
        return iconSubtle;
    }

    @Override
    public long getContrastSurface() {
        return contrastSurface;
    }

    @Override
    public long getInfoTextPressed() {
        return infoTextPressed;
    }

    public final long getInfo950() {
        return info950;
    }

    public final long getWarning700() {
        return warning700;
    }

    @Override
    public long getInverseText() {
        return inverseText;
    }

    @Override
    public long getDangerIcon() {
        return dangerIcon;
    }

    @Override
    public long getInfoChart() {
        return infoChart;
    }

    @Override
    public long getIconMuted() {
        return iconMuted;
    }

    public final long getSuccess100() {
        return success100;
    }

    public final long getWarning800() {
        return warning800;
    }

    @Override
    public long getWarningIcon() {
        return warningIcon;
    }

    @Override
    public long getNeutralSurfaceSecondaryPressed() {
        return neutralSurfaceSecondaryPressed;
    }

    @Override
    public long getSuccessFillPressed() {
        return successFillPressed;
    }

    public final long getPrimary100() {
        return primary100;
    }

    public final long getSuccess200() {
        return success200;
    }

    public final long getWarning900() {
        return warning900;
    }

    @Override
    public long getNeutralBorderStrong() {
        return neutralBorderStrong;
    }

    @Override
    public long getDividerLight() {
        return dividerLight;
    }

    @Override
    public long getAlertTitle() {
        return alertTitle;
    }

    public final long getPrimary200() {
        return primary200;
    }

    public final long getSuccess300() {
        return success300;
    }

    public final long getWarning950() {
        return warning950;
    }

    @Override
    public long getAccentFill() {
        return accentFill;
    }

    @Override
    public long getErrorText() {
        return errorText;
    }

    @Override
    public long getChartGrid() {
        return chartGrid;
    }

    public final long getPrimary300() {
        return primary300;
    }

    public final long getSuccess400() {
        return success400;
    }

    @Override
    public long getWarningChartDark() {
        return warningChartDark;
    }

    @Override
    public long getWarningAlertBorder() {
        return warningAlertBorder;
    }

    @Override
    public long getAccentBadge() {
        return accentBadge;
    }

    public final long getPrimary400() {
        return primary400;
    }

    public final long getSuccess50() {
        return success50;
    }

    @Override
    public long getDividerSubtle() {
        return dividerSubtle;
    }

    @Override
    public long getLinkTextPressed() {
        return linkTextPressed;
    }

    @Override
    public long getNeutralBadgeBorder() {
        return neutralBadgeBorder;
    }

    public final long getPrimary50() {
        return primary50;
    }

    public final long getSuccess500() {
        return success500;
    }

    @Override
    public long getWarningChip() {
        return warningChip;
    }

    @Override
    public long getInfoTextHover() {
        return infoTextHover;
    }

    @Override
    public long getIconDisabled() {
        return iconDisabled;
    }

    public final long getPrimary500() {
        return primary500;
    }

    public final long getSuccess600() {
        return success600;
    }

    @Override
    public long getWarningChipBackground() {
        return warningChipBackground;
    }

    @Override
    public long getDangerChartDark() {
        return dangerChartDark;
    }

    @Override
    public long getInfoAlertBorder() {
        return infoAlertBorder;
    }

    public final long getPrimary600() {
        return primary600;
    }

    public final long getSuccess700() {
        return success700;
    }

    @Override
    public long getTextPrimary() {
        return textPrimary;
    }

    @Override
    public long getNeutralSurfaceSecondary() {
        return neutralSurfaceSecondary;
    }

    @Override
    public long getNeutralBadgeBackground() {
        return neutralBadgeBackground;
    }

    public final long getPrimary700() {
        return primary700;
    }

    public final long getSuccess800() {
        return success800;
    }

    @Override
    public long getStatusInfoTextPressed() {
        return statusInfoTextPressed;
    }

    @Override
    public long getInfoAlertText() {
        return infoAlertText;
    }

    @Override
    public long getInfoChartDark() {
        return infoChartDark;
    }

    public final long getPrimary800() {
        return primary800;
    }

    public final long getSuccess900() {
        return success900;
    }

    @Override
    public long getSuccessAlertText() {
        return successAlertText;
    }

    @Override
    public long getDividerStrong() {
        return dividerStrong;
    }

    @Override
    public long getContrastChart() {
        return contrastChart;
    }

    public final long getPrimary900() {
        return primary900;
    }

    public final long getSuccess950() {
        return success950;
    }

    @Override
    public long getSuccessIcon() {
        return successIcon;
    }

    @Override
    public long getContrastFillHover() {
        return contrastFillHover;
    }

    @Override
    public long getWarningBadge() {
        return warningBadge;
    }

    public final long getPrimary950() {
        return primary950;
    }

    public final long getNeutral100() {
        return neutral100;
    }
}
