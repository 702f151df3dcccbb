/*
 * Builds a fixed set of Compose color values, each a long, in three layers. Green shades come from
 * ARGB literals. Seven palettes and a set of extra and leading-color tokens are read from
 * ColorTokens.INSTANCE. A large layer of role fields alias those values, often through chains of
 * earlier roles. Field initializers create vividGreen and green50 to green600 before the
 * constructor body runs. The body then assigns every remaining blank final from top to bottom, and
 * each line may read only fields assigned above it. After construction no field changes, and as
 * written every getter only returns a field, so the token getters are never called after the
 * object is built.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

import com.zoho.fluxcompose.ColorTokens;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Color scheme built from a green palette (with a "primary" copy of it) and seven
 * eleven-shade palettes taken from {@link ColorTokens}. Every role color is an alias
 * of one of those values.
 */
@StabilityInferred(parameters = 1)
public class GreenDarkScheme implements app.ui.theme.ConfigValues {
    public static final int $stable = 0;
    /**
     * Each ColorKt.Color(long) call turns a 32-bit ARGB literal into Compose's packed Color value,
     * which Java code sees as a plain long. Declaration initializers like this one run before the
     * constructor body. That is why the body can copy green50 to green600 into the primary fields.
     * No other field reads vividGreen; only getVividGreen returns it.
     */
    public final long vividGreen = ColorKt.Color(4279469378L);
    /**
     * green50 to green600 are set here at declaration. green700 and darker, and the three muted
     * greens, are blank finals that the constructor assigns instead.
     */
    public final long green50 = ColorKt.Color(4293326316L);
    public final long green100 = ColorKt.Color(4290638036L);
    public final long green200 = ColorKt.Color(4288274621L);
    public final long green300 = ColorKt.Color(4285189271L);
    public final long green400 = ColorKt.Color(4282491752L);
    public final long green500 = ColorKt.Color(4281310042L);
    public final long green600 = ColorKt.Color(4279526185L);
    /**
     * Blank finals: the constructor must assign each one exactly once. Java rejects reading one
     * through this before its assignment, so the field dependencies fix the order of the
     * constructor body.
     */
    public final long green700;
    public final long green800;
    public final long green900;
    public final long green950;
    /**
     * The three muted greens back primaryMuted, primaryMutedDark and primaryMutedDarker, and
     * through them the three primaryMuted role fields and getMetricK, getMetricK1 and
     * getMetricLowerH0.
     */
    public final long mutedGreen;
    public final long mutedGreenDark;
    public final long mutedGreenDarker;
    /**
     * The primary fields hold the same numbers as the matching green fields. Changing a green
     * literal therefore also changes the primary field and every primary role built from it.
     */
    public final long primary50;
    public final long primary100;
    public final long primary200;
    public final long primary300;
    public final long primary400;
    public final long primary500;
    public final long primary600;
    public final long primary700;
    public final long primary800;
    public final long primary900;
    public final long primary950;
    public final long primaryMuted;
    public final long primaryMutedDark;
    public final long primaryMutedDarker;
    /**
     * Each palette group is filled from a different ColorTokens palette. Steps 50 to 400 do not
     * take the token with the same number (see the constructor), so a field's step number alone
     * does not name its token.
     */
    public final long firstPalette50;
    public final long firstPalette100;
    public final long firstPalette200;
    public final long firstPalette300;
    public final long firstPalette400;
    public final long firstPalette500;
    public final long firstPalette600;
    public final long firstPalette700;
    public final long firstPalette800;
    public final long firstPalette900;
    public final long firstPalette950;
    public final long thirdPalette50;
    public final long thirdPalette100;
    public final long thirdPalette200;
    public final long thirdPalette300;
    public final long thirdPalette400;
    public final long thirdPalette500;
    public final long thirdPalette600;
    public final long thirdPalette700;
    public final long thirdPalette800;
    public final long thirdPalette900;
    public final long thirdPalette950;
    public final long fifthPalette50;
    public final long fifthPalette100;
    public final long fifthPalette200;
    public final long fifthPalette300;
    public final long fifthPalette400;
    public final long fifthPalette500;
    public final long fifthPalette600;
    public final long fifthPalette700;
    public final long fifthPalette800;
    public final long fifthPalette900;
    public final long fifthPalette950;
    public final long sixthPalette50;
    public final long sixthPalette100;
    public final long sixthPalette200;
    public final long sixthPalette300;
    public final long sixthPalette400;
    public final long sixthPalette500;
    public final long sixthPalette600;
    public final long sixthPalette700;
    public final long sixthPalette800;
    public final long sixthPalette900;
    public final long sixthPalette950;
    public final long fourthPalette50;
    public final long fourthPalette100;
    public final long fourthPalette200;
    public final long fourthPalette300;
    public final long fourthPalette400;
    public final long fourthPalette500;
    public final long fourthPalette600;
    public final long fourthPalette700;
    public final long fourthPalette800;
    public final long fourthPalette900;
    public final long fourthPalette950;
    public final long seventhPalette50;
    public final long seventhPalette100;
    public final long seventhPalette200;
    public final long seventhPalette300;
    public final long seventhPalette400;
    public final long seventhPalette500;
    public final long seventhPalette600;
    public final long seventhPalette700;
    public final long seventhPalette800;
    public final long seventhPalette900;
    public final long seventhPalette950;
    /**
     * The second palette feeds only secondPalette950Role and its own final getters; no other role
     * reads it.
     */
    public final long secondPalette50;
    public final long secondPalette100;
    public final long secondPalette200;
    public final long secondPalette300;
    public final long secondPalette400;
    public final long secondPalette500;
    public final long secondPalette600;
    public final long secondPalette700;
    public final long secondPalette800;
    public final long secondPalette900;
    public final long secondPalette950;
    /**
     * From here on, every field is a role. A role aliases a green or palette field, another role,
     * or a ColorTokens getter read during construction. Many roles form chains. For example,
     * seventhPalette800RoleTen reaches seventhPalette800 through RoleNine down to
     * seventhPalette800Role, so every link holds one value.
     */
    public final long seventhPalette900Role;
    public final long seventhPalette800Role;
    public final long seventhPalette700Role;
    public final long seventhPalette800RoleTwo;
    public final long seventhPalette800RoleThree;
    public final long seventhPalette700RoleTwo;
    public final long seventhPalette600Role;
    public final long seventhPalette700RoleThree;
    public final long seventhPalette600RoleTwo;
    public final long seventhPalette500Role;
    public final long primaryMutedRole;
    public final long primaryMutedDarkRole;
    public final long primaryMutedDarkerRole;
    public final long primary950Role;
    public final long thirdPalette600Role;
    public final long thirdPalette700Role;
    public final long thirdPalette800Role;
    public final long thirdPalette950Role;
    public final long fifthPalette600Role;
    public final long fifthPalette700Role;
    public final long fifthPalette800Role;
    public final long fifthPalette950Role;
    public final long firstPalette600Role;
    public final long firstPalette700Role;
    public final long firstPalette800Role;
    public final long firstPalette950Role;
    public final long fourthPalette600Role;
    public final long fourthPalette700Role;
    public final long fourthPalette800Role;
    public final long fourthPalette950Role;
    public final long sixthPalette500Role;
    public final long sixthPalette600Role;
    public final long sixthPalette700Role;
    public final long sixthPalette950Role;
    public final long seventhPalette100Role;
    public final long seventhPalette300Role;
    public final long seventhPalette500RoleTwo;
    public final long seventhPalette800RoleFour;
    public final long seventhPalette950Role;
    public final long seventhPalette900RoleTwo;
    public final long seventhPalette800RoleFive;
    public final long seventhPalette700RoleFour;
    public final long primary950RoleTwo;
    public final long primary500Role;
    public final long primary900Role;
    public final long firstPalette500Role;
    public final long firstPalette950RoleTwo;
    public final long fourthPalette500Role;
    public final long fourthPalette950RoleTwo;
    public final long sixthPalette500RoleTwo;
    public final long sixthPalette900Role;
    public final long fifthPalette500Role;
    public final long fifthPalette950RoleTwo;
    public final long thirdPalette600RoleTwo;
    public final long thirdPalette950RoleTwo;
    public final long seventhPalette100RoleTwo;
    public final long seventhPalette800RoleSix;
    public final long seventhPalette900RoleThree;
    public final long seventhPalette800RoleSeven;
    public final long seventhPalette700RoleFive;
    /**
     * The Extra and LeadingColor roles come straight from their own ColorTokens getters, not from
     * any palette field. Some getters feed several of these fields through separate calls.
     */
    public final long thirdPaletteSecondExtraRole;
    public final long thirdPaletteFirstExtraRole;
    public final long fifthPaletteThirdExtraRole;
    public final long fifthPaletteSecondExtraRole;
    public final long fifthPaletteFirstExtraRole;
    public final long fifthPaletteSixthExtraRole;
    public final long sixthLeadingColorRole;
    public final long fifthLeadingColorRole;
    public final long fourthLeadingColorRole;
    public final long thirdLeadingColorRole;
    public final long fifthPaletteSeventhExtraRole;
    public final long fifthPaletteFifthExtraRole;
    public final long fifthPaletteFourthExtraRole;
    public final long fifthPaletteThirdExtraRoleTwo;
    public final long secondPalette950Role;
    public final long seventhPalette50Role;
    public final long seventhPalette900RoleFour;
    public final long seventhPalette800RoleEight;
    public final long seventhPalette300RoleTwo;
    public final long seventhPalette400Role;
    public final long seventhPalette500RoleThree;
    public final long seventhPalette600RoleThree;
    public final long seventhPalette500RoleFour;
    public final long primary400Role;
    public final long primary400RoleTwo;
    public final long primary300Role;
    public final long thirdPaletteSecondExtraRoleTwo;
    public final long fifthPalette400Role;
    public final long fifthPalette300Role;
    public final long fifthPalette200Role;
    public final long thirdPaletteSecondExtraRoleThree;
    public final long sixthPalette400Role;
    public final long sixthPalette300Role;
    public final long sixthPalette200Role;
    public final long thirdPaletteFirstExtraRoleTwo;
    public final long thirdPalette400Role;
    public final long thirdPalette300Role;
    public final long thirdPalette200Role;
    public final long thirdPaletteSecondExtraRoleFour;
    public final long thirdPalette400RoleTwo;
    public final long fifthPalette400RoleTwo;
    public final long firstLeadingColorRole;
    public final long firstPalette400Role;
    public final long firstPalette300Role;
    public final long firstPalette200Role;
    public final long thirdPaletteSecondExtraRoleFive;
    public final long thirdPaletteFirstExtraRoleThree;
    public final long firstPalette400RoleTwo;
    public final long firstPalette300RoleTwo;
    public final long firstPalette200RoleTwo;
    public final long thirdPaletteSecondExtraRoleSix;
    public final long fourthPalette400Role;
    public final long fourthPalette300Role;
    public final long fourthPalette200Role;
    public final long thirdPaletteSecondExtraRoleSeven;
    public final long seventhPalette800RoleNine;
    public final long seventhPalette600RoleFour;
    public final long seventhPalette500RoleFive;
    public final long seventhPalette400RoleTwo;
    public final long seventhPalette300RoleThree;
    public final long seventhPalette400RoleThree;
    public final long seventhPalette500RoleSix;
    public final long seventhPalette500RoleSeven;
    public final long seventhPalette600RoleFive;
    public final long primary400RoleThree;
    public final long primary500RoleTwo;
    public final long thirdPaletteSecondExtraRoleEight;
    public final long fifthPalette400RoleThree;
    public final long sixthPalette600RoleTwo;
    public final long fourthPalette500RoleTwo;
    public final long thirdPalette500Role;
    public final long thirdPalette500RoleTwo;
    public final long fifthPalette400RoleFour;
    public final long secondLeadingColorRole;
    public final long firstPalette500RoleTwo;
    public final long firstPalette400RoleThree;
    public final long firstPalette300RoleThree;
    public final long thirdPaletteSecondExtraRoleNine;
    public final long thirdPaletteFirstExtraRoleFour;
    public final long firstPalette400RoleFour;
    public final long seventhPalette600RoleSix;
    public final long seventhPalette700RoleSix;
    public final long seventhPalette800RoleTen;
    public final long primary500RoleThree;
    public final long green600Role;
    public final long fifthPalette400RoleFive;
    public final long fifthPalette600RoleTwo;
    public final long thirdPalette400RoleThree;
    public final long thirdPalette600RoleThree;
    public final long sixthPalette400RoleTwo;
    public final long sixthPalette600RoleThree;
    public final long firstPalette400RoleFive;
    public final long firstPalette300RoleFour;
    public final long firstPalette300RoleFive;
    public final long firstPalette500RoleThree;
    public final long firstPalette900Role;
    public final long fourthPaletteFirstExtraRole;
    public final long fourthPaletteSecondExtraRole;
    public final long fourthPaletteThirdExtraRole;
    public final long sixthPalette300RoleTwo;
    public final long sixthPalette500RoleThree;
    public final long sixthPalette900RoleTwo;
    public final long thirdPalette300RoleTwo;
    public final long thirdPalette500RoleThree;
    public final long thirdPalette900Role;
    public final long seventhPalette300RoleFour;
    public final long seventhPalette500RoleEight;
    public final long seventhPalette900RoleFive;
    public final long fifthPalette300RoleTwo;
    public final long fifthPalette500RoleTwo;
    public final long fifthPalette900Role;

