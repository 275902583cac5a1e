/*
 * Resolves a per-app folder on external storage and hands out uniquely named png, pdf and json
 * file paths inside subfolders by type. Subclasses supply the folder name through getMyFolderName.
 * getHomeDir returns null when storage is not mounted or the folder cannot be created, and each
 * dir and file method passes that null on. The create methods only build a File path with a random
 * UUID name; they do not create the file on disk.
 */
package com.galvivel.lib.awt.app.u;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

public abstract class ExtraStorageUtils {

    File getExportPngDir() {
        if (getHomeDir() == null) {
            return null;
        }
        File outDir = new File(getHomeDir(), "png");
        outDir.mkdirs();
        return outDir;
    }

    File createExportPngFile() {
        if (getExportPngDir() == null) {
            return null;
        }
        // getExportPngDir is called a second time here, so the home and png folders are resolved
        // twice per call.
        String uuid = UUID.randomUUID().toString();
        return new File(getExportPngDir(), uuid + ".png");
    }

    File getExportPdfDir() {
        if (getHomeDir() == null) {
            return null;
        }
        File outDir = new File(getHomeDir(), "pdf");
        outDir.mkdirs();
        return outDir;
    }

    public File createExportPdfFile() {
        if (getExportPdfDir() == null) {
            return null;
        }
        String uuid = UUID.randomUUID().toString();
        return new File(getExportPdfDir(), uuid + ".pdf");
    }

    public final File getExportJsonDir() {
        if (getHomeDir() == null) {
            return null;
        }
        File outDir = new File(getHomeDir(), "json");
        outDir.mkdirs();
        return outDir;
    }

    public final File createExportJsonFile() {
        if (getExportJsonDir() == null) {
            return null;
        }
        String uuid = UUID.randomUUID().toString();
        return new File(getExportJsonDir(), uuid + ".json");
    }

    protected abstract String getMyFolderName();

    public final File getHomeDir() {
        if (!isSDCardEnabled()) {
            return null;
        } else {
            File SD_CARD_DIR = Environment.getExternalStorageDirectory();
            File homeDir = new File(SD_CARD_DIR, getMyFolderName());
            // mkdirs is tried only when the folder is absent; if creation fails the method returns
            // null rather than a path that does not exist.
            if (!homeDir.exists()) {
                if (!homeDir.mkdirs()) {
                    return null;
                }
            }
            return homeDir;
        }
    }

    public static boolean isSDCardEnabled() {
        String status = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(status));
    }

}
