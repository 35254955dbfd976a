/*
 * Extracts a ZIP archive into a folder, with hooks a subclass can override to filter entries,
 * track progress or supply output streams. inflate opens the archive once as a ZipFile only to
 * count its entries, then reads it again with ZipInputStream. Each entry is filtered by accept,
 * checked to resolve inside the destination, given its folders and copied through open, and then
 * reported to processed. processed returning false stops the loop, and any I/O error aborts with
 * false.
 */
package com.belnozo.android.util.data;

import com.belnozo.android.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused", "SameParameterValue"})
public abstract class ZipInflater {

    private static final String TAG = "ZipInflater";
    private static final Logger LOGGER = new Logger(TAG);

    /**
     * Inflates the specified ZIP file into the specified folder.
     * @param zip the ZIP file
     * @param path the destination folder
     * @return true is successfully otherwise false
     */
    public boolean inflate(final File zip, final File path) {
        // total is the entry count handed to processed; an unreadable archive fails here, before
        // anything is written.
        int total = -1;
        try (final ZipFile file = new ZipFile(zip)) {
            total = file.size();
        } catch (final IOException exception) {
            LOGGER.e("i/o exception", exception);
            return false;
        }

        int count = 0;
        boolean result = true;
        try (final ZipInputStream stream = new ZipInputStream(new FileInputStream(zip))) {
            while (result) {
                final ZipEntry entry = stream.getNextEntry();
                if (entry == null) {
                    break;
                }

                final String name = entry.getName();
                // Counted before the accept filter, so index includes skipped entries and runs
                // from 1 to total.
                ++count;

                if (!accept(name)) {
                    continue;
                }

                // The IOException thrown here ends the whole extraction with false, not just this
                // entry; entries already written stay on disk.
                ensureInside(path, name);

                boolean failure = false;
                if (entry.isDirectory()) {
                    if (!mkdirs(path, name)) {
                        failure = true;
                    }
                } else {
                    if (!mkdirs(path, getPath(name))) {
                        failure = true;
                    }
                    else {
                        extractFile(stream, path, name);
                    }
                }
                // A folder that can't be created also ends the extraction, through the same catch
                // block.
                if (failure) {
                    throw new IOException();
                }
                // A false return from processed ends the loop after this entry and becomes the
                // result of inflate.
                result = processed(name, count, total);
            }
        } catch (final IOException exception) {
            LOGGER.e("i/o exception", exception);
            return false;
        }
        // True when the entries ran out, false when processed asked to stop.
        return result;
    }

    protected boolean accept(final String path) {
        return true;
    }

    protected boolean processed(final String path, final int index, final int total) {
        return true;
    }

    // Override to redirect or wrap the output; the returned stream is closed after each entry.
    protected OutputStream open(final File file) throws IOException {
        return new FileOutputStream(file);
    }

    // On a ZipInputStream, read returns -1 at the end of the current entry, not the end of the
    // archive. That is why this copies exactly one entry and leaves the input open for the next
    // getNextEntry.
    private void extractFile(final ZipInputStream input, final File path, final String name) throws IOException {
        try (final OutputStream output = open(new File(path, name))) {
            final byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) >= 0) {
                output.write(buffer, 0, count);
            }
        }
    }

    // Comparing canonical paths resolves ".." segments and symbolic links. With root /data/out,
    // "../x" resolves to /data/x and is refused; the trailing separator in prefix keeps
    // /data/outside from passing as inside /data/out.
    private static void ensureInside(final File root, final String name) throws IOException {
        final String base = root.getCanonicalPath();
        final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        final String target = new File(root, name).getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("entry '" + name + "' is outside of the destination folder");
        }
    }

    // An existing folder counts as success, because mkdirs returns false when it creates nothing.
    private static boolean mkdirs(final File root, final String path) {
        final File directory = new File(root, path);
        return directory.exists() || directory.mkdirs();
    }

    // Cuts at the last platform separator: "a/b/c.txt" gives "a/b", and a top-level "c.txt" gives
    // "", which resolves to the destination folder itself.
    private static String getPath(final String path) {
        final int offset = path.lastIndexOf(File.separatorChar);
        return offset == -1 ? "" : path.substring(0, offset);
    }
}
