/*
 * Packs a caller-supplied list of JSON files into a new zip archive. Callers add files to the list
 * returned by getJsonFileList and then call write. write creates or overwrites the zip and adds
 * one entry for each existing file under a "json" prefix.
 */
package com.galvivel.app.draw.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ZipWriteUtils {

    private List<File> jsonFileList;
    
    private static final int EOF = -1;

    List<File> getJsonFileList() {
        if (jsonFileList == null) {
            jsonFileList = new ArrayList<File>();
        }
        return jsonFileList;
    }

    public void write(File zipFile) throws Exception {
        final ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
                zipFile));

        try {
            for (File f : getJsonFileList()) {
                addJsonFile(out, f);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Null or missing files are skipped without error. The "json" prefix is what the importer
     * matches, and the bytes are copied one at a time until read returns EOF.
     */
    private void addJsonFile(ZipOutputStream out, File f) throws IOException {
        if (f != null && f.exists()) {
            final String entryName = f.getName();
            final ZipEntry ent = new ZipEntry("json" + File.separator
                    + entryName);
            out.putNextEntry(ent);

            final BufferedInputStream input = new BufferedInputStream(
                    new FileInputStream(f));
            int c;
            while ((c = input.read()) != EOF) {
                out.write(c);
            }
            input.close();
            out.closeEntry();
        }
    }
}
