/*
 * Collects characters into a preallocated array and cuts appends short at capacity. clear() resets
 * size so the array is reused, and toString() copies the first size characters.
 */
package textutil;

/**
 * Fixed-capacity character buffer; input that does not fit is dropped.
 */
public class BoundedCharBuffer {

  public char[] data;
  public int size;

  public BoundedCharBuffer(int maxSize) {
    this.data = new char[maxSize];
  }

  public void append(char c) {
    if (size < data.length - 1) {
      data[size] = c;
      size++;
    }
  }


  public void append(String toAppend) {
    char[] toCopy = toAppend.toCharArray();
    int lengthToCopy;
    // Example: with capacity 5 and size 3, appending "abcd" copies only "ab", and size becomes 5.
    int remainingCapacity = data.length - size;
    if (toCopy.length < remainingCapacity) {
      lengthToCopy = toCopy.length;
    } else {
      lengthToCopy = remainingCapacity;
    }

    System.arraycopy(toCopy, 0, data, size, lengthToCopy);
    size += lengthToCopy;
  }

  public void clear() {
    size = 0;
  }

  public int getSize() {
    return size;
  }

  @Override
  public String toString() {
    return new String(data, 0, size);
  }
}
