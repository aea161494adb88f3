/*
 * Builds fixed paths under the external storage root: one data directory and the database file
 * inside it. They are computed once, when the class loads.
 */
package grammar;

import android.os.Environment;

public abstract class StoragePaths {
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    public static final String dataDir = externalStorageDir + "/.AcmeApps/Acme/english/engrammar/data/";
    public static final String engrammarDbFile = externalStorageDir + "/.AcmeApps/Acme/english/engrammar/data/engrammar";
    /**
     * Holds the same string as dataDir.
     */
    public static final String dataRootDir = externalStorageDir + "/.AcmeApps/Acme/english/engrammar/data/";
}
