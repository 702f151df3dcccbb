/*
 * Builds one fixed palette of packed Compose color values in the constructor and hands each out
 * through a getter that only returns a field. The values come from three sources: ARGB literals
 * passed to ColorKt.Color, reads from the shared ColorTokens.INSTANCE, and copies of fields set
 * earlier, often copies of copies. Every field is a final long, so the order of assignments
 * defines the palette: a field may only copy one already assigned, and one copy chain can carry a
 * single literal or token value to many fields. The @Override getters fulfil ConfigValues despite
 * their metric names, the final getters expose further fields, and nothing changes after
 * construction.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

import com.zoho.fluxcompose.ColorTokens;

/**
 * Every field is a public final long, so callers can read a color directly or through a getter,
 * and an instance cannot change once its constructor returns. Each long is either what
 * ColorKt.Color returned or what a token getter returned.
 */
public class ThemeColors implements ConfigValues {
    /**
     * These eight are set by field initializers, which Java runs after the superclass constructor
     * and before the constructor body, so the body can already copy them. Compose's Color(Long)
     * reads each literal as 0xAARRGGBB.
     */
    public final long colorA = ColorKt.Color(0xFF4A90E2L);
    public final long colorB = ColorKt.Color(0xFFF0F5FFL);
    public final long colorC = ColorKt.Color(0xFFD1E2FFL);
    public final long colorD = ColorKt.Color(0xFFA8CBFFL);
    public final long colorE = ColorKt.Color(0xFF8AB5FFL);
    public final long colorF = ColorKt.Color(0xFF4B92E5L);
    public final long colorG = ColorKt.Color(0xFF2976CCL);
    public final long colorH = ColorKt.Color(0xFF1F5599L);
    /**
     * From here on the fields are blank finals. The constructor must assign each exactly once. The
     * compiler rejects a constructor that leaves one unassigned or reads one through this before
     * it is assigned, so a new field here needs an assignment placed below whatever it copies.
     */
    public final long colorI;
    public final long colorJ;
    public final long colorK;
    public final long colorL;
    public final long colorM;
    public final long colorN;
    public final long colorO;
    public final long colorP;
    public final long colorQ;
    public final long colorR;
    public final long colorS;
    public final long colorT;
    public final long colorU;
    public final long colorV;
    public final long colorW;
    public final long colorX;
    public final long colorY;
    public final long colorZ;
    public final long colorUpperA;
    public final long colorUpperB;
    public final long colorUpperC;
    public final long colorUpperD;
    public final long colorUpperE;
    public final long colorUpperF;
    public final long colorUpperG;
    public final long colorUpperH;
    public final long colorUpperI;
    public final long colorUpperJ;
    public final long colorUpperK;
    public final long colorUpperL;
    public final long colorUpperM;
    public final long colorUpperN;
    public final long colorUpperO;
    public final long colorUpperP;
    public final long colorUpperQ;
    public final long colorUpperR;
    public final long colorUpperS;
    public final long colorUpperT;
    public final long colorUpperU;
    public final long colorUpperV;
    public final long colorUpperW;
    public final long colorUpperX;
    public final long colorUpperY;
    public final long colorUpperZ;
    public final long colorA0;
    public final long colorB0;
    public final long colorC0;
    public final long colorD0;
    public final long colorE0;
    public final long colorF0;
    public final long colorG0;
    public final long colorH0;
    public final long colorI0;
    public final long colorJ0;
    public final long colorK0;
    public final long colorL0;
    public final long colorM0;
    public final long colorN0;
    public final long colorO0;
    public final long colorP0;
    public final long colorQ0;
    public final long colorR0;
    public final long colorS0;
    public final long colorT0;
    public final long colorU0;
    public final long colorV0;
    public final long colorW0;
    public final long colorX0;
    public final long colorY0;
    public final long colorZ0;
    public final long colorUpperA0;
    public final long colorUpperB0;
    public final long colorUpperC0;
    public final long colorUpperD0;
    public final long colorUpperE0;
    public final long colorUpperF0;
    public final long colorUpperG0;
    public final long colorUpperH0;
    public final long colorUpperI0;
    public final long colorUpperJ0;
    public final long colorUpperK0;
    public final long colorUpperL0;
    public final long colorUpperM0;
    public final long colorUpperN0;
    public final long colorUpperO0;
    public final long colorUpperP0;
    public final long colorUpperQ0;
    public final long colorUpperR0;
    public final long colorUpperS0;
    public final long colorUpperT0;
    public final long colorUpperU0;
    public final long colorUpperV0;
    public final long colorUpperW0;
    public final long colorUpperX0;
    public final long colorUpperY0;
    public final long colorUpperZ0;
    public final long colorA1;
    public final long colorB1;
    public final long colorC1;
    public final long colorD1;
    public final long colorE1;
    public final long colorF1;
    public final long colorG1;
    public final long colorH1;
    public final long colorI1;
    public final long colorJ1;
    public final long colorK1;
    public final long colorL1;
    public final long colorM1;
    public final long colorN1;
    public final long colorO1;
    public final long colorP1;
    public final long colorQ1;
    public final long colorR1;
    public final long colorS1;
    public final long colorT1;
    public final long colorU1;
    public final long colorV1;
    public final long colorW1;
    public final long colorX1;
    public final long colorY1;
    public final long colorZ1;
    public final long colorUpperA1;
    public final long colorUpperB1;
    public final long colorUpperC1;
    public final long colorUpperD1;
    public final long colorUpperE1;
    public final long colorUpperF1;
    public final long colorUpperG1;
    public final long colorUpperH1;
    public final long colorUpperI1;
    public final long colorUpperJ1;
    public final long colorUpperK1;
    public final long colorUpperL1;
    public final long colorUpperM1;
    public final long colorUpperN1;
    public final long colorUpperO1;
    public final long colorUpperP1;
    public final long colorUpperQ1;
    public final long colorUpperR1;
    public final long colorUpperS1;
    public final long colorUpperT1;
    public final long colorUpperU1;
    public final long colorUpperV1;
    public final long colorUpperW1;
    public final long colorUpperX1;
    public final long colorUpperY1;
    public final long colorUpperZ1;
    public final long colorA2;
    public final long colorB2;
    public final long colorC2;
    public final long colorD2;
    public final long colorE2;
    public final long colorF2;
    public final long colorG2;
    public final long colorH2;
    public final long colorI2;
    public final long colorJ2;
    public final long colorK2;
    public final long colorL2;
    public final long colorM2;
    public final long colorN2;
    public final long colorO2;
    public final long colorP2;
    public final long colorQ2;
    public final long colorR2;
    public final long colorS2;
    public final long colorT2;
    public final long colorU2;
    public final long colorV2;
    public final long colorW2;
    public final long colorX2;
    public final long colorY2;
    public final long colorZ2;
    public final long colorUpperA2;
    public final long colorUpperB2;
    public final long colorUpperC2;
    public final long colorUpperD2;
    public final long colorUpperE2;
    public final long colorUpperF2;
    public final long colorUpperG2;
    public final long colorUpperH2;
    public final long colorUpperI2;
    public final long colorUpperJ2;
    public final long colorUpperK2;
    public final long colorUpperL2;
    public final long colorUpperM2;
    public final long colorUpperN2;
    public final long colorUpperO2;
    public final long colorUpperP2;
    public final long colorUpperQ2;
    public final long colorUpperR2;
    public final long colorUpperS2;
    public final long colorUpperT2;
    public final long colorUpperU2;
    public final long colorUpperV2;
    public final long colorUpperW2;
    public final long colorUpperX2;
    public final long colorUpperY2;
    public final long colorUpperZ2;
    public final long colorA3;
    public final long colorB3;
    public final long colorC3;
    public final long colorD3;
    public final long colorE3;
    public final long colorF3;
    public final long colorG3;
    public final long colorH3;
    public final long colorI3;
    public final long colorJ3;
    public final long colorK3;
    public final long colorL3;
    public final long colorM3;
    public final long colorN3;
    public final long colorO3;
    public final long colorP3;
    public final long colorQ3;
    public final long colorR3;
    public final long colorS3;
    public final long colorT3;
    public final long colorU3;
    public final long colorV3;
    public final long colorW3;
    public final long colorX3;
    public final long colorY3;
    public final long colorZ3;
    public final long colorUpperA3;
    public final long colorUpperB3;
    public final long colorUpperC3;
    public final long colorUpperD3;
    public final long colorUpperE3;
    public final long colorUpperF3;
    public final long colorUpperG3;
    public final long colorUpperH3;
    public final long colorUpperI3;
    public final long colorUpperJ3;
    public final long colorUpperK3;
    public final long colorUpperL3;
    public final long colorUpperM3;
    public final long colorUpperN3;
    public final long colorUpperO3;
    public final long colorUpperP3;
    public final long colorUpperQ3;
    public final long colorUpperR3;
    public final long colorUpperS3;
    public final long colorUpperT3;
    public final long colorUpperU3;
    public final long colorUpperV3;
    public final long colorUpperW3;
    public final long colorUpperX3;
    public final long colorUpperY3;
    public final long colorUpperZ3;
    public final long colorA4;
    public final long colorB4;
    public final long colorC4;
    public final long colorD4;
    public final long colorE4;
    public final long colorF4;
    public final long colorG4;
    public final long colorH4;
    public final long colorI4;
    public final long colorJ4;
    public final long colorK4;
    public final long colorL4;
    public final long colorM4;
    public final long colorN4;
    public final long colorO4;
    public final long colorP4;
    public final long colorQ4;

