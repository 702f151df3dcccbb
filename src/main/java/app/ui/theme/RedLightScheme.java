/*
 * Builds one color scheme as a block of final long fields, each holding a Compose color in its
 * packed long form, and hands them out through plain getters. The red tonal scale comes from fixed
 * hex literals and is copied into the primary scale. The info, danger, success, warning, accent,
 * contrast and neutral scales are read from ColorTokens.INSTANCE as each instance is constructed.
 * Role fields are then built from those scales, from earlier roles, or from further ColorTokens
 * calls, and each ConfigValues getter returns one role field. Initializers run top to bottom, so a
 * field can read only fields declared above it, and nothing changes after construction.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

import com.zoho.fluxcompose.ColorTokens;

/**
 * Has no constructor and no mutable state: an instance is complete once the field initializers
 * finish, and every getter reads a field without computing anything. The class is not final, so a
 * subclass can override the ConfigValues getters, which lack the final modifier, but not the scale
 * getters, which carry it.
 */
public class RedLightScheme implements ConfigValues {

    // Red tonal scale
    public final long red = ColorKt.Color(0xFFEF5350L);
    /**
     * Each ColorKt.Color call takes the literal as a Long and returns the packed color as a long,
     * which is why every field here is a primitive long rather than a Color object. The field
     * above and redBase are built from the same literal, so getRed and getRedBase return the same
     * value.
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
     * redBase feeds primaryBase, which feeds primaryFill, so editing this literal changes
     * getRedBase, getPrimaryBase and getMetricK together, while getRed keeps its own copy of the
     * literal.
     */
    public final long redBase = ColorKt.Color(0xFFEF5350L);
    /**
     * redDark and redDarker pass through primaryDark and primaryDarker into primaryFillHover and
     * primaryFillPressed, which getMetricK1 and getMetricLowerH0 return.
     */
    public final long redDark = ColorKt.Color(0xFFD14A47L);
    public final long redDarker = ColorKt.Color(0xFFB54341L);

