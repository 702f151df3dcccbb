/*
 * Builds a fixed set of Compose colors, each held as a long, and hands them out through plain
 * final getters and through the overridden getMetric methods of ConfigValues. The blue ramp and
 * its three named shades come from literals passed to ColorKt.Color. The primary fields copy that
 * blue ramp, and the palette fields are read once from ColorTokens.INSTANCE. The constructor then
 * fills each role field in one of two ways: it copies a field already assigned above it, often
 * through a chain of earlier roles, or it calls a ColorTokens getter again. Every field is final
 * and every getter only returns a stored field, so an instance never changes once built. The
 * constructor's statement order matters because each copy must read a field that is already set.
 */
package app.ui.theme;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.ColorKt;

import com.zoho.fluxcompose.ColorTokens;

/**
 * Color scheme built from a fixed blue palette and the shared color tokens.
 */
@StabilityInferred(parameters = 1)
public class ThemeColorScheme implements ConfigValues {
    public static final int $stable = 0;
    /**
     * Set by a field initializer, which runs before the constructor body. It uses the same literal
     * as blue below, so brandBlue and blue hold equal values while remaining separate fields that
     * can be changed independently.
     */
    public final long brandBlue = ColorKt.Color(4283076834L);
    /**
     * blue50 through blue600 are filled by field initializers. They already hold their values when
     * the constructor body starts, which is what lets the constructor copy them into primary50
     * through primary600. ColorKt.Color turns each literal into the long form of a Compose Color.
     */
    public final long blue50 = ColorKt.Color(4293981695L);
    public final long blue100 = ColorKt.Color(4291945215L);
    public final long blue200 = ColorKt.Color(4289252351L);
    public final long blue300 = ColorKt.Color(4287280639L);
    public final long blue400 = ColorKt.Color(4283142885L);
    public final long blue500 = ColorKt.Color(4280907468L);
    public final long blue600 = ColorKt.Color(4280243609L);
    /**
     * blue700 through blueDarker are blank finals, so the constructor must assign each of them
     * exactly once. The primary fields that copy them are assigned only after them.
     */
    public final long blue700;
    public final long blue800;
    public final long blue900;
    public final long blue950;
    public final long blue;
    public final long blueDark;
    public final long blueDarker;
    /**
     * Each primary field is a one-to-one copy of its blue counterpart; for example primary500 ends
     * up equal to blue500, and primary equals blue.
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
    public final long primary;
    public final long primaryDark;
    public final long primaryDarker;
    /**
     * Palette fields receive one ColorTokens getter result each, taken when the object is built.
     * Because they are primitive longs, reading them later never calls ColorTokens again.
     */
    public final long paletteThree400;
    public final long paletteThree50;
    public final long paletteThree100;
    public final long paletteThree200;
    public final long paletteThree300;
    public final long paletteThree500;
    public final long paletteThree600;
    public final long paletteThree700;
    public final long paletteThree800;
    public final long paletteThree900;
    public final long paletteThree950;
    public final long paletteFive400;
    public final long paletteFive50;
    public final long paletteFive100;
    public final long paletteFive200;
    public final long paletteFive300;
    public final long paletteFive500;
    public final long paletteFive600;
    public final long paletteFive700;
    public final long paletteFive800;
    public final long paletteFive900;
    public final long paletteFive950;
    public final long paletteNine400;
    public final long paletteNine50;
    public final long paletteNine100;
    public final long paletteNine200;
    public final long paletteNine300;
    public final long paletteNine500;
    public final long paletteNine600;
    public final long paletteNine700;
    public final long paletteNine800;
    public final long paletteNine900;
    public final long paletteNine950;
    public final long paletteEleven400;
    public final long paletteEleven50;
    public final long paletteEleven100;
    public final long paletteEleven200;
    public final long paletteEleven300;
    public final long paletteEleven500;
    public final long paletteEleven600;
    public final long paletteEleven700;
    public final long paletteEleven800;
    public final long paletteEleven900;
    public final long paletteEleven950;
    public final long paletteSeven400;
    public final long paletteSeven50;
    public final long paletteSeven100;
    public final long paletteSeven200;
    public final long paletteSeven300;
    public final long paletteSeven500;
    public final long paletteSeven600;
    public final long paletteSeven700;
    public final long paletteSeven800;
    public final long paletteSeven900;
    public final long paletteSeven950;
    public final long paletteTwelve400;
    public final long paletteTwelve50;
    public final long paletteTwelve100;
    public final long paletteTwelve200;
    public final long paletteTwelve300;
    public final long paletteTwelve500;
    public final long paletteTwelve600;
    public final long paletteTwelve700;
    public final long paletteTwelve800;
    public final long paletteTwelve900;
    public final long paletteTwelve950;
    public final long paletteFour400;
    public final long paletteFour50;
    public final long paletteFour100;
    public final long paletteFour200;
    public final long paletteFour300;
    public final long paletteFour500;
    public final long paletteFour600;
    public final long paletteFour700;
    public final long paletteFour800;
    public final long paletteFour900;
    public final long paletteFour950;
    /**
     * Assigned together with the palette fields, straight from ColorTokens.getPaletteSix950(). No
     * plain paletteSix950 field exists in this class, so every Six role, like the roles of
     * palettes One, Two, Eight and Ten, comes from a ColorTokens call.
     */
    public final long paletteSix950Role;
    public final long paletteTwelve400Role;
    public final long paletteTwelve50Role;
    /**
     * A numbered suffix marks a further role drawn from the same palette step. Each one is its own
     * field and can be pointed at a different source without touching its siblings.
     */
    public final long paletteTwelve50Role2;
    public final long paletteFour50Role;
    public final long paletteFour100Role;
    public final long paletteFour200Role;
    public final long paletteFour100Role2;
    public final long paletteFour200Role2;
    public final long paletteFour300Role;
    /**
     * primaryRole, primaryDarkRole and primaryDarkerRole copy primary, primaryDark and
     * primaryDarker, which in turn copy blue, blueDark and blueDarker.
     */
    public final long primaryRole;
    public final long primaryDarkRole;
    public final long primaryDarkerRole;
    public final long primary50Role;
    public final long paletteFive600Role;
    public final long paletteFive700Role;
    public final long paletteFive800Role;
    public final long paletteFive50Role;
    public final long paletteNine600Role;
    public final long paletteNine700Role;
    public final long paletteNine800Role;
    public final long paletteNine50Role;
    public final long paletteThree600Role;
    public final long paletteThree700Role;
    public final long paletteThree800Role;
    public final long paletteThree50Role;
    public final long paletteSeven600Role;
    public final long paletteSeven700Role;
    public final long paletteSeven800Role;
    public final long paletteSeven50Role;
    public final long paletteEleven500Role;
    public final long paletteEleven600Role;
    public final long paletteEleven700Role;
    public final long paletteEleven50Role;
    public final long paletteTwelve800Role;
    public final long paletteTwelve700Role;
    public final long paletteTwelve600Role;
    public final long paletteTwelve50Role3;
    public final long paletteSix950Role2;
    public final long paletteFour50Role2;
    public final long paletteFour100Role3;
    public final long paletteFour50Role3;
    public final long primary50Role2;
    public final long primary500Role;
    public final long primary50Role3;
    public final long paletteThree600Role2;
    public final long paletteThree50Role2;
    public final long paletteSeven600Role2;
    public final long paletteSeven50Role2;
    public final long paletteEleven500Role2;
    public final long paletteEleven50Role2;
    public final long paletteNine500Role;
    public final long paletteNine50Role2;
    public final long paletteFive600Role2;
    public final long paletteFive50Role2;
    public final long paletteTwelve800Role2;
    public final long paletteTwelve100Role;
    public final long paletteSix950Role3;
    public final long paletteSix950Role4;
    public final long paletteSix950Role5;
    public final long paletteSix950Role6;
    public final long paletteSix900Role;
    /**
     * Palette Two roles have no base field to copy, so each one is filled by a separate
     * ColorTokens call. paletteTwo200Role and paletteTwo200Role2 both call getPaletteTwo200.
     */
    public final long paletteTwo200Role;
    public final long paletteTwo100Role;
    public final long paletteTwo50Role;
    public final long paletteTwo400Role;
    public final long paletteTwo950Role;
    public final long paletteTwo700Role;
    public final long paletteTwo500Role;
    public final long paletteTwo200Role2;
    public final long paletteTen950Role;
    public final long paletteTen700Role;
    public final long paletteTen500Role;
    public final long paletteTen200Role;
    public final long paletteFour50Role4;
    public final long paletteTwelve950Role;
    public final long paletteTwelve50Role4;
    public final long paletteSix950Role7;
    public final long paletteFour800Role;
    public final long paletteFour600Role;
    public final long paletteFour500Role;
    public final long paletteFour300Role2;
    public final long paletteFour300Role3;
    public final long primary500Role2;
    /**
     * blue600Role and blue700Role copy the blue fields directly instead of the primary aliases.
     * Since primary600 and primary700 equal blue600 and blue700, the stored values match either
     * way.
     */
    public final long blue600Role;
    public final long blue700Role;
    public final long paletteSix950Role8;
    public final long paletteFive700Role2;
    public final long paletteNine600Role2;
    public final long paletteOne950Role;
    public final long paletteThree600Role3;
    public final long paletteThree700Role2;
    public final long paletteThree800Role2;
    public final long paletteSix950Role9;
    public final long paletteSix900Role2;
    public final long paletteFive700Role3;
    public final long paletteFive800Role2;
    public final long paletteFive900Role;
    public final long paletteSix950Role10;
    public final long paletteEleven700Role2;
    public final long paletteEleven800Role;
    public final long paletteEleven900Role;
    public final long paletteSix900Role3;
    public final long paletteNine600Role3;
    public final long paletteNine700Role2;
    public final long paletteNine800Role2;
    public final long paletteSix950Role11;
    public final long paletteSeven700Role2;
    public final long paletteSeven800Role2;
    public final long paletteSeven900Role;
    public final long paletteSix950Role12;
    public final long paletteThree700Role3;
    public final long paletteThree800Role3;
    public final long paletteThree900Role;
    public final long paletteSix950Role13;
    public final long paletteTwelve100Role2;
    public final long paletteTwelve300Role;
    public final long paletteTwelve500Role;
    public final long paletteTwelve600Role2;
    public final long paletteFour800Role2;
    public final long paletteFour600Role2;
    public final long paletteFour500Role2;
    public final long paletteFour300Role4;
    public final long paletteFour300Role5;
    public final long primary500Role3;
    public final long blue600Role2;
    public final long paletteSix950Role14;
    public final long paletteNine500Role2;
    public final long paletteEleven600Role2;
    public final long paletteSeven600Role3;
    public final long paletteThree600Role4;
    public final long paletteFive600Role3;
    public final long paletteFive600Role4;
    public final long paletteNine500Role3;
    public final long paletteOne950Role2;
    public final long paletteThree600Role5;
    public final long paletteThree700Role4;
    public final long paletteThree800Role4;
    public final long paletteSix950Role15;
    public final long paletteSix900Role4;
    public final long paletteFour200Role3;
    public final long paletteFour100Role4;
    public final long paletteFour50Role5;
    public final long primary500Role4;
    public final long primary300Role;
    public final long paletteNine500Role4;
    public final long paletteNine200Role;
    public final long paletteFive500Role;
    public final long paletteFive200Role;
    public final long paletteEleven500Role3;
    public final long paletteEleven200Role;
    public final long paletteThree500Role;
    public final long paletteThree200Role;
    public final long paletteThree100Role;
    public final long paletteThree500Role2;
    public final long paletteThree600Role6;
    public final long paletteEight500Role;
    public final long paletteEight900Role;
    public final long paletteEight950Role;
    public final long paletteEleven100Role;
    public final long paletteEleven500Role4;
    public final long paletteEleven600Role3;
    public final long paletteFive100Role;
    public final long paletteFive500Role2;
    public final long paletteFive600Role5;
    public final long paletteTwelve100Role3;
    public final long paletteTwelve500Role2;
    public final long paletteTwelve600Role3;
    public final long paletteNine100Role;
    public final long paletteNine500Role5;
    public final long paletteNine600Role4;