    /**
     * Fills the blank finals in a fixed order: seven literals, copies of the literal fields, token
     * reads from colorUpperD to colorB1, then a stretch where copies and further token reads
     * interleave up to colorQ4. The token getters are called once each time they appear here, and
     * the longs they return are stored, so no field re-reads a token after construction. Lines can
     * be reordered only while each copy stays below its source.
     */
    public ThemeColors() {
        // colorM repeats colorA's literal, so getColorM, getColorUpperA and getMetricK (colorM1,
        // via colorUpperA) all return the same value as getColorA.
        this.colorI = ColorKt.Color(0xFF1E498AL);
        this.colorJ = ColorKt.Color(0xFF1A366BL);
        this.colorK = ColorKt.Color(0xFF1F2E52L);
        this.colorL = ColorKt.Color(0xFF18253DL);
        this.colorM = ColorKt.Color(0xFF4A90E2L);
        this.colorN = ColorKt.Color(0xFF4583CCL);
        this.colorO = ColorKt.Color(0xFF3E72ADL);
        // Fourteen copies. colorP to colorV take colorB to colorH in step, colorW to colorZ take
        // colorI to colorL, and colorUpperA to colorUpperC take colorM to colorO. A long is copied
        // by value, so getColorP returns the same number as getColorB, and getColorZ the same as
        // getColorL.
        this.colorP = this.colorB;
        this.colorQ = this.colorC;
        this.colorR = this.colorD;
        this.colorS = this.colorE;
        this.colorT = this.colorF;
        this.colorU = this.colorG;
        this.colorV = this.colorH;
        this.colorW = this.colorI;
        this.colorX = this.colorJ;
        this.colorY = this.colorK;
        this.colorZ = this.colorL;
        this.colorUpperA = this.colorM;
        this.colorUpperB = this.colorN;
        this.colorUpperC = this.colorO;
        // One local reference serves every token read below. Each getToken call returns a long
        // that is stored as it is.
        ColorTokens tokens = ColorTokens.INSTANCE;
        // Field and token suffixes do not line up: colorUpperD takes getTokenUpperE while
        // colorUpperE takes getTokenUpperA, and the run jumps from getTokenUpperK to
        // getTokenUpperH0. When changing a field, follow the getter named on its own line, not the
        // letter in the field name.
        this.colorUpperD = tokens.getTokenUpperE();
        this.colorUpperE = tokens.getTokenUpperA();
        this.colorUpperF = tokens.getTokenUpperB();
        this.colorUpperG = tokens.getTokenUpperC();
        this.colorUpperH = tokens.getTokenUpperD();
        this.colorUpperI = tokens.getTokenUpperF();
        this.colorUpperJ = tokens.getTokenUpperG();
        this.colorUpperK = tokens.getTokenUpperH();
        this.colorUpperL = tokens.getTokenUpperI();
        this.colorUpperM = tokens.getTokenUpperJ();
        this.colorUpperN = tokens.getTokenUpperK();
        this.colorUpperO = tokens.getTokenUpperH0();
        this.colorUpperP = tokens.getTokenUpperD0();
        this.colorUpperQ = tokens.getTokenUpperE0();
        this.colorUpperR = tokens.getTokenUpperF0();
        this.colorUpperS = tokens.getTokenUpperG0();
        this.colorUpperT = tokens.getTokenUpperI0();
        this.colorUpperU = tokens.getTokenUpperJ0();
        this.colorUpperV = tokens.getTokenUpperK0();
        this.colorUpperW = tokens.getTokenUpperL0();
        this.colorUpperX = tokens.getTokenUpperM0();
        this.colorUpperY = tokens.getTokenUpperN0();
        this.colorUpperZ = tokens.getTokenUpperX1();
        // colorA0 through colorB1 are plain token reads with no copies, so their order among
        // themselves is free. All of them must stay above the copy block that begins at colorC1,
        // because that block reads many of these fields.
        this.colorA0 = tokens.getTokenUpperT1();
        this.colorB0 = tokens.getTokenUpperU1();
        this.colorC0 = tokens.getTokenUpperV1();
        this.colorD0 = tokens.getTokenUpperW1();
        this.colorE0 = tokens.getTokenUpperY1();
        this.colorF0 = tokens.getTokenUpperZ1();
        this.colorG0 = tokens.getTokenA2();
        this.colorH0 = tokens.getTokenB2();
        this.colorI0 = tokens.getTokenC2();
        this.colorJ0 = tokens.getTokenD2();
        this.colorK0 = tokens.getTokenUpperH3();
        this.colorL0 = tokens.getTokenUpperD3();
        this.colorM0 = tokens.getTokenUpperE3();
        this.colorN0 = tokens.getTokenUpperF3();
        this.colorO0 = tokens.getTokenUpperG3();
        this.colorP0 = tokens.getTokenUpperI3();
        this.colorQ0 = tokens.getTokenUpperJ3();
        this.colorR0 = tokens.getTokenUpperK3();
        this.colorS0 = tokens.getTokenUpperL3();
        this.colorT0 = tokens.getTokenUpperM3();
        this.colorU0 = tokens.getTokenUpperN3();
        this.colorV0 = tokens.getTokenQ1();
        this.colorW0 = tokens.getTokenM1();
        this.colorX0 = tokens.getTokenN1();
        this.colorY0 = tokens.getTokenO1();
        this.colorZ0 = tokens.getTokenP1();
        this.colorUpperA0 = tokens.getTokenR1();
        this.colorUpperB0 = tokens.getTokenS1();
        this.colorUpperC0 = tokens.getTokenT1();
        this.colorUpperD0 = tokens.getTokenU1();
        this.colorUpperE0 = tokens.getTokenV1();
        this.colorUpperF0 = tokens.getTokenW1();
        this.colorUpperG0 = tokens.getTokenUpperS3();
        this.colorUpperH0 = tokens.getTokenUpperO3();
        this.colorUpperI0 = tokens.getTokenUpperP3();
        this.colorUpperJ0 = tokens.getTokenUpperQ3();
        this.colorUpperK0 = tokens.getTokenUpperR3();
        this.colorUpperL0 = tokens.getTokenUpperT3();
        this.colorUpperM0 = tokens.getTokenUpperU3();
        this.colorUpperN0 = tokens.getTokenUpperV3();
        this.colorUpperO0 = tokens.getTokenUpperW3();
        this.colorUpperP0 = tokens.getTokenUpperX3();
        this.colorUpperQ0 = tokens.getTokenUpperY3();
        this.colorUpperR0 = tokens.getTokenW0();
        this.colorUpperS0 = tokens.getTokenS0();
        this.colorUpperT0 = tokens.getTokenT0();
        this.colorUpperU0 = tokens.getTokenU0();
        this.colorUpperV0 = tokens.getTokenV0();
        this.colorUpperW0 = tokens.getTokenX0();
        this.colorUpperX0 = tokens.getTokenY0();
        this.colorUpperY0 = tokens.getTokenZ0();
        this.colorUpperZ0 = tokens.getTokenUpperA0();
        this.colorA1 = tokens.getTokenUpperB0();
        this.colorB1 = tokens.getTokenUpperC0();
        // From here most lines copy an earlier field, and many copy a copy. For example, colorC1
        // takes colorUpperP0 (getTokenUpperX3), colorUpperP1 takes colorC1, colorH2 takes
        // colorUpperP1 and colorUpperA2 takes colorH2. So getMetricR0, getMetricLowerW1,
        // getMetricLowerW and getMetricW0 all return that one token value.
        this.colorC1 = this.colorUpperP0;
        this.colorD1 = this.colorUpperO0;
        this.colorE1 = this.colorUpperN0;
        // colorF1 and colorG1 chain on from colorD1, so the getTokenUpperW3 value held in
        // colorUpperO0 reaches them. colorUpperN1, colorUpperQ1, colorG2, colorI2, colorUpperB2,
        // colorN3 and colorUpperO3 extend the chain later. Eleven getters, including getMetricN,
        // getMetricX and getMetricG0, therefore return the same long, and changing colorUpperO0's
        // token changes them all.
        this.colorF1 = this.colorD1;
        this.colorG1 = this.colorF1;
        // colorH1 copies colorE1 (getTokenUpperV3 via colorUpperN0), and colorJ1, colorUpperR1,
        // colorJ2 and colorUpperN3 extend the chain. So getMetricB, getMetricH0, getMetricLowerW0,
        // getMetricD0, getMetricY1 and getMetricLowerG0 share one value.
        this.colorH1 = this.colorE1;
        // colorI1 takes colorUpperM0 (getTokenUpperU3), and colorK1 copies it two lines down.
        // colorUpperF2, colorO3, colorV3 and colorUpperM3 extend this chain later.
        this.colorI1 = this.colorUpperM0;
        this.colorJ1 = this.colorH1;
        this.colorK1 = this.colorI1;
        // colorL1 takes colorUpperL0 (getTokenUpperT3) and heads a chain through colorUpperM1,
        // colorUpperE2, colorUpperG2, colorP3, colorT3 and colorU3.
        this.colorL1 = this.colorUpperL0;
        // colorM1 through colorO1 copy colorUpperA through colorUpperC, which copy the literal
        // fields colorM through colorO. So getMetricK, getMetricK1 and getMetricLowerF1 return
        // literal values rather than token values.
        this.colorM1 = this.colorUpperA;
        this.colorN1 = this.colorUpperB;
        this.colorO1 = this.colorUpperC;
        // colorP1 reaches colorL's literal through colorZ. colorUpperS1 copies it again, so
        // getMetricF1 and getMetricN1 both equal getColorL.
        this.colorP1 = this.colorZ;
        // colorQ1 through colorT1 copy four fields from the first token block. colorD2 and
        // colorUpperU3 copy colorQ1 again, so getMetricE0, getMetricO and getMetricG all return
        // getTokenUpperJ0's value.
        this.colorQ1 = this.colorUpperU;
        this.colorR1 = this.colorUpperV;
        this.colorS1 = this.colorUpperW;
        this.colorT1 = this.colorUpperY;
        // colorU1 through colorX1 copy colorF0, colorG0, colorH0 and colorJ0, skipping colorI0.
        // Nothing in the constructor copies colorI0; colorQ4 gets the same getter's value by
        // calling getTokenC2 again.
        this.colorU1 = this.colorF0;
        this.colorV1 = this.colorG0;
        this.colorW1 = this.colorH0;
        this.colorX1 = this.colorJ0;
        // colorY1 through colorUpperB1 copy colorUpperJ, colorUpperK, colorUpperL and colorUpperN.
        // colorUpperW1 later copies colorUpperB1, so getMetricV and getMetricX0 return the same
        // getTokenUpperK value as getColorUpperN.
        this.colorY1 = this.colorUpperJ;
        this.colorZ1 = this.colorUpperK;
        this.colorUpperA1 = this.colorUpperL;
        this.colorUpperB1 = this.colorUpperN;
        // colorUpperC1 through colorUpperF1 copy colorUpperB0, colorUpperC0, colorUpperD0 and
        // colorUpperF0, skipping colorUpperE0. colorUpperY1 also copies colorUpperF0, so
        // getMetricLowerK and getMetricLowerE both return getTokenW1's value.
        this.colorUpperC1 = this.colorUpperB0;
        this.colorUpperD1 = this.colorUpperC0;
        this.colorUpperE1 = this.colorUpperD0;
        this.colorUpperF1 = this.colorUpperF0;
        // colorUpperG1 and, further down, colorUpperZ1 both copy colorP0, so getMetricK0 and
        // getMetricLowerZ1 equal getColorP0.
        this.colorUpperG1 = this.colorP0;
        this.colorUpperH1 = this.colorQ0;
        this.colorUpperI1 = this.colorR0;
        this.colorUpperJ1 = this.colorU0;
        // colorUpperK1 copies colorUpperH0 (getTokenUpperO3), and colorF2 does the same below.
        // colorUpperL1 copies colorUpperJ0 (getTokenUpperQ3) and is copied onward by colorUpperC2
        // and then colorR3.
        this.colorUpperK1 = this.colorUpperH0;
        this.colorUpperL1 = this.colorUpperJ0;
        this.colorUpperM1 = this.colorL1;
        this.colorUpperN1 = this.colorG1;
        this.colorUpperO1 = this.colorUpperQ0;
        this.colorUpperP1 = this.colorC1;
        // colorUpperQ1 copies colorUpperN1, assigned three lines above, which copies colorG1.
        // Swapping those lines would read colorUpperN1 before its assignment and fail to compile.
        this.colorUpperQ1 = this.colorUpperN1;
        this.colorUpperR1 = this.colorJ1;
        this.colorUpperS1 = this.colorP1;
        // These two go back to literal fields. colorU holds colorG's literal and colorY holds
        // colorK's, so getMetricLowerK2 equals getColorG and getMetricLowerH2 equals getColorK.
        this.colorUpperT1 = this.colorU;
        this.colorUpperU1 = this.colorY;
        // colorUpperV1 copies colorUpperI (getTokenUpperF). colorUpperG3 and colorA4 call
        // getTokenUpperF again, so getMetricP1, getMetricR and getMetricLowerO1 all come from that
        // one getter.
        this.colorUpperV1 = this.colorUpperI;
        this.colorUpperW1 = this.colorUpperB1;
        // colorUpperX1 here and colorUpperB3 later both copy colorUpperA0, the getTokenR1 value,
        // which getMetricLowerS1 and getMetricP return.
        this.colorUpperX1 = this.colorUpperA0;
        this.colorUpperY1 = this.colorUpperF0;
        this.colorUpperZ1 = this.colorP0;
        // colorA2 copies colorT0 (getTokenUpperM3), and colorH4 calls getTokenUpperM3 directly, so
        // getMetricLowerJ0, getMetricLowerS and getColorT0 share a source. colorB2 copies colorE0
        // (getTokenUpperY1), the getter colorP4 calls again.
        this.colorA2 = this.colorT0;
        this.colorB2 = this.colorE0;
        this.colorC2 = this.colorJ0;
        // colorD2 is a second-level copy, because colorQ1 already holds colorUpperU.
        this.colorD2 = this.colorQ1;
        // colorE2 copies colorUpperY, as colorT1 did, so getMetricLowerA0 and getMetricD both
        // return getTokenUpperN0's value.
        this.colorE2 = this.colorUpperY;
        this.colorF2 = this.colorUpperH0;
        this.colorG2 = this.colorUpperQ1;
        this.colorH2 = this.colorUpperP1;
        this.colorI2 = this.colorG2;
        this.colorJ2 = this.colorUpperR1;
        // colorK2 is the first of nine fields filled by a fresh getTokenL1 call. The others are
        // colorUpperK2, colorUpperO2, colorUpperW2, colorD3, colorI3, colorM3, colorY3 and
        // colorUpperJ3. These are separate calls, not copies of colorK2. getTokenK1 is likewise
        // called for colorL2, colorUpperS2, colorE3 and colorUpperK3.
        this.colorK2 = tokens.getTokenL1();
        this.colorL2 = tokens.getTokenK1();
        // getTokenU3 is called for both colorM2 and colorX2, which sit behind getMetricM0 and
        // getMetricM1.
        this.colorM2 = tokens.getTokenU3();
        this.colorN2 = tokens.getTokenT3();
        this.colorO2 = tokens.getTokenS3();
        this.colorP2 = tokens.getTokenUpperB3();
        // No other line in the constructor calls getTokenZ, getTokenW, getTokenU or getTokenR.
        this.colorQ2 = tokens.getTokenZ();
        this.colorR2 = tokens.getTokenW();
        this.colorS2 = tokens.getTokenU();
        this.colorT2 = tokens.getTokenR();
        this.colorU2 = tokens.getTokenUpperC3();
        this.colorV2 = tokens.getTokenZ3();
        this.colorW2 = tokens.getTokenX3();
        this.colorX2 = tokens.getTokenU3();
        // colorY2 copies colorB1 (getTokenUpperC0) and colorZ2 copies colorUpperG0
        // (getTokenUpperS3). getMetricF and getMetricE return them.
        this.colorY2 = this.colorB1;
        this.colorZ2 = this.colorUpperG0;
        // This block depends on fields set just above. colorUpperA2 and colorUpperB2 copy colorH2
        // and colorI2. colorUpperG2 copies colorUpperE2 two lines after it is set, and
        // colorUpperI2 copies colorUpperH2 on the next line.
        this.colorUpperA2 = this.colorH2;
        this.colorUpperB2 = this.colorI2;
        this.colorUpperC2 = this.colorUpperL1;
        this.colorUpperD2 = this.colorUpperK0;
        this.colorUpperE2 = this.colorUpperM1;
        this.colorUpperF2 = this.colorK1;
        this.colorUpperG2 = this.colorUpperE2;
        // colorUpperH2 takes colorT, which holds colorF's literal. colorUpperI2 and later colorW3
        // copy it, so getMetricC, getMetricD1 and getMetricU1 equal getColorF.
        this.colorUpperH2 = this.colorT;
        this.colorUpperI2 = this.colorUpperH2;
        // colorS holds colorE's literal, so getMetricLowerT0 equals getColorE and getColorS.
        this.colorUpperJ2 = this.colorS;
        // The next twelve lines repeat one shape three times: a token read followed by three
        // copies. Each trio copies its sources in reverse of their assignment order: colorD0,
        // colorC0, colorB0; then colorO0, colorN0, colorM0; then colorUpperS, colorUpperR,
        // colorUpperQ.
        this.colorUpperK2 = tokens.getTokenL1();
        this.colorUpperL2 = this.colorD0;
        this.colorUpperM2 = this.colorC0;
        this.colorUpperN2 = this.colorB0;
        this.colorUpperO2 = tokens.getTokenL1();
        this.colorUpperP2 = this.colorO0;
        this.colorUpperQ2 = this.colorN0;
        this.colorUpperR2 = this.colorM0;
        this.colorUpperS2 = tokens.getTokenK1();
        this.colorUpperT2 = this.colorUpperS;
        this.colorUpperU2 = this.colorUpperR;
        this.colorUpperV2 = this.colorUpperQ;
        this.colorUpperW2 = tokens.getTokenL1();
        // colorUpperX2 calls getTokenUpperG0 again instead of copying colorUpperS, which
        // colorUpperT2 and later colorUpperT3 copy. So getMetricV0, getMetricF0 and getMetricA all
        // trace back to that one getter.
        this.colorUpperX2 = tokens.getTokenUpperG0();
        // getTokenUpperW1 is also the getter behind colorD0. colorUpperE3 calls it once more, and
        // colorZ3 and colorUpperR3 copy colorD0. So getMetricW1, getMetricLowerM0, getMetricLowerZ
        // and getMetricLowerA1 share a source with getColorD0.
        this.colorUpperY2 = tokens.getTokenUpperW1();
        this.colorUpperZ2 = tokens.getTokenH();
        // colorA3 through colorC3 call getTokenUpperD, getTokenUpperC and getTokenUpperB directly.
        // colorF3 through colorH3 below copy colorUpperH, colorUpperG and colorUpperF, which those
        // same getters filled, so each of these getters is called more than once.
        this.colorA3 = tokens.getTokenUpperD();
        this.colorB3 = tokens.getTokenUpperC();
        this.colorC3 = tokens.getTokenUpperB();
        this.colorD3 = tokens.getTokenL1();
        this.colorE3 = tokens.getTokenK1();
        this.colorF3 = this.colorUpperH;
        this.colorG3 = this.colorUpperG;
        this.colorH3 = this.colorUpperF;
        this.colorI3 = tokens.getTokenL1();
        // colorJ3 through colorL3 copy colorZ0, colorY0 and colorX0 (getTokenP1, getTokenO1,
        // getTokenN1) for getMetricT1, getMetricU0 and getMetricLowerA2.
        this.colorJ3 = this.colorZ0;
        this.colorK3 = this.colorY0;
        this.colorL3 = this.colorX0;
        this.colorM3 = tokens.getTokenL1();
        // colorS3 through colorV3 copy fields from this same run, so the order here is fixed.
        // colorS3 needs colorQ3, colorT3 needs colorP3, colorU3 needs colorT3, and colorV3 needs
        // colorO3.
        this.colorN3 = this.colorUpperB2;
        this.colorO3 = this.colorUpperF2;
        this.colorP3 = this.colorUpperG2;
        // colorQ3 copies colorUpperD2, which copies colorUpperK0 (getTokenUpperR3), and colorS3
        // copies colorQ3. So getMetricI1, getMetricLowerL0 and getMetricLowerH1 equal
        // getColorUpperK0.
        this.colorQ3 = this.colorUpperD2;
        // colorR3 copies colorUpperC2, which copies colorUpperL1, which copies colorUpperJ0. That
        // leaves getMetricLowerY0 three copies away from getTokenUpperQ3.
        this.colorR3 = this.colorUpperC2;
        this.colorS3 = this.colorQ3;
        this.colorT3 = this.colorP3;
        this.colorU3 = this.colorT3;
        this.colorV3 = this.colorO3;
        // colorW3 is the third copy in the chain from colorT. colorX3 takes colorU and is copied
        // by colorUpperP3, so getMetricI0, getMetricLowerC and getColorG return the same literal.
        this.colorW3 = this.colorUpperI2;
        this.colorX3 = this.colorU;
        this.colorY3 = tokens.getTokenL1();
        // colorZ3 copies colorD0 and is copied again by colorUpperR3, which gives getMetricLowerZ
        // and getMetricLowerA1 the getTokenUpperW1 value.
        this.colorZ3 = this.colorD0;
        // colorUpperA3 copies colorQ0 (getTokenUpperJ3), and colorUpperW3 copies colorUpperA3.
        // getMetricLowerC1 reaches the same source through colorUpperH1.
        this.colorUpperA3 = this.colorQ0;
        this.colorUpperB3 = this.colorUpperA0;
        // colorUpperC3 copies colorUpperT (getTokenUpperI0), and the next line calls
        // getTokenUpperI0 again. colorJ4 makes a third call, so getMetricLowerO0, getMetricLowerR0
        // and getMetricLowerG have one getter behind them.
        this.colorUpperC3 = this.colorUpperT;
        this.colorUpperD3 = tokens.getTokenUpperI0();
        this.colorUpperE3 = tokens.getTokenUpperW1();
        // colorUpperF3 is the only field filled from getTokenJ.
        this.colorUpperF3 = tokens.getTokenJ();
        this.colorUpperG3 = tokens.getTokenUpperF();
        this.colorUpperH3 = tokens.getTokenUpperD();
        this.colorUpperI3 = tokens.getTokenUpperC();
        this.colorUpperJ3 = tokens.getTokenL1();
        this.colorUpperK3 = tokens.getTokenK1();
        // colorUpperL3 copies colorUpperH (getTokenUpperD), and colorUpperX3 copies colorUpperL3.
        // getMetricLowerU0 and getMetricLowerB1 reach getTokenUpperD through their own calls.
        this.colorUpperL3 = this.colorUpperH;
        // colorUpperM3 through colorUpperY3 are all copies of fields already set. colorUpperW3 and
        // colorUpperX3 copy colorUpperA3 and colorUpperL3 from this run, so they must stay below
        // those lines.
        this.colorUpperM3 = this.colorV3;
        this.colorUpperN3 = this.colorJ2;
        // colorUpperO3 is the tenth copy in the chain from colorUpperO0: colorD1, colorF1,
        // colorG1, colorUpperN1, colorUpperQ1, colorG2, colorI2, colorUpperB2, colorN3, then this
        // field.
        this.colorUpperO3 = this.colorN3;
        this.colorUpperP3 = this.colorX3;
        // colorH is the last of the initializer literals, so getMetricLowerL2 equals getColorH and
        // getColorV.
        this.colorUpperQ3 = this.colorH;
        this.colorUpperR3 = this.colorZ3;
        this.colorUpperS3 = this.colorF0;
        this.colorUpperT3 = this.colorUpperS;
        this.colorUpperU3 = this.colorQ1;
        this.colorUpperV3 = this.colorO0;
        this.colorUpperW3 = this.colorUpperA3;
        this.colorUpperX3 = this.colorUpperL3;
        this.colorUpperY3 = this.colorUpperG;
        // The constructor ends with eighteen direct token reads. getTokenUpperC is called here for
        // the fourth time, after colorUpperG, colorB3 and colorUpperI3. colorC4, colorD4 and
        // colorE4 are the only fields filled from getTokenUpperK1, getTokenUpperN1 and
        // getTokenUpperR1.
        this.colorUpperZ3 = tokens.getTokenUpperC();
        this.colorA4 = tokens.getTokenUpperF();
        this.colorB4 = tokens.getTokenUpperJ();
        this.colorC4 = tokens.getTokenUpperK1();
        this.colorD4 = tokens.getTokenUpperN1();
        this.colorE4 = tokens.getTokenUpperR1();
        this.colorF4 = tokens.getTokenUpperF3();
        this.colorG4 = tokens.getTokenUpperI3();
        this.colorH4 = tokens.getTokenUpperM3();
        this.colorI4 = tokens.getTokenUpperF0();
        this.colorJ4 = tokens.getTokenUpperI0();
        this.colorK4 = tokens.getTokenUpperM0();
        this.colorL4 = tokens.getTokenUpperQ3();
        this.colorM4 = tokens.getTokenUpperT3();
        this.colorN4 = tokens.getTokenUpperX3();
        this.colorO4 = tokens.getTokenUpperV1();
        this.colorP4 = tokens.getTokenUpperY1();
        this.colorQ4 = tokens.getTokenC2();
    }

