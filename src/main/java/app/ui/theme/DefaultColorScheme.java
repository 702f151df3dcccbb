/*
 * Builds one immutable color scheme whose getters supply the color values of the ConfigValues
 * contract. It first sets fifteen colors from ARGB literals, then reads the palette and tone
 * values from the ColorTokens singleton, then defines many fields that alias earlier ones. Each
 * ConfigValues override returns one field. The final getColorN getters expose only fields color0
 * through color105. Every field is a final long set once, during construction, in declaration
 * order, so all later reads see fixed values.
 */
package app.ui.theme;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.ColorKt;

import com.zoho.fluxcompose.ColorTokens;

/**
 * Color scheme built from fixed brand colors and the shared color token palettes.
 * Many entries are aliases of earlier ones.
 */
@StabilityInferred(parameters = 1)
public class DefaultColorScheme implements ConfigValues {
    public static final int STABLE = 0;
    /**
     * ColorKt.Color turns an ARGB literal into Compose's packed color value, held here as a raw
     * long because Compose's Color is an inline class. color12 is written with the same literal as
     * color0, so the two fields are equal even though they are set separately.
     */
    public final long color0 = ColorKt.Color(0xFFF09125L);
    public final long color1 = ColorKt.Color(0xFFFFF9EBL);
    public final long color2 = ColorKt.Color(0xFFFFE6C7L);
    public final long color3 = ColorKt.Color(0xFFFFD699L);
    public final long color4 = ColorKt.Color(0xFFFFC95CL);
    public final long color5 = ColorKt.Color(0xFFF0B030L);
    public final long color6 = ColorKt.Color(0xFFE59E0EL);
    public final long color7 = ColorKt.Color(0xFFC2851FL);
    public final long color8 = ColorKt.Color(0xFF99650FL);
    public final long color9 = ColorKt.Color(0xFF80540DL);
    public final long color10 = ColorKt.Color(0xFF523505L);
    public final long color11 = ColorKt.Color(0xFF332205L);
    public final long color12 = ColorKt.Color(0xFFF09125L);
    /**
     * color13 and color14 close the literal-based run. No field after color14 uses a literal; each
     * one either calls ColorTokens or copies another field.
     */
    public final long color13 = ColorKt.Color(0xFFD67E27L);
    public final long color14 = ColorKt.Color(0xFFC26E2FL);
    /**
     * color15 through color28 copy color1 through color14 one-for-one, offset by fourteen. For
     * example, color20 holds color6's value and color28 holds color14's. color0 has no copy in
     * this run, but color26 copies color12, which already equals color0.
     */
    public final long color15 = color1;
    public final long color16 = color2;
    public final long color17 = color3;
    public final long color18 = color4;
    public final long color19 = color5;
    public final long color20 = color6;
    public final long color21 = color7;
    public final long color22 = color8;
    public final long color23 = color9;
    public final long color24 = color10;
    public final long color25 = color11;
    public final long color26 = color12;
    public final long color27 = color13;
    public final long color28 = color14;
    /**
     * From here to color105, each field calls a ColorTokens getter once, while the object is
     * constructed. The value is then fixed for this instance, so a token that changes later is not
     * seen here. Most blocks follow one palette through its steps, but some slots take another
     * palette: color36, color38 and color39 come from palette three inside the palette-one block.
     */
    public final long color29 = ColorTokens.INSTANCE.getPaletteOne50();
    public final long color30 = ColorTokens.INSTANCE.getPaletteOne100();
    public final long color31 = ColorTokens.INSTANCE.getPaletteOne200();
    public final long color32 = ColorTokens.INSTANCE.getPaletteOne300();
    public final long color33 = ColorTokens.INSTANCE.getPaletteOne400();
    public final long color34 = ColorTokens.INSTANCE.getPaletteOne500();
    public final long color35 = ColorTokens.INSTANCE.getPaletteOne600();
    public final long color36 = ColorTokens.INSTANCE.getPaletteThree700();
    public final long color37 = ColorTokens.INSTANCE.getPaletteOne800();
    public final long color38 = ColorTokens.INSTANCE.getPaletteThree900();
    public final long color39 = ColorTokens.INSTANCE.getPaletteThree950();
    /**
     * In the palette-five block, color40 starts at step 400 and then goes back to 50 and 100.
     * color43, color46, color48 and color49 come from palette two rather than palette five. The
     * nine, eleven, seven and four blocks also start with step 400 before returning to 50.
     */
    public final long color40 = ColorTokens.INSTANCE.getPaletteFive400();
    public final long color41 = ColorTokens.INSTANCE.getPaletteFive50();
    public final long color42 = ColorTokens.INSTANCE.getPaletteFive100();
    public final long color43 = ColorTokens.INSTANCE.getPaletteTwo300();
    public final long color44 = ColorTokens.INSTANCE.getPaletteFive300();
    public final long color45 = ColorTokens.INSTANCE.getPaletteFive500();
    public final long color46 = ColorTokens.INSTANCE.getPaletteTwo600();
    public final long color47 = ColorTokens.INSTANCE.getPaletteFive700();
    public final long color48 = ColorTokens.INSTANCE.getPaletteTwo800();
    public final long color49 = ColorTokens.INSTANCE.getPaletteTwo900();
    public final long color50 = ColorTokens.INSTANCE.getPaletteFive950();
    public final long color51 = ColorTokens.INSTANCE.getPaletteNine400();
    public final long color52 = ColorTokens.INSTANCE.getPaletteNine50();
    public final long color53 = ColorTokens.INSTANCE.getPaletteNine100();
    public final long color54 = ColorTokens.INSTANCE.getPaletteNine200();
    public final long color55 = ColorTokens.INSTANCE.getPaletteNine300();
    public final long color56 = ColorTokens.INSTANCE.getPaletteNine500();
    public final long color57 = ColorTokens.INSTANCE.getPaletteNine600();
    public final long color58 = ColorTokens.INSTANCE.getPaletteNine700();
    public final long color59 = ColorTokens.INSTANCE.getPaletteNine800();
    public final long color60 = ColorTokens.INSTANCE.getPaletteNine900();
    public final long color61 = ColorTokens.INSTANCE.getPaletteNine950();
    public final long color62 = ColorTokens.INSTANCE.getPaletteEleven400();
    public final long color63 = ColorTokens.INSTANCE.getPaletteEleven50();
    public final long color64 = ColorTokens.INSTANCE.getPaletteEleven100();
    public final long color65 = ColorTokens.INSTANCE.getPaletteEleven200();
    public final long color66 = ColorTokens.INSTANCE.getPaletteEleven300();
    public final long color67 = ColorTokens.INSTANCE.getPaletteEleven500();
    public final long color68 = ColorTokens.INSTANCE.getPaletteEleven600();
    public final long color69 = ColorTokens.INSTANCE.getPaletteEleven700();
    public final long color70 = ColorTokens.INSTANCE.getPaletteEleven800();
    public final long color71 = ColorTokens.INSTANCE.getPaletteEleven900();
    public final long color72 = ColorTokens.INSTANCE.getPaletteEleven950();
    public final long color73 = ColorTokens.INSTANCE.getPaletteSeven400();
    public final long color74 = ColorTokens.INSTANCE.getPaletteSeven50();
    public final long color75 = ColorTokens.INSTANCE.getPaletteSeven100();
    public final long color76 = ColorTokens.INSTANCE.getPaletteSeven200();
    public final long color77 = ColorTokens.INSTANCE.getPaletteSeven300();
    public final long color78 = ColorTokens.INSTANCE.getPaletteSeven500();
    public final long color79 = ColorTokens.INSTANCE.getPaletteSeven600();
    public final long color80 = ColorTokens.INSTANCE.getPaletteSeven700();
    public final long color81 = ColorTokens.INSTANCE.getPaletteSeven800();
    public final long color82 = ColorTokens.INSTANCE.getPaletteSeven900();
    public final long color83 = ColorTokens.INSTANCE.getPaletteSeven950();
    /**
     * The palette-six block runs from step 50 to 800 without skipping 400. Its last two slots,
     * color93 and color94, take steps 900 and 950 from palette twelve instead.
     */
    public final long color84 = ColorTokens.INSTANCE.getPaletteSix50();
    public final long color85 = ColorTokens.INSTANCE.getPaletteSix100();
    public final long color86 = ColorTokens.INSTANCE.getPaletteSix200();
    public final long color87 = ColorTokens.INSTANCE.getPaletteSix300();
    public final long color88 = ColorTokens.INSTANCE.getPaletteSix400();
    public final long color89 = ColorTokens.INSTANCE.getPaletteSix500();
    public final long color90 = ColorTokens.INSTANCE.getPaletteSix600();
    public final long color91 = ColorTokens.INSTANCE.getPaletteSix700();
    public final long color92 = ColorTokens.INSTANCE.getPaletteSix800();
    public final long color93 = ColorTokens.INSTANCE.getPaletteTwelve900();
    public final long color94 = ColorTokens.INSTANCE.getPaletteTwelve950();
    /**
     * The palette-four block fills color95 through color105. Only color105 is read again by a
     * later field, through color180. Apart from that, these fields are reached only through their
     * getColorN getters.
     */
    public final long color95 = ColorTokens.INSTANCE.getPaletteFour400();
    public final long color96 = ColorTokens.INSTANCE.getPaletteFour50();
    public final long color97 = ColorTokens.INSTANCE.getPaletteFour100();
    public final long color98 = ColorTokens.INSTANCE.getPaletteFour200();
    public final long color99 = ColorTokens.INSTANCE.getPaletteFour300();
    public final long color100 = ColorTokens.INSTANCE.getPaletteFour500();
    public final long color101 = ColorTokens.INSTANCE.getPaletteFour600();
    public final long color102 = ColorTokens.INSTANCE.getPaletteFour700();
    public final long color103 = ColorTokens.INSTANCE.getPaletteFour800();
    public final long color104 = ColorTokens.INSTANCE.getPaletteFour900();
    public final long color105 = ColorTokens.INSTANCE.getPaletteFour950();
    /**
     * From here on, many fields copy another field by its simple name. Java rejects reading a
     * field by simple name in an initializer placed above that field's declaration, so an alias
     * line must stay below its target. Chains can be long: color110 takes color109, which takes
     * color107, which takes color92, which holds palette six step 800.
     */
    public final long color106 = color93;
    public final long color107 = color92;
    public final long color108 = color91;
    /**
     * color109 and color110 are aliases of aliases, and both end at palette six step 800, through
     * color107 and color92. color113 ends at step 700 through color111, color108 and color91.
     * color114 ends at step 600 through color112 and color90.
     */
    public final long color109 = color107;
    public final long color110 = color109;
    public final long color111 = color108;
    public final long color112 = color90;
    public final long color113 = color111;
    public final long color114 = color112;
    public final long color115 = color89;
    /**
     * color116 to color119 pick color12, color13, color14 and color11 through their copies. The
     * groups of four that follow come from the token block: color120 to color123 are Two600,
     * Five700, Two800 and Five950. color124 to color127 are Nine600 to Nine950, skipping 900.
     * color128 to color131 are One600, Three700, One800 and Three950.
     */
    public final long color116 = color26;
    public final long color117 = color27;
    public final long color118 = color28;
    public final long color119 = color25;
    public final long color120 = color46;
    public final long color121 = color47;
    public final long color122 = color48;
    public final long color123 = color50;
    public final long color124 = color57;
    public final long color125 = color58;
    public final long color126 = color59;
    public final long color127 = color61;
    public final long color128 = color35;
    public final long color129 = color36;
    public final long color130 = color37;
    public final long color131 = color39;
    /**
     * color132 to color135 are Seven600, 700, 800 and 950. color136 to color139 are Eleven500,
     * 600, 700 and 950; this group starts one step lower than the groups before it.
     */
    public final long color132 = color79;
    public final long color133 = color80;
    public final long color134 = color81;
    public final long color135 = color83;
    public final long color136 = color67;
    public final long color137 = color68;
    public final long color138 = color69;
    public final long color139 = color72;
    public final long color140 = color85;
    public final long color141 = color87;
    /**
     * color142 starts a chain that is read by many getters: color142 copies color115, which copies
     * color89, which holds palette six step 500. color186, color188, color223, color227 and
     * color228 all reach this same value through further copies.
     */
    public final long color142 = color115;
    public final long color143 = color110;
    public final long color144 = color94;
    public final long color145 = color106;
    /**
     * color146 holds palette six step 800 through color143, color110, color109, color107 and
     * color92. color162 and color164 copy it again, so getMetricX and getMetricLowerB0 return the
     * same value.
     */
    public final long color146 = color143;
    public final long color147 = color113;
    public final long color148 = color119;
    public final long color149 = color20;
    public final long color150 = color24;
    public final long color151 = color34;
    public final long color152 = color131;
    public final long color153 = color78;
    public final long color154 = color83;
    public final long color155 = color67;
    public final long color156 = color71;
    public final long color157 = color56;
    public final long color158 = color61;
    /**
     * color159 copies color120, which copies color46, which holds palette two step 600.
     * getMetricE0, getMetricG and getMetricO therefore all return this one value, even though they
     * read different fields.
     */
    public final long color159 = color120;
    public final long color160 = color50;
    public final long color161 = color85;
    public final long color162 = color146;
    public final long color163 = color145;
    public final long color164 = color162;
    public final long color165 = color147;
    /**
     * The base-tone and extra-tone values are read straight from ColorTokens. color179 repeats the
     * getExtraToneOne call already made for color168, so getMetricM0 and getMetricM1 return equal
     * values. Base tone one is also read again separately for color192, color196, color204,
     * color211, color216, color220, color232 and color243.
     */
    public final long color166 = ColorTokens.INSTANCE.getBaseToneOne();
    public final long color167 = ColorTokens.INSTANCE.getBaseToneTwo();
    public final long color168 = ColorTokens.INSTANCE.getExtraToneOne();
    public final long color169 = ColorTokens.INSTANCE.getExtraToneTwo();
    public final long color170 = ColorTokens.INSTANCE.getExtraToneThree();
    public final long color171 = ColorTokens.INSTANCE.getExtraToneFour();
    public final long color172 = ColorTokens.INSTANCE.getExtraToneFive();
    public final long color173 = ColorTokens.INSTANCE.getExtraToneSix();
    public final long color174 = ColorTokens.INSTANCE.getExtraToneSeven();
    public final long color175 = ColorTokens.INSTANCE.getExtraToneEight();
    /**
     * The next blocks of four pair a base tone with steps 300, 200 and 100 of one palette. Here
     * that is base tone one with Nine300, Nine200 and Nine100. The following block uses palette
     * eleven the same way. The block after that uses base tone two with Five300, Two300 and
     * Five100.
     */
    public final long color176 = ColorTokens.INSTANCE.getExtraToneNine();
    public final long color177 = ColorTokens.INSTANCE.getExtraToneTen();
    public final long color178 = ColorTokens.INSTANCE.getExtraToneEleven();
    public final long color179 = ColorTokens.INSTANCE.getExtraToneOne();
    public final long color180 = color105;
    public final long color181 = color84;
    public final long color182 = color163;
    public final long color183 = color164;
    public final long color184 = color141;
    public final long color185 = color88;
    public final long color186 = color142;
    public final long color187 = color114;
    /**
     * color204 to color210 call ColorTokens directly rather than copying. So color205 equals
     * color44, color206 equals color55, and color208 to color210 equal color33, color32 and
     * color31. The only new value in this group is extra tone twelve, in color207.
     */
    public final long color188 = color186;
    public final long color189 = color19;
    public final long color190 = color189;
    public final long color191 = color18;
    public final long color192 = ColorTokens.INSTANCE.getBaseToneOne();
    public final long color193 = color55;
    public final long color194 = color54;
    public final long color195 = color53;
    public final long color196 = ColorTokens.INSTANCE.getBaseToneOne();
    public final long color197 = color66;
    public final long color198 = color65;
    public final long color199 = color64;
    /**
     * Base tone one with Seven300, Seven200 and Seven100 follows the same pattern as the
     * palette-nine block above.
     */
    public final long color200 = ColorTokens.INSTANCE.getBaseToneTwo();
    public final long color201 = color44;
    public final long color202 = color43;
    public final long color203 = color42;
    public final long color204 = ColorTokens.INSTANCE.getBaseToneOne();
    /**
     * color221 to color230 are all copies. color221 ends at palette six step 800 through color183,
     * color164 and color162. color222 and color229 end at step 600 through color187 and color114.
     * color223, color227 and color228 end at step 500. color224 and color226 end at step 400
     * through color185 and color88.
     */
    public final long color205 = ColorTokens.INSTANCE.getPaletteFive300();
    public final long color206 = ColorTokens.INSTANCE.getPaletteNine300();
    public final long color207 = ColorTokens.INSTANCE.getExtraToneTwelve();
    public final long color208 = ColorTokens.INSTANCE.getPaletteOne400();
    public final long color209 = ColorTokens.INSTANCE.getPaletteOne300();
    public final long color210 = ColorTokens.INSTANCE.getPaletteOne200();
    public final long color211 = ColorTokens.INSTANCE.getBaseToneOne();
    public final long color212 = ColorTokens.INSTANCE.getBaseToneTwo();
    public final long color213 = color33;
    /**
     * color230 copies color190, which copies color189, which copies color19, which copies color5.
     * The result is color5's literal value, and getMetricU1 returns it.
     */
    public final long color214 = color32;
    public final long color215 = color31;
    public final long color216 = ColorTokens.INSTANCE.getBaseToneOne();
    public final long color217 = color77;
    public final long color218 = color76;
    public final long color219 = color75;
    public final long color220 = ColorTokens.INSTANCE.getBaseToneOne();
    /**
     * color237 to color244 are direct calls, so color237 equals color45, color238 equals color55,
     * and color240 equals color34. Only extra tone thirteen, in color239, is a value not already
     * held by an earlier field.
     */
    public final long color221 = color183;
    public final long color222 = color187;
    public final long color223 = color188;
    public final long color224 = color185;
    public final long color225 = color184;
    public final long color226 = color224;
    public final long color227 = color223;
    public final long color228 = color227;
    public final long color229 = color222;
    /**
     * color246 to color258 are copies again. color257 copies color245, which copies color33
     * (palette one step 400), and color256 copies color234, which copies color68 (palette eleven
     * step 600).
     */
    public final long color230 = color190;
    public final long color231 = color20;
    public final long color232 = ColorTokens.INSTANCE.getBaseToneOne();
    public final long color233 = color55;
    public final long color234 = color68;
    public final long color235 = color78;
    public final long color236 = color45;
    public final long color237 = ColorTokens.INSTANCE.getPaletteFive500();
    public final long color238 = ColorTokens.INSTANCE.getPaletteNine300();
    public final long color239 = ColorTokens.INSTANCE.getExtraToneThirteen();
    public final long color240 = ColorTokens.INSTANCE.getPaletteOne500();
    public final long color241 = ColorTokens.INSTANCE.getPaletteOne400();
    public final long color242 = ColorTokens.INSTANCE.getPaletteOne300();
    /**
     * color259 to color273 are direct calls. Apart from extra tones fourteen, fifteen and sixteen,
     * each repeats a token an earlier field already holds. For example, color269 matches color45
     * and color273 matches color93.
     */
    public final long color243 = ColorTokens.INSTANCE.getBaseToneOne();
    public final long color244 = ColorTokens.INSTANCE.getBaseToneTwo();
    public final long color245 = color33;
    public final long color246 = color229;
    public final long color247 = color165;
    public final long color248 = color221;
    public final long color249 = color231;
    public final long color250 = color7;
    public final long color251 = color233;
    public final long color252 = color57;
    public final long color253 = color44;
    public final long color254 = color120;
    public final long color255 = color66;
    public final long color256 = color234;
    public final long color257 = color245;
    public final long color258 = color32;
    public final long color259 = ColorTokens.INSTANCE.getPaletteOne300();
    public final long color260 = ColorTokens.INSTANCE.getPaletteOne500();
    public final long color261 = ColorTokens.INSTANCE.getPaletteThree900();
    public final long color262 = ColorTokens.INSTANCE.getExtraToneFourteen();
    public final long color263 = ColorTokens.INSTANCE.getExtraToneFifteen();
    public final long color264 = ColorTokens.INSTANCE.getExtraToneSixteen();
    public final long color265 = ColorTokens.INSTANCE.getPaletteEleven200();
    public final long color266 = ColorTokens.INSTANCE.getPaletteEleven500();
    public final long color267 = ColorTokens.INSTANCE.getPaletteEleven900();
    public final long color268 = ColorTokens.INSTANCE.getPaletteTwo300();
    public final long color269 = ColorTokens.INSTANCE.getPaletteFive500();
    public final long color270 = ColorTokens.INSTANCE.getPaletteTwo900();
    public final long color271 = ColorTokens.INSTANCE.getPaletteSix300();
    public final long color272 = ColorTokens.INSTANCE.getPaletteSix500();
    public final long color273 = ColorTokens.INSTANCE.getPaletteTwelve900();

