package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Typed persistent storage backed by J2ME RecordStore.
 */
public final class RecordStorage {

    /** List of values to persist. */
    private Vector values = new Vector();

    /** List of values loaded from the record store. */
    private Vector loaded = new Vector();

    /** List of type-tag bytes matching each value. */
    private Vector types = new Vector();

    /**
     * Clears all buffered values and type tags.
     */
    public final void clear() {
        // The loaded list is not cleared here; load clears it itself.
        this.values.removeAllElements();
        this.types.removeAllElements();
    }

    /**
     * Buffers a byte value for persistence.
     *
     * @param encodedByte value to store
     */
    public final void addByte(byte encodedByte) {
        // Each value is paired with a type tag at the same index; save rejects the data when the
        // two lists differ in length.
        this.values.addElement(new Byte(encodedByte));
        this.types.addElement(new Byte((byte) 1));
    }

    /**
     * Buffers a short value for persistence.
     *
     * @param encodedShort value to store
     */
    public final void addShort(short encodedShort) {
        this.values.addElement(new Short(encodedShort));
        this.types.addElement(new Byte((byte) 5));
    }

    /**
     * Returns a loaded byte value.
     *
     * @param index position in the loaded list
     * @return byte value at that index
     */
    public final byte getByte(int index) {
        // The index counts loaded values in tag order; a wrong type tag gives ClassCastException.
        return ((Byte) this.loaded.elementAt(index)).byteValue();
    }

    /**
     * Returns a loaded short value.
     *
     * @param index position in the loaded list
     * @return short value at that index
     */
    public final short getShort(int index) {
        return ((Short) this.loaded.elementAt(index)).shortValue();
    }

    /**
     * Loads values from the named record store.
     *
     * @param storeName record store identifier
     * @param recordId record identifier to read
     * @return {@code true} on success
     */
    public final boolean load(String storeName, int recordId) {
        // The type tags are the read schema, so the same tags used for saving must be buffered
        // before loading.
        if ((this.types == null) || (this.types.size() == 0)) {
            System.out.println("Loading RMS Failed !!");
            return false;
        }

        RecordStore recordStore = null;
        try {
            ByteArrayInputStream byteStream;
            DataInputStream dataStream;
            byte[] recordData;

            this.loaded.removeAllElements();
            // A null store from a long name or an open failure raises NullPointerException, which
            // the generic catch turns into false.
            recordStore = this.openStore(storeName);
            recordData = recordStore.getRecord(recordId);
            if (recordData == null) {
                recordStore.closeRecordStore();
                return false;
            }
            byteStream = new ByteArrayInputStream(recordData);
            dataStream = new DataInputStream(byteStream);
            for (int typeIndex = 0; typeIndex < this.types.size(); typeIndex++) {
                Vector targetList;
                Object dataValue;
                // Values are read strictly in tag order; the record has no per-field tags, so any
                // mismatch with the writer shifts every later value.
                switch (((Byte) this.types.elementAt(typeIndex)).byteValue()) {
                    case 0: {
                        targetList = this.loaded;
                        dataValue = new Boolean(dataStream.readBoolean());
                        break;
                    }

                    case 1: {
                        targetList = this.loaded;
                        dataValue = new Byte(dataStream.readByte());
                        break;
                    }

                    case 2: {
                        targetList = this.loaded;
                        dataValue = new Character(dataStream.readChar());
                        break;
                    }

                    case 5: {
                        targetList = this.loaded;
                        dataValue = new Short(dataStream.readShort());
                        break;
                    }

                    case 6: {
                        targetList = this.loaded;
                        dataValue = new Integer(dataStream.readInt());
                        break;
                    }

                    case 7: {
                        targetList = this.loaded;
                        dataValue = new Long(dataStream.readLong());
                        break;
                    }

                    case 8: {
                        targetList = this.loaded;
                        dataValue = new Float(dataStream.readFloat());
                        break;
                    }

                    case 9: {
                        targetList = this.loaded;
                        dataValue = new Double(dataStream.readDouble());
                        break;
                    }

                    // Tag 3 is written with writeChars but read here with readUTF, so the two tags
                    // do not round-trip alike.
                    case 3:
                    case 4: {
                        targetList = this.loaded;
                        dataValue = dataStream.readUTF();
                        break;
                    }

                    default: {
                        // Unknown tags read nothing and add no value, so later loaded indexes
                        // shift down by one.
                        continue;
                    }
                }
                targetList.addElement(dataValue);
            }
            // On an exception the streams are not closed.
            dataStream.close();
            byteStream.close();
            recordStore.closeRecordStore();
            return true;

        } catch (Exception storeError) {
            storeError.printStackTrace();
            System.err.println("Load RMS error ! ");
            closeStore(recordStore);
            return false;
        }
    }