    /**
     * colorUpperT3 copies colorUpperS, so this yields what getTokenUpperG0 returned during
     * construction.
     */
    @Override
    public long getMetricA() {
        return this.colorUpperT3;
    }

    /**
     * colorK2 holds one of nine separate getTokenL1 results.
     */
    @Override
    public long getMetricA0() {
        return this.colorK2;
    }

    /**
     * colorB2 copies colorE0, so this equals getColorE0.
     */
    @Override
    public long getMetricA1() {
        return this.colorB2;
    }

    /**
     * colorUpperA copies colorM, whose literal matches colorA's.
     */
    public final long getColorUpperA() {
        return this.colorUpperA;
    }

    public final long getColorUpperT0() {
        return this.colorUpperT0;
    }

    /**
     * colorH1 reaches getTokenUpperV3 through colorE1 and colorUpperN0.
     */
    @Override
    public long getMetricB() {
        return this.colorH1;
    }

    /**
     * colorUpperO1 copies colorUpperQ0, so this equals getColorUpperQ0.
     */
    @Override
    public long getMetricB0() {
        return this.colorUpperO1;
    }

    /**
     * colorV1 copies colorG0, so this equals getColorG0.
     */
    @Override
    public long getMetricB1() {
        return this.colorV1;
    }

    public final long getColorUpperB() {
        return this.colorUpperB;
    }

