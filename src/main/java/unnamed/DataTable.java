/*
 * Loads a binary resource into public arrays in one fixed pass at construction: a short ground
 * value, four string lists, four code lists each paired with byte blocks, and then a list of
 * trigger item readers. The stream holds the block lists in the order effects, sounds, frames,
 * shapes, which differs from the field order, so any reordering must follow the data layout. Any
 * exception is printed and stops reading, and every field not yet reached stays null.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

public final class DataTable {

    public short groundY = 0;
    public String[] names;
    public String[] labels;
    public String[] tags;
    public String[] texts;
    public byte[] shapeCodes;
    public byte[] frameCodes;
    public byte[] soundCodes;
    public byte[] effectCodes;
    /**
     * The Vectors are created with the object, so they are non-null even when loading fails.
     */
    public Vector shapeData = new Vector();
    public Vector frameData = new Vector();
    public Vector soundData = new Vector();
    public Vector effectData = new Vector();
    public ItemLoader[] triggers;

    public DataTable(String filename) {
        load(filename);
    }

    private void load(String filename) {
        try {
            DataInputStream dis = new DataInputStream(GameCanvas2.openResource(this.getClass(), filename));

            groundY = dis.readShort();

            // Each string list is a signed byte count followed by that many modified-UTF-8
            // strings; a count of 0 gives an empty array.
            int count = dis.readByte();
            names = new String[count];
            for (int i = 0; i < count; i++) {
                names[i] = dis.readUTF();
            }

            count = dis.readByte();
            labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = dis.readUTF();
            }

            count = dis.readByte();
            tags = new String[count];
            for (int i = 0; i < count; i++) {
                tags[i] = dis.readUTF();
            }

            count = dis.readByte();
            texts = new String[count];
            for (int i = 0; i < count; i++) {
                texts[i] = dis.readUTF();
            }

            // Each block list is a short count, then for each entry a code byte, a length byte and
            // that many data bytes. Element i of the matching Vector holds the bytes for code i.
            // Example: count 2 with entries (7, 1, x) and (9, 0) gives codes {7, 9} and data
            // blocks of 1 and 0 bytes.
            effectCodes = new byte[dis.readShort()];
            for (int i = 0; i < effectCodes.length; i++) {
                effectCodes[i] = dis.readByte();
                int dataSize = dis.readByte();
                byte[] data = new byte[dataSize];
                for (int j = 0; j < data.length; j++) {
                    data[j] = dis.readByte();
                }
                effectData.addElement(data);
            }

            soundCodes = new byte[dis.readShort()];
            for (int i = 0; i < soundCodes.length; i++) {
                soundCodes[i] = dis.readByte();
                int dataSize = dis.readByte();
                byte[] data = new byte[dataSize];
                for (int j = 0; j < data.length; j++) {
                    data[j] = dis.readByte();
                }
                soundData.addElement(data);
            }

            frameCodes = new byte[dis.readShort()];
            for (int i = 0; i < frameCodes.length; i++) {
                frameCodes[i] = dis.readByte();
                int dataSize = dis.readByte();
                byte[] data = new byte[dataSize];
                for (int j = 0; j < data.length; j++) {
                    data[j] = dis.readByte();
                }
                frameData.addElement(data);
            }

            shapeCodes = new byte[dis.readShort()];
            for (int i = 0; i < shapeCodes.length; i++) {
                shapeCodes[i] = dis.readByte();
                int dataSize = dis.readByte();
                byte[] data = new byte[dataSize];
                for (int j = 0; j < data.length; j++) {
                    data[j] = dis.readByte();
                }
                shapeData.addElement(data);
            }

            int triggerCount = dis.readShort();
            triggers = new ItemLoader[triggerCount];
            for (int i = 0; i < triggers.length; i++) {
                // An item count of zero or below reads nothing more for this slot and leaves it
                // null.
                int itemCount = dis.readByte();
                if (itemCount > 0) {
                    triggers[i] = new ItemLoader();
                    triggers[i].allocate(itemCount);
                    triggers[i].readItems(dis);
                }
            }

            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