    /**
     * Assigns every blank final in one pass, using the scratch local j for each value. The groups
     * run in a fixed order: the remaining greens from literals, then the primary copies, then the
     * palette reads, then the roles. Each group reads only fields assigned above it. If a token
     * getter throws, construction aborts, and the constructor never passes this out before that
     * point.
     */
    public GreenDarkScheme() {
        long j;
        ColorTokens tokens;

        // These are literal ARGB values with no arithmetic applied. Each green field is exactly
        // what ColorKt.Color returns for its literal.
        j = ColorKt.Color(4279913769L);
        this.green700 = j;
        j = ColorKt.Color(4279647524L);
        this.green800 = j;
        j = ColorKt.Color(4281089330L);
        this.green900 = j;
        j = ColorKt.Color(4280626728L);
        this.green950 = j;
        // mutedGreen is built from the same literal as green500 at declaration. So green500,
        // mutedGreen, primary500 and primaryMuted all compare equal, and changing only one of the
        // two literals would split them.
        j = ColorKt.Color(4281310042L);
        this.mutedGreen = j;
        j = ColorKt.Color(4280978000L);
        this.mutedGreenDark = j;
        j = ColorKt.Color(4280646215L);
        this.mutedGreenDarker = j;
        // The primary fields are straight copies of the green fields. green50 to green600 come
        // from the field initializers, and green700 to mutedGreenDarker must already have been
        // assigned just above.
        j = this.green50;
        this.primary50 = j;
        j = this.green100;
        this.primary100 = j;
        j = this.green200;
        this.primary200 = j;
        j = this.green300;
        this.primary300 = j;
        j = this.green400;
        this.primary400 = j;
        j = this.green500;
        this.primary500 = j;
        j = this.green600;
        this.primary600 = j;
        j = this.green700;
        this.primary700 = j;
        j = this.green800;
        this.primary800 = j;
        j = this.green900;
        this.primary900 = j;
        j = this.green950;
        this.primary950 = j;
        j = this.mutedGreen;
        this.primaryMuted = j;
        j = this.mutedGreenDark;
        this.primaryMutedDark = j;
        j = this.mutedGreenDarker;
        this.primaryMutedDarker = j;
        // One reference to the ColorTokens singleton serves every palette and role read below. No
        // getter of this class calls ColorTokens again.
        tokens = ColorTokens.INSTANCE;
        // Each palette field is a primitive long copied once. A GreenDarkScheme keeps the token
        // values it read while it was built, whatever the getters return afterwards.
        j = tokens.getPaletteThree400();
        this.firstPalette50 = j;
        j = tokens.getPaletteThree50();
        this.firstPalette100 = j;
        j = tokens.getPaletteThree100();
        this.firstPalette200 = j;
        j = tokens.getPaletteThree200();
        this.firstPalette300 = j;
        j = tokens.getPaletteThree300();
        this.firstPalette400 = j;
        // From step 500, the first palette switches to the getFirstPalette500 to
        // getFirstPalette950 getters, with each step matching its number. PaletteThree500 and
        // darker are never read in this class.
        j = tokens.getFirstPalette500();
        this.firstPalette500 = j;
        j = tokens.getFirstPalette600();
        this.firstPalette600 = j;
        j = tokens.getFirstPalette700();
        this.firstPalette700 = j;
        j = tokens.getFirstPalette800();
        this.firstPalette800 = j;
        j = tokens.getFirstPalette900();
        this.firstPalette900 = j;
        j = tokens.getFirstPalette950();
        this.firstPalette950 = j;
        // The third palette comes from the PaletteFive tokens, using the same offset.
        // thirdPalette50 gets PaletteFive400 and thirdPalette400 gets PaletteFive300. From 500 to
        // 950, each field takes the PaletteFive token with its own number.
        j = tokens.getPaletteFive400();
        this.thirdPalette50 = j;
        j = tokens.getPaletteFive50();
        this.thirdPalette100 = j;
        j = tokens.getPaletteFive100();
        this.thirdPalette200 = j;
        j = tokens.getPaletteFive200();
        this.thirdPalette300 = j;
        j = tokens.getPaletteFive300();
        this.thirdPalette400 = j;
        j = tokens.getPaletteFive500();
        this.thirdPalette500 = j;
        j = tokens.getPaletteFive600();
        this.thirdPalette600 = j;
        j = tokens.getPaletteFive700();
        this.thirdPalette700 = j;
        j = tokens.getPaletteFive800();
        this.thirdPalette800 = j;
        j = tokens.getPaletteFive900();
        this.thirdPalette900 = j;
        j = tokens.getPaletteFive950();
        this.thirdPalette950 = j;
        // The fifth palette comes from PaletteNine, using the same pattern. fifthPalette50 gets
        // PaletteNine400, fifthPalette100 gets PaletteNine50, and fifthPalette400 gets
        // PaletteNine300. Steps 500 to 950 match their numbers.
        j = tokens.getPaletteNine400();
        this.fifthPalette50 = j;
        j = tokens.getPaletteNine50();
        this.fifthPalette100 = j;
        j = tokens.getPaletteNine100();
        this.fifthPalette200 = j;
        j = tokens.getPaletteNine200();
        this.fifthPalette300 = j;
        j = tokens.getPaletteNine300();
        this.fifthPalette400 = j;
        j = tokens.getPaletteNine500();
        this.fifthPalette500 = j;
        j = tokens.getPaletteNine600();
        this.fifthPalette600 = j;
        j = tokens.getPaletteNine700();
        this.fifthPalette700 = j;
        j = tokens.getPaletteNine800();
        this.fifthPalette800 = j;
        j = tokens.getPaletteNine900();
        this.fifthPalette900 = j;
        j = tokens.getPaletteNine950();
        this.fifthPalette950 = j;
        // The sixth palette comes from PaletteEleven, with the same offset for steps 50 to 400.
        // For example, sixthPalette200 holds PaletteEleven100, which getMetricQ returns.
        j = tokens.getPaletteEleven400();
        this.sixthPalette50 = j;
        j = tokens.getPaletteEleven50();
        this.sixthPalette100 = j;
        j = tokens.getPaletteEleven100();
        this.sixthPalette200 = j;
        j = tokens.getPaletteEleven200();
        this.sixthPalette300 = j;
        j = tokens.getPaletteEleven300();
        this.sixthPalette400 = j;
        j = tokens.getPaletteEleven500();
        this.sixthPalette500 = j;
        j = tokens.getPaletteEleven600();
        this.sixthPalette600 = j;
        j = tokens.getPaletteEleven700();
        this.sixthPalette700 = j;
        j = tokens.getPaletteEleven800();
        this.sixthPalette800 = j;
        j = tokens.getPaletteEleven900();
        this.sixthPalette900 = j;
        j = tokens.getPaletteEleven950();
        this.sixthPalette950 = j;
        // The fourth palette comes from PaletteSeven, with the same offset. For example,
        // fourthPalette400 holds PaletteSeven300, the value behind getMetricT1.
        j = tokens.getPaletteSeven400();
        this.fourthPalette50 = j;
        j = tokens.getPaletteSeven50();
        this.fourthPalette100 = j;
        j = tokens.getPaletteSeven100();
        this.fourthPalette200 = j;
        j = tokens.getPaletteSeven200();
        this.fourthPalette300 = j;
        j = tokens.getPaletteSeven300();
        this.fourthPalette400 = j;
        j = tokens.getPaletteSeven500();
        this.fourthPalette500 = j;
        j = tokens.getPaletteSeven600();
        this.fourthPalette600 = j;
        j = tokens.getPaletteSeven700();
        this.fourthPalette700 = j;
        j = tokens.getPaletteSeven800();
        this.fourthPalette800 = j;
        j = tokens.getPaletteSeven900();
        this.fourthPalette900 = j;
        j = tokens.getPaletteSeven950();
        this.fourthPalette950 = j;
        // The seventh palette comes from PaletteTwelve. Under the offset, seventhPalette50 holds
        // PaletteTwelve400 and seventhPalette100 holds PaletteTwelve50. Most role chains start
        // from this palette.
        j = tokens.getPaletteTwelve400();
        this.seventhPalette50 = j;
        j = tokens.getPaletteTwelve50();
        this.seventhPalette100 = j;
        j = tokens.getPaletteTwelve100();
        this.seventhPalette200 = j;
        j = tokens.getPaletteTwelve200();
        this.seventhPalette300 = j;
        j = tokens.getPaletteTwelve300();
        this.seventhPalette400 = j;
        j = tokens.getPaletteTwelve500();
        this.seventhPalette500 = j;
        j = tokens.getPaletteTwelve600();
        this.seventhPalette600 = j;
        j = tokens.getPaletteTwelve700();
        this.seventhPalette700 = j;
        j = tokens.getPaletteTwelve800();
        this.seventhPalette800 = j;
        j = tokens.getPaletteTwelve900();
        this.seventhPalette900 = j;
        j = tokens.getPaletteTwelve950();
        this.seventhPalette950 = j;
        // The second palette comes from PaletteFour, with the same offset. Only secondPalette950
        // goes on to feed a role.
        j = tokens.getPaletteFour400();
        this.secondPalette50 = j;
        j = tokens.getPaletteFour50();
        this.secondPalette100 = j;
        j = tokens.getPaletteFour100();
        this.secondPalette200 = j;
        j = tokens.getPaletteFour200();
        this.secondPalette300 = j;
        j = tokens.getPaletteFour300();
        this.secondPalette400 = j;
        j = tokens.getPaletteFour500();
        this.secondPalette500 = j;
        j = tokens.getPaletteFour600();
        this.secondPalette600 = j;
        j = tokens.getPaletteFour700();
        this.secondPalette700 = j;
        j = tokens.getPaletteFour800();
        this.secondPalette800 = j;
        j = tokens.getPaletteFour900();
        this.secondPalette900 = j;
        j = tokens.getPaletteFour950();
        this.secondPalette950 = j;
        // Role colors: aliases of the palette values above or of single tokens.
        j = this.seventhPalette900;
        this.seventhPalette900Role = j;
        j = this.seventhPalette800;
        this.seventhPalette800Role = j;
        j = this.seventhPalette700;
        this.seventhPalette700Role = j;
        // seventhPalette800RoleTwo reads seventhPalette800Role from two lines up, and RoleThree
        // then reads RoleTwo. Moving either line above its source would read an unassigned blank
        // final, which does not compile.
        j = this.seventhPalette800Role;
        this.seventhPalette800RoleTwo = j;
        j = this.seventhPalette800RoleTwo;
        this.seventhPalette800RoleThree = j;
        j = this.seventhPalette700Role;
        this.seventhPalette700RoleTwo = j;
        j = this.seventhPalette600;
        this.seventhPalette600Role = j;
        j = this.seventhPalette700RoleTwo;
        this.seventhPalette700RoleThree = j;
        j = this.seventhPalette600Role;
        this.seventhPalette600RoleTwo = j;
        j = this.seventhPalette500;
        this.seventhPalette500Role = j;
        // The muted roles go through the primaryMuted fields back to the three muted green
        // literals, not to any ColorTokens value.
        j = this.primaryMuted;
        this.primaryMutedRole = j;
        j = this.primaryMutedDark;
        this.primaryMutedDarkRole = j;
        j = this.primaryMutedDarker;
        this.primaryMutedDarkerRole = j;
        j = this.primary950;
        this.primary950Role = j;
        j = this.thirdPalette600;
        this.thirdPalette600Role = j;
        j = this.thirdPalette700;
        this.thirdPalette700Role = j;
        j = this.thirdPalette800;
        this.thirdPalette800Role = j;
        j = this.thirdPalette950;
        this.thirdPalette950Role = j;
        j = this.fifthPalette600;
        this.fifthPalette600Role = j;
        j = this.fifthPalette700;
        this.fifthPalette700Role = j;
        j = this.fifthPalette800;
        this.fifthPalette800Role = j;
        j = this.fifthPalette950;
        this.fifthPalette950Role = j;
        j = this.firstPalette600;
        this.firstPalette600Role = j;
        j = this.firstPalette700;
        this.firstPalette700Role = j;
        j = this.firstPalette800;
        this.firstPalette800Role = j;
        j = this.firstPalette950;
        this.firstPalette950Role = j;
        j = this.fourthPalette600;
        this.fourthPalette600Role = j;
        j = this.fourthPalette700;
        this.fourthPalette700Role = j;
        j = this.fourthPalette800;
        this.fourthPalette800Role = j;
        j = this.fourthPalette950;
        this.fourthPalette950Role = j;
        j = this.sixthPalette500;
        this.sixthPalette500Role = j;
        j = this.sixthPalette600;
        this.sixthPalette600Role = j;
        j = this.sixthPalette700;
        this.sixthPalette700Role = j;
        j = this.sixthPalette950;
        this.sixthPalette950Role = j;
        // seventhPalette100 holds PaletteTwelve50 after the offset. So seventhPalette100Role here,
        // and seventhPalette100RoleTwo later, both carry the PaletteTwelve50 token.
        j = this.seventhPalette100;
        this.seventhPalette100Role = j;
        j = this.seventhPalette300;
        this.seventhPalette300Role = j;
        j = this.seventhPalette500Role;
        this.seventhPalette500RoleTwo = j;
        j = this.seventhPalette800RoleThree;
        this.seventhPalette800RoleFour = j;
        j = this.seventhPalette950;
        this.seventhPalette950Role = j;
        j = this.seventhPalette900Role;
        this.seventhPalette900RoleTwo = j;
        j = this.seventhPalette800RoleFour;
        this.seventhPalette800RoleFive = j;
        j = this.seventhPalette700RoleThree;
        this.seventhPalette700RoleFour = j;
        // primary950RoleTwo chains from primary950Role to primary950 and so back to the green950
        // literal.
        j = this.primary950Role;
        this.primary950RoleTwo = j;
        j = this.primary500;
        this.primary500Role = j;
        j = this.primary900;
        this.primary900Role = j;
        j = this.firstPalette500;
        this.firstPalette500Role = j;
        // firstPalette950RoleTwo copies the role, while fourthPalette950RoleTwo below copies its
        // palette field directly. Both routes give the same number, because each role was itself
        // copied from that field.
        j = this.firstPalette950Role;
        this.firstPalette950RoleTwo = j;
        j = this.fourthPalette500;
        this.fourthPalette500Role = j;
        j = this.fourthPalette950;
        this.fourthPalette950RoleTwo = j;
        j = this.sixthPalette500;
        this.sixthPalette500RoleTwo = j;
        j = this.sixthPalette900;
        this.sixthPalette900Role = j;
        j = this.fifthPalette500;
        this.fifthPalette500Role = j;
        j = this.fifthPalette950;
        this.fifthPalette950RoleTwo = j;
        j = this.thirdPalette600Role;
        this.thirdPalette600RoleTwo = j;
        j = this.thirdPalette950;
        this.thirdPalette950RoleTwo = j;
        j = this.seventhPalette100;
        this.seventhPalette100RoleTwo = j;
        j = this.seventhPalette800RoleFive;
        this.seventhPalette800RoleSix = j;
        j = this.seventhPalette900RoleTwo;
        this.seventhPalette900RoleThree = j;
        j = this.seventhPalette800RoleSix;
        this.seventhPalette800RoleSeven = j;
        j = this.seventhPalette700RoleFour;
        this.seventhPalette700RoleFive = j;
        // Each of these roles takes one getter call. Several getters are called again further
        // down. getThirdPaletteSecondExtra, for example, feeds nine role fields through nine
        // separate calls.
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRole = j;
        j = tokens.getThirdPaletteFirstExtra();
        this.thirdPaletteFirstExtraRole = j;
        j = tokens.getFifthPaletteThirdExtra();
        this.fifthPaletteThirdExtraRole = j;
        j = tokens.getFifthPaletteSecondExtra();
        this.fifthPaletteSecondExtraRole = j;
        j = tokens.getFifthPaletteFirstExtra();
        this.fifthPaletteFirstExtraRole = j;
        j = tokens.getFifthPaletteSixthExtra();
        this.fifthPaletteSixthExtraRole = j;
        j = tokens.getSixthLeadingColor();
        this.sixthLeadingColorRole = j;
        j = tokens.getFifthLeadingColor();
        this.fifthLeadingColorRole = j;
        j = tokens.getFourthLeadingColor();
        this.fourthLeadingColorRole = j;
        j = tokens.getThirdLeadingColor();
        this.thirdLeadingColorRole = j;
        j = tokens.getFifthPaletteSeventhExtra();
        this.fifthPaletteSeventhExtraRole = j;
        j = tokens.getFifthPaletteFifthExtra();
        this.fifthPaletteFifthExtraRole = j;
        j = tokens.getFifthPaletteFourthExtra();
        this.fifthPaletteFourthExtraRole = j;
        // This is a second call to getFifthPaletteThirdExtra, and neither field copies the other.
        // fifthPaletteThirdExtraRole and this role match only if that getter returns the same
        // value on each call.
        j = tokens.getFifthPaletteThirdExtra();
        this.fifthPaletteThirdExtraRoleTwo = j;
        j = this.secondPalette950;
        this.secondPalette950Role = j;
        // seventhPalette50 holds PaletteTwelve400 after the offset, so this role, which getMetricE
        // returns, carries that token.
        j = this.seventhPalette50;
        this.seventhPalette50Role = j;
        j = this.seventhPalette900RoleThree;
        this.seventhPalette900RoleFour = j;
        j = this.seventhPalette800RoleSeven;
        this.seventhPalette800RoleEight = j;
        j = this.seventhPalette300Role;
        this.seventhPalette300RoleTwo = j;
        j = this.seventhPalette400;
        this.seventhPalette400Role = j;
        j = this.seventhPalette500RoleTwo;
        this.seventhPalette500RoleThree = j;
        j = this.seventhPalette600RoleTwo;
        this.seventhPalette600RoleThree = j;
        j = this.seventhPalette500RoleThree;
        this.seventhPalette500RoleFour = j;
        // primary400Role, RoleTwo and RoleThree further down all end at primary400, and so at the
        // green400 literal.
        j = this.primary400;
        this.primary400Role = j;
        j = this.primary400Role;
        this.primary400RoleTwo = j;
        j = this.primary300;
        this.primary300Role = j;
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRoleTwo = j;
        j = this.fifthPalette400;
        this.fifthPalette400Role = j;
        j = this.fifthPalette300;
        this.fifthPalette300Role = j;
        j = this.fifthPalette200;
        this.fifthPalette200Role = j;
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRoleThree = j;
        j = this.sixthPalette400;
        this.sixthPalette400Role = j;
        j = this.sixthPalette300;
        this.sixthPalette300Role = j;
        j = this.sixthPalette200;
        this.sixthPalette200Role = j;
        j = tokens.getThirdPaletteFirstExtra();
        this.thirdPaletteFirstExtraRoleTwo = j;
        j = this.thirdPalette400;
        this.thirdPalette400Role = j;
        j = this.thirdPalette300;
        this.thirdPalette300Role = j;
        j = this.thirdPalette200;
        this.thirdPalette200Role = j;
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRoleFour = j;
        // These roles call the token getter again instead of copying a field.
        // thirdPalette400RoleTwo calls getPaletteFive300, the getter that filled thirdPalette400.
        // fifthPalette400RoleTwo calls getPaletteNine300, the getter behind fifthPalette400. They
        // agree with those fields only if each getter returns the same value on every call.
        j = tokens.getPaletteFive300();
        this.thirdPalette400RoleTwo = j;
        j = tokens.getPaletteNine300();
        this.fifthPalette400RoleTwo = j;
        j = tokens.getFirstLeadingColor();
        this.firstLeadingColorRole = j;
        // firstPalette400Role, firstPalette300Role and firstPalette200Role call
        // getPaletteThree300, getPaletteThree200 and getPaletteThree100. Those are the getters
        // behind firstPalette400, firstPalette300 and firstPalette200 after the offset. The
        // RoleTwo fields a few lines down copy the palette fields instead.
        j = tokens.getPaletteThree300();
        this.firstPalette400Role = j;
        j = tokens.getPaletteThree200();
        this.firstPalette300Role = j;
        j = tokens.getPaletteThree100();
        this.firstPalette200Role = j;
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRoleFive = j;
        j = tokens.getThirdPaletteFirstExtra();
        this.thirdPaletteFirstExtraRoleThree = j;
        j = this.firstPalette400;
        this.firstPalette400RoleTwo = j;
        j = this.firstPalette300;
        this.firstPalette300RoleTwo = j;
        j = this.firstPalette200;
        this.firstPalette200RoleTwo = j;
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRoleSix = j;
        j = this.fourthPalette400;
        this.fourthPalette400Role = j;
        j = this.fourthPalette300;
        this.fourthPalette300Role = j;
        j = this.fourthPalette200;
        this.fourthPalette200Role = j;
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRoleSeven = j;
        // seventhPalette800RoleNine continues the chain from RoleEight. The 600, 500, 400 and 300
        // chains grow the same way, each line reading the role assigned just before it in its own
        // chain.
        j = this.seventhPalette800RoleEight;
        this.seventhPalette800RoleNine = j;
        j = this.seventhPalette600RoleThree;
        this.seventhPalette600RoleFour = j;
        j = this.seventhPalette500RoleFour;
        this.seventhPalette500RoleFive = j;
        j = this.seventhPalette400Role;
        this.seventhPalette400RoleTwo = j;
        j = this.seventhPalette300RoleTwo;
        this.seventhPalette300RoleThree = j;
        j = this.seventhPalette400RoleTwo;
        this.seventhPalette400RoleThree = j;
        j = this.seventhPalette500RoleFive;
        this.seventhPalette500RoleSix = j;
        j = this.seventhPalette500RoleSix;
        this.seventhPalette500RoleSeven = j;
        j = this.seventhPalette600RoleFour;
        this.seventhPalette600RoleFive = j;
        j = this.primary400RoleTwo;
        this.primary400RoleThree = j;
        // primary500RoleTwo reads primary500 directly rather than primary500Role, yet both hold
        // the green500 value. primary500RoleThree later chains from RoleTwo.
        j = this.primary500;
        this.primary500RoleTwo = j;
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRoleEight = j;
        j = this.fifthPalette400;
        this.fifthPalette400RoleThree = j;
        j = this.sixthPalette600;
        this.sixthPalette600RoleTwo = j;
        j = this.fourthPalette500;
        this.fourthPalette500RoleTwo = j;
        j = this.thirdPalette500;
        this.thirdPalette500Role = j;
        // thirdPalette500RoleTwo comes from its own getPaletteFive500 call, while
        // thirdPalette500Role just above copies the field. getMetricLowerW0 and getMetricLowerT
        // return these two separately.
        j = tokens.getPaletteFive500();
        this.thirdPalette500RoleTwo = j;
        j = tokens.getPaletteNine300();
        this.fifthPalette400RoleFour = j;
        j = tokens.getSecondLeadingColor();
        this.secondLeadingColorRole = j;
        j = tokens.getFirstPalette500();
        this.firstPalette500RoleTwo = j;
        j = tokens.getPaletteThree300();
        this.firstPalette400RoleThree = j;
        j = tokens.getPaletteThree200();
        this.firstPalette300RoleThree = j;
        j = tokens.getThirdPaletteSecondExtra();
        this.thirdPaletteSecondExtraRoleNine = j;
        j = tokens.getThirdPaletteFirstExtra();
        this.thirdPaletteFirstExtraRoleFour = j;
        j = this.firstPalette400;
        this.firstPalette400RoleFour = j;
        j = this.seventhPalette600RoleFive;
        this.seventhPalette600RoleSix = j;
        j = this.seventhPalette700RoleFive;
        this.seventhPalette700RoleSix = j;
        j = this.seventhPalette800RoleNine;
        this.seventhPalette800RoleTen = j;
        j = this.primary500RoleTwo;
        this.primary500RoleThree = j;
        // green600Role is the only role that reads a green field directly rather than through a
        // primary copy. getMetricLowerP1 returns it.
        j = this.green600;
        this.green600Role = j;
        // fifthPalette400RoleFive copies RoleThree, which copied fifthPalette400. It skips
        // RoleFour, which came from its own getPaletteNine300 call.
        j = this.fifthPalette400RoleThree;
        this.fifthPalette400RoleFive = j;
        j = this.fifthPalette600;
        this.fifthPalette600RoleTwo = j;
        j = this.thirdPalette400;
        this.thirdPalette400RoleThree = j;
        j = this.thirdPalette600Role;
        this.thirdPalette600RoleThree = j;
        j = this.sixthPalette400;
        this.sixthPalette400RoleTwo = j;
        j = this.sixthPalette600RoleTwo;
        this.sixthPalette600RoleThree = j;
        // firstPalette400RoleFive copies RoleFour, which copied firstPalette400, so it holds the
        // PaletteThree300 token. firstPalette300RoleFour copies its field, while RoleFive calls
        // getPaletteThree200 again.
        j = this.firstPalette400RoleFour;
        this.firstPalette400RoleFive = j;
        j = this.firstPalette300;
        this.firstPalette300RoleFour = j;
        j = tokens.getPaletteThree200();
        this.firstPalette300RoleFive = j;
        j = tokens.getFirstPalette500();
        this.firstPalette500RoleThree = j;
        j = tokens.getFirstPalette900();
        this.firstPalette900Role = j;
        // The three fourth-palette extra tokens are read once each. They feed only getMetricH1,
        // getMetricLowerW1 and getMetricLowerD1.
        j = tokens.getFourthPaletteFirstExtra();
        this.fourthPaletteFirstExtraRole = j;
        j = tokens.getFourthPaletteSecondExtra();
        this.fourthPaletteSecondExtraRole = j;
        j = tokens.getFourthPaletteThirdExtra();
        this.fourthPaletteThirdExtraRole = j;
        // This last block reads the 200, 500 and 900 tokens again for the sixth, third, seventh
        // and fifth palettes. The field names say 300 where the token says 200 because of the
        // offset. For example, sixthPalette300RoleTwo calls getPaletteEleven200, the token already
        // held in sixthPalette300.
        j = tokens.getPaletteEleven200();
        this.sixthPalette300RoleTwo = j;
        j = tokens.getPaletteEleven500();
        this.sixthPalette500RoleThree = j;
        j = tokens.getPaletteEleven900();
        this.sixthPalette900RoleTwo = j;
        j = tokens.getPaletteFive200();
        this.thirdPalette300RoleTwo = j;
        j = tokens.getPaletteFive500();
        this.thirdPalette500RoleThree = j;
        j = tokens.getPaletteFive900();
        this.thirdPalette900Role = j;
        j = tokens.getPaletteTwelve200();
        this.seventhPalette300RoleFour = j;
        j = tokens.getPaletteTwelve500();
        this.seventhPalette500RoleEight = j;
        j = tokens.getPaletteTwelve900();
        this.seventhPalette900RoleFive = j;
        j = tokens.getPaletteNine200();
        this.fifthPalette300RoleTwo = j;
        j = tokens.getPaletteNine500();
        this.fifthPalette500RoleTwo = j;
        j = tokens.getPaletteNine900();
        this.fifthPalette900Role = j;
    }