    /**
     * Returns color253, which copies color44, which holds palette five step 300. getMetricF0
     * (through color201) and getMetricV0 (through the direct call in color205) return the same
     * value.
     */
    @Override
    public long getMetricA() {
        return color253;
    }

    @Override
    public long getMetricA0() {
        return color166;
    }

    /**
     * color157 copies color56 (palette nine step 500). getMetricLowerF returns the same token
     * through color275, a field declared at the bottom of the class.
     */
    @Override
    public long getMetricA1() {
        return color157;
    }

    /**
     * color111 leads through color108 to color91, palette six step 700. getMetricH0 reads color108
     * directly, so it returns the same value as this getter.
     */
    @Override
    public long getMetricB() {
        return color111;
    }

    @Override
    public long getMetricB0() {
        return color144;
    }

    @Override
    public long getMetricB1() {
        return color125;
    }

    /**
     * The chain is color189, then color19, then color5, which is a literal color. getMetricD1
     * returns color190, which copies color189, so both getters give the same value.
     */
    @Override
    public long getMetricC() {
        return color189;
    }

    @Override
    public long getMetricC0() {
        return color245;
    }

    @Override
    public long getMetricC1() {
        return color222;
    }

    /**
     * color123 copies color50 (palette five step 950). getMetricLowerA0 returns color160, which
     * also copies color50.
     */
    @Override
    public long getMetricD() {
        return color123;
    }