    public final long getColorUpperU0() {
        return this.colorUpperU0;
    }

    /**
     * colorUpperH2 copies colorT, itself a copy of colorF.
     */
    @Override
    public long getMetricC() {
        return this.colorUpperH2;
    }

    /**
     * colorUpperL3 copies colorUpperH, so this equals getColorUpperH.
     */
    @Override
    public long getMetricC0() {
        return this.colorUpperL3;
    }

    /**
     * colorO3 is four copies from getTokenUpperU3: colorUpperF2, colorK1, colorI1, then
     * colorUpperM0.
     */
    @Override
    public long getMetricC1() {
        return this.colorO3;
    }

    public final long getColorUpperC() {
        return this.colorUpperC;
    }

    public final long getColorUpperV0() {
        return this.colorUpperV0;
    }

    /**
     * colorT1 copies colorUpperY, the getTokenUpperN0 result.
     */
    @Override
    public long getMetricD() {
        return this.colorT1;
    }

    @Override
    public long getMetricD0() {
        return this.colorUpperR1;
    }

    @Override
    public long getMetricD1() {
        return this.colorUpperI2;
    }

    public final long getColorM() {
        return this.colorM;
    }

    public final long getColorUpperR0() {
        return this.colorUpperR0;
    }

    /**
     * colorZ2 copies colorUpperG0, so this equals getColorUpperG0.
     */
    @Override
    public long getMetricE() {
        return this.colorZ2;
    }