    /**
     * Ends at the PaletteFive300 token: thirdPalette400RoleThree copies thirdPalette400, which was
     * filled from that getter under the offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricA() {
        return this.thirdPalette400RoleThree;
    }

    /**
     * Comes from the first of nine separate getThirdPaletteSecondExtra calls in the constructor.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricA0() {
        return this.thirdPaletteSecondExtraRole;
    }

    /**
     * The PaletteNine500 token, copied from fifthPalette500.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricA1() {
        return this.fifthPalette500Role;
    }

    /**
     * Same value as getMutedGreen, and also as getGreen500, because their literals match.
     */
    public final long getPrimaryMuted() {

        return this.primaryMuted;
    }

    /**
     * Holds the PaletteFour100 token, because second-palette steps 50 to 400 are offset.
     */
    public final long getSecondPalette200() {

        return this.secondPalette200;
    }

    /**
     * The PaletteTwelve700 token, through seventhPalette700Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricB() {
        return this.seventhPalette700RoleTwo;
    }

    /**
     * The PaletteTwelve950 token. Step 950 is not offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricB0() {
        return this.seventhPalette950Role;
    }

    /**
     * The PaletteNine700 token, through fifthPalette700.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricB1() {
        return this.fifthPalette700Role;
    }

    /**
     * Equals getPrimaryMutedDark's literal-backed value and the value behind getMetricK1.
     */
    public final long getPrimaryMutedDark() {

        return this.primaryMutedDark;
    }