    // The primary scale of this palette is the red scale
    public final long primary50 = red50;
    /**
     * Each primary field copies the value of its red counterpart during construction. Both are
     * primitive finals, so no link remains afterwards, but editing a red literal still changes
     * both fields. Fields further down that read red600 or red700 directly, such as linkTextHover,
     * skip this primary layer.
     */
    public final long primary100 = red100;
    public final long primary200 = red200;
    public final long primary300 = red300;
    public final long primary400 = red400;
    /**
     * primary500 travels through primaryBadge, linkText, selectionIndicator and primaryChip, so
     * getMetricC, getMetricU1, getMetricLowerC1 and getMetricLowerO0 all return red500's literal.
     */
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
    public final long info50 = ColorTokens.INSTANCE.getPaletteThree400();
    /**
     * Every scale below is filled by calls on ColorTokens.INSTANCE, one getter per step. The getter
     * names do not follow the field names: info50 reads the 400 token while info100 reads 50. Match each field to its
     * call one by one, not by position. Several role fields further down repeat a scale's call
     * instead of reading the scale field, so they do not follow if that field is repointed.
     */
    public final long info100 = ColorTokens.INSTANCE.getPaletteThree50();
    public final long info200 = ColorTokens.INSTANCE.getPaletteThree100();
    public final long info300 = ColorTokens.INSTANCE.getPaletteThree200();
    public final long info400 = ColorTokens.INSTANCE.getPaletteThree300();
    /**
     * From 500 up, the token step matches the field step, so info500 through info950 read Three500
     * through Three950. Only the steps below 500 are shifted: info100 to info400 each read the
     * token one step lower, so info300 reads Three200. Every later scale repeats this shift with
     * its own palette getter.
     */
    public final long info500 = ColorTokens.INSTANCE.getPaletteThree500();
    public final long info600 = ColorTokens.INSTANCE.getPaletteThree600();
    public final long info700 = ColorTokens.INSTANCE.getPaletteThree700();
    public final long info800 = ColorTokens.INSTANCE.getPaletteThree800();
    public final long info900 = ColorTokens.INSTANCE.getPaletteThree900();
    public final long info950 = ColorTokens.INSTANCE.getPaletteThree950();
    /**
     * The danger scale reads the Five palette. dangerFill, dangerFillHover and dangerFillPressed
     * take steps 600, 700 and 800, while dangerFillSubtle takes danger100, which the shift makes
     * Five50.
     */
    public final long danger50 = ColorTokens.INSTANCE.getPaletteFive400();
    public final long danger100 = ColorTokens.INSTANCE.getPaletteFive50();
    public final long danger200 = ColorTokens.INSTANCE.getPaletteFive100();
    public final long danger300 = ColorTokens.INSTANCE.getPaletteFive200();
    public final long danger400 = ColorTokens.INSTANCE.getPaletteFive300();
    public final long danger500 = ColorTokens.INSTANCE.getPaletteFive500();
    public final long danger600 = ColorTokens.INSTANCE.getPaletteFive600();
    public final long danger700 = ColorTokens.INSTANCE.getPaletteFive700();
    public final long danger800 = ColorTokens.INSTANCE.getPaletteFive800();
    public final long danger900 = ColorTokens.INSTANCE.getPaletteFive900();
    public final long danger950 = ColorTokens.INSTANCE.getPaletteFive950();
    /**
     * The success scale reads the Nine palette. successBadge and successIcon use success500 and
     * successFill uses success600, so the badge and the fill for this role sit one step apart.
     */
    public final long success50 = ColorTokens.INSTANCE.getPaletteNine400();
    public final long success100 = ColorTokens.INSTANCE.getPaletteNine50();
    public final long success200 = ColorTokens.INSTANCE.getPaletteNine100();
    public final long success300 = ColorTokens.INSTANCE.getPaletteNine200();
    public final long success400 = ColorTokens.INSTANCE.getPaletteNine300();
    public final long success500 = ColorTokens.INSTANCE.getPaletteNine500();
    public final long success600 = ColorTokens.INSTANCE.getPaletteNine600();
    public final long success700 = ColorTokens.INSTANCE.getPaletteNine700();
    public final long success800 = ColorTokens.INSTANCE.getPaletteNine800();
    public final long success900 = ColorTokens.INSTANCE.getPaletteNine900();
    public final long success950 = ColorTokens.INSTANCE.getPaletteNine950();
    /**
     * The warning scale reads the Eleven palette. warningFill, warningFillHover and
     * warningFillPressed take 500, 600 and 700, one step below the 600, 700 and 800 used by the
     * danger, success, info and accent fills.
     */
    public final long warning50 = ColorTokens.INSTANCE.getPaletteEleven400();
    public final long warning100 = ColorTokens.INSTANCE.getPaletteEleven50();
    public final long warning200 = ColorTokens.INSTANCE.getPaletteEleven100();
    public final long warning300 = ColorTokens.INSTANCE.getPaletteEleven200();
    public final long warning400 = ColorTokens.INSTANCE.getPaletteEleven300();
    public final long warning500 = ColorTokens.INSTANCE.getPaletteEleven500();
    public final long warning600 = ColorTokens.INSTANCE.getPaletteEleven600();
    public final long warning700 = ColorTokens.INSTANCE.getPaletteEleven700();
    public final long warning800 = ColorTokens.INSTANCE.getPaletteEleven800();
    public final long warning900 = ColorTokens.INSTANCE.getPaletteEleven900();
    public final long warning950 = ColorTokens.INSTANCE.getPaletteEleven950();
    /**
     * The accent scale reads the Seven palette. accentBadge and accentBadgeBackground read
     * accent600 and accent100 directly, the same fields behind accentFill and accentFillSubtle, so
     * the two pairs match only while both read those fields.
     */
    public final long accent50 = ColorTokens.INSTANCE.getPaletteSeven400();
    public final long accent100 = ColorTokens.INSTANCE.getPaletteSeven50();
    public final long accent200 = ColorTokens.INSTANCE.getPaletteSeven100();
    public final long accent300 = ColorTokens.INSTANCE.getPaletteSeven200();
    public final long accent400 = ColorTokens.INSTANCE.getPaletteSeven300();
    public final long accent500 = ColorTokens.INSTANCE.getPaletteSeven500();
    public final long accent600 = ColorTokens.INSTANCE.getPaletteSeven600();
    public final long accent700 = ColorTokens.INSTANCE.getPaletteSeven700();
    public final long accent800 = ColorTokens.INSTANCE.getPaletteSeven800();
    public final long accent900 = ColorTokens.INSTANCE.getPaletteSeven900();
    public final long accent950 = ColorTokens.INSTANCE.getPaletteSeven950();
    /**
     * The contrast scale reads the Twelve palette. Because of the shift, contrast50 reads
     * Twelve400, so contrastSurface, returned by getMetricLowerS, ends on Twelve400 and not on
     * Twelve50.
     */
    public final long contrast50 = ColorTokens.INSTANCE.getPaletteTwelve400();
    public final long contrast100 = ColorTokens.INSTANCE.getPaletteTwelve50();
    public final long contrast200 = ColorTokens.INSTANCE.getPaletteTwelve100();
    public final long contrast300 = ColorTokens.INSTANCE.getPaletteTwelve200();
    public final long contrast400 = ColorTokens.INSTANCE.getPaletteTwelve300();
    public final long contrast500 = ColorTokens.INSTANCE.getPaletteTwelve500();
    public final long contrast600 = ColorTokens.INSTANCE.getPaletteTwelve600();
    public final long contrast700 = ColorTokens.INSTANCE.getPaletteTwelve700();
    public final long contrast800 = ColorTokens.INSTANCE.getPaletteTwelve800();
    public final long contrast900 = ColorTokens.INSTANCE.getPaletteTwelve900();
    public final long contrast950 = ColorTokens.INSTANCE.getPaletteTwelve950();
    /**
     * The neutral scale reads the Four palette. neutral100 through neutral400 back the neutral
     * surface steps below, and neutral500, neutral600 and neutral800 back the neutral borders and,
     * through them, the dividers.
     */
    public final long neutral50 = ColorTokens.INSTANCE.getPaletteFour400();
    public final long neutral100 = ColorTokens.INSTANCE.getPaletteFour50();
    public final long neutral200 = ColorTokens.INSTANCE.getPaletteFour100();
    public final long neutral300 = ColorTokens.INSTANCE.getPaletteFour200();
    public final long neutral400 = ColorTokens.INSTANCE.getPaletteFour300();
    public final long neutral500 = ColorTokens.INSTANCE.getPaletteFour500();
    public final long neutral600 = ColorTokens.INSTANCE.getPaletteFour600();
    public final long neutral700 = ColorTokens.INSTANCE.getPaletteFour700();
    public final long neutral800 = ColorTokens.INSTANCE.getPaletteFour800();
    public final long neutral900 = ColorTokens.INSTANCE.getPaletteFour900();
    public final long neutral950 = ColorTokens.INSTANCE.getPaletteFour950();