    /**
     * Runs after the field initializers, so brandBlue and blue50 to blue600 are already set when
     * this body reads them. Every assignment below depends only on literals, earlier fields or
     * ColorTokens.INSTANCE.
     */
    public ThemeColorScheme() {
        // The remaining blue steps and the three named blue shades come from literals here instead
        // of initializers. They must stay above the primary block, which reads them.
        this.blue700 = ColorKt.Color(4280174986L);
        this.blue800 = ColorKt.Color(4279907947L);
        this.blue900 = ColorKt.Color(4280233554L);
        this.blue950 = ColorKt.Color(4279772477L);
        // blue uses the same literal as brandBlue, so getBlue and getBrandBlue return equal
        // values.
        this.blue = ColorKt.Color(4283076834L);
        this.blueDark = ColorKt.Color(4282745804L);
        this.blueDarker = ColorKt.Color(4282282669L);
        // The primary block mirrors the blue ramp step by step. For example getPrimary300 returns
        // primary300, which holds blue300, so it equals getBlue300.
        this.primary50 = this.blue50;
        this.primary100 = this.blue100;
        this.primary200 = this.blue200;
        this.primary300 = this.blue300;
        this.primary400 = this.blue400;
        this.primary500 = this.blue500;
        this.primary600 = this.blue600;
        this.primary700 = this.blue700;
        this.primary800 = this.blue800;
        this.primary900 = this.blue900;
        this.primary950 = this.blue950;
        this.primary = this.blue;
        this.primaryDark = this.blueDark;
        this.primaryDarker = this.blueDarker;

        // One local reference to the shared tokens object serves every palette and role read
        // below.
        ColorTokens tokens = ColorTokens.INSTANCE;
        // Each palette getter is called once for its base field. Role fields that copy these
        // fields reuse the stored result instead of calling the getter again.
        this.paletteThree400 = tokens.getPaletteThree400();
        this.paletteThree50 = tokens.getPaletteThree50();
        this.paletteThree100 = tokens.getPaletteThree100();
        this.paletteThree200 = tokens.getPaletteThree200();
        this.paletteThree300 = tokens.getPaletteThree300();
        this.paletteThree500 = tokens.getPaletteThree500();
        this.paletteThree600 = tokens.getPaletteThree600();
        this.paletteThree700 = tokens.getPaletteThree700();
        this.paletteThree800 = tokens.getPaletteThree800();
        this.paletteThree900 = tokens.getPaletteThree900();
        this.paletteThree950 = tokens.getPaletteThree950();
        this.paletteFive400 = tokens.getPaletteFive400();
        this.paletteFive50 = tokens.getPaletteFive50();
        this.paletteFive100 = tokens.getPaletteFive100();
        this.paletteFive200 = tokens.getPaletteFive200();
        this.paletteFive300 = tokens.getPaletteFive300();
        this.paletteFive500 = tokens.getPaletteFive500();
        this.paletteFive600 = tokens.getPaletteFive600();
        this.paletteFive700 = tokens.getPaletteFive700();
        this.paletteFive800 = tokens.getPaletteFive800();
        this.paletteFive900 = tokens.getPaletteFive900();
        this.paletteFive950 = tokens.getPaletteFive950();
        this.paletteNine400 = tokens.getPaletteNine400();
        this.paletteNine50 = tokens.getPaletteNine50();
        this.paletteNine100 = tokens.getPaletteNine100();
        this.paletteNine200 = tokens.getPaletteNine200();
        this.paletteNine300 = tokens.getPaletteNine300();
        this.paletteNine500 = tokens.getPaletteNine500();
        this.paletteNine600 = tokens.getPaletteNine600();
        this.paletteNine700 = tokens.getPaletteNine700();
        this.paletteNine800 = tokens.getPaletteNine800();
        this.paletteNine900 = tokens.getPaletteNine900();
        this.paletteNine950 = tokens.getPaletteNine950();
        this.paletteEleven400 = tokens.getPaletteEleven400();
        this.paletteEleven50 = tokens.getPaletteEleven50();
        this.paletteEleven100 = tokens.getPaletteEleven100();
        this.paletteEleven200 = tokens.getPaletteEleven200();
        this.paletteEleven300 = tokens.getPaletteEleven300();
        this.paletteEleven500 = tokens.getPaletteEleven500();
        this.paletteEleven600 = tokens.getPaletteEleven600();
        this.paletteEleven700 = tokens.getPaletteEleven700();
        this.paletteEleven800 = tokens.getPaletteEleven800();
        this.paletteEleven900 = tokens.getPaletteEleven900();
        this.paletteEleven950 = tokens.getPaletteEleven950();
        this.paletteSeven400 = tokens.getPaletteSeven400();
        this.paletteSeven50 = tokens.getPaletteSeven50();
        this.paletteSeven100 = tokens.getPaletteSeven100();
        this.paletteSeven200 = tokens.getPaletteSeven200();
        this.paletteSeven300 = tokens.getPaletteSeven300();
        this.paletteSeven500 = tokens.getPaletteSeven500();
        this.paletteSeven600 = tokens.getPaletteSeven600();
        this.paletteSeven700 = tokens.getPaletteSeven700();
        this.paletteSeven800 = tokens.getPaletteSeven800();
        this.paletteSeven900 = tokens.getPaletteSeven900();
        this.paletteSeven950 = tokens.getPaletteSeven950();
        this.paletteTwelve400 = tokens.getPaletteTwelve400();
        this.paletteTwelve50 = tokens.getPaletteTwelve50();
        this.paletteTwelve100 = tokens.getPaletteTwelve100();
        this.paletteTwelve200 = tokens.getPaletteTwelve200();
        this.paletteTwelve300 = tokens.getPaletteTwelve300();
        this.paletteTwelve500 = tokens.getPaletteTwelve500();
        this.paletteTwelve600 = tokens.getPaletteTwelve600();
        this.paletteTwelve700 = tokens.getPaletteTwelve700();
        this.paletteTwelve800 = tokens.getPaletteTwelve800();
        this.paletteTwelve900 = tokens.getPaletteTwelve900();
        this.paletteTwelve950 = tokens.getPaletteTwelve950();
        this.paletteFour400 = tokens.getPaletteFour400();
        this.paletteFour50 = tokens.getPaletteFour50();
        this.paletteFour100 = tokens.getPaletteFour100();
        this.paletteFour200 = tokens.getPaletteFour200();
        this.paletteFour300 = tokens.getPaletteFour300();
        this.paletteFour500 = tokens.getPaletteFour500();
        this.paletteFour600 = tokens.getPaletteFour600();
        this.paletteFour700 = tokens.getPaletteFour700();
        this.paletteFour800 = tokens.getPaletteFour800();
        this.paletteFour900 = tokens.getPaletteFour900();
        this.paletteFour950 = tokens.getPaletteFour950();
        // Fills the first Six role while the palette block is still running. It must be assigned
        // here or later, before any getter returns it; getMetricR0 reads it.
        this.paletteSix950Role = tokens.getPaletteSix950();

        // Role colors, taken from the palette values above or straight from the tokens.
        this.paletteTwelve400Role = this.paletteTwelve400;
        // Role fields are copied in order, so a role that reads another role must come below it.
        // For example paletteTwelve50Role2 reads paletteTwelve50Role, which the line before fills
        // from paletteTwelve50.
        this.paletteTwelve50Role = this.paletteTwelve50;
        this.paletteTwelve50Role2 = this.paletteTwelve50Role;
        this.paletteFour50Role = this.paletteFour50;
        this.paletteFour100Role = this.paletteFour100;
        this.paletteFour200Role = this.paletteFour200;
        // paletteFour100Role2 and paletteFour200Role2 copy the first Four roles set two lines
        // above. Later lines extend these chains to Role3 and Role4.
        this.paletteFour100Role2 = this.paletteFour100Role;
        this.paletteFour200Role2 = this.paletteFour200Role;
        this.paletteFour300Role = this.paletteFour300;
        this.primaryRole = this.primary;
        this.primaryDarkRole = this.primaryDark;
        this.primaryDarkerRole = this.primaryDarker;
        this.primary50Role = this.primary50;
        this.paletteFive600Role = this.paletteFive600;
        this.paletteFive700Role = this.paletteFive700;
        this.paletteFive800Role = this.paletteFive800;
        this.paletteFive50Role = this.paletteFive50;
        this.paletteNine600Role = this.paletteNine600;
        this.paletteNine700Role = this.paletteNine700;
        this.paletteNine800Role = this.paletteNine800;
        this.paletteNine50Role = this.paletteNine50;
        this.paletteThree600Role = this.paletteThree600;
        this.paletteThree700Role = this.paletteThree700;
        this.paletteThree800Role = this.paletteThree800;
        this.paletteThree50Role = this.paletteThree50;
        this.paletteSeven600Role = this.paletteSeven600;
        this.paletteSeven700Role = this.paletteSeven700;
        this.paletteSeven800Role = this.paletteSeven800;
        this.paletteSeven50Role = this.paletteSeven50;
        this.paletteEleven500Role = this.paletteEleven500;
        this.paletteEleven600Role = this.paletteEleven600;
        this.paletteEleven700Role = this.paletteEleven700;
        this.paletteEleven50Role = this.paletteEleven50;
        this.paletteTwelve800Role = this.paletteTwelve800;
        this.paletteTwelve700Role = this.paletteTwelve700;
        this.paletteTwelve600Role = this.paletteTwelve600;
        // paletteTwelve50Role3 copies Role2, which copies Role, which copies paletteTwelve50. All
        // three therefore hold the one value read from getPaletteTwelve50.
        this.paletteTwelve50Role3 = this.paletteTwelve50Role2;
        // Each Six950 role gets its own call to getPaletteSix950 rather than copying an earlier
        // Six950 role.
        this.paletteSix950Role2 = tokens.getPaletteSix950();
        // The Four50 chain starts here: Role2 copies Role, and Role3 copies Role2. Lines further
        // down extend it to Role4 and Role5, each reading the step before it.
        this.paletteFour50Role2 = this.paletteFour50Role;
        this.paletteFour100Role3 = this.paletteFour100Role2;
        this.paletteFour50Role3 = this.paletteFour50Role2;
        // primary50Role2 copies primary50Role, and primary50Role3 copies Role2. The chain ends at
        // primary50, which holds blue50.
        this.primary50Role2 = this.primary50Role;
        this.primary500Role = this.primary500;
        this.primary50Role3 = this.primary50Role2;
        this.paletteThree600Role2 = this.paletteThree600Role;
        this.paletteThree50Role2 = this.paletteThree50Role;
        // Some second roles copy the palette field directly rather than the first role.
        // paletteSeven600Role2 and paletteSeven600Role both equal paletteSeven600, so the two
        // paths lead to the same value.
        this.paletteSeven600Role2 = this.paletteSeven600;
        this.paletteSeven50Role2 = this.paletteSeven50;
        this.paletteEleven500Role2 = this.paletteEleven500;
        this.paletteEleven50Role2 = this.paletteEleven50;
        this.paletteNine500Role = this.paletteNine500;
        this.paletteNine50Role2 = this.paletteNine50Role;
        this.paletteFive600Role2 = this.paletteFive600Role;
        this.paletteFive50Role2 = this.paletteFive50Role;
        this.paletteTwelve800Role2 = this.paletteTwelve800;
        this.paletteTwelve100Role = this.paletteTwelve100;
        // Four more Six950 roles, each filled by a separate getPaletteSix950 call.
        this.paletteSix950Role3 = tokens.getPaletteSix950();
        this.paletteSix950Role4 = tokens.getPaletteSix950();
        this.paletteSix950Role5 = tokens.getPaletteSix950();
        this.paletteSix950Role6 = tokens.getPaletteSix950();
        this.paletteSix900Role = tokens.getPaletteSix900();
        this.paletteTwo200Role = tokens.getPaletteTwo200();
        this.paletteTwo100Role = tokens.getPaletteTwo100();
        this.paletteTwo50Role = tokens.getPaletteTwo50();
        this.paletteTwo400Role = tokens.getPaletteTwo400();
        this.paletteTwo950Role = tokens.getPaletteTwo950();
        this.paletteTwo700Role = tokens.getPaletteTwo700();
        this.paletteTwo500Role = tokens.getPaletteTwo500();
        this.paletteTwo200Role2 = tokens.getPaletteTwo200();
        // Palette Ten has no base field here, so its four roles each come from a ColorTokens call.
        this.paletteTen950Role = tokens.getPaletteTen950();
        this.paletteTen700Role = tokens.getPaletteTen700();
        this.paletteTen500Role = tokens.getPaletteTen500();
        this.paletteTen200Role = tokens.getPaletteTen200();
        // paletteFour50Role4 reads Role3, which was set further up. This line must stay below that
        // assignment.
        this.paletteFour50Role4 = this.paletteFour50Role3;
        this.paletteTwelve950Role = this.paletteTwelve950;
        this.paletteTwelve50Role4 = this.paletteTwelve50Role3;
        this.paletteSix950Role7 = tokens.getPaletteSix950();
        this.paletteFour800Role = this.paletteFour800;
        this.paletteFour600Role = this.paletteFour600;
        this.paletteFour500Role = this.paletteFour500;
        // The Four300 chain: Role2 copies Role, Role3 copies Role2, and further down Role4 and
        // Role5 continue it. All five end up holding the paletteFour300 value read at the top.
        this.paletteFour300Role2 = this.paletteFour300Role;
        this.paletteFour300Role3 = this.paletteFour300Role2;
        // primary500Role2 copies primary500Role; later primary500Role3 and Role4 continue the
        // chain back to primary500 and blue500.
        this.primary500Role2 = this.primary500Role;
        this.blue600Role = this.blue600;
        this.blue700Role = this.blue700;
        this.paletteSix950Role8 = tokens.getPaletteSix950();
        // From here some roles whose palette does have a base field still call ColorTokens again.
        // For example paletteFive700Role2 calls getPaletteFive700, while paletteFive700Role3 a few
        // lines below copies paletteFive700. Whether the two are equal depends on ColorTokens
        // returning the same value on each call.
        this.paletteFive700Role2 = tokens.getPaletteFive700();
        this.paletteNine600Role2 = tokens.getPaletteNine600();
        this.paletteOne950Role = tokens.getPaletteOne950();
        this.paletteThree600Role3 = tokens.getPaletteThree600();
        this.paletteThree700Role2 = tokens.getPaletteThree700();
        this.paletteThree800Role2 = tokens.getPaletteThree800();
        this.paletteSix950Role9 = tokens.getPaletteSix950();
        this.paletteSix900Role2 = tokens.getPaletteSix900();
        // These three copy the Five palette fields directly. paletteFive900Role is the only
        // Five900 role.
        this.paletteFive700Role3 = this.paletteFive700;
        this.paletteFive800Role2 = this.paletteFive800;
        this.paletteFive900Role = this.paletteFive900;
        this.paletteSix950Role10 = tokens.getPaletteSix950();
        this.paletteEleven700Role2 = this.paletteEleven700;
        this.paletteEleven800Role = this.paletteEleven800;
        this.paletteEleven900Role = this.paletteEleven900;
        this.paletteSix900Role3 = tokens.getPaletteSix900();
        // paletteNine600Role3 copies the palette field, whereas paletteNine600Role2 above came
        // from a fresh getPaletteNine600 call.
        this.paletteNine600Role3 = this.paletteNine600;
        this.paletteNine700Role2 = this.paletteNine700;
        this.paletteNine800Role2 = this.paletteNine800;
        this.paletteSix950Role11 = tokens.getPaletteSix950();
        this.paletteSeven700Role2 = this.paletteSeven700;
        this.paletteSeven800Role2 = this.paletteSeven800;
        this.paletteSeven900Role = this.paletteSeven900;
        this.paletteSix950Role12 = tokens.getPaletteSix950();
        this.paletteThree700Role3 = this.paletteThree700;
        this.paletteThree800Role3 = this.paletteThree800;
        this.paletteThree900Role = this.paletteThree900;
        this.paletteSix950Role13 = tokens.getPaletteSix950();
        // paletteTwelve100Role2 copies paletteTwelve100Role, so it equals paletteTwelve100.
        // paletteTwelve100Role3 near the end is instead a fresh ColorTokens call.
        this.paletteTwelve100Role2 = this.paletteTwelve100Role;
        this.paletteTwelve300Role = this.paletteTwelve300;
        this.paletteTwelve500Role = this.paletteTwelve500;
        this.paletteTwelve600Role2 = this.paletteTwelve600;
        this.paletteFour800Role2 = this.paletteFour800Role;
        this.paletteFour600Role2 = this.paletteFour600Role;
        this.paletteFour500Role2 = this.paletteFour500Role;
        // Extends the Four300 chain: Role4 reads Role3 and Role5 reads Role4, so this pair must
        // keep this order.
        this.paletteFour300Role4 = this.paletteFour300Role3;
        this.paletteFour300Role5 = this.paletteFour300Role4;
        this.primary500Role3 = this.primary500Role2;
        this.blue600Role2 = this.blue600;
        this.paletteSix950Role14 = tokens.getPaletteSix950();
        this.paletteNine500Role2 = this.paletteNine500;
        this.paletteEleven600Role2 = this.paletteEleven600;
        this.paletteSeven600Role3 = this.paletteSeven600;
        // paletteThree600Role4 copies Role2, which copies Role, which copies paletteThree600.
        // getMetricC0, getMetricN0 and getMetricP1 therefore all return that same stored value.
        this.paletteThree600Role4 = this.paletteThree600Role2;
        this.paletteFive600Role3 = this.paletteFive600Role;
        // paletteFive600Role4 calls ColorTokens, while paletteFive600Role3 on the line above
        // copies the first Five600 role.
        this.paletteFive600Role4 = tokens.getPaletteFive600();
        this.paletteNine500Role3 = tokens.getPaletteNine500();
        this.paletteOne950Role2 = tokens.getPaletteOne950();
        this.paletteThree600Role5 = tokens.getPaletteThree600();
        this.paletteThree700Role4 = tokens.getPaletteThree700();
        this.paletteThree800Role4 = tokens.getPaletteThree800();
        this.paletteSix950Role15 = tokens.getPaletteSix950();
        this.paletteSix900Role4 = tokens.getPaletteSix900();
        // These three extend the Four200, Four100 and Four50 chains by one step each. Each line
        // reads the step assigned before it, so the chains must be extended in this order.
        this.paletteFour200Role3 = this.paletteFour200Role2;
        this.paletteFour100Role4 = this.paletteFour100Role3;
        this.paletteFour50Role5 = this.paletteFour50Role4;
        this.primary500Role4 = this.primary500Role3;
        this.primary300Role = this.primary300;
        this.paletteNine500Role4 = this.paletteNine500Role2;
        this.paletteNine200Role = this.paletteNine200;
        this.paletteFive500Role = this.paletteFive500;
        this.paletteFive200Role = this.paletteFive200;
        this.paletteEleven500Role3 = this.paletteEleven500;
        this.paletteEleven200Role = this.paletteEleven200;
        this.paletteThree500Role = this.paletteThree500;
        this.paletteThree200Role = this.paletteThree200;
        // Every remaining role is filled by a separate ColorTokens call, including palettes such
        // as Three and Eleven that already have base fields above.
        this.paletteThree100Role = tokens.getPaletteThree100();
        this.paletteThree500Role2 = tokens.getPaletteThree500();
        this.paletteThree600Role6 = tokens.getPaletteThree600();
        // Palette Eight has no base field; its three roles each come from a ColorTokens call here.
        this.paletteEight500Role = tokens.getPaletteEight500();
        this.paletteEight900Role = tokens.getPaletteEight900();
        this.paletteEight950Role = tokens.getPaletteEight950();
        this.paletteEleven100Role = tokens.getPaletteEleven100();
        this.paletteEleven500Role4 = tokens.getPaletteEleven500();
        this.paletteEleven600Role3 = tokens.getPaletteEleven600();
        this.paletteFive100Role = tokens.getPaletteFive100();
        this.paletteFive500Role2 = tokens.getPaletteFive500();
        this.paletteFive600Role5 = tokens.getPaletteFive600();
        this.paletteTwelve100Role3 = tokens.getPaletteTwelve100();
        this.paletteTwelve500Role2 = tokens.getPaletteTwelve500();
        this.paletteTwelve600Role3 = tokens.getPaletteTwelve600();
        this.paletteNine100Role = tokens.getPaletteNine100();
        this.paletteNine500Role5 = tokens.getPaletteNine500();
        this.paletteNine600Role4 = tokens.getPaletteNine600();
    }

