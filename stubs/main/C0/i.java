// Stand-in for datatransport SQLiteEventStore (library internal, shortened name): a = getDb, i = wall clock (b = getTime), k = config (d = eventCleanUpAge), m = recordLogEventDropped, f = inTransaction, u = tryWithCursor.
package C0;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class i {
    public final Clock i = new Clock();
    public final Config k = new Config();

    public SQLiteDatabase a() {
        return null;
    }

    public void m(long count, y0.c_2 reason, String logSource) {
    }

    public Object f(e_2 function) {
        return null;
    }

    public static Object u(Cursor cursor, A0.b_2 function) {
        cursor.close();
        return null;
    }

    /** The wall clock: b = getTime. */
    public static class Clock {
        public long b() {
            return System.currentTimeMillis();
        }
    }

    /** The event store config: d = eventCleanUpAge in milliseconds. */
    public static class Config {
        public long d;
    }
}
