/*
 * Declares a set of long-valued getters, arranged as triples (a base plus 0 and 1 variants) for
 * each letter A to Z and for LowerA to LowerZ, followed by a single 2 variant for LowerA through
 * LowerO. Implementers supply every value; the interface itself defines only four default role
 * getters, each returning one of those values. Primary, accent and highlight all read getMetricK,
 * and background reads getMetricF1, so an implementer that overrides none of them gets one shared
 * value for the first three.
 */
package app.ui.theme;

/**
 * Holds no state of its own: every value comes from the implementing object on each call, as a raw
 * long whose range nothing here constrains.
 */
public interface ConfigValues {
    /**
     * The uppercase block runs from getMetricA to getMetricZ1, three getters per letter and 78 in
     * all.
     */
    public long getMetricA();
    public long getMetricA0();
    public long getMetricA1();
    public long getMetricB();
    public long getMetricB0();
    public long getMetricB1();
    public long getMetricC();
    public long getMetricC0();
    public long getMetricC1();
    public long getMetricD();
    public long getMetricD0();
    public long getMetricD1();
    public long getMetricE();
    public long getMetricE0();
    public long getMetricE1();
    public long getMetricF();
    public long getMetricF0();
    public long getMetricF1();
    public long getMetricG();
    public long getMetricG0();
    public long getMetricG1();
    public long getMetricH();
    public long getMetricH0();
    public long getMetricH1();
    public long getMetricI();
    public long getMetricI0();
    public long getMetricI1();
    public long getMetricJ();
    public long getMetricJ0();
    public long getMetricJ1();
    public long getMetricK();
    public long getMetricK0();
    public long getMetricK1();
    public long getMetricL();
    public long getMetricL0();
    public long getMetricL1();
    public long getMetricM();
    public long getMetricM0();
    public long getMetricM1();
    public long getMetricN();
    public long getMetricN0();
    public long getMetricN1();
    public long getMetricO();
    public long getMetricO0();
    public long getMetricO1();
    public long getMetricP();
    public long getMetricP0();
    public long getMetricP1();
    public long getMetricQ();
    public long getMetricQ0();
    public long getMetricQ1();
    public long getMetricR();
    public long getMetricR0();
    public long getMetricR1();
    public long getMetricS();
    public long getMetricS0();
    public long getMetricS1();
    public long getMetricT();
    public long getMetricT0();
    public long getMetricT1();
    public long getMetricU();
    public long getMetricU0();
    public long getMetricU1();
    public long getMetricV();
    public long getMetricV0();
    public long getMetricV1();
    public long getMetricW();
    public long getMetricW0();
    public long getMetricW1();
    public long getMetricX();
    public long getMetricX0();
    public long getMetricX1();
    public long getMetricY();
    public long getMetricY0();
    public long getMetricY1();
    public long getMetricZ();
    public long getMetricZ0();
    public long getMetricZ1();
    /**
     * The lowercase block mirrors the uppercase one letter for letter, from getMetricLowerA to
     * getMetricLowerZ1.
     */
    public long getMetricLowerA();
    public long getMetricLowerA0();
    public long getMetricLowerA1();
    public long getMetricLowerB();
    public long getMetricLowerB0();
    public long getMetricLowerB1();
    public long getMetricLowerC();
    public long getMetricLowerC0();
    public long getMetricLowerC1();
    public long getMetricLowerD();
    public long getMetricLowerD0();
    public long getMetricLowerD1();
    public long getMetricLowerE();
    public long getMetricLowerE0();
    public long getMetricLowerE1();
    public long getMetricLowerF();
    public long getMetricLowerF0();
    public long getMetricLowerF1();
    public long getMetricLowerG();
    public long getMetricLowerG0();
    public long getMetricLowerG1();
    public long getMetricLowerH();
    public long getMetricLowerH0();
    public long getMetricLowerH1();
    public long getMetricLowerI();
    public long getMetricLowerI0();
    public long getMetricLowerI1();
    public long getMetricLowerJ();
    public long getMetricLowerJ0();
    public long getMetricLowerJ1();
    public long getMetricLowerK();
    public long getMetricLowerK0();
    public long getMetricLowerK1();
    public long getMetricLowerL();
    public long getMetricLowerL0();
    public long getMetricLowerL1();
    public long getMetricLowerM();
    public long getMetricLowerM0();
    public long getMetricLowerM1();
    public long getMetricLowerN();
    public long getMetricLowerN0();
    public long getMetricLowerN1();
    public long getMetricLowerO();
    public long getMetricLowerO0();
    public long getMetricLowerO1();
    public long getMetricLowerP();
    public long getMetricLowerP0();
    public long getMetricLowerP1();
    public long getMetricLowerQ();
    public long getMetricLowerQ0();
    public long getMetricLowerQ1();
    public long getMetricLowerR();
    public long getMetricLowerR0();
    public long getMetricLowerR1();
    public long getMetricLowerS();
    public long getMetricLowerS0();
    public long getMetricLowerS1();
    public long getMetricLowerT();
    public long getMetricLowerT0();
    public long getMetricLowerT1();
    public long getMetricLowerU();
    public long getMetricLowerU0();
    public long getMetricLowerU1();
    public long getMetricLowerV();
    public long getMetricLowerV0();
    public long getMetricLowerV1();
    public long getMetricLowerW();
    public long getMetricLowerW0();
    public long getMetricLowerW1();
    public long getMetricLowerX();
    public long getMetricLowerX0();
    public long getMetricLowerX1();
    public long getMetricLowerY();
    public long getMetricLowerY0();
    public long getMetricLowerY1();
    public long getMetricLowerZ();
    public long getMetricLowerZ0();
    public long getMetricLowerZ1();
    /**
     * Only LowerA through LowerO have a 2 variant, fifteen getters in all; no uppercase letter has
     * one.
     */
    public long getMetricLowerA2();
    public long getMetricLowerB2();
    public long getMetricLowerC2();
    public long getMetricLowerD2();
    public long getMetricLowerE2();
    public long getMetricLowerF2();
    public long getMetricLowerG2();
    public long getMetricLowerH2();
    public long getMetricLowerI2();
    public long getMetricLowerJ2();
    public long getMetricLowerK2();
    public long getMetricLowerL2();
    public long getMetricLowerM2();
    public long getMetricLowerN2();
    public long getMetricLowerO2();

    /** The scheme's brand colour (the base of its brand palette), which app.theme2's themes override. */
    default long getPrimaryColor() {
        // Returns getMetricK unchanged, so an implementer that overrides getMetricK moves primary,
        // accent and highlight together unless it also overrides them.
        return getMetricK();
    }

    /**
     * Reads the same getter as getPrimaryColor, so both return equal values by default.
     */
    default long getAccentColor() {
        return getMetricK();
    }

    /**
     * Also defaults to getMetricK, making it the third role tied to that single value.
     */
    default long getHighlightColor() {
        return getMetricK();
    }

    /** The brand palette's lightest step in a light scheme, its darkest in a dark one. */
    default long getBackgroundColor() {
        // Unlike the other three defaults, this reads the 1 variant of letter F rather than a base
        // getter.
        return getMetricF1();
    }
}
