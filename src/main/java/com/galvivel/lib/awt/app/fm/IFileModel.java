package com.galvivel.lib.awt.app.fm;

import java.util.Calendar;

/**
 * File information.
 */
public interface IFileModel {

    /**
     * It is stored in "prevId" when a file is appended to the top of the all files
     */
    public final static String UNDEFINED_PREV_ID = "undefined";

    /**
     * If this Model is a dummy model, returns "true".
     * 
     * @return If this Model is a dummy model, returns "true".
     */
    public boolean isDummy();

    /**
     * Save this instance to the Storage.
     */
    public void save();

    /**
     * The creation date.
     * 
     * @return The creation date.
     */
    public Calendar getCdate();

    /**
     * The modification date.
     * 
     * @return The modification date.
     */
    public Calendar getMdate();

    /**
     * The modification date.
     * 
     * @param cal
     *            Calendar
     */
    public void setMdate(Calendar cal);

    /**
     * The target content id.
     * 
     * @return The target content id.
     */
    public String getDrawingId();

    /**
     * The target content id.
     * 
     * @param drawingId
     *            The id.
     */
    public void setDrawingId(String drawingId);

    /**
     * The folder id.
     *
     * @return id.
     */
    public String getFolderId();

    /**
     * The folder id.
     *
     * @param id
     *            folderId.
     */
    public void setFolderId(String id);

    /**
     * Returns the id of this file.
     *
     * @return the id of this file.
     */
    public String getId();

    /**
     * The key of the previous id.
     *
     * @return The key of the previous id.
     */
    public String getPrevId();

    /**
     * The key of the previous id.
     *
     * @param str
     *            The key of the previous id.
     */
    public void setPrevId(String str);

}
