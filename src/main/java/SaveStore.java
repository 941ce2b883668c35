import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved game: one record of six ints in a RecordStore, level first and hit points at 2 and 3.
 */
public class SaveStore {
    String name;
    RecordStore store;

    public SaveStore(String name) {
        this.name = name;
    }

    public boolean isReady() {
        return store != null;
    }

    public void open() {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the six values over the one record, adding it on the first save.
     */
    public void save(int level, int a, int hitPoints, int startHitPoints, int b, int c) {
        int[] values = {level, a, hitPoints, startHitPoints, b, c};
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < values.length; i++) {
                out.writeInt(values[i]);
            }
            byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The six saved values, all 0 when nothing was saved.
     */
    public int[] getValues() {
        int[] values = new int[6];
        if (!hasSave()) {
            return values;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            for (int i = 0; i < values.length; i++) {
                values[i] = in.readInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * The same record as getValues; [0] is the saved level.
     */
    public int[] readLevels() {
        return getValues();
    }

    public boolean hasSave() {
        if (!isReady()) {
            open();
        }
        try {
            return store != null && store.getNumRecords() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