    // Roles exposed through ConfigValues
    public final long canvas = ColorTokens.INSTANCE.getPaletteSix950();
    public final long contrastSurface = contrast50;
    public final long contrastSurfaceLight = contrast100;
    /**
     * contrastSurfaceMuted copies contrastSurfaceLight, so it is contrast100, which reads
     * Twelve50. The same value passes on to contrastFillSubtle and inputBackgroundContrast, so
     * getMetricH0, getMetricN, getMetricLowerN1 and getMetricW0 all return it.
     */
    public final long contrastSurfaceMuted = contrastSurfaceLight;
    public final long neutralSurface = neutral100;
    public final long neutralSurfaceHover = neutral200;
    public final long neutralSurfacePressed = neutral300;
    /**
     * Each secondary surface state reuses the primary state one step further on. Secondary is the
     * Hover value (neutral200), SecondaryHover is the Pressed value (neutral300), and only
     * SecondaryPressed reads a new step, neutral400. Editing neutralSurfaceHover therefore also
     * moves neutralSurfaceSecondary, neutralBadgeBorder and track.
     */
    public final long neutralSurfaceSecondary = neutralSurfaceHover;
    public final long neutralSurfaceSecondaryHover = neutralSurfacePressed;
    public final long neutralSurfaceSecondaryPressed = neutral400;
    /**
     * The rest, hover and pressed primary fills read the base, dark and darker red literals, not
     * numbered scale steps. primaryFillSubtle takes primary50, and that value carries on into
     * primaryBadgeSurface and primaryBadgeBackground.
     */
    public final long primaryFill = primaryBase;
    public final long primaryFillHover = primaryDark;
    public final long primaryFillPressed = primaryDarker;
    public final long primaryFillSubtle = primary50;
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
    public final long warningFill = warning500;
    public final long warningFillHover = warning600;
    public final long warningFillPressed = warning700;
    public final long warningFillSubtle = warning100;
    /**
     * The contrast fill runs the other way from the other fills: the rest state is contrast800,
     * and hover and pressed move to 700 and 600. contrastFillSubtle comes from the
     * contrastSurfaceMuted chain rather than from a scale step read directly.
     */
    public final long contrastFill = contrast800;
    public final long contrastFillHover = contrast700;
    public final long contrastFillPressed = contrast600;
    public final long contrastFillSubtle = contrastSurfaceMuted;
    public final long neutralBadge = ColorTokens.INSTANCE.getPaletteSix950();
    /**
     * neutralSurface, which is neutral100, flows through neutralBadgeBackground,
     * neutralBadgeSurface, inputBackground and trackLight. getMetricLowerG, getMetricLowerF2,
     * getMetricD0, getMetricF and getMetricG0 therefore all return one value. Each link must stay
     * below the field it reads, because an initializer cannot read a field declared after it.
     */
    public final long neutralBadgeBackground = neutralSurface;
    public final long neutralBadgeBorder = neutralSurfaceSecondary;
    public final long neutralBadgeSurface = neutralBadgeBackground;
    /**
     * primaryBadgeSurface must come before primaryBadgeBackground so the background can copy it.
     * Both hold primaryFillSubtle, which is primary50 and so red50, while primaryBadge takes
     * primary500.
     */
    public final long primaryBadgeSurface = primaryFillSubtle;
    public final long primaryBadge = primary500;
    public final long primaryBadgeBackground = primaryBadgeSurface;
    /**
     * infoBadge copies infoFill rather than info600, and infoIcon then copies infoBadge, so
     * getMetricP1, getMetricN0 and getMetricC0 all follow any change to infoFill.
     */
    public final long infoBadge = infoFill;
    public final long infoBadgeBackground = infoFillSubtle;
    public final long accentBadge = accent600;
    public final long accentBadgeBackground = accent100;
    public final long warningBadge = warning500;
    public final long warningBadgeBackground = warning100;
    /**
     * successBadge reads success500 directly, and successIcon does the same on its own before
     * successChip copies it. The badge, icon and chip values agree only because they read the same
     * scale field.
     */
    public final long successBadge = success500;
    public final long successBadgeBackground = successFillSubtle;
    /**
     * dangerBadge and dangerIcon both copy dangerFill, which is danger600, so getMetricO,
     * getMetricE0 and getMetricLowerT return one value. dangerChip reads danger500 instead.
     */
    public final long dangerBadge = dangerFill;
    public final long dangerBadgeBackground = dangerFillSubtle;
    /**
     * contrastBadge reads contrast800, the same field as contrastFill. contrastBadgeBackground is
     * contrast200, which reads Twelve100 and is copied again by contrastAlertBackground.
     */
    public final long contrastBadge = contrast800;
    public final long contrastBadgeBackground = contrast200;
    /**
     * textPrimary, textSecondary, textTertiary and textDisabled make the same Six950 call as
     * canvas, neutralBadge, inputPlaceholder, statusDefaultText, defaultText,
     * selectionIndicatorBorder and several alert titles. Each makes its own call and none reads
     * another, so repointing one of these fields moves no other. textInverse reads Six900.
     */
    public final long textPrimary = ColorTokens.INSTANCE.getPaletteSix950();
    public final long textSecondary = ColorTokens.INSTANCE.getPaletteSix950();
    public final long textTertiary = ColorTokens.INSTANCE.getPaletteSix950();
    public final long textDisabled = ColorTokens.INSTANCE.getPaletteSix950();
    public final long textInverse = ColorTokens.INSTANCE.getPaletteSix900();
    /**
     * The icon colors read the Two palette directly, with no scale field behind them. iconPrimary
     * and iconDefault make the same Two200 call, which getMetricM0 and getMetricJ0 return.
     */
    public final long iconPrimary = ColorTokens.INSTANCE.getPaletteTwo200();
    public final long iconSecondary = ColorTokens.INSTANCE.getPaletteTwo100();
    public final long iconTertiary = ColorTokens.INSTANCE.getPaletteTwo50();
    public final long iconDisabled = ColorTokens.INSTANCE.getPaletteTwo400();
    public final long iconInverse = ColorTokens.INSTANCE.getPaletteTwo950();
    public final long iconMuted = ColorTokens.INSTANCE.getPaletteTwo700();
    public final long iconSubtle = ColorTokens.INSTANCE.getPaletteTwo500();
    public final long iconDefault = ColorTokens.INSTANCE.getPaletteTwo200();
    /**
     * The border colors read the Ten palette directly, from 950 for borderStrong down to 200 for
     * borderFaint. They are separate from the neutral borders further down, which come from the
     * neutral scale.
     */
    public final long borderStrong = ColorTokens.INSTANCE.getPaletteTen950();
    public final long borderDefault = ColorTokens.INSTANCE.getPaletteTen700();
    public final long borderSubtle = ColorTokens.INSTANCE.getPaletteTen500();
    public final long borderFaint = ColorTokens.INSTANCE.getPaletteTen200();
    public final long inputBackground = neutralBadgeSurface;
    /**
     * inputText reads contrast950, the darkest contrast step, and getMetricE returns it.
     */
    public final long inputText = contrast950;
    public final long inputBackgroundContrast = contrastFillSubtle;
    public final long inputPlaceholder = ColorTokens.INSTANCE.getPaletteSix950();
    /**
     * The neutral borders feed the dividers one for one. dividerStrong, dividerMedium and divider
     * copy these three, and dividerLight and dividerSubtle copy neutralBorderSubtle, so a divider
     * changes whenever its border changes.
     */
    public final long neutralBorderStrong = neutral800;
    public final long neutralBorderMedium = neutral600;
    public final long neutralBorder = neutral500;
    /**
     * neutralBorderLight reaches neutral400 through neutralSurfaceSecondaryPressed, and
     * neutralBorderSubtle copies it. The lightest border and the pressed secondary surface are
     * therefore one value, returned by getMetricZ0, getMetricLowerJ and getMetricLowerU0.
     */
    public final long neutralBorderLight = neutralSurfaceSecondaryPressed;
    public final long neutralBorderSubtle = neutralBorderLight;
    /**
     * linkText takes primaryBadge, which is primary500, but linkTextHover and linkTextPressed read
     * red600 and red700 directly. Repointing the primary scale would move linkText while its hover
     * and pressed states stay on the red scale.
     */
    public final long linkText = primaryBadge;
    public final long linkTextHover = red600;
    public final long linkTextPressed = red700;
    public final long statusDefaultText = ColorTokens.INSTANCE.getPaletteSix950();
    /**
     * The status texts call ColorTokens themselves rather than reading scale fields: the calls
     * behind danger700, success600, info600, info700 and info800. statusNeutralText reads
     * paletteOne950, which matches no scale field here.
     */
    public final long statusErrorText = ColorTokens.INSTANCE.getPaletteFive700();
    public final long statusSuccessText = ColorTokens.INSTANCE.getPaletteNine600();
    public final long statusNeutralText = ColorTokens.INSTANCE.getPaletteOne950();
    public final long statusInfoText = ColorTokens.INSTANCE.getPaletteThree600();
    public final long statusInfoTextHover = ColorTokens.INSTANCE.getPaletteThree700();
    public final long statusInfoTextPressed = ColorTokens.INSTANCE.getPaletteThree800();
    /**
     * alertTitle and the warning, accent, info and contrast alert titles call Six950.
     * dangerAlertTitle and successAlertTitle call Six900, the token behind textInverse and
     * inverseText.
     */
    public final long alertTitle = ColorTokens.INSTANCE.getPaletteSix950();
    public final long dangerAlertTitle = ColorTokens.INSTANCE.getPaletteSix900();
    /**
     * Each alert takes three adjacent steps of its own scale for its icon, border and text.
     * Danger, warning, accent and info use 700, 800 and 900, success uses 600, 700 and 800, and
     * contrast uses 400, 500 and 600.
     */
    public final long dangerAlertIcon = danger700;
    public final long dangerAlertBorder = danger800;
    public final long dangerAlertText = danger900;
    public final long warningAlertTitle = ColorTokens.INSTANCE.getPaletteSix950();
    public final long warningAlertIcon = warning700;
    public final long warningAlertBorder = warning800;
    public final long warningAlertText = warning900;
    public final long successAlertTitle = ColorTokens.INSTANCE.getPaletteSix900();
    public final long successAlertIcon = success600;
    public final long successAlertBorder = success700;
    public final long successAlertText = success800;
    public final long accentAlertTitle = ColorTokens.INSTANCE.getPaletteSix950();
    public final long accentAlertIcon = accent700;
    public final long accentAlertBorder = accent800;
    public final long accentAlertText = accent900;
    public final long infoAlertTitle = ColorTokens.INSTANCE.getPaletteSix950();
    public final long infoAlertIcon = info700;
    public final long infoAlertBorder = info800;
    public final long infoAlertText = info900;
    public final long contrastAlertTitle = ColorTokens.INSTANCE.getPaletteSix950();
    /**
     * contrastAlertBackground copies contrastBadgeBackground, which is contrast200 and so reads
     * Twelve100. It is the only alert role here that has a background field.
     */
    public final long contrastAlertBackground = contrastBadgeBackground;
    public final long contrastAlertIcon = contrast400;
    public final long contrastAlertBorder = contrast500;
    public final long contrastAlertText = contrast600;
    public final long dividerStrong = neutralBorderStrong;
    public final long dividerMedium = neutralBorderMedium;
    public final long divider = neutralBorder;
    public final long dividerLight = neutralBorderSubtle;
    public final long dividerSubtle = dividerLight;
    /**
     * selectionIndicator copies linkText, so it is primary500 and follows the primary scale.
     * selectionIndicatorHover reads red600 directly, the same field as linkTextHover.
     */
    public final long selectionIndicator = linkText;
    public final long selectionIndicatorHover = red600;
    public final long selectionIndicatorBorder = ColorTokens.INSTANCE.getPaletteSix950();
    /**
     * successIcon, warningIcon and accentIcon read scale steps directly (500, 600 and 600).
     * infoIcon and dangerIcon copy infoBadge and dangerFill, which both come down to step 600 of
     * their scales.
     */
    public final long successIcon = success500;
    public final long warningIcon = warning600;
    public final long accentIcon = accent600;
    public final long infoIcon = infoBadge;
    public final long dangerIcon = dangerFill;
    /**
     * These plain text colors call ColorTokens the way the status texts do, but errorText and
     * successText sit one step lower, Five600 and Nine500 against Five700 and Nine600. neutralText
     * and the three info texts make exactly the same calls as their status counterparts.
     */
    public final long errorText = ColorTokens.INSTANCE.getPaletteFive600();
    public final long successText = ColorTokens.INSTANCE.getPaletteNine500();
    public final long neutralText = ColorTokens.INSTANCE.getPaletteOne950();
    public final long infoText = ColorTokens.INSTANCE.getPaletteThree600();
    public final long infoTextHover = ColorTokens.INSTANCE.getPaletteThree700();
    public final long infoTextPressed = ColorTokens.INSTANCE.getPaletteThree800();
    public final long defaultText = ColorTokens.INSTANCE.getPaletteSix950();
    public final long inverseText = ColorTokens.INSTANCE.getPaletteSix900();
    /**
     * The track steps reuse surface chains: trackStrong is neutral300 through
     * neutralSurfaceSecondaryHover, track is neutral200 through neutralBadgeBorder, and trackLight
     * is neutral100 through inputBackground.
     */
    public final long trackStrong = neutralSurfaceSecondaryHover;
    public final long track = neutralBadgeBorder;
    public final long trackLight = inputBackground;
    /**
     * Each chip pairs a foreground at step 500 with a background at step 300 of its scale.
     * primaryChip reaches primary500 through selectionIndicator and successChip reaches success500
     * through successIcon, while the other chips read their scale directly.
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
     * The chart colors call ColorTokens directly and skip the scale shift. infoChartLight calls
     * Three100, the same call as info200 rather than info100, while infoChart and infoChartDark
     * match info500 and info600. Every chart role follows this Light 100, base 500, Dark 600
     * pattern on its own palette.
     */
    public final long infoChartLight = ColorTokens.INSTANCE.getPaletteThree100();
    public final long infoChart = ColorTokens.INSTANCE.getPaletteThree500();
    public final long infoChartDark = ColorTokens.INSTANCE.getPaletteThree600();
    /**
     * The chart axis, grid and label read the Eight palette, which no scale field in this class
     * uses.
     */
    public final long chartAxis = ColorTokens.INSTANCE.getPaletteEight500();
    public final long chartGrid = ColorTokens.INSTANCE.getPaletteEight900();
    public final long chartLabel = ColorTokens.INSTANCE.getPaletteEight950();
    public final long warningChartLight = ColorTokens.INSTANCE.getPaletteEleven100();
    public final long warningChart = ColorTokens.INSTANCE.getPaletteEleven500();
    public final long warningChartDark = ColorTokens.INSTANCE.getPaletteEleven600();
    public final long dangerChartLight = ColorTokens.INSTANCE.getPaletteFive100();
    public final long dangerChart = ColorTokens.INSTANCE.getPaletteFive500();
    public final long dangerChartDark = ColorTokens.INSTANCE.getPaletteFive600();
    public final long contrastChartLight = ColorTokens.INSTANCE.getPaletteTwelve100();
    public final long contrastChart = ColorTokens.INSTANCE.getPaletteTwelve500();
    public final long contrastChartDark = ColorTokens.INSTANCE.getPaletteTwelve600();
    public final long successChartLight = ColorTokens.INSTANCE.getPaletteNine100();
    public final long successChart = ColorTokens.INSTANCE.getPaletteNine500();
    public final long successChartDark = ColorTokens.INSTANCE.getPaletteNine600();