    /**
     * Holds the PaletteFour200 token after the offset.
     */
    public final long getSecondPalette300() {

        return this.secondPalette300;
    }

    /**
     * The green400 literal, through primary400. getMetricD1 and getMetricU1 reach the same value
     * through later links of this chain.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricC() {
        return this.primary400Role;
    }

    /**
     * The PaletteThree300 token: firstPalette400RoleFour copies firstPalette400.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricC0() {
        return this.firstPalette400RoleFour;
    }

    /**
     * The PaletteTwelve600 token, through four seventh-600 roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricC1() {
        return this.seventhPalette600RoleFour;
    }

    /**
     * Equals the mutedGreenDarker literal's value, the same value getMetricLowerH0 returns.
     */
    public final long getPrimaryMutedDarker() {

        return this.primaryMutedDarker;
    }

    /**
     * Holds the PaletteFour300 token after the offset.
     */
    public final long getSecondPalette400() {

        return this.secondPalette400;
    }

    /**
     * The PaletteFive950 token, through thirdPalette950.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricD() {
        return this.thirdPalette950Role;
    }

    /**
     * The PaletteTwelve700 token, at the end of a four-role chain.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricD0() {
        return this.seventhPalette700RoleFour;
    }

    /**
     * The green400 literal, through primary400Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricD1() {
        return this.primary400RoleTwo;
    }

    /**
     * Built from the same literal as green500, so this equals getGreen500, getPrimary500 and
     * getPrimaryMuted.
     */
    public final long getMutedGreen() {

        return this.mutedGreen;
    }