    /**
     * Each getMetric method overrides a ConfigValues getter and returns one stored field without
     * further work. The methods are not final, unlike the plain palette getters, so a subclass can
     * override them. This one returns paletteFive500Role, a copy of paletteFive500.
     */
    @Override
    public long getMetricA() {
        return paletteFive500Role;
    }

    /**
     * Returns paletteSix950Role6, one of the Six950 roles filled by its own getPaletteSix950 call.
     */
    @Override
    public long getMetricA0() {
        return paletteSix950Role6;
    }

    @Override
    public long getMetricA1() {
        return paletteNine500Role;
    }

    /**
     * Returns primary, which holds blue. The value therefore equals getBlue and also getBrandBlue,
     * since all three come from the same literal.
     */
    public final long getPrimary() {
        return primary;
    }

    public final long getPaletteFour100() {
        return paletteFour100;
    }

    /**
     * Returns paletteFour100Role, the first link of the Four100 chain, so its value equals
     * getPaletteFour100.
     */
    @Override
    public long getMetricB() {
        return paletteFour100Role;
    }

    @Override
    public long getMetricB0() {
        return paletteSix950Role2;
    }

    /**
     * Returns paletteNine700Role, a copy of paletteNine700; getMetricLowerF1 returns a second copy
     * of the same field.
     */
    @Override
    public long getMetricB1() {
        return paletteNine700Role;
    }

