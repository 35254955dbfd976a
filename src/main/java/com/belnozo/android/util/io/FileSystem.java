/*
 * Maps paths written with backslashes and placeholder prefixes onto folders under external
 * storage, and offers file helpers for scanning, wildcard matching, temporary names, whole-file
 * reads and writes, copying, recursive deletion and a text-versus-binary estimate. The static
 * block resolves the base folder once through getAbsolutePath, so FOLDERS and the public File
 * constants all depend on external storage when the class loads. windowsToAndroid rewrites
 * prefixes through FOLDERS, and the file-level read and write methods pass streams to the read and
 * write helpers, logging failures and returning null or false instead of throwing.
 */
package com.belnozo.android.util.io;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public final class FileSystem
{

    private static final String TAG = "FileSystem";

    private static final String BASE_FOLDER = "shopevolution";

    /**
     * Relative, so getAbsolutePath places it under external storage as the temp child of the base
     * folder.
     */
    private static final String TEMPORARY_FOLDER = BASE_FOLDER + File.separatorChar + "temp";

    /**
     * Token put in front of relative paths by windowsToAndroid and then replaced with the base
     * folder through FOLDERS.
     */
    private static final String STORAGE_PATH = "%STORAGE-PATH%/";

    private static final String ENTERPRISE_PATH = "/enterprise";

    /**
     * Both this prefix and STORAGE_PATH map to the same base folder, so paths in either form end
     * up in the same place.
     */
    private static final String FLASHDISK_PATH = "/FlashDisk/";

    private static final String TEMPORARY_PATH = "/Temp/";

    /**
     * A single backslash; String.replace matches it literally, not as a regex.
     */
    private static final String WINDOWS_SEPARATOR = "\\";

    private static final int BUFFER_SIZE = 4096;

    /**
     * Millisecond timestamp used by getTemporaryPath to name files; its 17 digits sort in creation
     * order.
     */
    private static final SimpleDateFormat DATE_FORMAT;

    /**
     * Keys are path prefixes and values are absolute folders ending in a separator, so replacing a
     * key such as "/Temp/" keeps the following name joined by exactly one separator.
     */
    private static final Map<String, String> FOLDERS;

    public static final File ROOT;

    public static final File TEMPORARY;

    public static final File PRIVATE;

    public static final File ENTERPRISE;

    static
    {
        DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());

        FOLDERS = new HashMap<>();

        // getAbsolutePath reads no static field, so calling it before ROOT is assigned works; the
        // appended separator matches each key's trailing slash.
        FOLDERS.put(STORAGE_PATH, FileSystem.getAbsolutePath(BASE_FOLDER)  + File.separator);
        FOLDERS.put(FLASHDISK_PATH, FileSystem.getAbsolutePath(BASE_FOLDER) + File.separator);
        FOLDERS.put(TEMPORARY_PATH, FileSystem.getAbsolutePath(TEMPORARY_FOLDER) + File.separator);

        ROOT = new File(FileSystem.getAbsolutePath(BASE_FOLDER));

        TEMPORARY = new File(FileSystem.getAbsolutePath(BASE_FOLDER), "temp");

        PRIVATE = new File(FileSystem.getAbsolutePath(BASE_FOLDER), "priv");

        ENTERPRISE = new File(ENTERPRISE_PATH);
    }

    /**
     * Converts backslashes, prefixes relative paths with STORAGE_PATH, then replaces the FOLDERS
     * key that starts the string. For example "data\\a.txt" becomes
     * "%STORAGE-PATH%/data/a.txt" and then the base folder followed by "/data/a.txt"; "\\Temp\\x"
     * becomes "/Temp/x", gets no prefix because it is absolute, and is mapped to the temp folder.
     * An empty string comes back empty.
     */
    public static String windowsToAndroid(String path)
    {
        String ePath = path.replace(WINDOWS_SEPARATOR, File.separator);

        if (!ePath.isEmpty() && !ePath.startsWith(STORAGE_PATH) && !ePath.startsWith(File.separator))
        {
            ePath = STORAGE_PATH + ePath;
        }

        for (Map.Entry<String, String> entry : FOLDERS.entrySet())
        {
            if (ePath.startsWith(entry.getKey()))
            {
                ePath = entry.getValue() + ePath.substring(entry.getKey().length());
                break;
            }
        }

        return ePath;
    }

    /**
     * Translates a shell-style pattern: '*' becomes ".*", '?' becomes ".", the metacharacters
     * listed in the switch are escaped, and everything else is copied. With exact, anchors force a
     * whole-name match: "*.txt" gives "^.*\.txt$"; without it the result is ".*\.txt".
     */
    public static String wildcardToRegex(String pattern, boolean exact)
    {
        StringBuilder rep = new StringBuilder();

        if (exact)
        {
            rep.append("^");
        }

        for (char c : pattern.toCharArray())
        {
            switch (c)
            {
                case '*' : rep.append(".*"); break;

                case '^' :

                case '$' :
                case '(' :
                case ')' :
                case '[' :
                case ']' :
                case '{' :
                case '}' :
                case '.' :
                case '\\':
                case '|' : rep.append("\\"); rep.append(c); break;

                case '?' : rep.append("."); break;

                default : rep.append(c); break;
            }
        }

        if (exact)
        {
            rep.append("$");
        }

        return rep.toString();
    }

    /**
     * Returns an empty list when parent does not exist.
     */
    public static List<File> scan(final File parent, FilenameFilter filter, boolean recursive)
    {
        List<File> list = new ArrayList<>();

        if (parent.exists())
        {
            scan(parent, filter, recursive, list);
        }

        return list;
    }

    /**
     * With recursive, directories are descended instead of being added, so only non-directory
     * entries reach the list; without it, accepted directories are listed too. The filter is
     * applied at every level, so a directory it rejects is never entered. A null listing adds
     * nothing.
     */
    private static void scan(File parent, FilenameFilter filter, boolean recursive, List<File> list)
    {
        File[] in = parent.listFiles(filter);

        if (in == null)
        {
            return;
        }

        for (File f : in)
        {
            if (f.isDirectory() && recursive)
            {
                scan(f, filter, true, list);
            }
            else
            {
                list.add(f);
            }
        }
    }

    /**
     * Treats the last name component as a regex and returns the first entry of the parent folder
     * that matches it or equals it literally, so names containing regex characters still resolve.
     * Which match is first depends on listFiles order; with no match the input path is returned
     * unchanged.
     */
    public static File expand(final File path)
    {
        final File parent = path.getParentFile();
        final String regex = path.getName();

        File[] files = parent.listFiles(new FilenameFilter()
        {
            @Override public boolean accept(File dir, String filename)
            {
                 try
                 {
                     return filename.matches(regex) || filename.equals(regex);
                 }
                 catch (PatternSyntaxException exception)
                 {
                     return filename.equals(regex);
                 }
            }
        });

        if (files != null && files.length > 0)
        {
            return files[0];
        }

        return path;
    }

    /**
     * Empty or relative paths are resolved against external storage; a path starting with the
     * separator is returned as given.
     */
    public static String getAbsolutePath(String path)
    {
        if(path.isEmpty() || (path.charAt(0) != File.separatorChar))
        {
            return new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath();
        }

        return path;
    }

    /**
     * Creates the parent folders but not the file. If a file with the current timestamp name
     * exists, the loop keeps regenerating until a later millisecond gives a free name. The suffix,
     * such as ".tmp", is appended with no separator.
     */
    public static File getTemporaryPath(File parent, String suffix)
    {
        parent.mkdirs();

        File temporary;

        do
        {
            String date  = DATE_FORMAT.format(Calendar.getInstance().getTime());
            String name = (suffix != null) ? (date + suffix) : date;

            temporary = new File(parent, name);
        }
        while (temporary.exists());

        return temporary;
    }

    /**
     * Returns null, after logging, if the file cannot be opened or read.
     */
    public static String readFile(File path, String encoding)
    {
        String text = null;

        try (InputStream stream = new FileInputStream(path))
        {
            text = read(stream, encoding);
        }
        catch (IOException exception)
        {
            Log.e(TAG, "i/o exception", exception);
        }

        return text;
    }

    /**
     * Decodes with the named charset one char at a time; closing the reader also closes stream. An
     * unknown encoding raises an IOException subclass.
     */
    public static String read(InputStream stream, String encoding) throws IOException
    {
        try (InputStreamReader reader = new InputStreamReader(stream, encoding))
        {
            StringBuilder str = new StringBuilder(512);

            int b;

            while ((b = reader.read()) != -1)
            {
                str.append((char) b);
            }

            return  str.toString();
        }
    }

    /**
     * Returns null, after logging, on failure.
     */
    public static byte[] readFile(File path)
    {
        byte[] bytes = null;

        try (InputStream stream = new FileInputStream(path))
        {
            bytes = read(stream);
        }
        catch (IOException exception)
        {
            Log.e(TAG, "i/o exception", exception);
        }

        return bytes;
    }

    /**
     * Reads BUFFER_SIZE chunks until read returns no more bytes; the stream is left open for the
     * caller.
     */
    public static byte[] read(InputStream stream) throws IOException
    {
        try (ByteArrayOutputStream buffer = new ByteArrayOutputStream())
        {
            byte[] bytes = new byte[BUFFER_SIZE];

            int n;

            while ((n = stream.read(bytes)) > 0)
            {
                buffer.write(bytes, 0, n);
            }

            return buffer.toByteArray();
        }
    }

    /**
     * Creates missing parent folders and overwrites any existing file; returns false after logging
     * if writing fails.
     */
    public static boolean writeFile(File path, String text, String encoding)
    {
        boolean ok = true;

        File parent = path.getParentFile();

        parent.mkdirs();

        try (OutputStream stream = new FileOutputStream(path))
        {
            write(stream, text, encoding);
        }
        catch (IOException exception)
        {
            Log.e(TAG, "i/o exception", exception);
            ok = false;
        }

        return ok;
    }

    /**
     * Encodes the whole string at once; the stream is flushed but not closed.
     */
    public static void write(OutputStream stream, String text, String encoding) throws IOException
    {
        stream.write(text.getBytes(encoding));
        stream.flush();
    }

    public static boolean writeFile(File path, byte[] bytes)
    {
        boolean ok = true;

        File parent = path.getParentFile();

        parent.mkdirs();

        try (OutputStream stream = new FileOutputStream(path))
        {
            stream.write(bytes);
            stream.flush();
        }
        catch (IOException exception)
        {
            Log.e(TAG, "i/o exception", exception);
            ok = false;
        }

        return ok;
    }

    /**
     * Creates dest's folders, then copies through IO.copy; any I/O failure yields false without
     * logging. dest is opened only after source opens, so a missing source leaves dest untouched.
     */
    public static boolean copy(File dest, File source)
    {
        boolean ok = true;

        File parent = dest.getParentFile();

        parent.mkdirs();

        try (InputStream in = new FileInputStream(source))
        {
            try (OutputStream out = new FileOutputStream(dest))
            {
                IO.copy(out, in);
            }
        }
        catch (IOException exception)
        {
            ok = false;
        }

        return ok;
    }


    /**
     * Depth-first: each directory is emptied before its own delete, since File.delete fails on
     * non-empty folders. Delete results are ignored, so undeletable items stay. Nothing happens
     * when parent cannot be listed, even if it is a plain file.
     */
    public static void delete(File parent)
    {
        File[] files = parent.listFiles();

        if (files == null)
        {
            return;
        }

        for (File child : files)
        {
            if (child.isDirectory())
            {
                delete(child);
            }

            child.delete();
        }

        parent.delete();
    }

    /**
     * Returns the share of bytes that are neither tab through carriage return (9-13) nor printable
     * ASCII (32-126). Bytes are signed, so values 128-255 read as negative and count as binary.
     * For 3 text bytes and 1 other the result is 0.25. An empty or unopenable file gives
     * Float.MIN_VALUE, the smallest positive float, not 0; an error midway returns the ratio
     * counted so far.
     */
    public static float isBinary(File path)
    {
        int text = 0;
        int binary = 0;

        try (InputStream stream = new FileInputStream(path))
        {
            byte[] bytes = new byte[BUFFER_SIZE];

            int n;

            while ((n = stream.read(bytes)) >= 0)
            {
                for (int i = 0; i < n; ++i)
                {
                    byte b = bytes[i];

                    if ((b >= 9) && (b <= 13))
                    {
                        ++text;
                    }
                    else if ((b >= 32) && (b <= 126))
                    {
                        ++text;
                    }
                    else
                    {
                        ++binary;
                    }
                }
            }
        }
        catch (IOException exception)
        {
            Log.e(TAG, "i/o exception", exception);
        }

        return ((text == 0) && (binary == 0)) ? Float.MIN_VALUE : ((float) binary / (text + binary));
    }

}
