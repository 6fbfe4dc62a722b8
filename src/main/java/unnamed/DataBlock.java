package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Block of raw bytes read from a stream: a size byte, a flags byte,
 * then size - 1 data bytes.
 */
public final class DataBlock {

    /** Data block flags byte. */
    public byte flags;

    /** Raw byte array of block content. */
    public byte[] data;

    /**
     * Reads a block from the stream.
     *
     * @param stream data source containing the block
     */
    public DataBlock(DataInputStream stream) {
        this.flags = 0;
        this.readFields(stream);
        return;
    }

    /**
     * Reads the block size, flags, and raw data bytes.
     *
     * @param stream data source
     */
    private void readFields(DataInputStream stream) {
        try {
            // The size is a signed byte and counts the flags byte, so a size of 5 gives 4 data
            // bytes.
            byte blockSize = stream.readByte();
            this.flags = stream.readByte();

            // A size of 0 gives a length of -1 and throws NegativeArraySizeException, which the
            // IOException handler does not catch.
            this.data = new byte[blockSize - 1];
            for (int byteIndex = 0; byteIndex < this.data.length; byteIndex++) {
                this.data[byteIndex] = stream.readByte();
            }
        } catch (IOException ioError) {
            // On a read failure data may stay null or hold zeros past the point where the stream
            // ended.
            ioError.printStackTrace();
        }
        return;
    }
}