    @Override
    public long getMetricA() {
        return dangerChip;
    }

    @Override
    public long getMetricA0() {
        // textDisabled is the same Six950 call as the other three text fields, so this getter,
        // getMetricLowerD2, getMetricLowerB1 and getMetricY1 all return that token.
        return textDisabled;
    }

    @Override
    public long getMetricA1() {
        // successBadge, successIcon and successChip all come down to success500, so this getter,
        // getMetricLowerM2 and getMetricLowerA1 agree.
        return successBadge;
    }

    public final long getPrimaryBase() {
        return primaryBase;
    }

    public final long getNeutral200() {
        return neutral200;
    }

    @Override
    public long getMetricB() {
        // neutralSurfaceHover is neutral200, which getNeutral200, getMetricLowerE2 and
        // getMetricLowerY1 also return, because neutralSurfaceSecondary and neutralBadgeBorder
        // copy it.
        return neutralSurfaceHover;
    }

    @Override
    public long getMetricB0() {
        // neutralBadge makes its own Six950 call, so this value matches getMetricR0, which returns
        // canvas, because both make the same token call and not because one field copies the
        // other.
        return neutralBadge;
    }

    @Override
    public long getMetricB1() {
        return successFillHover;
    }

    public final long getPrimaryDark() {
        return primaryDark;
    }