    /**
     * The PaletteFour400 token: under the offset, step 50 takes the 400 token.
     */
    public final long getSecondPalette50() {

        return this.secondPalette50;
    }

    /**
     * The PaletteTwelve400 token, because seventhPalette50 holds it after the offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricE() {
        return this.seventhPalette50Role;
    }

    /**
     * The PaletteFive600 token, through thirdPalette600.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricE0() {
        return this.thirdPalette600Role;
    }

    /**
     * Comes from its own getPaletteFive200 call, the same getter that filled thirdPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricE1() {
        return this.thirdPalette300RoleTwo;
    }

    /**
     * The only reader of vividGreen; no role or metric uses that field.
     */
    public final long getVividGreen() {

        return this.vividGreen;
    }

    /**
     * The PaletteFour500 token; steps from 500 are not offset.
     */
    public final long getSecondPalette500() {

        return this.secondPalette500;
    }

    /**
     * The PaletteFour950 token. This is the only metric that draws on the second palette.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricF() {
        return this.secondPalette950Role;
    }

    /**
     * The PaletteFive300 token, through thirdPalette400.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricF0() {
        return this.thirdPalette400Role;
    }

    /**
     * The green950 literal, through primary950.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricF1() {
        return this.primary950Role;
    }

    public final long getMutedGreenDark() {

        return this.mutedGreenDark;
    }

    public final long getSecondPalette600() {

        return this.secondPalette600;
    }

    /**
     * The PaletteFive600 token: thirdPalette600RoleThree copies thirdPalette600Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricG() {
        return this.thirdPalette600RoleThree;
    }

    /**
     * The PaletteTwelve800 token, at the end of the ten-role seventh-800 chain.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricG0() {
        return this.seventhPalette800RoleTen;
    }

    /**
     * The getFifthPaletteSeventhExtra token, read once during construction.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricG1() {
        return this.fifthPaletteSeventhExtraRole;
    }

    public final long getMutedGreenDarker() {

        return this.mutedGreenDarker;
    }

    public final long getSecondPalette700() {

        return this.secondPalette700;
    }

    /**
     * Comes from the first of four separate getThirdPaletteFirstExtra calls.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricH() {
        return this.thirdPaletteFirstExtraRole;
    }

    /**
     * The PaletteTwelve700 token, at the head of the seventh-700 chain.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricH0() {
        return this.seventhPalette700Role;
    }

    /**
     * The getFourthPaletteFirstExtra token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricH1() {
        return this.fourthPaletteFirstExtraRole;
    }

    public final long getGreen100() {

        return this.green100;
    }

    public final long getSecondPalette800() {

        return this.secondPalette800;
    }

    /**
     * The getSixthLeadingColor token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricI() {
        return this.sixthLeadingColorRole;
    }

    /**
     * The green500 literal, through primary500. It is equal to getMetricLowerO0 and
     * getMetricLowerC1.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricI0() {
        return this.primary500RoleTwo;
    }

    /**
     * The PaletteTwelve300 token, held by seventhPalette400 after the offset and passed through
     * three roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricI1() {
        return this.seventhPalette400RoleThree;
    }

    public final long getGreen200() {

        return this.green200;
    }

    public final long getSecondPalette900() {

        return this.secondPalette900;
    }

    /**
     * Comes from its own getPaletteThree200 call, the token already held in firstPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricJ() {
        return this.firstPalette300Role;
    }

    /**
     * The getThirdLeadingColor token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricJ0() {
        return this.thirdLeadingColorRole;
    }

    /**
     * Comes from another separate getPaletteThree200 call, like getMetricJ.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricJ1() {
        return this.firstPalette300RoleFive;
    }

    public final long getGreen300() {

        return this.green300;
    }

    public final long getSecondPalette950() {

        return this.secondPalette950;
    }

    /**
     * The mutedGreen literal through primaryMuted, which is the same number as green500.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricK() {
        return this.primaryMutedRole;
    }

    /**
     * The PaletteEleven500 token, through sixthPalette500.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricK0() {
        return this.sixthPalette500Role;
    }

    /**
     * The mutedGreenDark literal, through primaryMutedDark.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricK1() {
        return this.primaryMutedDarkRole;
    }

    public final long getGreen400() {

        return this.green400;
    }

    /**
     * Holds the PaletteTwelve50 token after the offset.
     */
    public final long getSeventhPalette100() {

        return this.seventhPalette100;
    }

