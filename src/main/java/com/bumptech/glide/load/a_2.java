package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import ke.b_2;

import re.f0_2;

/**
 * Runs a list of {@link ImageHeaderParser}s over encoded image data and returns the first known
 * result.
 */
public final class a_2 {
  /**
   * Read limit given to mark(): 5 * 1024 * 1024 = 5,242,880 bytes. If a parser reads more than
   * this past the mark, the reset() that follows may throw IOException.
   */
  public static final int a = 5 * 1024 * 1024; // 5mb

  /**
   * Returns the first result other than -1 of the parsers, or -1 if there is none.
   *
   * @param parsers The list of {@link ImageHeaderParser}s to try in order.
   * @param pool Used to read data from the image.
   */
  @RequiresApi(21)
  public static int a(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder rewinder,
      @NonNull final b_2 pool)
      throws IOException {

    return d(
        parsers,
        new k_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            f0_2 is = null;
            // Each parser gets its own new stream over the descriptor from rewinder.a(), so this
            // path needs no mark or reset. is.i() and rewinder.a() run in finally even when the
            // parser throws.
            try {
              is = new f0_2(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
              return parser.d(is, pool);
            } finally {
              if (is != null) {
                is.i();
              }
              rewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns the first result other than -1 of the parsers, or -1 if there is none or the stream is
   * null.
   *
   * <p>If the given {@link InputStream} does not support {@link InputStream#mark(int)} and
   * {@link InputStream#reset()}, it is wrapped in a {@link f0_2} so that it can be reset after
   * each parser.
   *
   * @param parsers The list of {@link ImageHeaderParser}s to try in order.
   * @param is The data retriever.
   * @param byteArrayPool Used to read data from the image.
   */
  public static int b(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final b_2 byteArrayPool)
      throws IOException {
    // Null input gives the same -1 as no parser matching, so callers cannot tell the two apart.
    if (is == null) {
      return -1;
    }

    final InputStream toRestore;

    if (!is.markSupported()) {
      toRestore = new f0_2(is, byteArrayPool);
    } else {
      toRestore = is;
    }

    // Marked once, before any parser runs. Each parser's finally resets to this point, so every
    // parser reads from the same start.
    toRestore.mark(a);

    return d(
        parsers,
        new k_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.d(toRestore, byteArrayPool);
            } finally {
              toRestore.reset();
            }
          }
        });
  }

  /**
   * Returns the first result other than -1 of the parsers, or -1 if there is none or the buffer is
   * null.
   *
   * @param parsers The list of {@link ImageHeaderParser}s to try in order.
   * @param byteBuffer the data to parse.
   * @param byteArrayPool Used to read data from the image.
   */
  public static int c(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final ByteBuffer byteBuffer,
      @NonNull final b_2 byteArrayPool)
      throws IOException {
    if (byteBuffer == null) {
      return -1;
    }
    return d(
        parsers,
        new k_2() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.a(byteBuffer, byteArrayPool);
            } finally {
              // Runs after every parser, including one that throws, before the next parser gets
              // the buffer.
              df.a_2.d(byteBuffer);
            }
          }
        });
  }

  /**
   * Stops at the first parser whose result is not -1, and later parsers are never called. An empty
   * list returns -1. An IOException from any parser ends the loop and propagates.
   */
  public static int d(
      @NonNull List<ImageHeaderParser> parsers, k_2 callback) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int result = callback.a(parser);