    public final long getPrimaryDark() {
        return primaryDark;
    }

    public final long getPaletteFour200() {
        return paletteFour200;
    }

    /**
     * Returns primary500Role2. Traced back: primary500Role2, then primary500Role, then primary500,
     * then blue500, then the literal in its field initializer.
     */
    @Override
    public long getMetricC() {
        return primary500Role2;
    }

    /**
     * Returns paletteThree600Role4, which reaches paletteThree600 through three role copies.
     */
    @Override
    public long getMetricC0() {
        return paletteThree600Role4;
    }

    @Override
    public long getMetricC1() {
        return paletteTwelve300Role;
    }

    public final long getPrimaryDarker() {
        return primaryDarker;
    }

    public final long getPaletteFour300() {
        return paletteFour300;
    }

    /**
     * Returns paletteFive50Role, a copy of paletteFive50; getMetricLowerA0 returns a second link
     * of the same chain.
     */
    @Override
    public long getMetricD() {
        return paletteFive50Role;
    }

    /**
     * Returns paletteFour50Role3, two copies away from paletteFour50.
     */
    @Override
    public long getMetricD0() {
        return paletteFour50Role3;
    }

    /**
     * Returns blue600Role, a direct copy of blue600; getMetricI0 returns blue600Role2, another
     * copy of the same field.
     */
    @Override
    public long getMetricD1() {
        return blue600Role;
    }