    /**
     * Comes from the third getThirdPaletteSecondExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricL() {
        return this.thirdPaletteSecondExtraRoleThree;
    }

    /**
     * Comes from its own getPaletteEleven500 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricL0() {
        return this.sixthPalette500RoleThree;
    }

    /**
     * Comes from its own getPaletteEleven200 call, the token already held in sixthPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricL1() {
        return this.sixthPalette300RoleTwo;
    }

    /**
     * Set by a field initializer; it is the same value as getPrimary50.
     */
    public final long getGreen50() {

        return this.green50;
    }

    public final long getSeventhPalette200() {

        return this.seventhPalette200;
    }

    /**
     * The PaletteTwelve500 token, through seventhPalette500Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricM() {
        return this.seventhPalette500RoleTwo;
    }

    /**
     * Comes from the first of two getFifthPaletteThirdExtra calls.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricM0() {
        return this.fifthPaletteThirdExtraRole;
    }

    /**
     * Comes from the second getFifthPaletteThirdExtra call, made apart from the one behind
     * getMetricM0.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricM1() {
        return this.fifthPaletteThirdExtraRoleTwo;
    }

    public final long getGreen500() {

        return this.green500;
    }

    public final long getSeventhPalette300() {

        return this.seventhPalette300;
    }

    /**
     * The PaletteTwelve800 token, through seventhPalette800Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricN() {
        return this.seventhPalette800RoleTwo;
    }

    /**
     * The getFirstPalette600 token, through firstPalette600.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricN0() {
        return this.firstPalette600Role;
    }

    /**
     * The green950 literal, through primary950Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricN1() {
        return this.primary950RoleTwo;
    }

    public final long getGreen600() {

        return this.green600;
    }

    public final long getSeventhPalette400() {

        return this.seventhPalette400;
    }

    /**
     * The PaletteFive600 token, through thirdPalette600Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricO() {
        return this.thirdPalette600RoleTwo;
    }

    /**
     * Comes from its own getPaletteNine900 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricO0() {
        return this.fifthPalette900Role;
    }

    /**
     * The getFirstPalette700 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricO1() {
        return this.firstPalette700Role;
    }

    public final long getGreen700() {

        return this.green700;
    }

    /**
     * Holds the PaletteTwelve400 token, the same value behind getMetricE.
     */
    public final long getSeventhPalette50() {

        return this.seventhPalette50;
    }

    /**
     * The PaletteSeven500 token, through fourthPalette500.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricP() {
        return this.fourthPalette500RoleTwo;
    }

    /**
     * The PaletteThree300 token, through firstPalette400.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricP0() {
        return this.firstPalette400RoleTwo;
    }

    /**
     * The getFirstPalette500 token, through firstPalette500.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricP1() {
        return this.firstPalette500Role;
    }

    public final long getGreen800() {

        return this.green800;
    }

    public final long getSeventhPalette500() {

        return this.seventhPalette500;
    }

    /**
     * The PaletteEleven100 token, held by sixthPalette200 after the offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricQ() {
        return this.sixthPalette200Role;
    }

    /**
     * The PaletteEleven300 token, through sixthPalette400.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricQ0() {
        return this.sixthPalette400Role;
    }

    /**
     * The PaletteEleven700 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricQ1() {
        return this.sixthPalette700Role;
    }

    public final long getGreen900() {

        return this.green900;
    }

    public final long getSeventhPalette600() {

        return this.seventhPalette600;
    }

    /**
     * Comes from its own getFirstPalette500 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricR() {
        return this.firstPalette500RoleTwo;
    }

    /**
     * The PaletteTwelve900 token, through seventhPalette900.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricR0() {
        return this.seventhPalette900Role;
    }

    /**
     * The PaletteThree200 token, copied from firstPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricR1() {
        return this.firstPalette300RoleFour;
    }

    public final long getGreen950() {

        return this.green950;
    }

    public final long getSeventhPalette700() {

        return this.seventhPalette700;
    }

    /**
     * Comes from its own getPaletteTwelve200 call, the token already held in seventhPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricS() {
        return this.seventhPalette300RoleFour;
    }

    /**
     * The PaletteNine950 token, through fifthPalette950.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricS0() {
        return this.fifthPalette950RoleTwo;
    }

    /**
     * The PaletteEleven950 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricS1() {
        return this.sixthPalette950Role;
    }

    /**
     * Holds the PaletteSeven50 token after the offset.
     */
    public final long getFourthPalette100() {

        return this.fourthPalette100;
    }

    public final long getSeventhPalette800() {

        return this.seventhPalette800;
    }

    /**
     * The PaletteTwelve600 token, through seventhPalette600Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricT() {
        return this.seventhPalette600RoleTwo;
    }

    /**
     * The PaletteTwelve500 token, through three seventh-500 roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricT0() {
        return this.seventhPalette500RoleThree;
    }

    /**
     * The PaletteSeven300 token, held by fourthPalette400 after the offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricT1() {
        return this.fourthPalette400Role;
    }

    public final long getFourthPalette200() {

        return this.fourthPalette200;
    }

    public final long getSeventhPalette900() {

        return this.seventhPalette900;
    }

    /**
     * The PaletteFive800 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricU() {
        return this.thirdPalette800Role;
    }

    /**
     * The PaletteSeven200 token, through fourthPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricU0() {
        return this.fourthPalette300Role;
    }

    /**
     * The green400 literal, at the end of the three primary400 roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricU1() {
        return this.primary400RoleThree;
    }

    public final long getFourthPalette300() {

        return this.fourthPalette300;
    }

    public final long getSeventhPalette950() {

        return this.seventhPalette950;
    }

    /**
     * The getFirstPalette950 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricV() {
        return this.firstPalette950Role;
    }

    /**
     * Comes from its own getPaletteFive300 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricV0() {
        return this.thirdPalette400RoleTwo;
    }

    /**
     * Comes from the ninth and last getThirdPaletteSecondExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricV1() {
        return this.thirdPaletteSecondExtraRoleNine;
    }

    public final long getFourthPalette400() {

        return this.fourthPalette400;
    }

    /**
     * Holds the PaletteFive50 token after the offset.
     */
    public final long getThirdPalette100() {

        return this.thirdPalette100;
    }