    public final long getNeutral300() {
        return neutral300;
    }

    @Override
    public long getMetricC() {
        // linkText comes down to red500 through primaryBadge and primary500, the same value that
        // getRed500, getPrimary500 and getMetricLowerO0 return.
        return linkText;
    }

    @Override
    public long getMetricC0() {
        return infoIcon;
    }

    @Override
    public long getMetricC1() {
        // contrastAlertIcon is contrast400, which the shift makes Twelve300.
        return contrastAlertIcon;
    }

    public final long getPrimaryDarker() {
        return primaryDarker;
    }

    public final long getNeutral400() {
        return neutral400;
    }

    @Override
    public long getMetricD() {
        return dangerFillSubtle;
    }

    @Override
    public long getMetricD0() {
        return neutralBadgeSurface;
    }

    @Override
    public long getMetricD1() {
        // linkTextHover is red600, the same field behind getRed600 and getMetricI0.
        return linkTextHover;
    }

    public final long getRedBase() {
        return redBase;
    }

    public final long getNeutral50() {
        return neutral50;
    }

    @Override
    public long getMetricE() {
        return inputText;
    }

    @Override
    public long getMetricE0() {
        // dangerFill is danger600, the same value that getMetricO and getMetricLowerT return.
        return dangerFill;
    }

    @Override
    public long getMetricE1() {
        // dangerChartLight calls Five100, the same call as danger200, while getDanger100 returns
        // Five50.
        return dangerChartLight;
    }

    public final long getRed() {
        return red;
    }

    public final long getNeutral500() {
        return neutral500;
    }

    @Override
    public long getMetricF() {
        return inputBackground;
    }

    @Override
    public long getMetricF0() {
        // dangerAlertIcon is danger700, which reads Five700, the same token that statusErrorText
        // and getMetricV0 use.
        return dangerAlertIcon;
    }

    @Override
    public long getMetricF1() {
        return primaryFillSubtle;
    }

    public final long getRedDark() {
        return redDark;
    }

    public final long getNeutral600() {
        return neutral600;
    }

    @Override
    public long getMetricG() {
        return dangerChipBackground;
    }

    @Override
    public long getMetricG0() {
        // trackLight is neutral100 at the end of the neutralSurface chain.
        return trackLight;
    }

    @Override
    public long getMetricG1() {
        // borderStrong is the Ten950 call, the darkest of the Ten border steps.
        return borderStrong;
    }

    public final long getRedDarker() {
        return redDarker;
    }

    public final long getNeutral700() {
        return neutral700;
    }

    @Override
    public long getMetricH() {
        return textInverse;
    }

    @Override
    public long getMetricH0() {
        // contrastSurfaceLight is contrast100, which reads Twelve50.
        return contrastSurfaceLight;
    }

    @Override
    public long getMetricH1() {
        // chartAxis is the Eight500 call.
        return chartAxis;
    }

    public final long getRed100() {
        return red100;
    }

    public final long getNeutral800() {
        return neutral800;
    }

    @Override
    public long getMetricI() {
        return iconInverse;
    }

    @Override
    public long getMetricI0() {
        // selectionIndicatorHover is red600, the same as getMetricD1.
        return selectionIndicatorHover;
    }

    @Override
    public long getMetricI1() {
        return dividerMedium;
    }

    public final long getRed200() {
        return red200;
    }

    public final long getNeutral900() {
        return neutral900;
    }

    @Override
    public long getMetricJ() {
        // statusInfoTextHover calls Three700, the same call as infoTextHover (getMetricLowerZ0)
        // and info700.
        return statusInfoTextHover;
    }