    @Override
    public long getMetricD0() {
        return color147;
    }

    @Override
    public long getMetricD1() {
        return color190;
    }

    @Override
    public long getMetricE() {
        return color181;
    }

    /**
     * color120 copies color46 (palette two step 600). getMetricG reads color254 and getMetricO
     * reads color159; both copy color120, so all three getters match.
     */
    @Override
    public long getMetricE0() {
        return color120;
    }

    @Override
    public long getMetricE1() {
        return color268;
    }

    /**
     * color180 copies color105 (palette four step 950), which is the value getColor105 also
     * returns.
     */
    @Override
    public long getMetricF() {
        return color180;
    }

    @Override
    public long getMetricF0() {
        return color201;
    }

    @Override
    public long getMetricF1() {
        return color119;
    }

    @Override
    public long getMetricG() {
        return color254;
    }

    /**
     * color248 leads through color221, color183, color164, color162, color146, color143, color110,
     * color109 and color107 to color92, palette six step 800.
     */
    @Override
    public long getMetricG0() {
        return color248;
    }

    @Override
    public long getMetricG1() {
        return color176;
    }

    @Override
    public long getMetricH() {
        return color167;
    }

    @Override
    public long getMetricH0() {
        return color108;
    }

    @Override
    public long getMetricH1() {
        return color262;
    }

