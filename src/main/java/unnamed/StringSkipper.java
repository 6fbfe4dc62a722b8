package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class StringSkipper {

	/**
	 * Reads and drops one UTF string so the next read lines up with the following field.
	 */
	public StringSkipper(DataInputStream stream) {
		skipString(stream);
	}

	private void skipString(DataInputStream stream) {
		try {
			stream.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