    @Override
    public long getMetricJ0() {
        return iconDefault;
    }

    @Override
    public long getMetricJ1() {
        return infoChartLight;
    }

    public final long getRed300() {
        return red300;
    }

    public final long getNeutral950() {
        return neutral950;
    }

    @Override
    public long getMetricK() {
        // primaryFill comes down to the redBase literal.
        return primaryFill;
    }

    @Override
    public long getMetricK0() {
        // warningFill is warning500, the same field that warningBadge (getMetricLowerO2) and
        // warningChip (getMetricLowerZ) read.
        return warningFill;
    }

    @Override
    public long getMetricK1() {
        return primaryFillHover;
    }

    public final long getRed400() {
        return red400;
    }

    public final long getContrast100() {
        return contrast100;
    }

    @Override
    public long getMetricL() {
        return accentAlertTitle;
    }

    @Override
    public long getMetricL0() {
        return warningChart;
    }

    @Override
    public long getMetricL1() {
        return warningChartLight;
    }

    public final long getRed50() {
        return red50;
    }

    public final long getContrast200() {
        return contrast200;
    }

    @Override
    public long getMetricM() {
        // contrastFillPressed is contrast600, the same field that contrastAlertText and
        // getMetricLowerP read.
        return contrastFillPressed;
    }

    @Override
    public long getMetricM0() {
        return iconPrimary;
    }

    @Override
    public long getMetricM1() {
        return borderFaint;
    }

    public final long getRed500() {
        return red500;
    }

    public final long getContrast300() {
        return contrast300;
    }

    @Override
    public long getMetricN() {
        // contrastSurfaceMuted is contrast100, the Twelve50 token.
        return contrastSurfaceMuted;
    }

    @Override
    public long getMetricN0() {
        return infoFill;
    }

    @Override
    public long getMetricN1() {
        return primaryBadgeSurface;
    }

    public final long getRed600() {
        return red600;
    }

    public final long getContrast400() {
        return contrast400;
    }

    @Override
    public long getMetricO() {
        return dangerBadge;
    }

    @Override
    public long getMetricO0() {
        // successChartDark calls Nine600, the same call as statusSuccessText (getMetricW1) and
        // success600.
        return successChartDark;
    }

    @Override
    public long getMetricO1() {
        return infoFillHover;
    }

    public final long getRed700() {
        return red700;
    }

    public final long getContrast50() {
        return contrast50;
    }

    @Override
    public long getMetricP() {
        return accentIcon;
    }

    @Override
    public long getMetricP0() {
        return infoAlertIcon;
    }

    @Override
    public long getMetricP1() {
        return infoBadge;
    }

    public final long getRed800() {
        return red800;
    }

    public final long getContrast500() {
        return contrast500;
    }

    @Override
    public long getMetricQ() {
        return warningAlertText;
    }

    @Override
    public long getMetricQ0() {
        return warningAlertIcon;
    }

    @Override
    public long getMetricQ1() {
        return warningFillPressed;
    }

    public final long getRed900() {
        return red900;
    }

    public final long getContrast600() {
        return contrast600;
    }

    @Override
    public long getMetricR() {
        return infoText;
    }

    @Override
    public long getMetricR0() {
        // canvas is the first of the fields that make their own Six950 call.
        return canvas;
    }

    @Override
    public long getMetricR1() {
        // infoChipBackground is info300, which the shift makes Three200.
        return infoChipBackground;
    }

    public final long getRed950() {
        return red950;
    }

    public final long getContrast700() {
        return contrast700;
    }

    @Override
    public long getMetricS() {
        // contrastChartLight calls Twelve100, the same token that contrast200 and so getMetricX
        // return.
        return contrastChartLight;
    }

    @Override
    public long getMetricS0() {
        return successBadgeBackground;
    }

    @Override
    public long getMetricS1() {
        return warningFillSubtle;
    }

    public final long getAccent100() {
        return accent100;
    }

    public final long getContrast800() {
        return contrast800;
    }

    @Override
    public long getMetricT() {
        // neutralSurfaceSecondaryHover is neutral300, the same value as trackStrong, returned by
        // getMetricLowerK1.
        return neutralSurfaceSecondaryHover;
    }

    @Override
    public long getMetricT0() {
        return neutralBorder;
    }

    @Override
    public long getMetricT1() {
        return accentAlertIcon;
    }

    public final long getAccent200() {
        return accent200;
    }

    public final long getContrast900() {
        return contrast900;
    }

    @Override
    public long getMetricU() {
        return dangerFillPressed;
    }

    @Override
    public long getMetricU0() {
        return accentAlertBorder;
    }

    @Override
    public long getMetricU1() {
        return selectionIndicator;
    }

    public final long getAccent300() {
        return accent300;
    }

    public final long getContrast950() {
        return contrast950;
    }

    @Override
    public long getMetricV() {
        return infoFillSubtle;
    }

    @Override
    public long getMetricV0() {
        // statusErrorText calls Five700, the token behind danger700.
        return statusErrorText;
    }

    @Override
    public long getMetricV1() {
        return defaultText;
    }

    public final long getAccent400() {
        return accent400;
    }

    public final long getDanger100() {
        return danger100;
    }

    @Override
    public long getMetricW() {
        return accentFillHover;
    }

    @Override
    public long getMetricW0() {
        return inputBackgroundContrast;
    }

    @Override
    public long getMetricW1() {
        return statusSuccessText;
    }

    public final long getAccent50() {
        // accent50 reads Seven400 because of the shift, so this returns a different token from
        // getAccent100, which is Seven50.
        return accent50;
    }

    public final long getDanger200() {
        return danger200;
    }

    @Override
    public long getMetricX() {
        return contrastBadgeBackground;
    }

    @Override
    public long getMetricX0() {
        return infoBadgeBackground;
    }

    @Override
    public long getMetricX1() {
        return successFillSubtle;
    }

    public final long getAccent500() {
        return accent500;
    }

    public final long getDanger300() {
        return danger300;
    }

    @Override
    public long getMetricY() {
        return iconSecondary;
    }

    @Override
    public long getMetricY0() {
        return infoAlertTitle;
    }

    @Override
    public long getMetricY1() {
        return textTertiary;
    }

    public final long getAccent600() {
        return accent600;
    }

