package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A boolean flag record read from a data stream.
 * Interprets a single byte as a true/false value.
 */
public final class FlagData {

    /** True unless the read byte was zero. */
    public boolean enabled;

    /**
     * Reads a flag from the stream.
     *
     * @param stream data source containing the flag
     */
    public FlagData(DataInputStream stream) {
        // Stays false when the stream cannot be read.
        this.enabled = false;
        this.readFields(stream);
        return;
    }

    /**
     * Reads a single byte and interprets zero as false.
     *
     * @param stream data source
     */
    private void readFields(DataInputStream stream) {
        try {
            byte flagValue;
            // Any non-zero byte, including negative values, counts as enabled.
            if ((flagValue = stream.readByte()) == 0) {
                this.enabled = false;
            } else {
                this.enabled = true;
            }

        } catch (IOException ioError) {
            // Failures are printed only; callers cannot tell a read error from a zero byte.
            ioError.printStackTrace();
        }
        return;
    }
}