    public final long getBlue() {
        return blue;
    }

    public final long getPaletteFour400() {
        return paletteFour400;
    }

    /**
     * Returns paletteTwelve950Role, the only role that copies paletteTwelve950.
     */
    @Override
    public long getMetricE() {
        return paletteTwelve950Role;
    }

    /**
     * Returns paletteFive600Role, the first Five600 role; getMetricO and getMetricLowerT return
     * later links of this chain.
     */
    @Override
    public long getMetricE0() {
        return paletteFive600Role;
    }

    /**
     * Returns paletteFive100Role, which comes from its own ColorTokens call and not from the
     * paletteFive100 field.
     */
    @Override
    public long getMetricE1() {
        return paletteFive100Role;
    }

    public final long getBrandBlue() {
        return brandBlue;
    }

    public final long getPaletteFour500() {
        return paletteFour500;
    }

    /**
     * Returns paletteFour50Role4, which reaches paletteFour50 through Role3, Role2 and Role.
     */
    @Override
    public long getMetricF() {
        return paletteFour50Role4;
    }

    /**
     * Returns paletteFive700Role3, a copy of the paletteFive700 field, whereas getMetricV0 returns
     * the Five700 role filled by a fresh ColorTokens call.
     */
    @Override
    public long getMetricF0() {
        return paletteFive700Role3;
    }

    /**
     * Returns primary50Role, which copies primary50 and therefore blue50.
     */
    @Override
    public long getMetricF1() {
        return primary50Role;
    }

    public final long getBlueDark() {
        return blueDark;
    }

    public final long getPaletteFour600() {
        return paletteFour600;
    }

    @Override
    public long getMetricG() {
        return paletteFive200Role;
    }

    /**
     * Returns paletteFour50Role5, the end of the Four50 chain: Role5, Role4, Role3, Role2, Role,
     * then paletteFour50.
     */
    @Override
    public long getMetricG0() {
        return paletteFour50Role5;
    }

    @Override
    public long getMetricG1() {
        return paletteTen950Role;
    }

    public final long getBlueDarker() {
        return blueDarker;
    }

    public final long getPaletteFour700() {
        return paletteFour700;
    }

    /**
     * Returns paletteSix900Role, filled by a getPaletteSix900 call; no Six900 palette field exists
     * here.
     */
    @Override
    public long getMetricH() {
        return paletteSix900Role;
    }

    @Override
    public long getMetricH0() {
        return paletteTwelve50Role;
    }

    /**
     * Returns paletteEight500Role, filled by a getPaletteEight500 call in the constructor's last
     * block.
     */
    @Override
    public long getMetricH1() {
        return paletteEight500Role;
    }

    public final long getBlue100() {
        return blue100;
    }

    public final long getPaletteFour800() {
        return paletteFour800;
    }

    @Override
    public long getMetricI() {
        return paletteTwo950Role;
    }

    /**
     * Returns blue600Role2, which copies blue600 directly, so the value matches getMetricD1 and
     * getBlue600.
     */
    @Override
    public long getMetricI0() {
        return blue600Role2;
    }

