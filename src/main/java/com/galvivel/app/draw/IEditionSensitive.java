/*
 * Reports whether the file limit is reached; the finder controller then refuses new files.
 */
package com.galvivel.app.draw;

public interface IEditionSensitive {

	boolean isReachMaxFileCount();
}
