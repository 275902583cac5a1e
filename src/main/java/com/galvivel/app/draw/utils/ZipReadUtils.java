/*
 * Extracts JSON entries from a zip archive into separate temporary files in a work directory. The
 * constructor fixes the directory. read then walks the archive entries in order, copies each entry
 * whose name begins with "json" into a new randomly named .json file, and returns those files.
 * Deleting them is left to the caller.
 */
package com.galvivel.app.draw.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipReadUtils {

    private static String ENCODING = "UTF-8";

    private File workDir;

    ZipReadUtils(File workDir) {
        this.workDir = workDir;

    }

    /**
     * A random UUID name keeps the files written by one read, or by earlier reads into the same
     * directory, from overwriting each other.
     */
    private File createFile() {
        return new File(workDir, UUID.randomUUID().toString() + ".json");
    }

    /**
     * A null maxCount means no limit. The limit counts every entry examined, not only json ones:
     * with maxCount 2 and entries json/a, img, json/b, only json/a is extracted, and maxCount 0
     * extracts nothing.
     */
    List<File> read(File zipFile, Integer maxCount) throws IOException {
        List<File> jsonFileList = new ArrayList<File>();
        /* open zip file */
        ZipFile zip = new ZipFile(zipFile);
        try {
            /* handle entries */
            final Enumeration<? extends ZipEntry> entries = zip.entries();
            boolean doLoop = true;
            int count = 0;
            while (entries.hasMoreElements() && doLoop) {
                doLoop = !(maxCount != null && (count >= maxCount));
                if (doLoop) {
                    count++;
                    StringBuffer sb = null;
                    final ZipEntry entry = entries.nextElement();
                    if (entry.getName().startsWith("json")) {
                        sb = new StringBuffer();
                        /* open input stream */
                        BufferedReader reader = null;
                        try {
                            reader = new BufferedReader(new InputStreamReader(
                                    zip.getInputStream(entry), ENCODING));
                            String line;
                            // readLine strips line terminators, so the extracted text is the
                            // entry's lines joined with nothing between them.
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            reader.close();
                        } catch (IOException e) {
                            /* unreadable entry is skipped */
                            sb = null;
                        }
                    }
                    // sb stays null both for non-json entries and for entries whose read failed,
                    // so only fully read json entries produce a file. A failure while writing the
                    // output file propagates, and the finally block still closes the zip.
                    if (sb != null) {
                        File jsonFile = createFile();
                        PrintWriter pw = new PrintWriter(new OutputStreamWriter(
                                new FileOutputStream(jsonFile), ENCODING));
                        pw.print(sb.toString());
                        pw.close();
                        jsonFileList.add(jsonFile);
                    }
                }
            }
        } finally {
            zip.close();
        }
        return jsonFileList;
    }
}
