/*
 * Extracts a zip stream into a target directory on a background thread while a non-cancelable
 * progress dialog is shown. onPreExecute shows the dialog and clears the completion flag in
 * TensePrefs. doInBackground streams each entry to disk and rejects any entry whose canonical path
 * falls outside the target. Progress reaches onProgressUpdate through reportBytes and
 * publishProgress. onPostExecute dismisses the dialog and, on success, sets the flag and calls
 * initMainContent. The context is cast to MainActivity throughout, so it must be one.
 */
package app.unzip;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bratedex.app.en.engrammars.Activity.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import grammar.TensePrefs;

public class UnzipTask extends AsyncTask<Void, Long, Boolean> {
    /**
     * Holds the size of the entry being extracted; written by the background thread and read on
     * the UI thread to compute the percentage.
     */
    long totalBytes = 1;
    InputStream inputStream;
    ProgressDialog progressDialog;
    String targetDir;
    Context context;
    /**
     * Points at this task and is passed to extractZip as the progress reporter.
     */
    UnzipTask task;

    public UnzipTask(InputStream inputStream, String targetDir, Context context) {
        this.inputStream = inputStream;
        this.targetDir = targetDir;
        this.task = this;
        this.context = context;
    }

    /**
     * Canonical paths resolve "." and ".." segments, so an entry named "../x" canonicalises
     * outside the target and fails the prefix test.
     */
    private void checkZipPath(File file, String canonicalPath) throws Exception {
        String pathCanonicalPath = new File(canonicalPath).getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(pathCanonicalPath)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", pathCanonicalPath));
        }
    }

    private boolean extractZip(InputStream inputStream, String toPath, UnzipTask reporter) {
        try {
            // One 1024-byte buffer is reused for every entry.
            byte[] buffer = new byte[1024];
            File file = new File(toPath);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream, 1024));
            try {
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    String entryPath = toPath + "/" + nextEntry.getName();
                    try {
                        // The check runs before any file or directory is created for the entry.
                        // The first rejected entry stops the whole extraction with false, and
                        // entries already written stay on disk.
                        checkZipPath(new File(entryPath), toPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    // ZipEntry.getSize returns -1 when the size is not known in advance, which
                    // turns off the percentage display for that entry.
                    totalBytes = nextEntry.getSize();
                    if (nextEntry.isDirectory()) {
                        File directory = new File(entryPath);
                        if (!directory.isDirectory()) {
                            directory.mkdirs();
                        }
                    } else {
                        // Passing false truncates any existing file at this path instead of
                        // appending to it.
                        FileOutputStream fout = new FileOutputStream(entryPath, false);
                        BufferedOutputStream bos = new BufferedOutputStream(fout, 1024);
                        long totalLen;
                        // Both counters restart for each entry, so the reported bytes are relative
                        // to the current entry only.
                        long blocks = totalLen = 0;
                        try {
                            while (true) {
                                int read = zipInputStream.read(buffer, 0, 1024);
                                if (read == -1) {
                                    break;
                                }
                                bos.write(buffer, 0, read);
                                totalLen += read;
                                // Counts read calls, not full buffers; a read may return fewer
                                // than 1024 bytes. With full reads, the 1000th read reports
                                // 1,024,000 bytes.
                                blocks += 1L;

                                // progress is reported once every 1000 blocks
                                if (blocks % 1000 == 0 && !((MainActivity) context).isFinishing()) {
                                    reporter.reportBytes(totalLen);
                                }
                            }
                            // Closing the entry before the next getNextEntry moves the stream past
                            // any unread data of this entry.
                            zipInputStream.closeEntry();
                        } catch (Exception e) {
                            Log.e("Exception", "Unzip exception 1:" + e.toString());
                            return false;
                        } finally {
                            // Runs before the false return too, so the output file is always
                            // flushed and closed, even after a failed read.
                            bos.flush();
                            bos.close();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", "Unzip exception2 :" + e.toString());
                return false;
            } finally {
                // Closing the ZipInputStream also closes the wrapped BufferedInputStream and the
                // caller's input stream.
                zipInputStream.close();
            }
            // Any failure, a rejected path included, returns false above.
            return true;
        } catch (Exception e) {
            Log.e("Exception", "Unzip exception :" + e.toString());
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread; the Boolean result is delivered to onPostExecute on
        // the UI thread.
        return extractZip(inputStream, targetDir, task);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // If onPreExecute skipped creating the dialog, progressDialog is null here, and the
        // resulting exception falls into the empty catch below.
        try {
            if (!((MainActivity) context).isFinishing()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The flag is set true only here, after a complete extraction and only while the
                // activity is not finishing. onPreExecute cleared it first.
                if (!result) return;
                TensePrefs.putPrefBoolean(context, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", true);
                ((MainActivity) context).initMainContent();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!((MainActivity) context).isFinishing()) {
            // Indeterminate and non-cancelable, so the user cannot dismiss it while extraction
            // runs.
            progressDialog = ProgressDialog.show(context, "", "Extracting...", true);
            progressDialog.setCancelable(false);
            // Clearing the flag before extraction means an interrupted or failed run leaves it
            // false.
            TensePrefs.putPrefBoolean(context, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false);
        }
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        super.onProgressUpdate(progress);
        // A directory entry has size 0 and a streamed entry -1, so no percentage is shown for them.
        if (!((MainActivity) context).isFinishing() && totalBytes > 0) {
            long currentBytes = progress[0];
            // For example, 1,024,000 of 2,048,000 bytes gives 50, shown as "Extracting...50%".
            long percent = currentBytes * 100 / totalBytes;
            progressDialog.setMessage("Extracting..." + percent + "%");
        }
    }

    public void reportBytes(long currentBytes) {
        // Called from the background thread; publishProgress queues onProgressUpdate to run on the
        // UI thread.
        publishProgress(currentBytes);
    }

}