    /**
     * The PaletteSeven700 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricW() {
        return this.fourthPalette700Role;
    }

    /**
     * The PaletteTwelve900 token, through four seventh-900 roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricW0() {
        return this.seventhPalette900RoleFour;
    }

    /**
     * Comes from its own getPaletteNine300 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricW1() {
        return this.fifthPalette400RoleTwo;
    }

    public final long getFourthPalette50() {

        return this.fourthPalette50;
    }

    public final long getThirdPalette200() {

        return this.thirdPalette200;
    }

    /**
     * The PaletteTwelve800 token, through six roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricX() {
        return this.seventhPalette800RoleSix;
    }

    /**
     * The getFirstPalette950 token, through firstPalette950Role.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricX0() {
        return this.firstPalette950RoleTwo;
    }

    /**
     * The PaletteNine950 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricX1() {
        return this.fifthPalette950Role;
    }

    public final long getFourthPalette500() {

        return this.fourthPalette500;
    }

    public final long getThirdPalette300() {

        return this.thirdPalette300;
    }

    /**
     * The getFifthPaletteSecondExtra token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricY() {
        return this.fifthPaletteSecondExtraRole;
    }

    /**
     * Comes from the seventh getThirdPaletteSecondExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricY0() {
        return this.thirdPaletteSecondExtraRoleSeven;
    }

    /**
     * The PaletteTwelve700 token, at the end of five seventh-700 roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricY1() {
        return this.seventhPalette700RoleFive;
    }

    public final long getFourthPalette600() {

        return this.fourthPalette600;
    }

    public final long getThirdPalette400() {

        return this.thirdPalette400;
    }

    /**
     * The getFifthPaletteFirstExtra token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricZ() {
        return this.fifthPaletteFirstExtraRole;
    }

    /**
     * The PaletteTwelve500 token, through four roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricZ0() {
        return this.seventhPalette500RoleFour;
    }

    /**
     * The getFifthPaletteFifthExtra token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricZ1() {
        return this.fifthPaletteFifthExtraRole;
    }

    public final long getFourthPalette700() {

        return this.fourthPalette700;
    }

    /**
     * Holds the PaletteFive400 token: under the offset, step 50 takes the 400 token.
     */
    public final long getThirdPalette50() {

        return this.thirdPalette50;
    }

    /**
     * The PaletteSeven800 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerA() {
        return this.fourthPalette800Role;
    }

    /**
     * The PaletteFive950 token, copied from thirdPalette950.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerA0() {
        return this.thirdPalette950RoleTwo;
    }

    /**
     * The PaletteNine300 token: fifthPalette400RoleFive copies RoleThree, which copies
     * fifthPalette400.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerA1() {
        return this.fifthPalette400RoleFive;
    }

    /**
     * The PaletteSeven100 token, held by fourthPalette200 after the offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerB() {
        return this.fourthPalette200Role;
    }

    public final long getFourthPalette800() {

        return this.fourthPalette800;
    }

    public final long getThirdPalette500() {

        return this.thirdPalette500;
    }

    /**
     * The PaletteTwelve500 token, through six roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerB0() {
        return this.seventhPalette500RoleSix;
    }

    /**
     * The PaletteTwelve800 token, through seven roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerB1() {
        return this.seventhPalette800RoleSeven;
    }

    /**
     * Comes from its own getPaletteThree300 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerC() {
        return this.firstPalette400Role;
    }

    /**
     * The PaletteTwelve800 token, through eight roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerC0() {
        return this.seventhPalette800RoleEight;
    }

    public final long getFourthPalette900() {

        return this.fourthPalette900;
    }

    public final long getThirdPalette600() {

        return this.thirdPalette600;
    }

    /**
     * The green500 literal, through primary500RoleTwo.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerC1() {
        return this.primary500RoleThree;
    }

    /**
     * The PaletteNine600 token, copied from fifthPalette600.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerD() {
        return this.fifthPalette600RoleTwo;
    }

    /**
     * The PaletteEleven600 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerD0() {
        return this.sixthPalette600Role;
    }

    /**
     * The getFourthPaletteThirdExtra token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerD1() {
        return this.fourthPaletteThirdExtraRole;
    }

    public final long getFourthPalette950() {

        return this.fourthPalette950;
    }

    public final long getThirdPalette700() {

        return this.thirdPalette700;
    }

    /**
     * The PaletteFive100 token, held by thirdPalette200 after the offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerE() {
        return this.thirdPalette200Role;
    }

    /**
     * Comes from the third getThirdPaletteFirstExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerE0() {
        return this.thirdPaletteFirstExtraRoleThree;
    }

    /**
     * Comes from its own getPaletteNine200 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerE1() {
        return this.fifthPalette300RoleTwo;
    }

    /**
     * The PaletteThree300 token, through firstPalette400RoleFour.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerF() {
        return this.firstPalette400RoleFive;
    }

    /**
     * Holds the PaletteThree50 token after the offset.
     */
    public final long getFirstPalette100() {

        return this.firstPalette100;
    }

    public final long getThirdPalette800() {

        return this.thirdPalette800;
    }

    /**
     * The PaletteSeven950 token, copied straight from fourthPalette950.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerF0() {
        return this.fourthPalette950RoleTwo;
    }

    /**
     * The PaletteNine200 token, through fifthPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerF1() {
        return this.fifthPalette300Role;
    }

    /**
     * The PaletteTwelve800 token, through three roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerG() {
        return this.seventhPalette800RoleThree;
    }

    /**
     * The PaletteNine300 token, through fifthPalette400.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerG0() {
        return this.fifthPalette400Role;
    }

    public final long getFirstPalette200() {

        return this.firstPalette200;
    }

    public final long getThirdPalette900() {

        return this.thirdPalette900;
    }

    /**
     * Comes from its own getPaletteNine500 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerG1() {
        return this.fifthPalette500RoleTwo;
    }

    /**
     * The PaletteFive700 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerH() {
        return this.thirdPalette700Role;
    }

    /**
     * The mutedGreenDarker literal.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerH0() {
        return this.primaryMutedDarkerRole;
    }

    /**
     * The PaletteNine600 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerH1() {
        return this.fifthPalette600Role;
    }

    public final long getFirstPalette300() {

        return this.firstPalette300;
    }

    public final long getThirdPalette950() {

        return this.thirdPalette950;
    }

    /**
     * Comes from its own getPaletteFive500 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerI() {
        return this.thirdPalette500RoleThree;
    }

    /**
     * The PaletteTwelve700 token, through six roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerI0() {
        return this.seventhPalette700RoleSix;
    }

    /**
     * Comes from the fourth getThirdPaletteSecondExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerI1() {
        return this.thirdPaletteSecondExtraRoleFour;
    }

    /**
     * The PaletteTwelve600 token, through three roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerJ() {
        return this.seventhPalette600RoleThree;
    }

    public final long getFirstPalette400() {

        return this.firstPalette400;
    }

    public final long getSixthPalette100() {

        return this.sixthPalette100;
    }

    /**
     * Comes from the eighth getThirdPaletteSecondExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerJ0() {
        return this.thirdPaletteSecondExtraRoleEight;
    }

    /**
     * The getFirstPalette800 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerJ1() {
        return this.firstPalette800Role;
    }

    /**
     * The PaletteTwelve300 token, held by seventhPalette400 after the offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerK() {
        return this.seventhPalette400Role;
    }

    /**
     * The green900 literal, through primary900.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerK0() {
        return this.primary900Role;
    }

    /**
     * Holds the PaletteThree400 token.
     */
    public final long getFirstPalette50() {

        return this.firstPalette50;
    }

    public final long getSixthPalette200() {

        return this.sixthPalette200;
    }