    @Override
    public long getMetricE0() {
        return this.colorQ1;
    }

    /**
     * colorI4 comes from its own getTokenUpperF0 call, the getter that also filled colorUpperR.
     */
    @Override
    public long getMetricE1() {
        return this.colorI4;
    }

    public final long getColorA() {
        return this.colorA;
    }

    public final long getColorUpperW0() {
        return this.colorUpperW0;
    }

    /**
     * colorY2 copies colorB1, so this equals getColorB1.
     */
    @Override
    public long getMetricF() {
        return this.colorY2;
    }

    @Override
    public long getMetricF0() {
        return this.colorUpperT2;
    }

    /**
     * colorP1 copies colorZ, which holds colorL's literal.
     */
    @Override
    public long getMetricF1() {
        return this.colorP1;
    }

    public final long getColorN() {
        return this.colorN;
    }

    public final long getColorUpperX0() {
        return this.colorUpperX0;
    }

    @Override
    public long getMetricG() {
        return this.colorUpperU3;
    }

    @Override
    public long getMetricG0() {
        return this.colorUpperO3;
    }

    /**
     * colorU2 is the only field filled from getTokenUpperC3.
     */
    @Override
    public long getMetricG1() {
        return this.colorU2;
    }

    public final long getColorO() {
        return this.colorO;
    }

    public final long getColorUpperY0() {
        return this.colorUpperY0;
    }

    /**
     * colorL2 holds one of four separate getTokenK1 results.
     */
    @Override
    public long getMetricH() {
        return this.colorL2;
    }

    @Override
    public long getMetricH0() {
        return this.colorE1;
    }

    @Override
    public long getMetricH1() {
        return this.colorC4;
    }

    public final long getColorC() {
        return this.colorC;
    }

