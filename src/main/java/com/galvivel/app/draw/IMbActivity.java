/*
 * Exposes which Edition an activity runs as.
 */
package com.galvivel.app.draw;

public interface IMbActivity {

	Edition getEdition();
}