    /**
     * The PaletteTwelve600 token, through six roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerK1() {
        return this.seventhPalette600RoleSix;
    }

    /**
     * Comes from the sixth getThirdPaletteSecondExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerL() {
        return this.thirdPaletteSecondExtraRoleSix;
    }

    /**
     * Comes from the second getThirdPaletteFirstExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerL0() {
        return this.thirdPaletteFirstExtraRoleTwo;
    }

    /**
     * The PaletteTwelve500 token, through five roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerL1() {
        return this.seventhPalette500RoleFive;
    }

    public final long getFirstPalette500() {

        return this.firstPalette500;
    }

    public final long getSixthPalette300() {

        return this.sixthPalette300;
    }

    /**
     * The PaletteTwelve50 token, copied directly from seventhPalette100.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerM() {
        return this.seventhPalette100RoleTwo;
    }

    /**
     * The PaletteEleven900 token, through sixthPalette900.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerM0() {
        return this.sixthPalette900Role;
    }

    /**
     * The getFirstLeadingColor token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerM1() {
        return this.firstLeadingColorRole;
    }

    /**
     * The PaletteTwelve800 token, through nine roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerN() {
        return this.seventhPalette800RoleNine;
    }

    public final long getFirstPalette600() {

        return this.firstPalette600;
    }

    public final long getSixthPalette400() {

        return this.sixthPalette400;
    }

    /**
     * The PaletteSeven950 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerN0() {
        return this.fourthPalette950Role;
    }

    /**
     * The PaletteTwelve800 token, through four roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerN1() {
        return this.seventhPalette800RoleFour;
    }

    /**
     * The getFifthPaletteFourthExtra token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerO() {
        return this.fifthPaletteFourthExtraRole;
    }

    /**
     * The green500 literal, through primary500.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerO0() {
        return this.primary500Role;
    }

    public final long getFirstPalette700() {

        return this.firstPalette700;
    }

    public final long getSixthPalette50() {

        return this.sixthPalette50;
    }

    /**
     * The PaletteTwelve600 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerO1() {
        return this.seventhPalette600Role;
    }

    /**
     * The PaletteTwelve300 token, through two roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerP() {
        return this.seventhPalette400RoleTwo;
    }

    /**
     * Comes from its own getPaletteTwelve900 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerP0() {
        return this.seventhPalette900RoleFive;
    }

    /**
     * The green600 literal, read by its own name.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerP1() {
        return this.green600Role;
    }

    public final long getFirstPalette800() {

        return this.firstPalette800;
    }

    public final long getSixthPalette500() {

        return this.sixthPalette500;
    }

    /**
     * The getSecondLeadingColor token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerQ() {
        return this.secondLeadingColorRole;
    }

    /**
     * Comes from another getPaletteNine300 call, separate from the one behind getMetricW1.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerQ0() {
        return this.fifthPalette400RoleFour;
    }

    /**
     * The PaletteTwelve50 token, through seventhPalette100.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerQ1() {
        return this.seventhPalette100Role;
    }

    /**
     * The PaletteFive200 token, through thirdPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerR() {
        return this.thirdPalette300Role;
    }

    public final long getFirstPalette900() {

        return this.firstPalette900;
    }

    public final long getSixthPalette600() {

        return this.sixthPalette600;
    }

    /**
     * Comes from the second getThirdPaletteSecondExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerR0() {
        return this.thirdPaletteSecondExtraRoleTwo;
    }

    /**
     * The getFourthLeadingColor token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerR1() {
        return this.fourthLeadingColorRole;
    }

    /**
     * The PaletteTwelve800 token, at the head of the seventh-800 chain.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerS() {
        return this.seventhPalette800Role;
    }

    /**
     * Comes from its own getPaletteThree200 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerS0() {
        return this.firstPalette300RoleThree;
    }

    public final long getFirstPalette950() {

        return this.firstPalette950;
    }

    public final long getSixthPalette700() {

        return this.sixthPalette700;
    }

    /**
     * Comes from the fourth getThirdPaletteFirstExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerS1() {
        return this.thirdPaletteFirstExtraRoleFour;
    }

    /**
     * The PaletteFive500 token, copied from thirdPalette500.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerT() {
        return this.thirdPalette500Role;
    }

    /**
     * Comes from its own getFirstPalette500 call, the third such call in the constructor.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerT0() {
        return this.firstPalette500RoleThree;
    }

    /**
     * The getFifthLeadingColor token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerT1() {
        return this.fifthLeadingColorRole;
    }

    public final long getFifthPalette100() {

        return this.fifthPalette100;
    }

    public final long getSixthPalette800() {

        return this.sixthPalette800;
    }

    /**
     * The PaletteEleven600 token, through sixthPalette600RoleTwo.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerU() {
        return this.sixthPalette600RoleTwo;
    }

    /**
     * The PaletteTwelve500 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerU0() {
        return this.seventhPalette500Role;
    }

    /**
     * The PaletteNine800 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerU1() {
        return this.fifthPalette800Role;
    }

    public final long getPrimary100() {

        return this.primary100;
    }

    public final long getFifthPalette200() {

        return this.fifthPalette200;
    }

    public final long getSixthPalette900() {

        return this.sixthPalette900;
    }

    /**
     * The PaletteTwelve200 token, through two roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerV() {
        return this.seventhPalette300RoleTwo;
    }

    /**
     * The PaletteTwelve500 token, through seven roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerV0() {
        return this.seventhPalette500RoleSeven;
    }

    /**
     * Comes from the fifth getThirdPaletteSecondExtra call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerV1() {
        return this.thirdPaletteSecondExtraRoleFive;
    }

    public final long getPrimary200() {

        return this.primary200;
    }

    public final long getFifthPalette300() {

        return this.fifthPalette300;
    }

    public final long getSixthPalette950() {

        return this.sixthPalette950;
    }

    /**
     * The PaletteSeven600 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerW() {
        return this.fourthPalette600Role;
    }

    /**
     * Comes from its own getPaletteFive500 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerW0() {
        return this.thirdPalette500RoleTwo;
    }

    /**
     * The getFourthPaletteSecondExtra token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerW1() {
        return this.fourthPaletteSecondExtraRole;
    }

    public final long getPrimary300() {

        return this.primary300;
    }

    public final long getFifthPalette400() {

        return this.fifthPalette400;
    }

    /**
     * Comes from its own getPaletteEleven900 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerX() {
        return this.sixthPalette900RoleTwo;
    }

    /**
     * The PaletteEleven200 token, through sixthPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerX0() {
        return this.sixthPalette300Role;
    }

    /**
     * The PaletteSeven500 token, through fourthPalette500.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerX1() {
        return this.fourthPalette500Role;
    }

    public final long getPrimary400() {

        return this.primary400;
    }

    public final long getFifthPalette50() {

        return this.fifthPalette50;
    }

    /**
     * The PaletteTwelve600 token, through five roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerY() {
        return this.seventhPalette600RoleFive;
    }

    /**
     * The green300 literal, through primary300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerY0() {
        return this.primary300Role;
    }

    /**
     * The PaletteTwelve800 token, through five roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerY1() {
        return this.seventhPalette800RoleFive;
    }

    public final long getPrimary50() {

        return this.primary50;
    }

    public final long getFifthPalette500() {

        return this.fifthPalette500;
    }

    /**
     * The PaletteEleven300 token, through sixthPalette400.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerZ() {
        return this.sixthPalette400RoleTwo;
    }

    /**
     * Comes from its own getPaletteThree300 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerZ0() {
        return this.firstPalette400RoleThree;
    }

    /**
     * The getFifthPaletteSixthExtra token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerZ1() {
        return this.fifthPaletteSixthExtraRole;
    }

    public final long getPrimary500() {

        return this.primary500;
    }

    public final long getFifthPalette600() {

        return this.fifthPalette600;
    }

    /**
     * The PaletteEleven600 token, through two roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerA2() {
        return this.sixthPalette600RoleThree;
    }

    /**
     * Comes from its own getPaletteFive900 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerB2() {
        return this.thirdPalette900Role;
    }

    /**
     * The PaletteThree200 token, through firstPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerC2() {
        return this.firstPalette300RoleTwo;
    }

    public final long getPrimary600() {

        return this.primary600;
    }

    public final long getFifthPalette700() {

        return this.fifthPalette700;
    }

    /**
     * The PaletteTwelve900 token, through three roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerD2() {
        return this.seventhPalette900RoleThree;
    }

    /**
     * The PaletteTwelve700 token, through three roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerE2() {
        return this.seventhPalette700RoleThree;
    }

    /**
     * The PaletteTwelve900 token, through two roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerF2() {
        return this.seventhPalette900RoleTwo;
    }

    public final long getPrimary700() {

        return this.primary700;
    }

    public final long getFifthPalette800() {

        return this.fifthPalette800;
    }

    /**
     * Comes from its own getPaletteThree100 call, the token already held in firstPalette200.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerG2() {
        return this.firstPalette200Role;
    }

    /**
     * The PaletteThree100 token, copied from firstPalette200.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerH2() {
        return this.firstPalette200RoleTwo;
    }

    /**
     * Comes from its own getFirstPalette900 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerI2() {
        return this.firstPalette900Role;
    }

    public final long getPrimary800() {

        return this.primary800;
    }

    public final long getFifthPalette900() {

        return this.fifthPalette900;
    }

    /**
     * The PaletteNine100 token, held by fifthPalette200 after the offset.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerJ2() {
        return this.fifthPalette200Role;
    }

    /**
     * The PaletteTwelve200 token, through three roles.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerK2() {
        return this.seventhPalette300RoleThree;
    }

    /**
     * Comes from its own getPaletteTwelve500 call.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerL2() {
        return this.seventhPalette500RoleEight;
    }

    public final long getPrimary900() {

        return this.primary900;
    }

    public final long getFifthPalette950() {

        return this.fifthPalette950;
    }

    /**
     * The PaletteNine300 token, copied from fifthPalette400.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerM2() {
        return this.fifthPalette400RoleThree;
    }

    /**
     * The PaletteTwelve200 token, through seventhPalette300.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerN2() {
        return this.seventhPalette300Role;
    }

    /**
     * The PaletteEleven500 token.
     */
    @Override // app.ui.theme.ConfigValues
    public long getMetricLowerO2() {
        return this.sixthPalette500RoleTwo;
    }

    public final long getPrimary950() {

        return this.primary950;
    }

    /**
     * Holds the PaletteFour50 token after the offset.
     */
    public final long getSecondPalette100() {

        return this.secondPalette100;
    }
}