    @Override
    public long getMetricI() {
        return color172;
    }

    @Override
    public long getMetricI0() {
        return color231;
    }

    @Override
    public long getMetricI1() {
        return color226;
    }

    @Override
    public long getMetricJ() {
        return color209;
    }

    @Override
    public long getMetricJ0() {
        return color175;
    }

    @Override
    public long getMetricJ1() {
        return color259;
    }

    /**
     * color116 copies color26, which copies color12. That is the same literal as color0, so this
     * getter and getColor0 return equal values.
     */
    @Override
    public long getMetricK() {
        return color116;
    }

    @Override
    public long getMetricK0() {
        return color136;
    }

    @Override
    public long getMetricK1() {
        return color117;
    }

    @Override
    public long getMetricL() {
        return color196;
    }

    @Override
    public long getMetricL0() {
        return color266;
    }

    @Override
    public long getMetricL1() {
        return color265;
    }

    /**
     * color142 leads through color115 to color89, palette six step 500. The same value is returned
     * by getMetricT0, getMetricZ0, getMetricLowerB, getMetricLowerI2, getMetricLowerP0 and
     * getMetricLowerQ0, and by getMetricLowerY1 through its own direct call.
     */
    @Override
    public long getMetricM() {
        return color142;
    }

    @Override
    public long getMetricM0() {
        return color168;
    }