    public final long getDanger400() {
        return danger400;
    }

    @Override
    public long getMetricZ() {
        return iconTertiary;
    }

    @Override
    public long getMetricZ0() {
        // neutralBorderLight is neutral400, which reads Four300.
        return neutralBorderLight;
    }

    @Override
    public long getMetricZ1() {
        return borderDefault;
    }

    public final long getAccent700() {
        return accent700;
    }

    public final long getDanger50() {
        // danger50 reads Five400 because of the shift, not Five50.
        return danger50;
    }

    @Override
    public long getMetricLowerA() {
        return accentFillPressed;
    }

    @Override
    public long getMetricLowerA0() {
        return dangerBadgeBackground;
    }

    @Override
    public long getMetricLowerA1() {
        return successChip;
    }

    @Override
    public long getMetricLowerB() {
        return accentAlertText;
    }

    public final long getAccent800() {
        return accent800;
    }

    public final long getDanger500() {
        return danger500;
    }

    @Override
    public long getMetricLowerB0() {
        return divider;
    }

    @Override
    public long getMetricLowerB1() {
        return textSecondary;
    }

    @Override
    public long getMetricLowerC() {
        return statusInfoText;
    }

    @Override
    public long getMetricLowerC0() {
        return inputPlaceholder;
    }

    public final long getAccent900() {
        return accent900;
    }

    public final long getDanger600() {
        return danger600;
    }

    @Override
    public long getMetricLowerC1() {
        return primaryChip;
    }

    @Override
    public long getMetricLowerD() {
        // successChipBackground is success300, which reads Nine200.
        return successChipBackground;
    }

    @Override
    public long getMetricLowerD0() {
        return warningFillHover;
    }

    @Override
    public long getMetricLowerD1() {
        return chartLabel;
    }

    public final long getAccent950() {
        return accent950;
    }

    public final long getDanger700() {
        return danger700;
    }

    @Override
    public long getMetricLowerE() {
        return dangerAlertText;
    }

    @Override
    public long getMetricLowerE0() {
        return dangerAlertTitle;
    }

    @Override
    public long getMetricLowerE1() {
        // successChartLight calls Nine100, the same call as success200 and getSuccess200.
        return successChartLight;
    }

    @Override
    public long getMetricLowerF() {
        return infoChip;
    }

    public final long getInfo100() {
        return info100;
    }

    public final long getDanger800() {
        return danger800;
    }

    @Override
    public long getMetricLowerF0() {
        return accentBadgeBackground;
    }

    @Override
    public long getMetricLowerF1() {
        return successAlertBorder;
    }

    @Override
    public long getMetricLowerG() {
        // neutralSurface is neutral100, the head of the chain that runs to trackLight.
        return neutralSurface;
    }

    @Override
    public long getMetricLowerG0() {
        return successAlertIcon;
    }

    public final long getInfo200() {
        return info200;
    }

    public final long getDanger900() {
        return danger900;
    }

    @Override
    public long getMetricLowerG1() {
        return successChart;
    }

    @Override
    public long getMetricLowerH() {
        return dangerFillHover;
    }

    @Override
    public long getMetricLowerH0() {
        return primaryFillPressed;
    }

    @Override
    public long getMetricLowerH1() {
        return successFill;
    }

    public final long getInfo300() {
        return info300;
    }

    public final long getDanger950() {
        return danger950;
    }

    @Override
    public long getMetricLowerI() {
        return dangerChart;
    }

    @Override
    public long getMetricLowerI0() {
        // track is neutral200 through neutralBadgeBorder.
        return track;
    }

    @Override
    public long getMetricLowerI1() {
        return warningAlertTitle;
    }

    @Override
    public long getMetricLowerJ() {
        return neutralBorderSubtle;
    }

    public final long getInfo400() {
        return info400;
    }

    public final long getWarning100() {
        return warning100;
    }

    @Override
    public long getMetricLowerJ0() {
        return selectionIndicatorBorder;
    }

    @Override
    public long getMetricLowerJ1() {
        return infoFillPressed;
    }

    @Override
    public long getMetricLowerK() {
        return neutralBorderMedium;
    }

    @Override
    public long getMetricLowerK0() {
        return primaryBadgeBackground;
    }

    public final long getInfo50() {
        // info50 reads Three400 because of the shift.
        return info50;
    }

    public final long getWarning200() {
        return warning200;
    }

    @Override
    public long getMetricLowerK1() {
        return trackStrong;
    }

    @Override
    public long getMetricLowerL() {
        return contrastAlertTitle;
    }

    @Override
    public long getMetricLowerL0() {
        return successAlertTitle;
    }

    @Override
    public long getMetricLowerL1() {
        return contrastAlertBorder;
    }

    public final long getInfo500() {
        return info500;
    }

    public final long getWarning300() {
        return warning300;
    }

    @Override
    public long getMetricLowerM() {
        return contrastBadge;
    }

    @Override
    public long getMetricLowerM0() {
        return warningBadgeBackground;
    }

    @Override
    public long getMetricLowerM1() {
        // statusNeutralText calls One950, the same call as neutralText, returned by
        // getMetricLowerQ.
        return statusNeutralText;
    }

    @Override
    public long getMetricLowerN() {
        // contrastAlertBackground is contrast200, the Twelve100 token.
        return contrastAlertBackground;
    }

    public final long getInfo600() {
        return info600;
    }

    public final long getWarning400() {
        return warning400;
    }

    @Override
    public long getMetricLowerN0() {
        return accentFillSubtle;
    }

    @Override
    public long getMetricLowerN1() {
        return contrastFillSubtle;
    }

    @Override
    public long getMetricLowerO() {
        return borderSubtle;
    }

    @Override
    public long getMetricLowerO0() {
        return primaryBadge;
    }

    public final long getInfo700() {
        return info700;
    }

    public final long getWarning50() {
        // warning50 reads Eleven400 because of the shift.
        return warning50;
    }

    @Override
    public long getMetricLowerO1() {
        return neutralSurfacePressed;
    }

    @Override
    public long getMetricLowerP() {
        return contrastAlertText;
    }

    @Override
    public long getMetricLowerP0() {
        return contrastChartDark;
    }

    @Override
    public long getMetricLowerP1() {
        return primaryChipBackground;
    }

    public final long getInfo800() {
        return info800;
    }

    public final long getWarning500() {
        return warning500;
    }

