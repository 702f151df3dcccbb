/*
 * Builds one fixed set of theme colors. The primary ramp comes from a red palette defined here,
 * and the other ramps are read from the shared ColorTokens singleton. Field initializers run top
 * to bottom: red shades first, then primary aliases of them, then copies of the ColorTokens ramps,
 * then role fields (text, icon, input, switch, tag, chart, accent) built from earlier fields.
 * Every value is a Compose color packed into a long and is fixed once the instance is built. The
 * ConfigValues overrides and the final per-shade getters only return fields, so a new value
 * belongs in the field initializers, not the getters.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

import com.zoho.fluxcompose.ColorTokens;

import androidx.compose.runtime.internal.StabilityInferred;

// Red color scheme: a local red palette plus shared ColorTokens palettes, mapped onto UI roles.
@StabilityInferred(parameters = 1)
public class ColorSchemeImpl implements ConfigValues {
  public static final int $stable = 0;
  /**
   * Each literal is an ARGB value passed to Compose's ColorKt.Color, which returns the color
   * packed into a long. Comparing, copying or aliasing these fields is therefore plain long
   * arithmetic, and no object is shared between fields.
   */
  public final long red = ColorKt.Color(4293874512L);
  /**
   * red50 through red950 are eleven separately written literals. No shade is computed from
   * another, so editing one shade leaves its neighbours unchanged, and each must be kept in step
   * by hand.
   */
  public final long red50 = ColorKt.Color(4294962158L);
  public final long red100 = ColorKt.Color(4294956248L);
  public final long red200 = ColorKt.Color(4294946733L);
  public final long red300 = ColorKt.Color(4294938511L);
  public final long red400 = ColorKt.Color(4293944160L);
  public final long red500 = ColorKt.Color(4291575101L);
  public final long red600 = ColorKt.Color(4287900716L);
  public final long red700 = ColorKt.Color(4286589225L);
  public final long red800 = ColorKt.Color(4285212455L);
  public final long red900 = ColorKt.Color(4283244319L);
  public final long red950 = ColorKt.Color(4282522406L);
  /**
   * redSolid uses exactly the same literal as red, so getRed and getRedSolid return equal values.
   * redSolidDark and redSolidDarker have their own literals. These three feed the primarySolid
   * fields and, through them, the buttonPrimary trio.
   */
  public final long redSolid = ColorKt.Color(4293874512L);
  public final long redSolidDark = ColorKt.Color(4291906119L);
  public final long redSolidDarker = ColorKt.Color(4290069313L);
  /**
   * The primary fields are aliases: each copies the red field with the same suffix, so primary500
   * equals red500. They must stay below the red fields, because Java rejects a simple-name
   * reference to a field declared later in its own initializer. Pointing these right-hand sides at
   * another ramp recolors every role that reads a primary field, such as link, inputBorderFocused,
   * switchTrackOn and textBrand.
   */
  public final long primary50 = red50;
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
  public final long primarySolid = redSolid;
  public final long primarySolidDark = redSolidDark;
  public final long primarySolidDarker = redSolidDarker;
  /**
   * Each shared ramp is copied with one getter call per shade on the ColorTokens singleton, listed
   * as 400 first and then 50 through 950. The calls run once per construction, so each field keeps
   * whatever its getter returned at that moment.
   */
  public final long firstPalette400 = ColorTokens.INSTANCE.getFirstPalette400();
  public final long firstPalette50 = ColorTokens.INSTANCE.getFirstPalette50();
  public final long firstPalette100 = ColorTokens.INSTANCE.getFirstPalette100();
  public final long firstPalette200 = ColorTokens.INSTANCE.getFirstPalette200();
  public final long firstPalette300 = ColorTokens.INSTANCE.getFirstPalette300();
  public final long firstPalette500 = ColorTokens.INSTANCE.getFirstPalette500();
  public final long firstPalette600 = ColorTokens.INSTANCE.getFirstPalette600();
  public final long firstPalette700 = ColorTokens.INSTANCE.getFirstPalette700();
  public final long firstPalette800 = ColorTokens.INSTANCE.getFirstPalette800();
  public final long firstPalette900 = ColorTokens.INSTANCE.getFirstPalette900();
  public final long firstPalette950 = ColorTokens.INSTANCE.getFirstPalette950();
  /**
   * The second ramp feeds secondPaletteFill, its tag, outline, indicator and icon roles, and the
   * per-shade getSecondPalette getters.
   */
  public final long secondPalette400 = ColorTokens.INSTANCE.getSecondPalette400();
  public final long secondPalette50 = ColorTokens.INSTANCE.getSecondPalette50();
  public final long secondPalette100 = ColorTokens.INSTANCE.getSecondPalette100();
  public final long secondPalette200 = ColorTokens.INSTANCE.getSecondPalette200();
  public final long secondPalette300 = ColorTokens.INSTANCE.getSecondPalette300();
  public final long secondPalette500 = ColorTokens.INSTANCE.getSecondPalette500();
  public final long secondPalette600 = ColorTokens.INSTANCE.getSecondPalette600();
  public final long secondPalette700 = ColorTokens.INSTANCE.getSecondPalette700();
  public final long secondPalette800 = ColorTokens.INSTANCE.getSecondPalette800();
  public final long secondPalette900 = ColorTokens.INSTANCE.getSecondPalette900();
  public final long secondPalette950 = ColorTokens.INSTANCE.getSecondPalette950();
  /**
   * The third ramp follows the same pattern as the second, but its indicator and outline use shade
   * 300, not 500.
   */
  public final long thirdPalette400 = ColorTokens.INSTANCE.getThirdPalette400();
  public final long thirdPalette50 = ColorTokens.INSTANCE.getThirdPalette50();
  public final long thirdPalette100 = ColorTokens.INSTANCE.getThirdPalette100();
  public final long thirdPalette200 = ColorTokens.INSTANCE.getThirdPalette200();
  public final long thirdPalette300 = ColorTokens.INSTANCE.getThirdPalette300();
  public final long thirdPalette500 = ColorTokens.INSTANCE.getThirdPalette500();
  public final long thirdPalette600 = ColorTokens.INSTANCE.getThirdPalette600();
  public final long thirdPalette700 = ColorTokens.INSTANCE.getThirdPalette700();
  public final long thirdPalette800 = ColorTokens.INSTANCE.getThirdPalette800();
  public final long thirdPalette900 = ColorTokens.INSTANCE.getThirdPalette900();
  public final long thirdPalette950 = ColorTokens.INSTANCE.getThirdPalette950();
  /**
   * The fourth ramp is the one whose fill set is shifted a step lighter than the other palettes;
   * see the fourthPaletteFill fields.
   */
  public final long fourthPalette400 = ColorTokens.INSTANCE.getFourthPalette400();
  public final long fourthPalette50 = ColorTokens.INSTANCE.getFourthPalette50();
  public final long fourthPalette100 = ColorTokens.INSTANCE.getFourthPalette100();
  public final long fourthPalette200 = ColorTokens.INSTANCE.getFourthPalette200();
  public final long fourthPalette300 = ColorTokens.INSTANCE.getFourthPalette300();
  public final long fourthPalette500 = ColorTokens.INSTANCE.getFourthPalette500();
  public final long fourthPalette600 = ColorTokens.INSTANCE.getFourthPalette600();
  public final long fourthPalette700 = ColorTokens.INSTANCE.getFourthPalette700();
  public final long fourthPalette800 = ColorTokens.INSTANCE.getFourthPalette800();
  public final long fourthPalette900 = ColorTokens.INSTANCE.getFourthPalette900();
  public final long fourthPalette950 = ColorTokens.INSTANCE.getFourthPalette950();
  /**
   * The fifth ramp backs the fifth fill, tag, icon and indicator roles and the getFifthPalette
   * getters near the end.
   */
  public final long fifthPalette400 = ColorTokens.INSTANCE.getFifthPalette400();
  public final long fifthPalette50 = ColorTokens.INSTANCE.getFifthPalette50();
  public final long fifthPalette100 = ColorTokens.INSTANCE.getFifthPalette100();
  public final long fifthPalette200 = ColorTokens.INSTANCE.getFifthPalette200();
  public final long fifthPalette300 = ColorTokens.INSTANCE.getFifthPalette300();
  public final long fifthPalette500 = ColorTokens.INSTANCE.getFifthPalette500();
  public final long fifthPalette600 = ColorTokens.INSTANCE.getFifthPalette600();
  public final long fifthPalette700 = ColorTokens.INSTANCE.getFifthPalette700();
  public final long fifthPalette800 = ColorTokens.INSTANCE.getFifthPalette800();
  public final long fifthPalette900 = ColorTokens.INSTANCE.getFifthPalette900();
  public final long fifthPalette950 = ColorTokens.INSTANCE.getFifthPalette950();
  /**
   * The sixth ramp is behind all the neutral roles below: text, icon, border, background, input,
   * switch, checkbox and scrollbar fields all chain back to one of its shades.
   */
  public final long sixthPalette400 = ColorTokens.INSTANCE.getSixthPalette400();
  public final long sixthPalette50 = ColorTokens.INSTANCE.getSixthPalette50();
  public final long sixthPalette100 = ColorTokens.INSTANCE.getSixthPalette100();
  public final long sixthPalette200 = ColorTokens.INSTANCE.getSixthPalette200();
  public final long sixthPalette300 = ColorTokens.INSTANCE.getSixthPalette300();
  public final long sixthPalette500 = ColorTokens.INSTANCE.getSixthPalette500();
  public final long sixthPalette600 = ColorTokens.INSTANCE.getSixthPalette600();
  public final long sixthPalette700 = ColorTokens.INSTANCE.getSixthPalette700();
  public final long sixthPalette800 = ColorTokens.INSTANCE.getSixthPalette800();
  public final long sixthPalette900 = ColorTokens.INSTANCE.getSixthPalette900();
  public final long sixthPalette950 = ColorTokens.INSTANCE.getSixthPalette950();
  /**
   * Seventh-ramp shades feed only one role field, seventhPaletteText at 950. The others are
   * reached through the getSeventhPalette getters.
   */
  public final long seventhPalette400 = ColorTokens.INSTANCE.getSeventhPalette400();
  public final long seventhPalette50 = ColorTokens.INSTANCE.getSeventhPalette50();
  public final long seventhPalette100 = ColorTokens.INSTANCE.getSeventhPalette100();
  public final long seventhPalette200 = ColorTokens.INSTANCE.getSeventhPalette200();
  public final long seventhPalette300 = ColorTokens.INSTANCE.getSeventhPalette300();
  public final long seventhPalette500 = ColorTokens.INSTANCE.getSeventhPalette500();
  public final long seventhPalette600 = ColorTokens.INSTANCE.getSeventhPalette600();
  public final long seventhPalette700 = ColorTokens.INSTANCE.getSeventhPalette700();
  public final long seventhPalette800 = ColorTokens.INSTANCE.getSeventhPalette800();
  public final long seventhPalette900 = ColorTokens.INSTANCE.getSeventhPalette900();
  public final long seventhPalette950 = ColorTokens.INSTANCE.getSeventhPalette950();
  /**
   * Role fields start here. Text roles step down the sixth ramp: textPrimary 900, textSecondary
   * 800, textTertiary 700, and textDisabled 600 below.
   */
  public final long textPrimary = sixthPalette900;
  public final long textSecondary = sixthPalette800;
  public final long textTertiary = sixthPalette700;
  /**
   * Icon roles alias text roles rather than naming shades. iconSecondary resolves through
   * iconPrimary and textSecondary to sixthPalette800, and iconTertiary through textTertiary to
   * sixthPalette700.
   */
  public final long iconPrimary = textSecondary;
  public final long iconSecondary = iconPrimary;
  public final long iconTertiary = textTertiary;
  public final long textDisabled = sixthPalette600;
  /**
   * textPlaceholder reaches sixthPalette700 through iconTertiary and textTertiary. textMuted,
   * subtitleText and scrollbarHover copy it further down, so changing textTertiary moves all of
   * them.
   */
  public final long textPlaceholder = iconTertiary;
  public final long iconDisabled = textDisabled;
  /**
   * borderDefault at sixthPalette500 is the root of a long chain: outline, inputBorderHover,
   * inputHelperText, switchTrackOff, checkboxBorder and radioBorder all end on this value.
   */
  public final long borderDefault = sixthPalette500;
  /**
   * The button trio maps rest, hover and pressed to primarySolid, primarySolidDark and
   * primarySolidDarker, which resolve to the redSolid literals.
   */
  public final long buttonPrimary = primarySolid;
  public final long buttonPrimaryHover = primarySolidDark;
  public final long buttonPrimaryPressed = primarySolidDarker;
  /**
   * textBrand takes the darkest primary shade, red950. linkVisited copies it, so the two always
   * match.
   */
  public final long textBrand = primary950;
  /**
   * The second, third, first and fifth palettes share one fill layout: shade 600 for fill, 700 for
   * hover, 800 for pressed, and 950 for text.
   */
  public final long secondPaletteFill = secondPalette600;
  public final long secondPaletteFillHover = secondPalette700;
  public final long secondPaletteFillPressed = secondPalette800;
  public final long secondPaletteText = secondPalette950;
  public final long thirdPaletteFill = thirdPalette600;
  public final long thirdPaletteFillHover = thirdPalette700;
  public final long thirdPaletteFillPressed = thirdPalette800;
  public final long thirdPaletteText = thirdPalette950;
  public final long firstPaletteFill = firstPalette600;
  public final long firstPaletteFillHover = firstPalette700;
  public final long firstPaletteFillPressed = firstPalette800;
  public final long firstPaletteText = firstPalette950;
  public final long fifthPaletteFill = fifthPalette600;
  public final long fifthPaletteFillHover = fifthPalette700;
  public final long fifthPaletteFillPressed = fifthPalette800;
  public final long fifthPaletteText = fifthPalette950;
  /**
   * The fourth palette breaks that layout by one step. Fill is 500, hover 600 and pressed 700,
   * while text stays at 950.
   */
  public final long fourthPaletteFill = fourthPalette500;
  public final long fourthPaletteFillHover = fourthPalette600;
  public final long fourthPaletteFillPressed = fourthPalette700;
  public final long fourthPaletteText = fourthPalette950;
  /**
   * Backgrounds take the light end of the sixth ramp: subtle is 50 and muted is 200.
   * backgroundMuted is later reused by inputBorderDisabled and switchThumbDisabled.
   */
  public final long backgroundSubtle = sixthPalette50;
  public final long backgroundMuted = sixthPalette200;
  /**
   * outline is borderDefault (sixth 500). outlineStrong is iconSecondary, which resolves to sixth
   * 800, so it is darker than outline.
   */
  public final long outline = borderDefault;
  public final long outlineStrong = iconSecondary;
  public final long backgroundInverse = sixthPalette950;
  /**
   * These aliases add no shades. textOnLight resolves to sixth 900, iconOnLight to sixth 800 and
   * textMuted to sixth 700, each by copying the role declared just above.
   */
  public final long textOnLight = textPrimary;
  public final long iconOnLight = outlineStrong;
  public final long textMuted = textPlaceholder;
  public final long linkVisited = textBrand;
  /**
   * Link colors come from the primary ramp: link is 500, linkHover 900, and linkVisited 950
   * through textBrand.
   */
  public final long link = primary500;
  public final long linkHover = primary900;
  /**
   * Per-palette icons use shade 500, except secondPaletteIcon, which copies secondPaletteFill
   * (600). Strong text is 950, except fourthPaletteTextStrong at 900. firstPaletteTextStrong
   * reaches 950 through firstPaletteText rather than directly.
   */
  public final long firstPaletteIcon = firstPalette500;
  public final long firstPaletteTextStrong = firstPaletteText;
  public final long fifthPaletteIcon = fifthPalette500;
  public final long fifthPaletteTextStrong = fifthPalette950;
  public final long fourthPaletteIcon = fourthPalette500;
  public final long fourthPaletteTextStrong = fourthPalette900;
  public final long thirdPaletteIcon = thirdPalette500;
  public final long thirdPaletteTextStrong = thirdPalette950;
  public final long secondPaletteIcon = secondPaletteFill;
  public final long secondPaletteTextStrong = secondPalette950;
  /**
   * textInverse uses the same shade as backgroundSubtle (sixth 50), while backgroundInverse sits
   * at the opposite end, sixth 950.
   */
  public final long textInverse = sixthPalette50;
  /**
   * tooltipBackground resolves through iconOnLight, outlineStrong and iconSecondary to sixth 800.
   * snackbarBackground resolves through textOnLight to sixth 900. titleText then copies
   * tooltipBackground.
   */
  public final long tooltipBackground = iconOnLight;
  public final long snackbarBackground = textOnLight;
  public final long titleText = tooltipBackground;
  public final long subtitleText = textMuted;
  /**
   * textOnColor and textOnColorDark read the white and black tokens directly. Tag text, avatar
   * text, switchThumb, indicator and banner text reuse the same two getters.
   */
  public final long textOnColor = ColorTokens.INSTANCE.getWhite();
  public final long textOnColorDark = ColorTokens.INSTANCE.getBlack();
  /**
   * The eighth and ninth ramps have no per-shade fields. Each role calls its ColorTokens getter
   * directly, so eighthPaletteSurface and eighthPaletteBorder each call getEighthPalette200 on
   * their own.
   */
  public final long eighthPaletteSurface = ColorTokens.INSTANCE.getEighthPalette200();
  public final long eighthPaletteSurfaceSubtle = ColorTokens.INSTANCE.getEighthPalette100();
  public final long eighthPaletteSurfaceSubtlest = ColorTokens.INSTANCE.getEighthPalette50();
  public final long eighthPaletteForeground = ColorTokens.INSTANCE.getEighthPalette900();
  public final long ninthPaletteTextStrong = ColorTokens.INSTANCE.getNinthPalette950();
  public final long ninthPaletteText = ColorTokens.INSTANCE.getNinthPalette700();
  public final long ninthPaletteIcon = ColorTokens.INSTANCE.getNinthPalette500();
  public final long ninthPaletteBackground = ColorTokens.INSTANCE.getNinthPalette200();
  public final long eighthPaletteTextStrong = ColorTokens.INSTANCE.getEighthPalette950();
  public final long eighthPaletteText = ColorTokens.INSTANCE.getEighthPalette700();
  public final long eighthPaletteIcon = ColorTokens.INSTANCE.getEighthPalette500();
  public final long eighthPaletteBorder = ColorTokens.INSTANCE.getEighthPalette200();
  public final long seventhPaletteText = seventhPalette950;
  /**
   * borderSubtle uses sixth 400, one step lighter than borderDefault.
   */
  public final long borderSubtle = sixthPalette400;
  /**
   * Input roles reuse display roles. inputText resolves to sixth 900, inputIcon to 800,
   * inputBorderDisabled to 200, inputBorderHover to 500, inputPlaceholder through iconDisabled and
   * textDisabled to 600, and inputHelperText through inputBorderHover to 500.
   */
  public final long inputText = snackbarBackground;
  public final long inputIcon = titleText;
  public final long inputBorderDisabled = backgroundMuted;
  public final long inputBorder = sixthPalette300;
  public final long inputBorderHover = outline;
  public final long inputPlaceholder = iconDisabled;
  public final long inputHelperText = inputBorderHover;
  /**
   * Focus comes from the primary ramp. inputBorderFocused is primary400, which focusIndicator and
   * later checkboxChecked copy. inputSelection is one step lighter at primary300.
   */
  public final long inputBorderFocused = primary400;
  public final long focusIndicator = inputBorderFocused;
  public final long inputSelection = primary300;
  /**
   * Each tag set uses 300 for border, 200 for fill and 100 for the subtle fill. Tag text is white
   * for the third, fourth, first and fifth palettes.
   */
  public final long thirdPaletteTagText = ColorTokens.INSTANCE.getWhite();
  public final long thirdPaletteTagBorder = thirdPalette300;
  public final long thirdPaletteTagFill = thirdPalette200;
  public final long thirdPaletteTagFillSubtle = thirdPalette100;
  public final long fourthPaletteTagText = ColorTokens.INSTANCE.getWhite();
  public final long fourthPaletteTagBorder = fourthPalette300;
  public final long fourthPaletteTagFill = fourthPalette200;
  public final long fourthPaletteTagFillSubtle = fourthPalette100;
  /**
   * The second palette is the one tag set whose text reads the black token instead of white.
   */
  public final long secondPaletteTagText = ColorTokens.INSTANCE.getBlack();
  public final long secondPaletteTagBorder = secondPalette300;
  public final long secondPaletteTagFill = secondPalette200;
  public final long secondPaletteTagFillSubtle = secondPalette100;
  /**
   * Avatar fills read shade 300 directly from ColorTokens for the second, third and tenth ramps.
   * The tenth ramp has no other fields apart from tenthPaletteChart.
   */
  public final long avatarText = ColorTokens.INSTANCE.getWhite();
  public final long secondPaletteAvatar = ColorTokens.INSTANCE.getSecondPalette300();
  public final long thirdPaletteAvatar = ColorTokens.INSTANCE.getThirdPalette300();
  public final long tenthPaletteAvatar = ColorTokens.INSTANCE.getTenthPalette300();
  /**
   * The first-palette badge fields read 300, 200 and 100 straight from ColorTokens. The
   * first-palette tag fields just below take the same shades from the copied firstPalette fields.
   */
  public final long firstPaletteBadgeBorder = ColorTokens.INSTANCE.getFirstPalette300();
  public final long firstPaletteBadgeFill = ColorTokens.INSTANCE.getFirstPalette200();
  public final long firstPaletteBadgeFillSubtle = ColorTokens.INSTANCE.getFirstPalette100();
  public final long firstPaletteTagText = ColorTokens.INSTANCE.getWhite();
  /**
   * The first palette is the one tag set that offers a black text variant next to the white one.
   */
  public final long firstPaletteTagTextDark = ColorTokens.INSTANCE.getBlack();
  public final long firstPaletteTagBorder = firstPalette300;
  public final long firstPaletteTagFill = firstPalette200;
  public final long firstPaletteTagFillSubtle = firstPalette100;
  public final long fifthPaletteTagText = ColorTokens.INSTANCE.getWhite();
  public final long fifthPaletteTagBorder = fifthPalette300;
  public final long fifthPaletteTagFill = fifthPalette200;
  public final long fifthPaletteTagFillSubtle = fifthPalette100;
  /**
   * Switch track roles alias input roles. OffPressed is inputIcon (sixth 800), OffHover is
   * inputPlaceholder (600), Off is inputHelperText (500), Disabled is inputBorder (300), and
   * thumbDisabled is inputBorderDisabled (200).
   */
  public final long switchThumb = ColorTokens.INSTANCE.getWhite();
  public final long switchTrackOffPressed = inputIcon;
  public final long switchTrackOffHover = inputPlaceholder;
  public final long switchTrackOff = inputHelperText;
  public final long switchTrackDisabled = inputBorder;
  public final long switchThumbDisabled = inputBorderDisabled;
  /**
   * Checkbox and radio roles copy switch roles, so they must stay declared after them. radioBorder
   * resolves through checkboxBorder and switchTrackOff down to sixth 500.
   */
  public final long checkboxBorderDisabled = switchTrackDisabled;
  public final long checkboxBorder = switchTrackOff;
  public final long radioBorder = checkboxBorder;
  public final long checkboxBorderHover = switchTrackOffHover;
  public final long checkboxChecked = focusIndicator;
  /**
   * switchTrackOn is primary500, the same as link. progressIndicator copies it further down.
   */
  public final long switchTrackOn = primary500;
  public final long indicatorText = ColorTokens.INSTANCE.getWhite();
  /**
   * Indicator shades differ by palette: third 300, fourth 600, fifth 500 and second 500. The third
   * and fourth values are reused as outlines below.
   */
  public final long thirdPaletteIndicator = thirdPalette300;
  public final long fourthPaletteIndicator = fourthPalette600;
  public final long fifthPaletteIndicator = fifthPalette500;
  public final long secondPaletteIndicator = secondPalette500;
  /**
   * Chart colors read ColorTokens directly instead of the copied ramp fields: second 500, third
   * 300, tenth 500, and first 500, 300 and 200 for the plain, light and lighter variants.
   */
  public final long secondPaletteChart = ColorTokens.INSTANCE.getSecondPalette500();
  public final long thirdPaletteChart = ColorTokens.INSTANCE.getThirdPalette300();
  public final long tenthPaletteChart = ColorTokens.INSTANCE.getTenthPalette500();
  public final long firstPaletteChart = ColorTokens.INSTANCE.getFirstPalette500();
  public final long firstPaletteChartLight = ColorTokens.INSTANCE.getFirstPalette300();
  public final long firstPaletteChartLighter = ColorTokens.INSTANCE.getFirstPalette200();
  public final long bannerText = ColorTokens.INSTANCE.getWhite();
  public final long bannerTextDark = ColorTokens.INSTANCE.getBlack();
  /**
   * firstPaletteBanner is first 300, and firstPaletteOutline copies it.
   */
  public final long firstPaletteBanner = firstPalette300;
  /**
   * scrollbar resolves through checkboxBorderHover and switchTrackOffHover to sixth 600.
   * scrollbarHover resolves through subtitleText to sixth 700, and scrollbarPressed through
   * switchTrackOffPressed to sixth 800.
   */
  public final long scrollbar = checkboxBorderHover;
  public final long scrollbarHover = subtitleText;
  public final long scrollbarPressed = switchTrackOffPressed;
  public final long progressIndicator = switchTrackOn;
  /**
   * errorText reads red600 directly, not through primary600. The two are equal now, but repointing
   * the primary aliases would not move errorText.
   */
  public final long errorText = red600;
  /**
   * Outline pairs: third is 300 by way of its indicator, with strong 600; second is 300, with
   * strong equal to secondPaletteFill (600); fourth is 300, with strong equal to
   * fourthPaletteIndicator (600); first is 300 through the banner, with subtle 200.
   */
  public final long thirdPaletteOutline = thirdPaletteIndicator;
  public final long thirdPaletteOutlineStrong = thirdPalette600;
  public final long secondPaletteOutline = secondPalette300;
  public final long secondPaletteOutlineStrong = secondPaletteFill;
  public final long fourthPaletteOutline = fourthPalette300;
  public final long fourthPaletteOutlineStrong = fourthPaletteIndicator;
  public final long firstPaletteOutline = firstPaletteBanner;
  public final long firstPaletteOutlineSubtle = firstPalette200;
  /**
   * Accent triads read 200, 500 and 900 straight from ColorTokens for the first, eleventh, fourth,
   * second, sixth and third ramps. The eleventh ramp appears only here.
   */
  public final long firstPaletteAccentLight = ColorTokens.INSTANCE.getFirstPalette200();
  public final long firstPaletteAccent = ColorTokens.INSTANCE.getFirstPalette500();
  public final long firstPaletteAccentDark = ColorTokens.INSTANCE.getFirstPalette900();
  public final long eleventhPaletteAccentLight = ColorTokens.INSTANCE.getEleventhPalette200();
  public final long eleventhPaletteAccent = ColorTokens.INSTANCE.getEleventhPalette500();
  public final long eleventhPaletteAccentDark = ColorTokens.INSTANCE.getEleventhPalette900();
  public final long fourthPaletteAccentLight = ColorTokens.INSTANCE.getFourthPalette200();
  public final long fourthPaletteAccent = ColorTokens.INSTANCE.getFourthPalette500();
  public final long fourthPaletteAccentDark = ColorTokens.INSTANCE.getFourthPalette900();
  public final long secondPaletteAccentLight = ColorTokens.INSTANCE.getSecondPalette200();
  public final long secondPaletteAccent = ColorTokens.INSTANCE.getSecondPalette500();
  public final long secondPaletteAccentDark = ColorTokens.INSTANCE.getSecondPalette900();
  public final long sixthPaletteAccentLight = ColorTokens.INSTANCE.getSixthPalette200();
  public final long sixthPaletteAccent = ColorTokens.INSTANCE.getSixthPalette500();
  public final long sixthPaletteAccentDark = ColorTokens.INSTANCE.getSixthPalette900();
  public final long thirdPaletteAccentLight = ColorTokens.INSTANCE.getThirdPalette200();
  public final long thirdPaletteAccent = ColorTokens.INSTANCE.getThirdPalette500();
  public final long thirdPaletteAccentDark = ColorTokens.INSTANCE.getThirdPalette900();

  /**
   * Every ConfigValues override returns one role field and does no work, so changing which color a
   * metric gives means editing only its return line. getMetricA yields secondPaletteOutline, which
   * is secondPalette300.
   */
  @Override // app.ui.theme.ConfigValues
  public long getMetricA() {
    return this.secondPaletteOutline;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricA0() {
    // textOnColor is the white token value read at construction.
    return this.textOnColor;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricA1() {
    // thirdPaletteIcon is thirdPalette500.
    return this.thirdPaletteIcon;
  }

  /**
   * The non-override getters are final, so subclasses cannot change them. They expose the shade
   * fields directly. getPrimarySolid returns redSolid's value through the alias.
   */
  public final long getPrimarySolid() {
    return this.primarySolid;
  }

  public final long getSeventhPalette100() {
    return this.seventhPalette100;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricB() {
    // iconTertiary resolves to sixthPalette700. Five other metrics return the same value: H0, D0,
    // LowerE2, Y1 and LowerI0.
    return this.iconTertiary;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricB0() {
    // backgroundInverse is the darkest neutral, sixthPalette950.
    return this.backgroundInverse;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricB1() {
    // thirdPaletteFillHover is thirdPalette700.
    return this.thirdPaletteFillHover;
  }

  public final long getPrimarySolidDark() {
    return this.primarySolidDark;
  }

  public final long getSeventhPalette200() {
    return this.seventhPalette200;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricC() {
    // inputBorderFocused is primary400, which is red400. getMetricD1 and getMetricU1 return copies
    // of it.
    return this.inputBorderFocused;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricC0() {
    return this.firstPaletteBanner;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricC1() {
    // switchTrackOffHover is sixthPalette600, the same value returned by getMetricLowerK1,
    // getMetricLowerY, getMetricT, getMetricLowerO1 and getMetricLowerJ.
    return this.switchTrackOffHover;
  }

  public final long getPrimarySolidDarker() {
    return this.primarySolidDarker;
  }

  public final long getSeventhPalette300() {
    return this.seventhPalette300;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricD() {
    // secondPaletteText is secondPalette950.
    return this.secondPaletteText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricD0() {
    return this.textMuted;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricD1() {
    return this.focusIndicator;
  }

  /**
   * redSolid uses the same literal as red, so this and getRed return equal longs.
   */
  public final long getRedSolid() {
    return this.redSolid;
  }

  public final long getSeventhPalette400() {
    return this.seventhPalette400;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricE() {
    // borderSubtle is sixthPalette400. No other metric returns that shade.
    return this.borderSubtle;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricE0() {
    // secondPaletteFill is secondPalette600. getMetricO and getMetricG return the same value
    // through secondPaletteIcon and secondPaletteOutlineStrong.
    return this.secondPaletteFill;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricE1() {
    return this.secondPaletteAccentLight;
  }

  public final long getRed() {
    return this.red;
  }

  public final long getSeventhPalette500() {
    return this.seventhPalette500;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricF() {
    // seventhPaletteText is the one role built on the seventh ramp (950).
    return this.seventhPaletteText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricF0() {
    // secondPaletteTagBorder is secondPalette300, equal to what getMetricA returns.
    return this.secondPaletteTagBorder;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricF1() {
    return this.textBrand;
  }

  public final long getRedSolidDark() {
    return this.redSolidDark;
  }

  public final long getSeventhPalette600() {
    return this.seventhPalette600;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricG() {
    return this.secondPaletteOutlineStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricG0() {
    // scrollbarPressed resolves through switchTrackOffPressed and inputIcon to sixthPalette800.
    return this.scrollbarPressed;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricG1() {
    return this.eighthPaletteTextStrong;
  }

  public final long getRedSolidDarker() {
    return this.redSolidDarker;
  }

  public final long getSeventhPalette700() {
    return this.seventhPalette700;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricH() {
    // textOnColorDark is the black token.
    return this.textOnColorDark;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricH0() {
    return this.textTertiary;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricH1() {
    return this.eleventhPaletteAccentLight;
  }

  public final long getRed100() {
    return this.red100;
  }

  public final long getSeventhPalette800() {
    return this.seventhPalette800;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricI() {
    return this.ninthPaletteTextStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricI0() {
    // switchTrackOn is primary500. getMetricLowerC1 returns it again through progressIndicator,
    // and getMetricLowerO0 through link.
    return this.switchTrackOn;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricI1() {
    // checkboxBorderDisabled resolves through switchTrackDisabled and inputBorder to
    // sixthPalette300. getMetricLowerK and getMetricLowerP return the same value.
    return this.checkboxBorderDisabled;
  }

  public final long getRed200() {
    return this.red200;
  }

  public final long getSeventhPalette900() {
    return this.seventhPalette900;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricJ() {
    return this.firstPaletteBadgeFill;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricJ0() {
    return this.ninthPaletteBackground;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricJ1() {
    return this.firstPaletteAccentLight;
  }

  public final long getRed300() {
    return this.red300;
  }

  public final long getSeventhPalette950() {
    return this.seventhPalette950;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricK() {
    // getMetricK, getMetricK1 and getMetricLowerH0 form the button rest, hover and pressed set
    // built on the redSolid literals.
    return this.buttonPrimary;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricK0() {
    // fourthPaletteFill is fourthPalette500, so it equals getMetricLowerO2 (fourthPaletteIcon).
    return this.fourthPaletteFill;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricK1() {
    return this.buttonPrimaryHover;
  }

  public final long getRed400() {
    return this.red400;
  }

  public final long getSixthPalette50() {
    return this.sixthPalette50;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricL() {
    // fourthPaletteTagText is white even though the fourth tag fill is light shade 200.
    return this.fourthPaletteTagText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricL0() {
    return this.fourthPaletteAccent;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricL1() {
    return this.fourthPaletteAccentLight;
  }

  public final long getRed50() {
    return this.red50;
  }

  public final long getSixthPalette100() {
    return this.sixthPalette100;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricM() {
    // outline is sixthPalette500. getMetricT0, Z0, LowerL1, LowerB0, LowerV0 and LowerU0 all end
    // on that same shade.
    return this.outline;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricM0() {
    return this.eighthPaletteSurface;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricM1() {
    return this.eighthPaletteBorder;
  }

  public final long getRed500() {
    return this.red500;
  }

  public final long getSixthPalette200() {
    return this.sixthPalette200;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricN() {
    // iconPrimary is sixthPalette800. It is shared with getMetricLowerG, LowerN1, LowerY1, X,
    // LowerB1, LowerC0, G0, LowerN and LowerS.
    return this.iconPrimary;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricN0() {
    return this.firstPaletteFill;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricN1() {
    // linkVisited equals textBrand (getMetricF1), both primary950.
    return this.linkVisited;
  }

  public final long getRed600() {
    return this.red600;
  }

  public final long getSixthPalette300() {
    return this.sixthPalette300;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricO() {
    return this.secondPaletteIcon;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricO0() {
    return this.thirdPaletteAccentDark;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricO1() {
    // firstPaletteFillHover is firstPalette700.
    return this.firstPaletteFillHover;
  }

  public final long getRed700() {
    return this.red700;
  }

  public final long getSixthPalette400() {
    return this.sixthPalette400;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricP() {
    // fifthPaletteIndicator is fifthPalette500, equal to getMetricLowerX1 (fifthPaletteIcon).
    return this.fifthPaletteIndicator;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricP0() {
    return this.firstPaletteTagBorder;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricP1() {
    return this.firstPaletteIcon;
  }

  public final long getRed800() {
    return this.red800;
  }

  public final long getSixthPalette500() {
    return this.sixthPalette500;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricQ() {
    return this.fourthPaletteTagFillSubtle;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricQ0() {
    return this.fourthPaletteTagBorder;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricQ1() {
    // Because of the shifted fourth layout, fourthPaletteFillPressed is fourthPalette700, while
    // the other palettes' pressed fills use 800.
    return this.fourthPaletteFillPressed;
  }

  public final long getRed900() {
    return this.red900;
  }

  public final long getSixthPalette600() {
    return this.sixthPalette600;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricR() {
    return this.firstPaletteChart;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricR0() {
    // textPrimary is sixthPalette900. getMetricW0, LowerD2 and LowerF2 return it too, through
    // inputText, snackbarBackground and textOnLight.
    return this.textPrimary;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricR1() {
    return this.firstPaletteOutlineSubtle;
  }

  public final long getRed950() {
    return this.red950;
  }

  public final long getSixthPalette700() {
    return this.sixthPalette700;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricS() {
    return this.sixthPaletteAccentLight;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricS0() {
    return this.thirdPaletteTextStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricS1() {
    // fourthPaletteText is 950, while getMetricLowerM0 (fourthPaletteTextStrong) returns the
    // lighter 900.
    return this.fourthPaletteText;
  }

  public final long getFifthPalette50() {
    return this.fifthPalette50;
  }

  public final long getSixthPalette800() {
    return this.sixthPalette800;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricT() {
    // iconDisabled resolves through textDisabled to sixthPalette600.
    return this.iconDisabled;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricT0() {
    return this.inputBorderHover;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricT1() {
    return this.fifthPaletteTagBorder;
  }

  public final long getFifthPalette100() {
    return this.fifthPalette100;
  }

  public final long getSixthPalette900() {
    return this.sixthPalette900;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricU() {
    return this.secondPaletteFillPressed;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricU0() {
    // fifthPaletteTagFill is fifthPalette200.
    return this.fifthPaletteTagFill;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricU1() {
    return this.checkboxChecked;
  }

  public final long getFifthPalette200() {
    return this.fifthPalette200;
  }

  public final long getSixthPalette950() {
    return this.sixthPalette950;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricV() {
    return this.firstPaletteText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricV0() {
    return this.secondPaletteAvatar;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricV1() {
    // bannerText is the white token. getMetricLowerS1 returns the black counterpart.
    return this.bannerText;
  }

  public final long getFifthPalette300() {
    return this.fifthPalette300;
  }

  public final long getSecondPalette50() {
    return this.secondPalette50;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricW() {
    return this.fifthPaletteFillHover;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricW0() {
    return this.inputText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricW1() {
    // thirdPaletteAvatar was read straight from ColorTokens, not copied from thirdPalette300.
    return this.thirdPaletteAvatar;
  }

  public final long getFifthPalette400() {
    return this.fifthPalette400;
  }

  public final long getSecondPalette100() {
    return this.secondPalette100;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricX() {
    return this.tooltipBackground;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricX0() {
    return this.firstPaletteTextStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricX1() {
    return this.thirdPaletteText;
  }

  public final long getFifthPalette500() {
    return this.fifthPalette500;
  }

  public final long getSecondPalette200() {
    return this.secondPalette200;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricY() {
    return this.eighthPaletteSurfaceSubtle;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricY0() {
    // switchThumb is the white token, the same source as avatarText, indicatorText and the white
    // tag texts.
    return this.switchThumb;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricY1() {
    return this.subtitleText;
  }

  public final long getFifthPalette600() {
    return this.fifthPalette600;
  }

  public final long getSecondPalette300() {
    return this.secondPalette300;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricZ() {
    // eighthPaletteSurfaceSubtlest is eighth 50, the lightest of the three eighth surfaces.
    return this.eighthPaletteSurfaceSubtlest;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricZ0() {
    return this.inputHelperText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricZ1() {
    return this.eighthPaletteText;
  }

  public final long getFifthPalette700() {
    return this.fifthPalette700;
  }

  public final long getSecondPalette400() {
    return this.secondPalette400;
  }

  /**
   * fifthPaletteFillPressed is fifthPalette800.
   */
  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerA() {
    return this.fifthPaletteFillPressed;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerA0() {
    return this.secondPaletteTextStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerA1() {
    // thirdPaletteOutline copies thirdPaletteIndicator (third 300), so getMetricLowerM2 returns
    // the same value.
    return this.thirdPaletteOutline;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerB() {
    return this.fifthPaletteTagFillSubtle;
  }

  public final long getFifthPalette800() {
    return this.fifthPalette800;
  }

  public final long getSecondPalette500() {
    return this.secondPalette500;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerB0() {
    return this.checkboxBorder;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerB1() {
    return this.titleText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerC() {
    return this.firstPaletteBadgeBorder;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerC0() {
    return this.inputIcon;
  }

  public final long getFifthPalette900() {
    return this.fifthPalette900;
  }

  public final long getSecondPalette600() {
    return this.secondPalette600;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerC1() {
    return this.progressIndicator;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerD() {
    // thirdPaletteOutlineStrong is thirdPalette600, the same shade getMetricLowerH1 returns as
    // thirdPaletteFill.
    return this.thirdPaletteOutlineStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerD0() {
    return this.fourthPaletteFillHover;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerD1() {
    return this.eleventhPaletteAccentDark;
  }

  public final long getFifthPalette950() {
    return this.fifthPalette950;
  }

  public final long getSecondPalette700() {
    return this.secondPalette700;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerE() {
    return this.secondPaletteTagFillSubtle;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerE0() {
    // firstPaletteTagTextDark is the black token.
    return this.firstPaletteTagTextDark;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerE1() {
    return this.thirdPaletteAccentLight;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerF() {
    return this.firstPaletteOutline;
  }

  public final long getFirstPalette50() {
    return this.firstPalette50;
  }

  public final long getSecondPalette800() {
    return this.secondPalette800;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerF0() {
    return this.fifthPaletteTextStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerF1() {
    return this.thirdPaletteTagFill;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerG() {
    return this.iconSecondary;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerG0() {
    return this.thirdPaletteTagBorder;
  }

  public final long getFirstPalette100() {
    return this.firstPalette100;
  }

  public final long getSecondPalette900() {
    return this.secondPalette900;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerG1() {
    // thirdPaletteAccent is the third ramp's 500 shade, read directly from ColorTokens.
    return this.thirdPaletteAccent;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerH() {
    return this.secondPaletteFillHover;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerH0() {
    return this.buttonPrimaryPressed;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerH1() {
    return this.thirdPaletteFill;
  }

  public final long getFirstPalette200() {
    return this.firstPalette200;
  }

  public final long getSecondPalette950() {
    return this.secondPalette950;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerI() {
    return this.secondPaletteAccent;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerI0() {
    return this.scrollbarHover;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerI1() {
    return this.avatarText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerJ() {
    return this.inputPlaceholder;
  }

  public final long getFirstPalette300() {
    return this.firstPalette300;
  }

  public final long getFourthPalette50() {
    return this.fourthPalette50;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerJ0() {
    return this.indicatorText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerJ1() {
    return this.firstPaletteFillPressed;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerK() {
    return this.inputBorder;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerK0() {
    // linkHover is primary900.
    return this.linkHover;
  }

  public final long getFirstPalette400() {
    return this.firstPalette400;
  }

  public final long getFourthPalette100() {
    return this.fourthPalette100;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerK1() {
    return this.scrollbar;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerL() {
    return this.fifthPaletteTagText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerL0() {
    return this.secondPaletteTagText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerL1() {
    return this.switchTrackOff;
  }

  public final long getFirstPalette500() {
    return this.firstPalette500;
  }

  public final long getFourthPalette200() {
    return this.fourthPalette200;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerM() {
    return this.textInverse;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerM0() {
    return this.fourthPaletteTextStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerM1() {
    // tenthPaletteAvatar is tenth 300. getMetricLowerQ returns the tenth chart color at 500.
    return this.tenthPaletteAvatar;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerN() {
    return this.switchTrackOffPressed;
  }

  public final long getFirstPalette600() {
    return this.firstPalette600;
  }

  public final long getFourthPalette300() {
    return this.fourthPalette300;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerN0() {
    return this.fifthPaletteText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerN1() {
    return this.outlineStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerO() {
    return this.eighthPaletteIcon;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerO0() {
    return this.link;
  }

  public final long getFirstPalette700() {
    return this.firstPalette700;
  }

  public final long getFourthPalette400() {
    return this.fourthPalette400;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerO1() {
    return this.textDisabled;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerP() {
    return this.switchTrackDisabled;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerP0() {
    return this.sixthPaletteAccentDark;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerP1() {
    // errorText comes from red600 directly, so it keeps that value even if the primary aliases
    // point elsewhere.
    return this.errorText;
  }

  public final long getFirstPalette800() {
    return this.firstPalette800;
  }

  public final long getFourthPalette500() {
    return this.fourthPalette500;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerQ() {
    return this.tenthPaletteChart;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerQ0() {
    return this.thirdPaletteChart;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerQ1() {
    return this.backgroundSubtle;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerR() {
    return this.secondPaletteTagFill;
  }

  public final long getFirstPalette900() {
    return this.firstPalette900;
  }

  public final long getFourthPalette600() {
    return this.fourthPalette600;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerR0() {
    // thirdPaletteTagText is the white token.
    return this.thirdPaletteTagText;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerR1() {
    return this.ninthPaletteIcon;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerS() {
    return this.textSecondary;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerS0() {
    return this.firstPaletteChartLighter;
  }

  public final long getFirstPalette950() {
    return this.firstPalette950;
  }

  public final long getFourthPalette700() {
    return this.fourthPalette700;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerS1() {
    return this.bannerTextDark;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerT() {
    return this.secondPaletteIndicator;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerT0() {
    return this.firstPaletteAccent;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerT1() {
    return this.ninthPaletteText;
  }

  public final long getThirdPalette50() {
    return this.thirdPalette50;
  }

  public final long getFourthPalette800() {
    return this.fourthPalette800;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerU() {
    return this.fourthPaletteIndicator;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerU0() {
    return this.borderDefault;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerU1() {
    return this.thirdPaletteFillPressed;
  }

  public final long getPrimary100() {
    // The primary getters return the red shade with the same suffix; getPrimary100 gives red100's
    // value.
    return this.primary100;
  }

  public final long getThirdPalette100() {
    return this.thirdPalette100;
  }

  public final long getFourthPalette900() {
    return this.fourthPalette900;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerV() {
    return this.inputBorderDisabled;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerV0() {
    // radioBorder resolves to sixthPalette500 through checkboxBorder, switchTrackOff,
    // inputHelperText, inputBorderHover, outline and borderDefault.
    return this.radioBorder;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerV1() {
    return this.firstPaletteTagText;
  }

  public final long getPrimary200() {
    return this.primary200;
  }

  public final long getThirdPalette200() {
    return this.thirdPalette200;
  }

  public final long getFourthPalette950() {
    return this.fourthPalette950;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerW() {
    return this.fifthPaletteFill;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerW0() {
    // secondPaletteChart is secondPalette500 from ColorTokens, as is getMetricLowerI
    // (secondPaletteAccent).
    return this.secondPaletteChart;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerW1() {
    return this.eleventhPaletteAccent;
  }

  public final long getPrimary300() {
    return this.primary300;
  }

  public final long getThirdPalette300() {
    return this.thirdPalette300;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerX() {
    return this.fourthPaletteAccentDark;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerX0() {
    return this.fourthPaletteTagFill;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerX1() {
    return this.fifthPaletteIcon;
  }

  public final long getPrimary400() {
    return this.primary400;
  }

  public final long getThirdPalette400() {
    return this.thirdPalette400;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerY() {
    return this.checkboxBorderHover;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerY0() {
    // inputSelection is primary300.
    return this.inputSelection;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerY1() {
    return this.iconOnLight;
  }

  public final long getPrimary50() {
    return this.primary50;
  }

  public final long getThirdPalette500() {
    return this.thirdPalette500;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerZ() {
    return this.fourthPaletteOutline;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerZ0() {
    return this.firstPaletteChartLight;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerZ1() {
    // eighthPaletteForeground is eighth 900.
    return this.eighthPaletteForeground;
  }

  public final long getPrimary500() {
    return this.primary500;
  }

  public final long getThirdPalette600() {
    return this.thirdPalette600;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerA2() {
    // fourthPaletteOutlineStrong copies fourthPaletteIndicator (fourth 600), the value
    // getMetricLowerU returns.
    return this.fourthPaletteOutlineStrong;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerB2() {
    return this.secondPaletteAccentDark;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerC2() {
    return this.firstPaletteTagFill;
  }

  public final long getPrimary600() {
    return this.primary600;
  }

  public final long getThirdPalette700() {
    return this.thirdPalette700;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerD2() {
    return this.snackbarBackground;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerE2() {
    return this.textPlaceholder;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerF2() {
    return this.textOnLight;
  }

  public final long getPrimary700() {
    return this.primary700;
  }

  public final long getThirdPalette800() {
    return this.thirdPalette800;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerG2() {
    return this.firstPaletteBadgeFillSubtle;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerH2() {
    return this.firstPaletteTagFillSubtle;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerI2() {
    return this.firstPaletteAccentDark;
  }

  public final long getPrimary800() {
    return this.primary800;
  }

  public final long getThirdPalette900() {
    return this.thirdPalette900;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerJ2() {
    return this.thirdPaletteTagFillSubtle;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerK2() {
    // switchThumbDisabled resolves through inputBorderDisabled to sixthPalette200, matching
    // getMetricLowerV and getMetricLowerN2.
    return this.switchThumbDisabled;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerL2() {
    return this.sixthPaletteAccent;
  }

  public final long getPrimary900() {
    return this.primary900;
  }

  public final long getThirdPalette950() {
    return this.thirdPalette950;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerM2() {
    return this.thirdPaletteIndicator;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerN2() {
    return this.backgroundMuted;
  }

  @Override // app.ui.theme.ConfigValues
  public long getMetricLowerO2() {
    return this.fourthPaletteIcon;
  }

  public final long getPrimary950() {
    return this.primary950;
  }

  /**
   * getSeventhPalette50 returns the shade copied from ColorTokens at construction, like the other
   * per-shade getters.
   */
  public final long getSeventhPalette50() {
    return this.seventhPalette50;
  }
}