    @Override
    public long getMetricM1() {
        return color179;
    }

    @Override
    public long getMetricN() {
        return color109;
    }

    @Override
    public long getMetricN0() {
        return color128;
    }

    @Override
    public long getMetricN1() {
        return color148;
    }

    @Override
    public long getMetricO() {
        return color159;
    }

    /**
     * color276 is declared below all the methods. A method body may read any field regardless of
     * where it is declared, and by the time a caller can call this getter, construction has
     * already set color276.
     */
    @Override
    public long getMetricO0() {
        return color276;
    }

    @Override
    public long getMetricO1() {
        return color129;
    }

    @Override
    public long getMetricP() {
        return color235;
    }

    @Override
    public long getMetricP0() {
        return color213;
    }

    @Override
    public long getMetricP1() {
        return color151;
    }

    @Override
    public long getMetricQ() {
        return color199;
    }

    @Override
    public long getMetricQ0() {
        return color197;
    }

    @Override
    public long getMetricQ1() {
        return color138;
    }

    /**
     * color240 calls palette one step 500 directly. getMetricP1 reaches the same token through
     * color151 and color34.
     */
    @Override
    public long getMetricR() {
        return color240;
    }

    @Override
    public long getMetricR0() {
        return color106;
    }

    @Override
    public long getMetricR1() {
        return color258;
    }