    /**
     * Returns paletteFour600Role2, which copies paletteFour600Role and so equals getPaletteFour600
     * and getMetricLowerK.
     */
    @Override
    public long getMetricI1() {
        return paletteFour600Role2;
    }

    public final long getBlue200() {
        return blue200;
    }

    public final long getPaletteFour900() {
        return paletteFour900;
    }

    @Override
    public long getMetricJ() {
        return paletteThree700Role2;
    }

    /**
     * Returns paletteTwo200Role2. It and paletteTwo200Role, returned by getMetricM0, come from two
     * separate getPaletteTwo200 calls.
     */
    @Override
    public long getMetricJ0() {
        return paletteTwo200Role2;
    }

    @Override
    public long getMetricJ1() {
        return paletteThree100Role;
    }

    public final long getBlue300() {
        return blue300;
    }

    public final long getPaletteFour950() {
        return paletteFour950;
    }

    /**
     * Returns primaryRole, which copies primary and so blue. getMetricK1 and getMetricLowerH0
     * return the dark and darker counterparts.
     */
    @Override
    public long getMetricK() {
        return primaryRole;
    }

    @Override
    public long getMetricK0() {
        return paletteEleven500Role;
    }

    @Override
    public long getMetricK1() {
        return primaryDarkRole;
    }

    public final long getBlue400() {
        return blue400;
    }

    public final long getPaletteTwelve50() {
        return paletteTwelve50;
    }

    /**
     * Returns paletteSix950Role11, another separately fetched Six950 role.
     */
    @Override
    public long getMetricL() {
        return paletteSix950Role11;
    }

    /**
     * Returns paletteEleven500Role4, fetched from ColorTokens, whereas getMetricK0 returns a copy
     * of the paletteEleven500 field.
     */
    @Override
    public long getMetricL0() {
        return paletteEleven500Role4;
    }

    @Override
    public long getMetricL1() {
        return paletteEleven100Role;
    }

    public final long getBlue50() {
        return blue50;
    }

    public final long getPaletteTwelve100() {
        return paletteTwelve100;
    }

    @Override
    public long getMetricM() {
        return paletteTwelve600Role;
    }

    @Override
    public long getMetricM0() {
        return paletteTwo200Role;
    }

    @Override
    public long getMetricM1() {
        return paletteTen200Role;
    }

    public final long getBlue500() {
        return blue500;
    }

    public final long getPaletteTwelve200() {
        return paletteTwelve200;
    }

    /**
     * Returns paletteTwelve50Role2, one copy away from paletteTwelve50; getMetricH0 returns the
     * first link of the same chain.
     */
    @Override
    public long getMetricN() {
        return paletteTwelve50Role2;
    }

    @Override
    public long getMetricN0() {
        return paletteThree600Role;
    }

    @Override
    public long getMetricN1() {
        // Returns primary50Role2, two copies away from blue50.
        return primary50Role2;
    }

    public final long getBlue600() {
        return blue600;
    }

    public final long getPaletteTwelve300() {
        return paletteTwelve300;
    }

    @Override
    public long getMetricO() {
        return paletteFive600Role2;
    }

    /**
     * Returns paletteNine600Role4, one of the last roles, filled by its own getPaletteNine600
     * call.
     */
    @Override
    public long getMetricO0() {
        return paletteNine600Role4;
    }

    @Override
    public long getMetricO1() {
        return paletteThree700Role;
    }

    public final long getBlue700() {
        return blue700;
    }

    public final long getPaletteTwelve400() {
        return paletteTwelve400;
    }

    @Override
    public long getMetricP() {
        return paletteSeven600Role3;
    }

    @Override
    public long getMetricP0() {
        return paletteThree700Role3;
    }

    @Override
    public long getMetricP1() {
        return paletteThree600Role2;
    }

    public final long getBlue800() {
        return blue800;
    }

    public final long getPaletteTwelve500() {
        return paletteTwelve500;
    }

    /**
     * Returns paletteEleven900Role, the only role that copies paletteEleven900.
     */
    @Override
    public long getMetricQ() {
        return paletteEleven900Role;
    }

    /**
     * getMetricQ0 and getMetricQ1 return paletteEleven700Role2 and paletteEleven700Role, both
     * direct copies of paletteEleven700, so the two always return the same value.
     */
    @Override
    public long getMetricQ0() {
        return paletteEleven700Role2;
    }

    @Override
    public long getMetricQ1() {
        return paletteEleven700Role;
    }

    public final long getBlue900() {
        return blue900;
    }

    public final long getPaletteTwelve600() {
        return paletteTwelve600;
    }

    @Override
    public long getMetricR() {
        return paletteThree600Role5;
    }

    @Override
    public long getMetricR0() {
        // Returns paletteSix950Role, the role assigned during the palette block.
        return paletteSix950Role;
    }

    @Override
    public long getMetricR1() {
        return paletteThree200Role;
    }

    public final long getBlue950() {
        return blue950;
    }

    public final long getPaletteTwelve700() {
        return paletteTwelve700;
    }

    @Override
    public long getMetricS() {
        return paletteTwelve100Role3;
    }

    @Override
    public long getMetricS0() {
        return paletteNine50Role2;
    }

    @Override
    public long getMetricS1() {
        return paletteEleven50Role;
    }

    public final long getPaletteSeven50() {
        return paletteSeven50;
    }

    public final long getPaletteTwelve800() {
        return paletteTwelve800;
    }

    @Override
    public long getMetricT() {
        return paletteFour200Role2;
    }

    @Override
    public long getMetricT0() {
        return paletteFour500Role;
    }

    @Override
    public long getMetricT1() {
        return paletteSeven700Role2;
    }

    public final long getPaletteSeven100() {
        return paletteSeven100;
    }

    public final long getPaletteTwelve900() {
        return paletteTwelve900;
    }

    @Override
    public long getMetricU() {
        return paletteFive800Role;
    }

    @Override
    public long getMetricU0() {
        return paletteSeven800Role2;
    }

    /**
     * Returns primary500Role3: Role3, Role2, Role, then primary500, which holds blue500.
     */
    @Override
    public long getMetricU1() {
        return primary500Role3;
    }

    public final long getPaletteSeven200() {
        return paletteSeven200;
    }

    public final long getPaletteTwelve950() {
        return paletteTwelve950;
    }

    @Override
    public long getMetricV() {
        return paletteThree50Role;
    }

    @Override
    public long getMetricV0() {
        return paletteFive700Role2;
    }

    @Override
    public long getMetricV1() {
        return paletteSix950Role15;
    }

    public final long getPaletteSeven300() {
        return paletteSeven300;
    }

    public final long getPaletteFive50() {
        return paletteFive50;
    }

    @Override
    public long getMetricW() {
        return paletteSeven700Role;
    }

    /**
     * Returns paletteTwelve50Role4, four copies away from paletteTwelve50.
     */
    @Override
    public long getMetricW0() {
        return paletteTwelve50Role4;
    }

    @Override
    public long getMetricW1() {
        return paletteNine600Role2;
    }

    public final long getPaletteSeven400() {
        return paletteSeven400;
    }

    public final long getPaletteFive100() {
        return paletteFive100;
    }

    @Override
    public long getMetricX() {
        return paletteTwelve100Role;
    }

    /**
     * Returns paletteThree50Role2, which copies paletteThree50Role; the value therefore equals
     * getMetricV.
     */
    @Override
    public long getMetricX0() {
        return paletteThree50Role2;
    }

    /**
     * Returns paletteNine50Role, a copy of paletteNine50; getMetricS0 returns the next link of
     * this chain.
     */
    @Override
    public long getMetricX1() {
        return paletteNine50Role;
    }

    public final long getPaletteSeven500() {
        return paletteSeven500;
    }

