/*
 * Decodes a TGA image from a stream into a TgaResult and reports problems through its status field
 * instead of throwing. The header is read first. Then uncompressed true-color or greyscale data,
 * or run-length encoded data, is read into a byte array of width × height × bytes per pixel. Bytes
 * 0 and 2 of each pixel are swapped when a pixel has three or more bytes. The stream is closed on
 * every path once it is wrapped, and images whose descriptor sets bit 5 are flipped row by row.
 */
package com.beldevex.tga;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class TgaDecoder {

  public static TgaResult decode(InputStream is) {
    TgaResult result = new TgaResult();
    try {
      BufferedInputStream stream;
      try {
        stream = new BufferedInputStream(is);
      } catch (Exception e) {
        result.status = TgaStatus.TGA_ERROR_FILE_OPEN;
        return result;
      }

      try {
        // Any exception while parsing the header becomes TGA_ERROR_READING_FILE.
        readHeader(stream, result);
      } catch (Exception e) {
        result.status = TgaStatus.TGA_ERROR_READING_FILE;
        try {
          stream.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
        return result;
      }

      // 1 = indexed color, 2 = true color, 3 = greyscale, 10 = RLE-compressed
      if (result.imageType == 1) {
        result.status = TgaStatus.TGA_ERROR_INDEXED_COLOR;
        stream.close();
      } else if (result.imageType == 2
          || result.imageType == 3
          || result.imageType == 10) {
        // Integer division: 24 bits gives 3 bytes, 32 gives 4, and 15 gives 1.
        int bytesPerPixel = (result.bitsPerPixel / 8);
        // Computed in long so large headers can't overflow; for example 65535 × 65535 × 4 is about
        // 1.7e10, which exceeds Integer.MAX_VALUE and yields TGA_ERROR_MEMORY.
        long size = (long) result.height * result.width * bytesPerPixel;
        if (size > Integer.MAX_VALUE) {
          result.status = TgaStatus.TGA_ERROR_MEMORY;
          stream.close();
          return result;
        }
        result.pixels = new byte[(int) size];

        try {
          if (result.imageType == 10) {
            readRle(stream, result);
          } else {
            readRaw(stream, result);
          }
        } catch (Exception e) {
          // Covers truncated pixel data, because readFully and readRle throw EOFException.
          result.status = TgaStatus.TGA_ERROR_READING_FILE;
          stream.close();
          return result;
        }
        stream.close();
        // OK is set before flipping so a failed flip could still replace it.
        result.status = TgaStatus.TGA_OK;

        // Flip Y
        if (result.needsFlip != 0) {
          flipVertically(result);
          if (result.needsFlip != 0) {
            result.status = TgaStatus.TGA_ERROR_MEMORY;
          }
        }

      } else {
        // Every other image type, such as 0 or 9, is reported as TGA_ERROR_COMPRESSED_FILE.
        result.status = TgaStatus.TGA_ERROR_COMPRESSED_FILE;
        stream.close();
      }
    } catch (IOException e) {
      // An IOException from close is only printed; the result keeps whatever status was already
      // set.
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Swaps row i with row height−1−i through a one-row buffer; with height 5 it swaps rows 0 and 4
   * and rows 1 and 3, and row 2 stays in place.
   */
  private static void flipVertically(TgaResult tga) {
    int bytes_per_row = (tga.bitsPerPixel / 8) * tga.width;

    byte[] row = new byte[bytes_per_row];
    for (int i = 0; i < tga.height / 2; ++i) {
      copyBytes(row, 0, tga.pixels, i * bytes_per_row, bytes_per_row);
      copyBytes(tga.pixels, i * bytes_per_row, tga.pixels, (tga.height - (i + 1)) * bytes_per_row,
          bytes_per_row);
      copyBytes(tga.pixels, (tga.height - (i + 1)) * bytes_per_row, row, 0, bytes_per_row);
    }
    tga.needsFlip = 0;
  }

  /**
   * Reads the fixed header fields in order, keeping only type, size, depth and origin bit, then
   * skips the image ID bytes so the stream sits at the pixel data.
   */
  private static void readHeader(final InputStream is, TgaResult tga) throws IOException {
    // Masked so the ID length is treated as unsigned, 0 to 255.
    int idLength = is.read() & 0XFF; // idLength
    is.read(); // colourmaptype
    tga.imageType = (byte) is.read(); // imagetype

    is.read(); // colorMapStart
    is.read(); // colorMapStart
    is.read(); // colorMapLength
    is.read(); // colorMapLength
    is.read(); // colorMapBits
    is.read(); // xStart
    is.read(); // xStart
    is.read(); // yStart
    is.read(); // yStart

    // Little-endian 16-bit values: the bytes 0x20 0x03 give 0x0320 = 800.
    tga.width = (is.read() & 0XFF) | ((is.read() & 0XFF) << 8);
    tga.height = (is.read() & 0XFF) | ((is.read() & 0XFF) << 8);
    tga.bitsPerPixel = is.read() & 0XFF;
    byte imageInfo = (byte) is.read();
    // Reset first so only the descriptor bit decides whether to flip.
    tga.needsFlip = 0;
    // bit 5 of the image descriptor: upper-left origin
    if ((imageInfo & 0x20) != 0) {
      tga.needsFlip = 1;
    }
    for (int i = 0; i < idLength; i++) is.read(); // image ID
  }

  /**
   * Destination comes first here, the reverse of System.arraycopy's argument order.
   */
  private static void copyBytes(byte[] dst, int dst_offset, final byte[] src, int src_offset,
      int num_bytes) {
    System.arraycopy(src, src_offset, dst, dst_offset, num_bytes);
  }

  private static void readRaw(final InputStream is, TgaResult tga) throws IOException {
    int i;
    int bytesPerPixel = tga.bitsPerPixel / 8;
    int pixelCount = tga.height * tga.width;
    // readFully fills exactly pixelCount × bytesPerPixel bytes or throws EOFException.
    new DataInputStream(is).readFully(tga.pixels, 0, pixelCount * bytesPerPixel);

    // BGR(A) -> RGB(A)
    if (bytesPerPixel >= 3) {
      for (i = 0; i < bytesPerPixel * pixelCount; i += bytesPerPixel) {
        byte temp = tga.pixels[i];
        tga.pixels[i] = tga.pixels[i + 2];
        tga.pixels[i + 2] = temp;
      }
    }
  }

  /**
   * Each packet header's high bit marks a run, and its low bits are the pixel count minus one. For
   * example, 0x82 gives repeats 2: one pixel is read, then it is reused twice, so 3 pixels are
   * written. For a raw header such as 0x01, two separate pixels are read.
   */
  private static void readRle(final InputStream is, TgaResult tga) throws IOException {
    // Holds the current pixel and keeps its value across the repeated pixels of a run.
    byte[] pixel = new byte[4];
    int bytesPerPixel = (tga.bitsPerPixel / 8);
    int num = tga.height * tga.width;

    int currentPixel = 0;
    int repeats = 0;
    boolean isRleData = false;
    int currentOffset = 0;

    DataInputStream in = new DataInputStream(is);
    int n;
    while (currentPixel < num) {
      // a run packet repeats the last read pixel; a raw packet reads a new one each time
      boolean reusePixel;
      if (repeats == 0) {
        n = is.read();
        if (n == -1) { // end of stream
          // decode reports this as TGA_ERROR_READING_FILE.
          throw new EOFException();
        }
        repeats = n;
        isRleData = (repeats & 0x80) != 0;
        if(isRleData){
          // Strips the run bit, leaving only the count.
          repeats -= 128;
        }
        reusePixel = false;
      } else {
        --repeats;
        reusePixel = isRleData;
      }

      if (!reusePixel) {
        in.readFully(pixel, 0, bytesPerPixel);
        // Swapped once per pixel read, so reused run pixels are never swapped twice.
        if (bytesPerPixel >= 3) {
          byte tmp = pixel[0];
          pixel[0] = pixel[2];
          pixel[2] = tmp;
        }
      }

      copyBytes(tga.pixels, currentOffset, pixel, 0, bytesPerPixel);
      // The loop stops at width × height pixels, even if the last packet's count reaches beyond
      // that.
      ++currentPixel;
      currentOffset += bytesPerPixel;
    }
  }

}
