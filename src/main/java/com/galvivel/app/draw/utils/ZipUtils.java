/*
 * Imports and exports the application's drawings as zip archives of JSON documents. Export walks
 * the file collection and looks up each file's drawing JSON. It writes that JSON to a temporary
 * file in the work directory, then has ZipWriteUtils pack all the temporary files. Import has
 * ZipReadUtils unpack the json entries into temporary files. It turns each one into a paint model,
 * saves it in the drawing collection and attaches it to a newly added file entry in the finder
 * panel. Both paths delete their temporary files in finally blocks, whether or not they fail.
 */
package com.galvivel.app.draw.utils;

import com.galvivel.app.draw.controller.AbstractFinderPanelController;
import com.galvivel.app.draw.storage.Db;
import com.galvivel.lib.awt.app.d.IDrawCollectionController;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.app.d.PaintModelHelper;
import com.galvivel.lib.awt.app.f.IFileCollectionController;
import com.galvivel.lib.awt.app.f.IFinderPanel;
import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

public class ZipUtils {

    private static String ENCODING = "UTF-8";

    private Db db;

    private StorageHelper storageHelper;

    private IFinderPanel finderPanel;

    public ZipUtils(Db db, IFinderPanel finderPanel) {
        this.db = db;
        this.storageHelper = db.getStorageHelper();
        this.finderPanel = finderPanel;
    }

    /**
     * Imports every json entry in the archive, because the null limit disables the entry cap in
     * ZipReadUtils.
     */
    public void importData(File workDir, File zipFile) throws Exception {
        importData(workDir, zipFile, null);
    }

    private void importData(File workDir, File zipFile, Integer maxCount) throws Exception {
        List<File> jsonFileList = null;
        // Any exception ends the import and reaches the caller. Drawings saved before it stay
        // saved, and the finally block still removes the temporary files.
        try {
            ZipReadUtils zipReader = new ZipReadUtils(workDir);
            jsonFileList = zipReader.read(zipFile, maxCount);
            for (File jsonFile : jsonFileList) {

                String jsonAsString = readJson(jsonFile);

                IDrawCollectionController dcc = db
                        .getDrawCollectionController();

                PaintModel m = PaintModelHelper.toPaintModel(jsonAsString);

                (new PaintModelHelper(storageHelper, dcc.getDrawingCollection()
                        )).save(m);

                // Each imported drawing is attached to a newly added file entry. The entry is
                // saved only after its drawing id is set to the saved model's id.
                IFileModel fileModel = AbstractFinderPanelController
                        .addNewFileModel(db, finderPanel);
                fileModel.setDrawingId(m.getId());
                fileModel.save();
            }
        } finally {
            if (jsonFileList != null) {
                for (File jsonFile : jsonFileList) {
                    jsonFile.delete();
                }
            }
        }
    }

    /**
     * Writes one JSON document for each entry of the file collection, taken from the drawing
     * collection by the file's drawing id. The zip is written only after all of these documents
     * are on disk.
     */
    public void exportData(File workDir, File zipFile) throws Exception {
        ZipWriteUtils zipWriter = new ZipWriteUtils();
        try {
            IFileCollectionController fcc = db.getFileCollectionController();
            ICollectionStorage fileCollection = fcc.getFileCollection();
            int cnt = storageHelper.getCount(fileCollection);

            for (int i = 0; i < cnt; i++) {
                IFileModel fileModel = fcc.createFileModelAt(i);
                String fileId = fileModel.getId();

                String drawingId = fileModel.getDrawingId();

                // Naming by file id keeps the temporary files distinct within one export. The file
                // is registered before it is written, so the finally block deletes it even if a
                // later step fails.
                File tmpExportJsonFile = new File(workDir, fileId + ".json");
                zipWriter.getJsonFileList().add(tmpExportJsonFile);

                IDrawCollectionController dcc = db
                        .getDrawCollectionController();
                String jsonAsString = storageHelper.getItem(
                        dcc.getDrawingCollection(), drawingId);

                // writeJson only logs a failure. If the file was never created, ZipWriteUtils
                // skips it and that drawing is left out of the archive.
                writeJson(jsonAsString, tmpExportJsonFile);
            }
            zipWriter.write(zipFile);
        } finally {
            for (File f : zipWriter.getJsonFileList()) {
                f.delete();
            }
        }
    }

    private static void writeJson(String json, File outputFile) {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(outputFile), ENCODING));
            writer.print(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Returns the file's lines joined with no separators. On a read error the stack trace is
     * printed and whatever was read so far is returned, and that partial text is what gets parsed.
     */
    private static String readJson(File inputFile) {
        StringBuffer sb = null;
        BufferedReader reader = null;
        try {
            sb = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(inputFile), ENCODING));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return sb == null ? null : sb.toString();
    }

}
