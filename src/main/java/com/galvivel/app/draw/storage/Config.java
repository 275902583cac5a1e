/*
 * Database file names shared by the config and image-cache storage collections.
 */
package com.galvivel.app.draw.storage;

class Config {
    static String CONFIG_DATABASE_NAME = "draw-config.db";
    static String BITMAP_CACHE_DATABASE_NAME = "draw-bitmap-cache.db";

}