    public final long getColorUpperZ0() {
        return this.colorUpperZ0;
    }

    @Override
    public long getMetricI() {
        return this.colorQ2;
    }

    /**
     * colorX3 copies colorU, which copies colorG.
     */
    @Override
    public long getMetricI0() {
        return this.colorX3;
    }

    /**
     * colorS3 is three copies from getTokenUpperR3: colorQ3, colorUpperD2, then colorUpperK0.
     */
    @Override
    public long getMetricI1() {
        return this.colorS3;
    }

    public final long getColorD() {
        return this.colorD;
    }

    public final long getColorA1() {
        return this.colorA1;
    }

    @Override
    public long getMetricJ() {
        return this.colorB3;
    }

    @Override
    public long getMetricJ0() {
        return this.colorT2;
    }

    /**
     * colorUpperZ3 holds the fourth separate getTokenUpperC result.
     */
    @Override
    public long getMetricJ1() {
        return this.colorUpperZ3;
    }

    public final long getColorE() {
        return this.colorE;
    }

    public final long getColorB1() {
        return this.colorB1;
    }

    /**
     * colorM1 copies colorUpperA, which copies colorM, so this equals getColorM and getColorA.
     */
    @Override
    public long getMetricK() {
        return this.colorM1;
    }

    @Override
    public long getMetricK0() {
        return this.colorUpperG1;
    }

    @Override
    public long getMetricK1() {
        return this.colorN1;
    }

    public final long getColorF() {
        return this.colorF;
    }

    public final long getColorUpperH0() {
        return this.colorUpperH0;
    }

    @Override
    public long getMetricL() {
        return this.colorUpperO2;
    }

    /**
     * colorG4 calls getTokenUpperI3 again, the getter behind colorP0 and getMetricK0.
     */
    @Override
    public long getMetricL0() {
        return this.colorG4;
    }

    /**
     * colorF4 calls getTokenUpperF3, as colorN0 did. getMetricLowerS0 reaches the same getter
     * through colorUpperQ2.
     */
    @Override
    public long getMetricL1() {
        return this.colorF4;
    }

    public final long getColorB() {
        return this.colorB;
    }

    public final long getColorUpperI0() {
        return this.colorUpperI0;
    }

    /**
     * colorUpperM1 copies colorL1, which copies colorUpperL0.
     */
    @Override
    public long getMetricM() {
        return this.colorUpperM1;
    }

    @Override
    public long getMetricM0() {
        return this.colorM2;
    }

    @Override
    public long getMetricM1() {
        return this.colorX2;
    }

    public final long getColorG() {
        return this.colorG;
    }

    public final long getColorUpperJ0() {
        return this.colorUpperJ0;
    }

    /**
     * colorF1 copies colorD1, which copies colorUpperO0.
     */
    @Override
    public long getMetricN() {
        return this.colorF1;
    }

    @Override
    public long getMetricN0() {
        return this.colorY1;
    }

    @Override
    public long getMetricN1() {
        return this.colorUpperS1;
    }

    public final long getColorH() {
        return this.colorH;
    }

    public final long getColorUpperK0() {
        return this.colorUpperK0;
    }

    @Override
    public long getMetricO() {
        return this.colorD2;
    }

    @Override
    public long getMetricO0() {
        // colorQ4 calls getTokenC2, the getter that also filled colorI0.
        return this.colorQ4;
    }

    @Override
    public long getMetricO1() {
        return this.colorZ1;
    }

    public final long getColorI() {
        return this.colorI;
    }

    public final long getColorUpperG0() {
        return this.colorUpperG0;
    }

    /**
     * colorUpperB3 copies colorUpperA0, so this equals getColorUpperA0.
     */
    @Override
    public long getMetricP() {
        return this.colorUpperB3;
    }

    @Override
    public long getMetricP0() {
        return this.colorF3;
    }

    @Override
    public long getMetricP1() {
        return this.colorUpperV1;
    }

    public final long getColorJ() {
        return this.colorJ;
    }

    public final long getColorUpperL0() {
        return this.colorUpperL0;
    }

    /**
     * colorUpperR2 copies colorM0, so this equals getColorM0.
     */
    @Override
    public long getMetricQ() {
        return this.colorUpperR2;
    }

    @Override
    public long getMetricQ0() {
        return this.colorUpperP2;
    }

    @Override
    public long getMetricQ1() {
        return this.colorUpperI1;
    }

    public final long getColorK() {
        return this.colorK;
    }

    public final long getColorUpperM0() {
        return this.colorUpperM0;
    }

    @Override
    public long getMetricR() {
        return this.colorUpperG3;
    }

    /**
     * colorC1 copies colorUpperP0, so this equals getColorUpperP0.
     */
    @Override
    public long getMetricR0() {
        return this.colorC1;
    }

    @Override
    public long getMetricR1() {
        return this.colorUpperY3;
    }

    public final long getColorL() {
        return this.colorL;
    }

    public final long getColorUpperN0() {
        return this.colorUpperN0;
    }

    /**
     * colorL4 comes from a direct getTokenUpperQ3 call, the getter behind colorUpperJ0.
     */
    @Override
    public long getMetricS() {
        return this.colorL4;
    }

    @Override
    public long getMetricS0() {
        return this.colorC2;
    }

    /**
     * colorUpperJ1 copies colorU0, so this equals getColorU0.
     */
    @Override
    public long getMetricS1() {
        return this.colorUpperJ1;
    }

    public final long getColorW0() {
        return this.colorW0;
    }

    public final long getColorUpperO0() {
        return this.colorUpperO0;
    }

    @Override
    public long getMetricT() {
        return this.colorK1;
    }

    @Override
    public long getMetricT0() {
        return this.colorUpperE2;
    }

    /**
     * colorJ3 copies colorZ0, so this equals getColorZ0.
     */
    @Override
    public long getMetricT1() {
        return this.colorJ3;
    }

    public final long getColorX0() {
        return this.colorX0;
    }

    public final long getColorUpperP0() {
        return this.colorUpperP0;
    }

    /**
     * colorS1 copies colorUpperW, so this equals getColorUpperW.
     */
    @Override
    public long getMetricU() {
        return this.colorS1;
    }

    @Override
    public long getMetricU0() {
        return this.colorK3;
    }

    @Override
    public long getMetricU1() {
        return this.colorW3;
    }

    public final long getColorY0() {
        return this.colorY0;
    }

    public final long getColorUpperQ0() {
        return this.colorUpperQ0;
    }

    /**
     * colorUpperB1 copies colorUpperN, so this equals getColorUpperN.
     */
    @Override
    public long getMetricV() {
        return this.colorUpperB1;
    }

    @Override
    public long getMetricV0() {
        return this.colorUpperX2;
    }

    @Override
    public long getMetricV1() {
        return this.colorUpperJ3;
    }

    public final long getColorZ0() {
        return this.colorZ0;
    }

    public final long getColorUpperP() {
        return this.colorUpperP;
    }

    /**
     * colorUpperD1 copies colorUpperC0, so this equals getColorUpperC0.
     */
    @Override
    public long getMetricW() {
        return this.colorUpperD1;
    }

    /**
     * colorUpperA2 is four copies from colorUpperP0: colorH2, colorUpperP1, colorC1, then
     * colorUpperP0.
     */
    @Override
    public long getMetricW0() {
        return this.colorUpperA2;
    }

    @Override
    public long getMetricW1() {
        return this.colorUpperY2;
    }

    public final long getColorV0() {
        return this.colorV0;
    }

    public final long getColorUpperQ() {
        return this.colorUpperQ;
    }

    /**
     * colorG2 is five copies from colorD1: colorUpperQ1, colorUpperN1, colorG1, colorF1, then
     * colorD1.
     */
    @Override
    public long getMetricX() {
        return this.colorG2;
    }

    @Override
    public long getMetricX0() {
        return this.colorUpperW1;
    }

    @Override
    public long getMetricX1() {
        return this.colorX1;
    }

    public final long getColorUpperA0() {
        return this.colorUpperA0;
    }

