/*
 * Loads a PNG resource into memory, overwrites bytes at a given offset and decodes the result as
 * an image. patchResource must run before buildImage: it reads the whole resource, copies the
 * patch in and records where the PLTE chunk lies. buildImage then rewrites that chunk's CRC,
 * decodes the bytes and drops the buffer, so each image needs a fresh patchResource.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class PngPatcher {

    public PngPatcher() {
    }
    private byte[] data;
    private int paletteStart;
    private int paletteEnd;
    private int paletteEntries;

    private void setData(byte[] data) {
        this.data = data;
        parseChunks();
    }

    public final void patchResource(String path, int offset, byte[] patch) {
        InputStream is = null;
        try {
            is = GameCanvas2.openResource(path.getClass(), path);
            if (is == null) {
                System.out.println(path + "no find");
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int i = 0;
            while ((i = is.read()) != -1) {
                bos.write(i);
            }

            byte[] temp = bos.toByteArray();
            // The patch is applied before the chunk scan, so the palette that is located is the
            // one in the patched bytes.
            for (int j = 0; j < patch.length; j++) {
                temp[offset + j] = patch[j];
            }
            setData(temp);
            bos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final Image buildImage() {
        fixCrc();
        Image img = Image.createImage(data, 0, data.length);
        data = null;
        return img;
    }

    // Walks the chunks to the PLTE chunk and records where its data and CRC lie.
    private void parseChunks() {
        // Chunks start after the 8-byte PNG signature. Each chunk is a 4-byte length, a 4-byte
        // type, the data and a 4-byte CRC, so the next chunk begins 12 plus length bytes later.
        // Example: an IHDR chunk of length 13 moves the offset from 8 to 33.
        int offset = 8;
        int dataLen = 0;
        while (data[offset + 4] != 0x50 || data[offset + 5] != 0x4c
                || data[offset + 6] != 0x54 || data[offset + 7] != 0x45) {
            dataLen = readInt(offset);
            offset += 8 + dataLen + 4;
        }

        dataLen = this.readInt(offset);
        // Each palette entry is three RGB bytes.
        paletteEntries = dataLen / 3;

        paletteStart = offset + 8;
        paletteEnd = offset + 8 + dataLen;
    }

    private int readInt(int pos) {
        return ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16)
                | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
    }

    // Recomputes the PLTE chunk CRC over its type and data after patching.
    private void fixCrc() {
        int crc;
        crc = Crc32.computeCrc(data, paletteStart - 4, paletteEntries * 3 + 4);
        data[paletteEnd] = (byte) ((crc >> 24) & 0xff);
        data[paletteEnd + 1] = (byte) ((crc >> 16) & 0xff);
        data[paletteEnd + 2] = (byte) ((crc >> 8) & 0xff);
        data[paletteEnd + 3] = (byte) (crc & 0xff);
    }
}
