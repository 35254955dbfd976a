/*
 * Rolling file appender whose output file is always written through SecureFileOutputStream with
 * KeyChain.KEY, after relative paths are resolved against the Android data directory.
 */
package ch.qos.logback.core.rolling;

import ch.qos.logback.core.recovery.SecureFileOutputStream;
import ch.qos.logback.core.util.EnvUtil;
import ch.qos.logback.core.util.FileUtil;

import com.belnozo.android.util.KeyChain;

import java.io.File;
import java.io.IOException;

public class SecureRollingFileAppender<E> extends RollingFileAppender<E>
{
    @Override
    public void setPrudent(boolean ignore) {
        // The argument is ignored, so prudent mode stays off whatever the configuration asks; the
        // stream does its own locking on every write.
        super.setPrudent(false);
    }

    @Override
    protected boolean openFile(String outputFilename) throws IOException {
        String absolutePath = getAbsoluteFilePath(outputFilename);
        synchronized (lock) {
            File file = new File(absolutePath);
            // create missing parent directories
            if (FileUtil.isParentDirectoryCreationRequired(file)) {
                // A failed directory creation is only reported; the stream is still installed, and
                // later writes fail when RandomAccessFile cannot open the file.
                if (!FileUtil.createMissingParentDirectories(file)) {
                    addError("Failed to create parent directories for [" + file.getAbsolutePath() + "]");
                }
            }
            SecureFileOutputStream stream = new SecureFileOutputStream(file, append, KeyChain.KEY);
            setOutputStream(stream);
        }
        return true;
    }

    private String getAbsoluteFilePath(String filePath) {
        // On Android a relative name is prefixed with the context's DATA_DIR property; absolute
        // paths, and any path on other platforms, pass through unchanged.
        if (EnvUtil.isAndroidOS() && !new File(filePath).isAbsolute()) {
            return FileUtil.prefixRelativePath(this.context.getProperty("DATA_DIR"), filePath);
        }
        return filePath;
    }
}