    /**
     * color271 calls palette six step 300 directly. getMetricLowerQ reaches the same token through
     * color184, color141 and color87, and getMetricLowerZ0 does the same through color141.
     */
    @Override
    public long getMetricS() {
        return color271;
    }

    @Override
    public long getMetricS0() {
        return color158;
    }

    @Override
    public long getMetricS1() {
        return color139;
    }

    @Override
    public long getMetricT() {
        return color114;
    }

    @Override
    public long getMetricT0() {
        return color186;
    }

    @Override
    public long getMetricT1() {
        return color217;
    }

    @Override
    public long getMetricU() {
        return color122;
    }

    @Override
    public long getMetricU0() {
        return color218;
    }

    @Override
    public long getMetricU1() {
        return color230;
    }

    @Override
    public long getMetricV() {
        return color131;
    }

    @Override
    public long getMetricV0() {
        return color205;
    }

    @Override
    public long getMetricV1() {
        return color243;
    }

    @Override
    public long getMetricW() {
        return color133;
    }

    @Override
    public long getMetricW0() {
        return color182;
    }

    @Override
    public long getMetricW1() {
        return color206;
    }

    /**
     * This getter returns palette six step 800, through the same chain that getMetricG0 follows
     * from color162 onward.
     */
    @Override
    public long getMetricX() {
        return color162;
    }

    @Override
    public long getMetricX0() {
        return color152;
    }

    @Override
    public long getMetricX1() {
        return color127;
    }

    @Override
    public long getMetricY() {
        return color169;
    }

    @Override
    public long getMetricY0() {
        return color220;
    }

    @Override
    public long getMetricY1() {
        return color165;
    }

    @Override
    public long getMetricZ() {
        return color170;
    }

    @Override
    public long getMetricZ0() {
        return color188;
    }

    @Override
    public long getMetricZ1() {
        return color177;
    }

    @Override
    public long getMetricLowerA() {
        return color134;
    }

    @Override
    public long getMetricLowerA0() {
        return color160;
    }

    @Override
    public long getMetricLowerA1() {
        return color251;
    }

    @Override
    public long getMetricLowerA2() {
        return color219;
    }

    @Override
    public long getMetricLowerB() {
        return color227;
    }

    @Override
    public long getMetricLowerB0() {
        return color164;
    }

    @Override
    public long getMetricLowerB1() {
        return color208;
    }

    @Override
    public long getMetricLowerB2() {
        return color183;
    }

    @Override
    public long getMetricLowerC() {
        return color249;
    }

    @Override
    public long getMetricLowerC0() {
        return color252;
    }

    @Override
    public long getMetricLowerC1() {
        return color137;
    }

    @Override
    public long getMetricLowerC2() {
        return color264;
    }

    @Override
    public long getMetricLowerD() {
        return color203;
    }

    @Override
    public long getMetricLowerD0() {
        return color212;
    }

    /**
     * color274 holds palette nine step 200, which is the same token that getMetricLowerE0 returns
     * through color194 and color54.
     */
    @Override
    public long getMetricLowerD1() {
        return color274;
    }

    @Override
    public long getMetricLowerD2() {
        return color257;
    }

    @Override
    public long getMetricLowerE() {
        return color154;
    }

    @Override
    public long getMetricLowerE0() {
        return color194;
    }

    @Override
    public long getMetricLowerE1() {
        return color110;
    }

    @Override
    public long getMetricLowerE2() {
        return color193;
    }

    @Override
    public long getMetricLowerF() {
        return color275;
    }

    @Override
    public long getMetricLowerF0() {
        return color121;
    }

    @Override
    public long getMetricLowerF1() {
        return color118;
    }

    @Override
    public long getMetricLowerF2() {
        return color124;
    }

    @Override
    public long getMetricLowerG() {
        return color269;
    }

    @Override
    public long getMetricLowerG0() {
        return color247;
    }

    @Override
    public long getMetricLowerG1() {
        return color204;
    }

    @Override
    public long getMetricLowerG2() {
        return color187;
    }

    @Override
    public long getMetricLowerH() {
        return color232;
    }

    @Override
    public long getMetricLowerH0() {
        return color130;
    }

    @Override
    public long getMetricLowerH1() {
        return color185;
    }

    @Override
    public long getMetricLowerH2() {
        return color150;
    }

    @Override
    public long getMetricLowerI() {
        return color246;
    }

    @Override
    public long getMetricLowerI0() {
        return color216;
    }

    @Override
    public long getMetricLowerI1() {
        return color200;
    }

    @Override
    public long getMetricLowerI2() {
        return color223;
    }