    public final long getPaletteFive200() {
        return paletteFive200;
    }

    @Override
    public long getMetricY() {
        return paletteTwo100Role;
    }

    @Override
    public long getMetricY0() {
        return paletteSix950Role12;
    }

    @Override
    public long getMetricY1() {
        return paletteSix950Role5;
    }

    public final long getPaletteSeven600() {
        return paletteSeven600;
    }

    public final long getPaletteFive300() {
        return paletteFive300;
    }

    @Override
    public long getMetricZ() {
        return paletteTwo50Role;
    }

    /**
     * Returns paletteFour300Role2, two copies away from paletteFour300.
     */
    @Override
    public long getMetricZ0() {
        return paletteFour300Role2;
    }

    @Override
    public long getMetricZ1() {
        return paletteTen700Role;
    }

    public final long getPaletteSeven700() {
        return paletteSeven700;
    }

    public final long getPaletteFive400() {
        return paletteFive400;
    }

    @Override
    public long getMetricLowerA() {
        return paletteSeven800Role;
    }

    /**
     * Returns paletteFive50Role2, which copies the role returned by getMetricD.
     */
    @Override
    public long getMetricLowerA0() {
        return paletteFive50Role2;
    }

    /**
     * Returns paletteNine500Role4, which copies paletteNine500Role2, a direct copy of
     * paletteNine500.
     */
    @Override
    public long getMetricLowerA1() {
        return paletteNine500Role4;
    }

    @Override
    public long getMetricLowerB() {
        return paletteSeven900Role;
    }

    public final long getPaletteSeven800() {
        return paletteSeven800;
    }

    public final long getPaletteFive500() {
        return paletteFive500;
    }

    @Override
    public long getMetricLowerB0() {
        return paletteFour500Role2;
    }

    @Override
    public long getMetricLowerB1() {
        return paletteSix950Role4;
    }

    @Override
    public long getMetricLowerC() {
        return paletteThree600Role3;
    }

    @Override
    public long getMetricLowerC0() {
        return paletteSix950Role7;
    }

    public final long getPaletteSeven900() {
        return paletteSeven900;
    }

    public final long getPaletteFive600() {
        return paletteFive600;
    }

    /**
     * Returns primary500Role4, the end of the primary500 chain, which leads back to blue500.
     */
    @Override
    public long getMetricLowerC1() {
        return primary500Role4;
    }

    @Override
    public long getMetricLowerD() {
        return paletteNine200Role;
    }

    @Override
    public long getMetricLowerD0() {
        return paletteEleven600Role;
    }

    @Override
    public long getMetricLowerD1() {
        return paletteEight950Role;
    }

    public final long getPaletteSeven950() {
        return paletteSeven950;
    }

    public final long getPaletteFive700() {
        return paletteFive700;
    }

    @Override
    public long getMetricLowerE() {
        return paletteFive900Role;
    }

    @Override
    public long getMetricLowerE0() {
        return paletteSix900Role2;
    }

    @Override
    public long getMetricLowerE1() {
        return paletteNine100Role;
    }

    @Override
    public long getMetricLowerF() {
        return paletteThree500Role;
    }

    public final long getPaletteThree50() {
        return paletteThree50;
    }

    public final long getPaletteFive800() {
        return paletteFive800;
    }

    /**
     * Returns paletteSeven50Role2, which copies paletteSeven50 directly rather than through
     * paletteSeven50Role.
     */
    @Override
    public long getMetricLowerF0() {
        return paletteSeven50Role2;
    }

    @Override
    public long getMetricLowerF1() {
        return paletteNine700Role2;
    }

    @Override
    public long getMetricLowerG() {
        return paletteFour50Role;
    }

    /**
     * getMetricLowerG0 and getMetricLowerH1 return paletteNine600Role3 and paletteNine600Role,
     * both direct copies of paletteNine600.
     */
    @Override
    public long getMetricLowerG0() {
        return paletteNine600Role3;
    }

    public final long getPaletteThree100() {
        return paletteThree100;
    }

    public final long getPaletteFive900() {
        return paletteFive900;
    }

    @Override
    public long getMetricLowerG1() {
        return paletteNine500Role5;
    }

    @Override
    public long getMetricLowerH() {
        return paletteFive700Role;
    }

    /**
     * Returns primaryDarkerRole, which copies primaryDarker and therefore blueDarker.
     */
    @Override
    public long getMetricLowerH0() {
        return primaryDarkerRole;
    }

    @Override
    public long getMetricLowerH1() {
        return paletteNine600Role;
    }

    public final long getPaletteThree200() {
        return paletteThree200;
    }

    public final long getPaletteFive950() {
        return paletteFive950;
    }

    @Override
    public long getMetricLowerI() {
        return paletteFive500Role2;
    }

    /**
     * Returns paletteFour100Role4, the end of the Four100 chain back to paletteFour100.
     */
    @Override
    public long getMetricLowerI0() {
        return paletteFour100Role4;
    }

    @Override
    public long getMetricLowerI1() {
        return paletteSix950Role10;
    }

    /**
     * Returns paletteFour300Role3; getMetricLowerV0 and getMetricLowerY return later links of the
     * same chain.
     */
    @Override
    public long getMetricLowerJ() {
        return paletteFour300Role3;
    }

    public final long getPaletteThree300() {
        return paletteThree300;
    }

    public final long getPaletteEleven50() {
        return paletteEleven50;
    }

    @Override
    public long getMetricLowerJ0() {
        return paletteSix950Role14;
    }

    @Override
    public long getMetricLowerJ1() {
        return paletteThree800Role;
    }

    @Override
    public long getMetricLowerK() {
        return paletteFour600Role;
    }

    /**
     * Returns primary50Role3, the end of the primary50 chain: Role3, Role2, Role, primary50,
     * blue50.
     */
    @Override
    public long getMetricLowerK0() {
        return primary50Role3;
    }

    public final long getPaletteThree400() {
        return paletteThree400;
    }

    public final long getPaletteEleven100() {
        return paletteEleven100;
    }

    /**
     * Returns paletteFour200Role3, which reaches paletteFour200 through Role2 and Role.
     */
    @Override
    public long getMetricLowerK1() {
        return paletteFour200Role3;
    }

    @Override
    public long getMetricLowerL() {
        return paletteSix950Role13;
    }

    @Override
    public long getMetricLowerL0() {
        return paletteSix900Role3;
    }

    @Override
    public long getMetricLowerL1() {
        return paletteTwelve500Role;
    }

    public final long getPaletteThree500() {
        return paletteThree500;
    }

    public final long getPaletteEleven200() {
        return paletteEleven200;
    }

    @Override
    public long getMetricLowerM() {
        return paletteTwelve800Role2;
    }

    @Override
    public long getMetricLowerM0() {
        return paletteEleven50Role2;
    }

    @Override
    public long getMetricLowerM1() {
        return paletteOne950Role;
    }

    /**
     * Returns paletteTwelve100Role2, a copy of paletteTwelve100Role, so it equals getMetricX.
     */
    @Override
    public long getMetricLowerN() {
        return paletteTwelve100Role2;
    }

    public final long getPaletteThree600() {
        return paletteThree600;
    }

    public final long getPaletteEleven300() {
        return paletteEleven300;
    }

    @Override
    public long getMetricLowerN0() {
        return paletteSeven50Role;
    }

    /**
     * Returns paletteTwelve50Role3, three copies away from paletteTwelve50.
     */
    @Override
    public long getMetricLowerN1() {
        return paletteTwelve50Role3;
    }

    @Override
    public long getMetricLowerO() {
        return paletteTen500Role;
    }

    @Override
    public long getMetricLowerO0() {
        return primary500Role;
    }

    public final long getPaletteThree700() {
        return paletteThree700;
    }

    public final long getPaletteEleven400() {
        return paletteEleven400;
    }

