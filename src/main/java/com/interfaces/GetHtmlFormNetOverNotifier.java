/*
 * A single callback; the whole result arrives as one InputStream argument.
 */
package com.interfaces;

import java.io.InputStream;

/**
 * Told when a page fetch ends; the stream is null when the fetch failed.
 */
public interface GetHtmlFormNetOverNotifier {
	public void onGetHtmlFormNetOver(InputStream inputStream);
}