    @Override
    public long getMetricLowerJ() {
        return color161;
    }

    @Override
    public long getMetricLowerJ0() {
        return color156;
    }

    @Override
    public long getMetricLowerJ1() {
        return color207;
    }

    @Override
    public long getMetricLowerJ2() {
        return color221;
    }

    @Override
    public long getMetricLowerK() {
        return color135;
    }

    @Override
    public long getMetricLowerK0() {
        return color143;
    }

    @Override
    public long getMetricLowerK1() {
        return color178;
    }

    @Override
    public long getMetricLowerK2() {
        return color149;
    }

    @Override
    public long getMetricLowerL() {
        return color112;
    }

    @Override
    public long getMetricLowerL0() {
        return color224;
    }

    /**
     * color273 calls palette twelve step 900 directly. getMetricR0 reaches the same token through
     * color106 and color93.
     */
    @Override
    public long getMetricLowerL1() {
        return color273;
    }

    @Override
    public long getMetricLowerL2() {
        return color250;
    }

    @Override
    public long getMetricLowerM() {
        return color239;
    }

    @Override
    public long getMetricLowerM0() {
        return color238;
    }

    @Override
    public long getMetricLowerM1() {
        return color140;
    }

    @Override
    public long getMetricLowerM2() {
        return color202;
    }

    @Override
    public long getMetricLowerN() {
        return color192;
    }

    @Override
    public long getMetricLowerN0() {
        return color174;
    }

    @Override
    public long getMetricLowerN1() {
        return color107;
    }

    @Override
    public long getMetricLowerN2() {
        return color242;
    }

    @Override
    public long getMetricLowerO() {
        return color244;
    }

    @Override
    public long getMetricLowerO0() {
        return color236;
    }

    @Override
    public long getMetricLowerO1() {
        return color260;
    }

    @Override
    public long getMetricLowerO2() {
        return color173;
    }

    @Override
    public long getMetricLowerP() {
        return color234;
    }

    @Override
    public long getMetricLowerP0() {
        return color115;
    }

    @Override
    public long getMetricLowerP1() {
        return color126;
    }

    @Override
    public long getMetricLowerQ() {
        return color184;
    }

    /**
     * color228 copies color227, then color223, color188, color186, color142, color115 and finally
     * color89, palette six step 500.
     */
    @Override
    public long getMetricLowerQ0() {
        return color228;
    }

    @Override
    public long getMetricLowerQ1() {
        return color211;
    }

    @Override
    public long getMetricLowerR() {
        return color132;
    }

    @Override
    public long getMetricLowerR0() {
        return color237;
    }

    @Override
    public long getMetricLowerR1() {
        return color263;
    }

    @Override
    public long getMetricLowerS() {
        return color267;
    }

    @Override
    public long getMetricLowerS0() {
        return color198;
    }

    @Override
    public long getMetricLowerS1() {
        return color153;
    }

    @Override
    public long getMetricLowerT() {
        return color229;
    }

    @Override
    public long getMetricLowerT0() {
        return color191;
    }

    @Override
    public long getMetricLowerT1() {
        return color146;
    }

    @Override
    public long getMetricLowerU() {
        return color255;
    }

    @Override
    public long getMetricLowerU0() {
        return color241;
    }

    @Override
    public long getMetricLowerU1() {
        return color171;
    }

    @Override
    public long getMetricLowerV() {
        return color256;
    }

    @Override
    public long getMetricLowerV0() {
        return color270;
    }

    @Override
    public long getMetricLowerV1() {
        return color214;
    }

    @Override
    public long getMetricLowerW() {
        return color163;
    }

    @Override
    public long getMetricLowerW0() {
        return color113;
    }

    @Override
    public long getMetricLowerW1() {
        return color145;
    }

    @Override
    public long getMetricLowerX() {
        return color210;
    }

    @Override
    public long getMetricLowerX0() {
        return color215;
    }

    @Override
    public long getMetricLowerX1() {
        return color261;
    }

    @Override
    public long getMetricLowerY() {
        return color195;
    }

    @Override
    public long getMetricLowerY0() {
        return color225;
    }

    @Override
    public long getMetricLowerY1() {
        return color272;
    }

    @Override
    public long getMetricLowerZ() {
        return color233;
    }

    @Override
    public long getMetricLowerZ0() {
        return color141;
    }

    @Override
    public long getMetricLowerZ1() {
        return color155;
    }

    public final long getColor0() {
        return color0;
    }

    public final long getColor1() {
        return color1;
    }

    public final long getColor2() {
        return color2;
    }

    public final long getColor3() {
        return color3;
    }

    public final long getColor4() {
        return color4;
    }

    public final long getColor5() {
        return color5;
    }

    public final long getColor6() {
        return color6;
    }

    public final long getColor7() {
        return color7;
    }

    public final long getColor8() {
        return color8;
    }

    public final long getColor9() {
        return color9;
    }

    public final long getColor10() {
        return color10;
    }

    public final long getColor11() {
        return color11;
    }

    /**
     * This getter returns the same value as getColor0, because both fields are built from the same
     * literal.
     */
    public final long getColor12() {
        return color12;
    }

    public final long getColor13() {
        return color13;
    }

    public final long getColor14() {
        return color14;
    }

