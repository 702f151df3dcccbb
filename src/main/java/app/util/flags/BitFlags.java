/*
 * Stores flags in one long, each setter ORing in one bit whose value matches its name, as
 * setFlag16 sets 1 << 4 = 16.
 */
package app.util.flags;

public class BitFlags {
  public long bits;

  public BitFlags(int bits) {
    this.bits = bits;
  }

  public BitFlags() {
    this.bits = 0;
  }

  public void setFlag1() {
    bits |= 1;
  }

  public void setFlag2() {
    bits |= 1 << 1;
  }

  public void setFlag64() {
    bits |= 1 << 6;
  }

  public void setFlag16() {
    bits |= 1 << 4;
  }

  public void setFlag8() {
    bits |= 1 << 3;
  }

  public void setFlag4() {
    bits |= 1 << 2;
  }

  public Long getBits() {
    return this.bits;
  }
}
