package com.galvivel.app.draw.x;

import android.content.Context;

import com.galvivel.lib.storage.DefaultCollectionStorage;
import com.galvivel.lib.storage.ICollectionStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * String buffer that moves its content into a collection storage
 * to reduce memory consumption
 *
 */
class XStringBuffer {

	static XStringBuffer newInstance(final Context ctx) {
		return new XStringBuffer(ctx, "pdf_export_string_buffer");
	}

	private ICollectionStorage collection;

	/**
	 * the number of chunks saved into the collection
	 */
	private int chunkCount;

	/**
	 * before save the buffer into the collection
	 */
	private List<String> buffer;

	/**
	 * when the buffer grows beyond this size, it is saved
	 */
	private static int BUFFER_FLUSH_SIZE = 500;

	private XStringBuffer(final Context ctx, final String collectionName) {
		this.collection = new DefaultCollectionStorage(ctx, collectionName);
		this.chunkCount = 0;
		this.buffer = new ArrayList<String>();
	}

	/* package */void saveBufferToCollection() {
		// Empty buffers are skipped so chunk keys stay contiguous from 0 to chunkCount - 1, which
		// toString relies on.
		if (buffer.size() < 1) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (String s : buffer) {
			sb.append(s);
		}

		// Each chunk is keyed by its index as a decimal string: "0", "1", and so on.
		String key = String.valueOf(chunkCount);

		collection.setItem(key, sb.toString());

		++chunkCount;

		buffer.clear();
	}

	XStringBuffer append(String s) {
		buffer.add(s);
		// The test is strictly greater, so a chunk is written once the buffer holds 501 pieces.
		if (buffer.size() > BUFFER_FLUSH_SIZE) {
			saveBufferToCollection();
		}

		return this;
	}

	@Override
	public String toString() {
		// Flushes the remaining pieces first. Repeated calls return the same text because flushing
		// an empty buffer adds no chunk.
		saveBufferToCollection();

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chunkCount; i++) {
			String key = String.valueOf(i);
			sb.append(collection.getItem(key));
		}
		return sb.toString();
	}

}