    /**
     * This getter returns color1's value, because color15 copies color1. getColor16 to getColor28
     * likewise repeat getColor2 to getColor14.
     */
    public final long getColor15() {
        return color15;
    }

    public final long getColor16() {
        return color16;
    }

    public final long getColor17() {
        return color17;
    }

    public final long getColor18() {
        return color18;
    }

    public final long getColor19() {
        return color19;
    }

    public final long getColor20() {
        return color20;
    }

    public final long getColor21() {
        return color21;
    }

    public final long getColor22() {
        return color22;
    }

    public final long getColor23() {
        return color23;
    }

    public final long getColor24() {
        return color24;
    }

    public final long getColor25() {
        return color25;
    }

    public final long getColor26() {
        return color26;
    }

    public final long getColor27() {
        return color27;
    }

    public final long getColor28() {
        return color28;
    }

    public final long getColor29() {
        return color29;
    }

    public final long getColor30() {
        return color30;
    }

    public final long getColor31() {
        return color31;
    }

    public final long getColor32() {
        return color32;
    }

    public final long getColor33() {
        return color33;
    }

    public final long getColor34() {
        return color34;
    }

    public final long getColor35() {
        return color35;
    }

    public final long getColor36() {
        return color36;
    }

    public final long getColor37() {
        return color37;
    }

    public final long getColor38() {
        return color38;
    }

    public final long getColor39() {
        return color39;
    }

    public final long getColor40() {
        return color40;
    }

    public final long getColor41() {
        return color41;
    }

    public final long getColor42() {
        return color42;
    }

    public final long getColor43() {
        return color43;
    }

    public final long getColor44() {
        return color44;
    }

    public final long getColor45() {
        return color45;
    }

    public final long getColor46() {
        return color46;
    }

    public final long getColor47() {
        return color47;
    }

    public final long getColor48() {
        return color48;
    }

    public final long getColor49() {
        return color49;
    }

    public final long getColor50() {
        return color50;
    }

    public final long getColor51() {
        return color51;
    }

    public final long getColor52() {
        return color52;
    }

    public final long getColor53() {
        return color53;
    }

    public final long getColor54() {
        return color54;
    }

    public final long getColor55() {
        return color55;
    }

    public final long getColor56() {
        return color56;
    }

    public final long getColor57() {
        return color57;
    }

    public final long getColor58() {
        return color58;
    }

    public final long getColor59() {
        return color59;
    }

    public final long getColor60() {
        return color60;
    }

    public final long getColor61() {
        return color61;
    }

    public final long getColor62() {
        return color62;
    }

    public final long getColor63() {
        return color63;
    }

    public final long getColor64() {
        return color64;
    }

    public final long getColor65() {
        return color65;
    }

    public final long getColor66() {
        return color66;
    }

    public final long getColor67() {
        return color67;
    }

    public final long getColor68() {
        return color68;
    }

    public final long getColor69() {
        return color69;
    }

    public final long getColor70() {
        return color70;
    }

    public final long getColor71() {
        return color71;
    }

    public final long getColor72() {
        return color72;
    }

    public final long getColor73() {
        return color73;
    }

    public final long getColor74() {
        return color74;
    }

    public final long getColor75() {
        return color75;
    }

    public final long getColor76() {
        return color76;
    }

    public final long getColor77() {
        return color77;
    }

    public final long getColor78() {
        return color78;
    }

    public final long getColor79() {
        return color79;
    }

    public final long getColor80() {
        return color80;
    }

    public final long getColor81() {
        return color81;
    }

    public final long getColor82() {
        return color82;
    }

    public final long getColor83() {
        return color83;
    }

    public final long getColor84() {
        return color84;
    }

    public final long getColor85() {
        return color85;
    }

    public final long getColor86() {
        return color86;
    }

    public final long getColor87() {
        return color87;
    }

    public final long getColor88() {
        return color88;
    }

    public final long getColor89() {
        return color89;
    }

    public final long getColor90() {
        return color90;
    }

    public final long getColor91() {
        return color91;
    }

    public final long getColor92() {
        return color92;
    }

    public final long getColor93() {
        return color93;
    }

    public final long getColor94() {
        return color94;
    }

    public final long getColor95() {
        return color95;
    }

    public final long getColor96() {
        return color96;
    }

    public final long getColor97() {
        return color97;
    }

    public final long getColor98() {
        return color98;
    }

    public final long getColor99() {
        return color99;
    }

    public final long getColor100() {
        return color100;
    }

    public final long getColor101() {
        return color101;
    }

    public final long getColor102() {
        return color102;
    }

    public final long getColor103() {
        return color103;
    }

    public final long getColor104() {
        return color104;
    }

    /**
     * getMetricF returns this same value through color180.
     */
    public final long getColor105() {
        return color105;
    }

    /**
     * Java runs field initializers in textual order, so these three are set last, after every
     * field above them. Only method bodies read them. An alias field that read them by simple name
     * would have to be declared below this point. color274 to color276 repeat the tokens in
     * color54, color56 and color60.
     */
    public final long color274 = ColorTokens.INSTANCE.getPaletteNine200();
    public final long color275 = ColorTokens.INSTANCE.getPaletteNine500();
    public final long color276 = ColorTokens.INSTANCE.getPaletteNine900();
}