    @Override
    public long getMetricLowerQ() {
        // neutralText makes the One950 call, as getMetricLowerM1 does.
        return neutralText;
    }

    @Override
    public long getMetricLowerQ0() {
        return successText;
    }

    @Override
    public long getMetricLowerQ1() {
        return contrastFill;
    }

    @Override
    public long getMetricLowerR() {
        return dangerAlertBorder;
    }

    public final long getInfo900() {
        return info900;
    }

    public final long getWarning600() {
        return warning600;
    }

    @Override
    public long getMetricLowerR0() {
        return statusDefaultText;
    }

    @Override
    public long getMetricLowerR1() {
        return iconSubtle;
    }

    @Override
    public long getMetricLowerS() {
        // contrastSurface is contrast50, the Twelve400 token that getContrast50 also returns.
        return contrastSurface;
    }

    @Override
    public long getMetricLowerS0() {
        return infoTextPressed;
    }

    public final long getInfo950() {
        return info950;
    }

    public final long getWarning700() {
        return warning700;
    }

    @Override
    public long getMetricLowerS1() {
        return inverseText;
    }

    @Override
    public long getMetricLowerT() {
        return dangerIcon;
    }

    @Override
    public long getMetricLowerT0() {
        return infoChart;
    }

    @Override
    public long getMetricLowerT1() {
        return iconMuted;
    }

    public final long getSuccess100() {
        return success100;
    }

    public final long getWarning800() {
        return warning800;
    }

    @Override
    public long getMetricLowerU() {
        return warningIcon;
    }

    @Override
    public long getMetricLowerU0() {
        return neutralSurfaceSecondaryPressed;
    }

    @Override
    public long getMetricLowerU1() {
        return successFillPressed;
    }

    public final long getPrimary100() {
        // primary100 holds the red100 literal, the same value that getRed100 returns.
        return primary100;
    }

    public final long getSuccess200() {
        return success200;
    }

    public final long getWarning900() {
        return warning900;
    }

    @Override
    public long getMetricLowerV() {
        return neutralBorderStrong;
    }

    @Override
    public long getMetricLowerV0() {
        // dividerLight is neutral400, reached through neutralBorderSubtle and
        // neutralSurfaceSecondaryPressed.
        return dividerLight;
    }

    @Override
    public long getMetricLowerV1() {
        // alertTitle is a separate Six950 call of its own.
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
    public long getMetricLowerW() {
        return accentFill;
    }

    @Override
    public long getMetricLowerW0() {
        return errorText;
    }

    @Override
    public long getMetricLowerW1() {
        return chartGrid;
    }

    public final long getPrimary300() {
        return primary300;
    }

    public final long getSuccess400() {
        return success400;
    }

    @Override
    public long getMetricLowerX() {
        return warningChartDark;
    }

    @Override
    public long getMetricLowerX0() {
        return warningAlertBorder;
    }

    @Override
    public long getMetricLowerX1() {
        return accentBadge;
    }

    public final long getPrimary400() {
        return primary400;
    }

    public final long getSuccess50() {
        // success50 reads Nine400 because of the shift.
        return success50;
    }

    @Override
    public long getMetricLowerY() {
        return dividerSubtle;
    }

    @Override
    public long getMetricLowerY0() {
        return linkTextPressed;
    }

    @Override
    public long getMetricLowerY1() {
        // neutralBadgeBorder is neutral200 through neutralSurfaceSecondary.
        return neutralBadgeBorder;
    }

    public final long getPrimary50() {
        return primary50;
    }

    public final long getSuccess500() {
        return success500;
    }

    @Override
    public long getMetricLowerZ() {
        return warningChip;
    }

    @Override
    public long getMetricLowerZ0() {
        return infoTextHover;
    }

    @Override
    public long getMetricLowerZ1() {
        // iconDisabled is the Two400 call.
        return iconDisabled;
    }

    public final long getPrimary500() {
        return primary500;
    }

    public final long getSuccess600() {
        return success600;
    }

    @Override
    public long getMetricLowerA2() {
        return warningChipBackground;
    }

    @Override
    public long getMetricLowerB2() {
        // dangerChartDark calls Five600, the same call as errorText (getMetricLowerW0) and
        // danger600.
        return dangerChartDark;
    }

    @Override
    public long getMetricLowerC2() {
        return infoAlertBorder;
    }

    public final long getPrimary600() {
        return primary600;
    }

    public final long getSuccess700() {
        return success700;
    }

    @Override
    public long getMetricLowerD2() {
        return textPrimary;
    }

    @Override
    public long getMetricLowerE2() {
        return neutralSurfaceSecondary;
    }

    @Override
    public long getMetricLowerF2() {
        // neutralBadgeBackground is neutral100 through neutralSurface.
        return neutralBadgeBackground;
    }

    public final long getPrimary700() {
        return primary700;
    }

    public final long getSuccess800() {
        return success800;
    }

    @Override
    public long getMetricLowerG2() {
        return statusInfoTextPressed;
    }

    @Override
    public long getMetricLowerH2() {
        return infoAlertText;
    }

    @Override
    public long getMetricLowerI2() {
        return infoChartDark;
    }

    public final long getPrimary800() {
        return primary800;
    }

    public final long getSuccess900() {
        return success900;
    }

    @Override
    public long getMetricLowerJ2() {
        return successAlertText;
    }

    @Override
    public long getMetricLowerK2() {
        // dividerStrong is neutral800 through neutralBorderStrong, the same value as
        // getMetricLowerV and getNeutral800.
        return dividerStrong;
    }

    @Override
    public long getMetricLowerL2() {
        return contrastChart;
    }

    public final long getPrimary900() {
        return primary900;
    }

    public final long getSuccess950() {
        return success950;
    }

    @Override
    public long getMetricLowerM2() {
        return successIcon;
    }

    @Override
    public long getMetricLowerN2() {
        // contrastFillHover is contrast700, the same value that getContrast700 returns.
        return contrastFillHover;
    }

    @Override
    public long getMetricLowerO2() {
        return warningBadge;
    }

    public final long getPrimary950() {
        // primary950 holds the red950 literal.
        return primary950;
    }

    public final long getNeutral100() {
        // neutral100 reads Four50 and is the same value that neutralSurface, returned by
        // getMetricLowerG, holds.
        return neutral100;
    }
}