    public final long getColorUpperR() {
        return this.colorUpperR;
    }

    @Override
    public long getMetricY() {
        return this.colorN2;
    }

    @Override
    public long getMetricY0() {
        return this.colorM3;
    }

    /**
     * colorJ2 copies colorUpperR1, which copies colorJ1, so this returns the same getTokenUpperV3
     * value as getMetricB.
     */
    @Override
    public long getMetricY1() {
        return this.colorJ2;
    }

    public final long getColorUpperB0() {
        return this.colorUpperB0;
    }

    public final long getColorUpperS() {
        return this.colorUpperS;
    }

    @Override
    public long getMetricZ() {
        return this.colorO2;
    }

    /**
     * colorUpperG2 reaches colorUpperL0 through colorUpperE2, colorUpperM1 and colorL1.
     */
    @Override
    public long getMetricZ0() {
        return this.colorUpperG2;
    }

    @Override
    public long getMetricZ1() {
        return this.colorV2;
    }

    public final long getColorUpperC0() {
        return this.colorUpperC0;
    }

    public final long getColorUpperO() {
        return this.colorUpperO;
    }

    /**
     * colorUpperE1 copies colorUpperD0, so this equals getColorUpperD0.
     */
    @Override
    public long getMetricLowerA() {
        return this.colorUpperE1;
    }

    @Override
    public long getMetricLowerA0() {
        return this.colorE2;
    }

    /**
     * colorUpperR3 copies colorZ3, which copies colorD0.
     */
    @Override
    public long getMetricLowerA1() {
        return this.colorUpperR3;
    }

    @Override
    public long getMetricLowerA2() {
        return this.colorL3;
    }

    public final long getColorUpperD0() {
        return this.colorUpperD0;
    }

    public final long getColorUpperT() {
        return this.colorUpperT;
    }

    /**
     * colorT3 copies colorP3, which copies colorUpperG2.
     */
    @Override
    public long getMetricLowerB() {
        return this.colorT3;
    }

    @Override
    public long getMetricLowerB0() {
        return this.colorI2;
    }

    @Override
    public long getMetricLowerB1() {
        return this.colorA3;
    }

    @Override
    public long getMetricLowerB2() {
        return this.colorUpperB2;
    }

    public final long getColorUpperE0() {
        return this.colorUpperE0;
    }

    public final long getColorUpperU() {
        return this.colorUpperU;
    }

    /**
     * colorUpperP3 copies colorX3, so this equals getMetricI0 and getColorG.
     */
    @Override
    public long getMetricLowerC() {
        return this.colorUpperP3;
    }

    /**
     * colorUpperS3 copies colorF0, as colorU1 does for getMetricLowerF2.
     */
    @Override
    public long getMetricLowerC0() {
        return this.colorUpperS3;
    }

    @Override
    public long getMetricLowerC1() {
        return this.colorUpperH1;
    }

    @Override
    public long getMetricLowerC2() {
        return this.colorE4;
    }

    public final long getColorUpperF0() {
        return this.colorUpperF0;
    }

    public final long getColorUpperV() {
        return this.colorUpperV;
    }

    /**
     * colorUpperV2 copies colorUpperQ, so this equals getColorUpperQ.
     */
    @Override
    public long getMetricLowerD() {
        return this.colorUpperV2;
    }

    @Override
    public long getMetricLowerD0() {
        return this.colorE3;
    }

    @Override
    public long getMetricLowerD1() {
        // colorO4 calls getTokenUpperV1, the getter behind colorC0 and therefore behind
        // getMetricLowerE0.
        return this.colorO4;
    }

    @Override
    public long getMetricLowerD2() {
        return this.colorUpperX3;
    }

    public final long getColorUpperE() {
        return this.colorUpperE;
    }

    public final long getColorUpperW() {
        return this.colorUpperW;
    }

    /**
     * colorUpperY1 copies colorUpperF0, the getTokenW1 value.
     */
    @Override
    public long getMetricLowerE() {
        return this.colorUpperY1;
    }

    @Override
    public long getMetricLowerE0() {
        return this.colorUpperM2;
    }

    @Override
    public long getMetricLowerE1() {
        return this.colorG1;
    }

    @Override
    public long getMetricLowerE2() {
        return this.colorUpperL2;
    }

    public final long getColorUpperF() {
        return this.colorUpperF;
    }

    public final long getColorUpperX() {
        return this.colorUpperX;
    }

    @Override
    public long getMetricLowerF() {
        // colorP4 is a second getTokenUpperY1 call; colorE0 holds the first.
        return this.colorP4;
    }

    @Override
    public long getMetricLowerF0() {
        return this.colorR1;
    }

    @Override
    public long getMetricLowerF1() {
        // colorO1 copies colorUpperC, which copies colorO.
        return this.colorO1;
    }

    @Override
    public long getMetricLowerF2() {
        return this.colorU1;
    }

    public final long getColorUpperG() {
        return this.colorUpperG;
    }

    public final long getColorUpperY() {
        return this.colorUpperY;
    }

    /**
     * colorJ4 holds the third separate getTokenUpperI0 result.
     */
    @Override
    public long getMetricLowerG() {
        return this.colorJ4;
    }

    @Override
    public long getMetricLowerG0() {
        // colorUpperN3 copies colorJ2, six copies from colorUpperN0.
        return this.colorUpperN3;
    }

    @Override
    public long getMetricLowerG1() {
        return this.colorUpperW2;
    }

    @Override
    public long getMetricLowerG2() {
        return this.colorUpperF2;
    }

    public final long getColorUpperH() {
        return this.colorUpperH;
    }

    public final long getColorL0() {
        return this.colorL0;
    }

    @Override
    public long getMetricLowerH() {
        return this.colorY3;
    }

    @Override
    public long getMetricLowerH0() {
        return this.colorUpperA1;
    }

    @Override
    public long getMetricLowerH1() {
        return this.colorUpperD2;
    }

    /**
     * colorUpperU1 copies colorY, which holds colorK's literal.
     */
    @Override
    public long getMetricLowerH2() {
        return this.colorUpperU1;
    }

    public final long getColorUpperD() {
        return this.colorUpperD;
    }

    public final long getColorM0() {
        return this.colorM0;
    }

    /**
     * colorUpperM3 copies colorV3, six copies from colorUpperM0.
     */
    @Override
    public long getMetricLowerI() {
        return this.colorUpperM3;
    }

    @Override
    public long getMetricLowerI0() {
        return this.colorI3;
    }

    @Override
    public long getMetricLowerI1() {
        return this.colorUpperS2;
    }

    @Override
    public long getMetricLowerI2() {
        return this.colorP3;
    }

    public final long getColorUpperI() {
        return this.colorUpperI;
    }

    public final long getColorN0() {
        return this.colorN0;
    }

    /**
     * colorF2 copies colorUpperH0, as colorUpperK1 does for getMetricLowerM1.
     */
    @Override
    public long getMetricLowerJ() {
        return this.colorF2;
    }

    @Override
    public long getMetricLowerJ0() {
        return this.colorA2;
    }

    @Override
    public long getMetricLowerJ1() {
        return this.colorUpperZ2;
    }

    @Override
    public long getMetricLowerJ2() {
        return this.colorN3;
    }

    public final long getColorUpperJ() {
        return this.colorUpperJ;
    }

    public final long getColorO0() {
        return this.colorO0;
    }

    /**
     * colorUpperF1 copies colorUpperF0, the same source as getMetricLowerE.
     */
    @Override
    public long getMetricLowerK() {
        return this.colorUpperF1;
    }

    @Override
    public long getMetricLowerK0() {
        return this.colorUpperN1;
    }

    @Override
    public long getMetricLowerK1() {
        return this.colorW2;
    }

    @Override
    public long getMetricLowerK2() {
        return this.colorUpperT1;
    }

    public final long getColorUpperK() {
        return this.colorUpperK;
    }

    public final long getColorK0() {
        return this.colorK0;
    }

    @Override
    public long getMetricLowerL() {
        return this.colorI1;
    }

