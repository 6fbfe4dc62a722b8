/*
 * Computes the standard CRC-32 used by PNG and zlib. A 256-entry lookup table for the reflected
 * polynomial is built on first use, and computeCrc runs that table over a byte range, starting
 * from all ones and complementing the result.
 */
package unnamed;

public final class Crc32 {

    private static int[] crcTable = null;

    private static void buildCrcTable() {
        crcTable = new int[256];

        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) == 1) {
                    crc = 0xedb88320 ^ (crc >>> 1);
                } else {
                    crc >>>= 1;
                }
            }
            crcTable[i] = crc;
        }
    }

    private static int updateCrc(byte[] buf, int off, int len) {
        int crc = 0xffffffff;
        if (crcTable == null) {
            buildCrcTable();
        }
        for (int i = off; i < len + off; i++) {
            crc = crcTable[(crc ^ buf[i]) & 0xff] ^ (crc >>> 8);
        }
        return crc;
    }

    public static int computeCrc(byte[] data, int off, int len) {
        return ~updateCrc(data, off, len);
    }
}
