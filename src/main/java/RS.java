import javax.microedition.rms.RecordStore;

// The record store, one string a record.
public class RS {

    public static RecordStore j(String name) throws Exception { return RecordStore.openRecordStore(name, true);
    }

    public static int Lja(RecordStore rs) throws Exception { return rs.getNextRecordID();
    }

    public static String j(RecordStore rs, int id) throws Exception { return new String(rs.getRecord(id));
    }

    public static int L(RecordStore rs, String s) throws Exception { byte b[] = s.getBytes();
        return rs.addRecord(b, 0, b.length);
    }

    public static void L(RecordStore rs) throws Exception { rs.closeRecordStore();
    }
}