    @Override
    public long getMetricLowerO1() {
        return paletteFour200Role;
    }

    @Override
    public long getMetricLowerP() {
        return paletteTwelve600Role2;
    }

    /**
     * Returns paletteTwelve600Role3, fetched from ColorTokens, while getMetricLowerP returns a
     * copy of the paletteTwelve600 field.
     */
    @Override
    public long getMetricLowerP0() {
        return paletteTwelve600Role3;
    }

    /**
     * Returns primary300Role, which copies primary300 and therefore blue300.
     */
    @Override
    public long getMetricLowerP1() {
        return primary300Role;
    }

    public final long getPaletteThree800() {
        return paletteThree800;
    }

    public final long getPaletteEleven500() {
        return paletteEleven500;
    }

    @Override
    public long getMetricLowerQ() {
        return paletteOne950Role2;
    }

    @Override
    public long getMetricLowerQ0() {
        return paletteNine500Role3;
    }

    @Override
    public long getMetricLowerQ1() {
        return paletteTwelve800Role;
    }

    @Override
    public long getMetricLowerR() {
        return paletteFive800Role2;
    }

    public final long getPaletteThree900() {
        return paletteThree900;
    }

    public final long getPaletteEleven600() {
        return paletteEleven600;
    }

    @Override
    public long getMetricLowerR0() {
        return paletteSix950Role8;
    }

    @Override
    public long getMetricLowerR1() {
        return paletteTwo500Role;
    }

    @Override
    public long getMetricLowerS() {
        return paletteTwelve400Role;
    }

    @Override
    public long getMetricLowerS0() {
        return paletteThree800Role4;
    }

    public final long getPaletteThree950() {
        return paletteThree950;
    }

    public final long getPaletteEleven700() {
        return paletteEleven700;
    }

    @Override
    public long getMetricLowerS1() {
        return paletteSix900Role4;
    }

    /**
     * Returns paletteFive600Role3, two copies away from paletteFive600.
     */
    @Override
    public long getMetricLowerT() {
        return paletteFive600Role3;
    }

    @Override
    public long getMetricLowerT0() {
        return paletteThree500Role2;
    }

    @Override
    public long getMetricLowerT1() {
        return paletteTwo700Role;
    }

    public final long getPaletteNine50() {
        return paletteNine50;
    }

    public final long getPaletteEleven800() {
        return paletteEleven800;
    }

    @Override
    public long getMetricLowerU() {
        return paletteEleven600Role2;
    }

    @Override
    public long getMetricLowerU0() {
        return paletteFour300Role;
    }

    @Override
    public long getMetricLowerU1() {
        return paletteNine800Role;
    }

    public final long getPrimary100() {
        return primary100;
    }

    public final long getPaletteNine100() {
        return paletteNine100;
    }

    public final long getPaletteEleven900() {
        return paletteEleven900;
    }

    @Override
    public long getMetricLowerV() {
        return paletteFour800Role;
    }

    /**
     * Returns paletteFour300Role4, which reaches paletteFour300 through Role3, Role2 and Role.
     */
    @Override
    public long getMetricLowerV0() {
        return paletteFour300Role4;
    }

    @Override
    public long getMetricLowerV1() {
        return paletteSix950Role9;
    }

    public final long getPrimary200() {
        return primary200;
    }

    public final long getPaletteNine200() {
        return paletteNine200;
    }

    public final long getPaletteEleven950() {
        return paletteEleven950;
    }

    @Override
    public long getMetricLowerW() {
        return paletteSeven600Role;
    }

    @Override
    public long getMetricLowerW0() {
        return paletteFive600Role4;
    }

    @Override
    public long getMetricLowerW1() {
        return paletteEight900Role;
    }

    public final long getPrimary300() {
        return primary300;
    }

    public final long getPaletteNine300() {
        return paletteNine300;
    }

    @Override
    public long getMetricLowerX() {
        return paletteEleven600Role3;
    }

    @Override
    public long getMetricLowerX0() {
        return paletteEleven800Role;
    }

    @Override
    public long getMetricLowerX1() {
        return paletteSeven600Role2;
    }

    public final long getPrimary400() {
        return primary400;
    }

    public final long getPaletteNine400() {
        return paletteNine400;
    }

    /**
     * Returns paletteFour300Role5, the last link of the Four300 chain.
     */
    @Override
    public long getMetricLowerY() {
        return paletteFour300Role5;
    }

    /**
     * Returns blue700Role, a copy of blue700, which the constructor sets from a literal.
     */
    @Override
    public long getMetricLowerY0() {
        return blue700Role;
    }

    /**
     * Returns paletteFour100Role3, two copies away from paletteFour100.
     */
    @Override
    public long getMetricLowerY1() {
        return paletteFour100Role3;
    }

    public final long getPrimary50() {
        return primary50;
    }

    public final long getPaletteNine500() {
        return paletteNine500;
    }

    @Override
    public long getMetricLowerZ() {
        return paletteEleven500Role3;
    }

    @Override
    public long getMetricLowerZ0() {
        return paletteThree700Role4;
    }

    @Override
    public long getMetricLowerZ1() {
        return paletteTwo400Role;
    }

    public final long getPrimary500() {
        return primary500;
    }

    public final long getPaletteNine600() {
        return paletteNine600;
    }

    @Override
    public long getMetricLowerA2() {
        return paletteEleven200Role;
    }

    @Override
    public long getMetricLowerB2() {
        return paletteFive600Role5;
    }

    @Override
    public long getMetricLowerC2() {
        return paletteThree800Role3;
    }

    public final long getPrimary600() {
        return primary600;
    }

    public final long getPaletteNine700() {
        return paletteNine700;
    }

    @Override
    public long getMetricLowerD2() {
        return paletteSix950Role3;
    }

    /**
     * Returns paletteFour100Role2, one copy away from paletteFour100.
     */
    @Override
    public long getMetricLowerE2() {
        return paletteFour100Role2;
    }

    /**
     * Returns paletteFour50Role2, one copy away from paletteFour50.
     */
    @Override
    public long getMetricLowerF2() {
        return paletteFour50Role2;
    }

    public final long getPrimary700() {
        return primary700;
    }

    public final long getPaletteNine800() {
        return paletteNine800;
    }

    @Override
    public long getMetricLowerG2() {
        return paletteThree800Role2;
    }

    @Override
    public long getMetricLowerH2() {
        return paletteThree900Role;
    }

    @Override
    public long getMetricLowerI2() {
        return paletteThree600Role6;
    }

    public final long getPrimary800() {
        return primary800;
    }

    public final long getPaletteNine900() {
        return paletteNine900;
    }

    @Override
    public long getMetricLowerJ2() {
        return paletteNine800Role2;
    }

    /**
     * Returns paletteFour800Role2, which copies paletteFour800Role and so paletteFour800.
     */
    @Override
    public long getMetricLowerK2() {
        return paletteFour800Role2;
    }

    @Override
    public long getMetricLowerL2() {
        return paletteTwelve500Role2;
    }

    public final long getPrimary900() {
        return primary900;
    }

    public final long getPaletteNine950() {
        return paletteNine950;
    }

    /**
     * Returns paletteNine500Role2, a direct copy of paletteNine500.
     */
    @Override
    public long getMetricLowerM2() {
        return paletteNine500Role2;
    }

    @Override
    public long getMetricLowerN2() {
        return paletteTwelve700Role;
    }

    @Override
    public long getMetricLowerO2() {
        return paletteEleven500Role2;
    }

    /**
     * Returns primary950, which holds blue950.
     */
    public final long getPrimary950() {
        return primary950;
    }

    /**
     * Returns the paletteFour50 field, the source that every Four50 role chain leads back to.
     */
    public final long getPaletteFour50() {
        return paletteFour50;
    }
}