    /**
     * Saves buffered values to the named record store.
     *
     * @param storeName record store identifier
     * @param recordId record identifier to write
     * @return {@code true} on success
     */
    public final boolean save(String storeName, int recordId) {
        // Save needs a non-empty, equal-length set of values and tags; the log text says loading
        // although this is save.
        if ((this.types == null) || (this.types.size() == 0)) {
            System.out.println("Loading RMS Failed !!");
            return false;
        }
        if ((this.values == null) || (this.values.size() == 0)) {
            System.out.println("Loading RMS Failed !!");
            return false;
        }
        if (this.values.size() != this.types.size()) {
            System.out.println("Loading RMS Failed !!");
            return false;
        }

        RecordStore recordStore = null;
        try {
            ByteArrayOutputStream byteStream;
            DataOutputStream dataStream;
            byte[] recordData;

            byteStream = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(byteStream);
            recordStore = this.openStore(storeName);
            // Each value is cast by its tag; a wrong pairing throws ClassCastException and returns
            // false.
            for (int valueIndex = 0; valueIndex < this.types.size(); valueIndex++) {
                switch (((Byte) this.types.elementAt(valueIndex)).byteValue()) {
                    case 0: {
                        dataStream.writeBoolean(((Boolean) this.values.elementAt(valueIndex)).booleanValue());
                        break;
                    }

                    case 1: {
                        dataStream.writeByte(((Byte) this.values.elementAt(valueIndex)).byteValue());
                        break;
                    }

                    case 2: {
                        dataStream.writeChar(((Character) this.values.elementAt(valueIndex)).charValue());
                        break;
                    }

                    case 5: {
                        dataStream.writeShort(((Short) this.values.elementAt(valueIndex)).shortValue());
                        break;
                    }

                    case 6: {
                        dataStream.writeInt(((Integer) this.values.elementAt(valueIndex)).intValue());
                        break;
                    }

                    case 7: {
                        dataStream.writeLong(((Long) this.values.elementAt(valueIndex)).longValue());
                        break;
                    }

                    case 8: {
                        dataStream.writeFloat(((Float) this.values.elementAt(valueIndex)).floatValue());
                        break;
                    }

                    case 9: {
                        dataStream.writeDouble(((Double) this.values.elementAt(valueIndex)).doubleValue());
                        break;
                    }

                    case 3: {
                        dataStream.writeChars((String) this.values.elementAt(valueIndex));
                        break;
                    }

                    case 4: {
                        dataStream.writeUTF((String) this.values.elementAt(valueIndex));
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
            recordData = byteStream.toByteArray();
            // An empty store gets a new record whose id the store picks, and recordId is ignored;
            // otherwise recordId must already exist.
            if (recordStore.getNumRecords() <= 0) {
                recordStore.addRecord(recordData, 0, recordData.length);
            } else {
                recordStore.setRecord(recordId, recordData, 0, recordData.length);
            }
            dataStream.close();
            byteStream.close();
            recordStore.closeRecordStore();
            return true;

        } catch (Exception storeError) {
            storeError.printStackTrace();
            System.err.println("Store error ! ");
            closeStore(recordStore);
            return false;
        }
    }

    /**
     * Deletes the named record store.
     *
     * @param storeName record store identifier
     * @return {@code true} if the name is valid
     */
    public static boolean deleteStore(String storeName) {
        // Names over 32 characters are refused, matching the RecordStore name limit.
        if (storeName.length() > 32) {
            return false;
        }
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (Exception deleteError) {
            System.err.println("-------delete Record Store error");
        }
        return true;
    }

    /**
     * Opens or creates a record store by name.
     *
     * @param storeName record store identifier
     * @return the opened store, or {@code null} on failure
     */
    private RecordStore openStore(String storeName) {
        RecordStore recordStore;
        RecordStore openedStore = null;

        // Same 32-character limit; callers get null.
        if (storeName.length() > 32) {
            return null;
        }
        try {
            // The true flag creates the store when it does not exist.
            recordStore = RecordStore.openRecordStore(storeName, true);
            openedStore = recordStore;
        } catch (Exception openError) {
            System.err.println("Open RMS error !");
        }
        return openedStore;
    }

    /**
     * Closes the store that a failed load or save opened; null is skipped.
     *
     * @param recordStore the store, or {@code null} when none was opened
     */
    private static void closeStore(RecordStore recordStore) {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception closeError) {
                System.err.println("Close RMS error !");
            }
        }
    }

    /**
     * Checks whether a record store with the given name exists.
     *
     * @param storeName record store identifier to search for
     * @return {@code true} if found
     */
    public final boolean storeExists(String storeName) {
        try {
            String[] storeNames = RecordStore.listRecordStores();
            int index;
            // Checked after listing; listRecordStores returns null when there are no stores, and
            // the catch turns the resulting exception into false.
            if (storeName == null) {
                return false;
            }

            for (index = 0; index < storeNames.length; index++) {
                if (storeNames[index].equals(storeName)) {
                    return true;
                }
            }
            return false;

        } catch (Exception listError) {
            return false;
        }
    }
}
