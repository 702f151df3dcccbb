package textutil;

/**
 * Binary trie keyed by strings of '0' and '1' characters.
 */
public class BitTrie {
  public BitTrie zeroChild;
  public BitTrie oneChild;
  public Object value;

  // Consumes one character per level: '0' descends to the zero child, any other character to the one child.
  public void put(final String bits, Object v) {

    // An empty key stores the value on this node itself, overwriting any earlier value.
    if (bits.length() == 0) {
      value = v;
      return;
    }

    BitTrie b = null;
    if (bits.charAt(0) == '0') {
      if (zeroChild == null) {
        zeroChild = new BitTrie();
      }
      b = zeroChild;
    } else {
      if (oneChild == null) {
        oneChild = new BitTrie();
      }
      b = oneChild;
    }

    // Depth equals key length: put("10", v) stores v at oneChild.zeroChild.
    b.put(bits.substring(1), v);
  }


  /**
   * Only 0 selects zeroChild; any other index selects oneChild. Either may be null.
   */
  public BitTrie child(int i) {
    if (i == 0) {
      return zeroChild;
    } else {
      return oneChild;
    }
  }

  public Object getValue() {
    return value;
  }


}
