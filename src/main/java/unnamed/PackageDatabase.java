package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * The packages of the apps that carry this code. The database sits on external storage, so every
 * such app reads and writes the same table.
 */
public class PackageDatabase {
    private SQLiteDatabase db;

    /**
     * Must be called before any other method. If opening fails, db stays null.
     */
    public void open() {
        File dir = new File(Environment.getExternalStorageDirectory(), ".AppPackages");
        dir.mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "packages.db"), null);
        // There is no key or uniqueness. Inserting a name twice gives two rows, and a delete
        // removes every copy.
        db.execSQL("CREATE TABLE IF NOT EXISTS packages(pkg_name TEXT)");
    }

    public Cursor getPackages() {
        return db.query("packages", new String[]{"pkg_name"}, null, null, null, null, null);
    }

    public void insertPackage(String pkgName) {
        db.execSQL("INSERT INTO packages(pkg_name) VALUES(?)", new Object[]{pkgName});
    }

    public void deletePackage(String pkgName) {
        db.delete("packages", "pkg_name=?", new String[]{pkgName});
    }

    public void close() {
        db.close();
    }
}