    @Override
    public long getMetricLowerL0() {
        return this.colorQ3;
    }

    /**
     * colorN4 calls getTokenUpperX3 again, the getter behind colorUpperP0 and getMetricR0.
     */
    @Override
    public long getMetricLowerL1() {
        return this.colorN4;
    }

    @Override
    public long getMetricLowerL2() {
        return this.colorUpperQ3;
    }

    public final long getColorUpperL() {
        return this.colorUpperL;
    }

    public final long getColorP0() {
        return this.colorP0;
    }

    @Override
    public long getMetricLowerM() {
        return this.colorUpperF3;
    }

    @Override
    public long getMetricLowerM0() {
        return this.colorUpperE3;
    }

    @Override
    public long getMetricLowerM1() {
        return this.colorUpperK1;
    }

    /**
     * colorUpperU2 copies colorUpperR, the getTokenUpperF0 value that getMetricE1 also reaches
     * through colorI4.
     */
    @Override
    public long getMetricLowerM2() {
        return this.colorUpperU2;
    }

    public final long getColorUpperM() {
        return this.colorUpperM;
    }

    public final long getColorQ0() {
        return this.colorQ0;
    }

    @Override
    public long getMetricLowerN() {
        return this.colorUpperK2;
    }

    @Override
    public long getMetricLowerN0() {
        return this.colorS2;
    }

    @Override
    public long getMetricLowerN1() {
        return this.colorD1;
    }

    @Override
    public long getMetricLowerN2() {
        return this.colorUpperI3;
    }

    public final long getColorUpperN() {
        return this.colorUpperN;
    }

    public final long getColorR0() {
        return this.colorR0;
    }

    @Override
    public long getMetricLowerO() {
        return this.colorUpperK3;
    }

    /**
     * colorUpperC3 copies colorUpperT, so this equals getColorUpperT.
     */
    @Override
    public long getMetricLowerO0() {
        return this.colorUpperC3;
    }

    @Override
    public long getMetricLowerO1() {
        return this.colorA4;
    }

    @Override
    public long getMetricLowerO2() {
        return this.colorR2;
    }

    public final long getColorA0() {
        return this.colorA0;
    }

    public final long getColorS0() {
        return this.colorS0;
    }

    @Override
    public long getMetricLowerP() {
        return this.colorUpperA3;
    }

    /**
     * colorL1 copies colorUpperL0, so this equals getColorUpperL0.
     */
    @Override
    public long getMetricLowerP0() {
        return this.colorL1;
    }

    @Override
    public long getMetricLowerP1() {
        return this.colorW1;
    }

    public final long getColorQ() {
        return this.colorQ;
    }

    public final long getColorB0() {
        return this.colorB0;
    }

    public final long getColorT0() {
        return this.colorT0;
    }

    @Override
    public long getMetricLowerQ() {
        return this.colorUpperC2;
    }

    /**
     * colorU3 is seven copies from colorUpperL0: colorT3, colorP3, colorUpperG2, colorUpperE2,
     * colorUpperM1, colorL1, then colorUpperL0. getMetricLowerY1 reaches getTokenUpperT3 through a
     * direct call stored in colorM4.
     */
    @Override
    public long getMetricLowerQ0() {
        return this.colorU3;
    }

    @Override
    public long getMetricLowerQ1() {
        return this.colorD3;
    }

    public final long getColorR() {
        return this.colorR;
    }

    public final long getColorC0() {
        return this.colorC0;
    }

    public final long getColorU0() {
        return this.colorU0;
    }

    /**
     * colorUpperC1 copies colorUpperB0, so this equals getColorUpperB0.
     */
    @Override
    public long getMetricLowerR() {
        return this.colorUpperC1;
    }

    @Override
    public long getMetricLowerR0() {
        return this.colorUpperD3;
    }

    @Override
    public long getMetricLowerR1() {
        return this.colorD4;
    }

    public final long getColorS() {
        return this.colorS;
    }

    public final long getColorD0() {
        return this.colorD0;
    }

    @Override
    public long getMetricLowerS() {
        return this.colorH4;
    }

    /**
     * colorUpperQ2 copies colorN0, so this equals getColorN0.
     */
    @Override
    public long getMetricLowerS0() {
        return this.colorUpperQ2;
    }

    @Override
    public long getMetricLowerS1() {
        return this.colorUpperX1;
    }

    public final long getColorT() {
        return this.colorT;
    }

    public final long getColorUpperZ() {
        return this.colorUpperZ;
    }

    @Override
    public long getMetricLowerT() {
        return this.colorV3;
    }

    @Override
    public long getMetricLowerT0() {
        return this.colorUpperJ2;
    }

    @Override
    public long getMetricLowerT1() {
        return this.colorUpperQ1;
    }

    public final long getColorP() {
        return this.colorP;
    }

    public final long getColorE0() {
        return this.colorE0;
    }

    /**
     * colorUpperV3 copies colorO0, as colorUpperP2 does for getMetricQ0.
     */
    @Override
    public long getMetricLowerU() {
        return this.colorUpperV3;
    }

    @Override
    public long getMetricLowerU0() {
        return this.colorUpperH3;
    }

    @Override
    public long getMetricLowerU1() {
        return this.colorP2;
    }

    public final long getColorU() {
        return this.colorU;
    }

    public final long getColorF0() {
        return this.colorF0;
    }

    /**
     * colorUpperW3 copies colorUpperA3, which copies colorQ0.
     */
    @Override
    public long getMetricLowerV() {
        return this.colorUpperW3;
    }

    @Override
    public long getMetricLowerV0() {
        return this.colorK4;
    }

    @Override
    public long getMetricLowerV1() {
        return this.colorG3;
    }

    public final long getColorV() {
        return this.colorV;
    }

    public final long getColorG0() {
        return this.colorG0;
    }

    /**
     * colorH2 copies colorUpperP1, which copies colorC1.
     */
    @Override
    public long getMetricLowerW() {
        return this.colorH2;
    }

    @Override
    public long getMetricLowerW0() {
        return this.colorJ1;
    }

    @Override
    public long getMetricLowerW1() {
        return this.colorUpperP1;
    }

    public final long getColorW() {
        return this.colorW;
    }

    public final long getColorH0() {
        return this.colorH0;
    }

    /**
     * colorC3 calls getTokenUpperB directly. getMetricLowerX0 returns colorH3, a copy of
     * colorUpperF filled by the same getter.
     */
    @Override
    public long getMetricLowerX() {
        return this.colorC3;
    }

    @Override
    public long getMetricLowerX0() {
        return this.colorH3;
    }

    @Override
    public long getMetricLowerX1() {
        return this.colorB4;
    }

    public final long getColorX() {
        return this.colorX;
    }

    public final long getColorI0() {
        return this.colorI0;
    }

    /**
     * colorUpperN2 copies colorB0, so this equals getColorB0.
     */
    @Override
    public long getMetricLowerY() {
        return this.colorUpperN2;
    }

    @Override
    public long getMetricLowerY0() {
        return this.colorR3;
    }

    @Override
    public long getMetricLowerY1() {
        return this.colorM4;
    }

    public final long getColorY() {
        return this.colorY;
    }

    public final long getColorJ0() {
        return this.colorJ0;
    }

    /**
     * colorZ3 copies colorD0, so this equals getColorD0.
     */
    @Override
    public long getMetricLowerZ() {
        return this.colorZ3;
    }

    /**
     * colorUpperL1 copies colorUpperJ0, so this equals getColorUpperJ0.
     */
    @Override
    public long getMetricLowerZ0() {
        return this.colorUpperL1;
    }

    @Override
    public long getMetricLowerZ1() {
        return this.colorUpperZ1;
    }

    /**
     * colorZ copies colorL, so this equals getColorL.
     */
    public final long getColorZ() {
        return this.colorZ;
    }

    /**
     * colorUpperS0 is the only field filled from getTokenS0.
     */
    public final long getColorUpperS0() {
        return this.colorUpperS0;
    }
}
