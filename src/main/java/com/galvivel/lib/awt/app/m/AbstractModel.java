package com.galvivel.lib.awt.app.m;

import java.util.Calendar;
import java.util.UUID;

/**
 * Id and dates are created lazily on first read, so a model never hands out a null id, cdate or
 * mdate.
 */
public abstract class AbstractModel {

    private String id;
    // creation date
    private Calendar cdate;
    // last modification date
    private Calendar mdate;

    /**
     * setter of `id`
     *
     * @param str id
     */
    public final void setId(final String str) {
        this.id = str;
    }

    /**
     * getter of `id`
     *
     * @return id
     */
    public final String getId() {
        // A null id, including one set through setId(null), becomes a random UUID on the next read
        // and is then kept.
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    /**
     * set creation date
     *
     * @param c creation date
     */
    public final void setCdate(final Calendar c) {
        this.cdate = c;
    }

    /**
     * get creation date
     *
     * @return creation date
     */
    public final Calendar getCdate() {
        if (cdate == null) {
            cdate = Calendar.getInstance();
        }
        return cdate;
    }

    public final void setMdate(final Calendar c) {
        this.mdate = c;
    }

    /**
     * getter of `mdate`
     *
     * @param bReset reset mdate
     * @return mdate
     */
    public final Calendar getMdate(final boolean bReset) {
        // Clearing mdate makes the following read stamp it with the current time.
        if (bReset) {
            mdate = null;
        }
        return getMdate();
    }

    /**
     * getter of `mdate`
     *
     * @return mdate
     */
    public final Calendar getMdate() {
        if (mdate == null) {
            mdate = Calendar.getInstance();
        }
        return mdate;
    }

}