      if (result != -1) {
        return result;
      }
    }

    return -1;
  }

  /** Returns the type of the image data being read. */
  @NonNull
  @RequiresApi(21)
  public static ImageHeaderParser.ImageType e(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder rewinder,
      @NonNull final b_2 byteArrayPool)
      throws IOException {
    return h(
        parsers,
        new l_2() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
            // Same per-parser stream handling as in a(): a new stream each time, released in
            // finally.
            f0_2 is = null;
            try {
              is = new f0_2(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.b(is);
            } finally {
              if (is != null) {
                is.i();
              }
              rewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns the type of the image data being read.
   *
   * <p>If the given {@link InputStream} does not support {@link InputStream#mark(int)} and
   * {@link InputStream#reset()}, it is wrapped in a {@link f0_2} so that it can be reset after
   * each parser.
   *
   * @param parsers The list of {@link ImageHeaderParser}s to try in order.
   * @param is The data retriever.
   * @param byteArrayPool Used to read data from the image.
   */
  @NonNull
  public static ImageHeaderParser.ImageType f(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final b_2 byteArrayPool)
      throws IOException {
    // Null input returns UNKNOWN, the same as no parser recognising the data.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    final InputStream is2;
    if (is.markSupported()) {
      is2 = is;
    } else {
      is2 = new f0_2(is, byteArrayPool);
    }

    final InputStream markedStream = is2;
    markedStream.mark(a);

    return h(
        parsers,
        new l_2() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(markedStream);
            } finally {
              markedStream.reset();
            }
          }
        });
  }

  /**
   * Returns the type of the image data being read.
   *
   * @param parsers The list of {@link ImageHeaderParser}s to try in order.
   * @param byteBuffer the data to parse.
   */
  @NonNull
  public static ImageHeaderParser.ImageType g(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final ByteBuffer byteBuffer)
      throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return h(
        parsers,
        new l_2() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(byteBuffer);
            } finally {
              df.a_2.d(byteBuffer);
            }
          }
        });
  }

  /**
   * Same first-match rule as d(), with UNKNOWN in the role of -1. An empty list gives UNKNOWN.
   */
  @NonNull
  public static ImageHeaderParser.ImageType h(
      @NonNull List<ImageHeaderParser> parsers, l_2 callback) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = callback.a(parser);

      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /** Returns whether any of the parsers returns true for the data. */
  @RequiresApi(21)
  public static boolean i(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder rewinder,
      @NonNull final b_2 byteArrayPool)
      throws IOException {
    return l(
        parsers,
        new j_2() {
          @Override
          public boolean a(ImageHeaderParser parser) throws IOException {
            // Same per-parser stream handling as in a(): a new stream each time, released in
            // finally.
            f0_2 is = null;
            try {
              is = new f0_2(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.c(is, byteArrayPool);
            } finally {
              if (is != null) {
                is.i();
              }
              rewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns whether any of the parsers returns true for the data.
   *
   * <p>If the given {@link InputStream} does not support {@link InputStream#mark(int)} and
   * {@link InputStream#reset()}, it is wrapped in a {@link f0_2} so that it can be reset after
   * each parser.
   *
   * @param parsers The list of {@link ImageHeaderParser}s to try in order.
   * @param is The data retriever.
   * @param byteArrayPool Used to read data from the image.
   */
  public static boolean j(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final b_2 byteArrayPool)
      throws IOException {
    // Null input returns false, the same as no parser accepting the data.
    if (is == null) {
      return false;
    }
    final InputStream is2;
    if (is.markSupported()) {
      is2 = is;
    } else {
      is2 = new f0_2(is, byteArrayPool);
    }

    final InputStream markedStream = is2;
    markedStream.mark(a);

    return l(
        parsers,
        new j_2() {
          @Override
          public boolean a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.c(markedStream, byteArrayPool);
            } finally {
              // Reset the stream in case it was used for parsing.
              markedStream.reset();
            }
          }
        });
  }

  /**
   * Returns whether any of the parsers returns true for the data.
   *
   * @param parsers The list of {@link ImageHeaderParser}s to try in order.
   * @param byteBuffer the data to parse.
   * @param byteArrayPool Used to read data from the image.
   */
  public static boolean k(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final ByteBuffer byteBuffer,
      @NonNull final b_2 byteArrayPool)
      throws IOException {
    if (byteBuffer == null) {
      return false;
    }
    return l(
        parsers,
        new j_2() {
          @Override
          public boolean a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.f(byteBuffer, byteArrayPool);
            } finally {
              df.a_2.d(byteBuffer);
            }
          }
        });
  }

  /**
   * Returns on the first true without calling the remaining parsers. An empty list gives false.
   */
  public static boolean l(
      @NonNull List<ImageHeaderParser> parsers, j_2 callback) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      boolean result = callback.a(parser);

      if (result) {
        return true;
      }
    }

    return false;
  }

  /**
   * Probes one parser. d() calls it once per parser until a result other than -1 comes back.
   */
  public interface k_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Probes one parser. h() calls it until a type other than UNKNOWN comes back.
   */
  public interface l_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Probes one parser. l() calls it until one returns true.
   */
  public interface j_2 {
    boolean a(ImageHeaderParser parser) throws IOException;
  }
}
