/*
 * Thin wrappers over the MIDP record store: open creates the store when it is absent, and each
 * record holds one string as bytes in the platform's default encoding, written by add and decoded
 * by read.
 */
import javax.microedition.rms.RecordStore;

// The record store, one string a record.
public class Records {

    public static RecordStore open(String name) throws Exception { return RecordStore.openRecordStore(name, true);
    }

    public static int nextId(RecordStore rs) throws Exception { return rs.getNextRecordID();
    }

    public static String read(RecordStore rs, int id) throws Exception { return new String(rs.getRecord(id));
    }

    public static int add(RecordStore rs, String s) throws Exception { byte b[] = s.getBytes();
        return rs.addRecord(b, 0, b.length);
    }

    public static void close(RecordStore rs) throws Exception { rs.closeRecordStore();
    }
}
