/*
 * Maps a file extension to a MIME type through a static table filled once at class load, and falls
 * back to application/octet-stream for any extension not in the table.
 */
package hr.dornetia.pbs.rest.resource.util;

import java.util.HashMap;
import java.util.Map;

/**
 * MIME tipovi prema ekstenziji imena datoteke skeniranog dokumenta.
 */
public class MimeTypeConstants {

	public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

	/**
	 * Keys are lowercase and have no dot; the map is filled only in the static block and is only
	 * read after that.
	 */
	private static final Map<String, String> mimeTypes = new HashMap<String, String>();

	static {
		mimeTypes.put("pdf", "application/pdf");
		mimeTypes.put("jpg", "image/jpeg");
		mimeTypes.put("jpeg", "image/jpeg");
		mimeTypes.put("png", "image/png");
		mimeTypes.put("tif", "image/tiff");
		mimeTypes.put("tiff", "image/tiff");
		mimeTypes.put("gif", "image/gif");
		mimeTypes.put("bmp", "image/bmp");
		mimeTypes.put("doc", "application/msword");
		mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		mimeTypes.put("xls", "application/vnd.ms-excel");
		mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		mimeTypes.put("txt", "text/plain");
	}

	/**
	 * Vraća MIME tip za ekstenziju (bez točke, velika i mala slova svejedno);
	 * za nepoznatu ekstenziju application/octet-stream.
	 */
	public static String getMimeType(String extension) {
		// Lowercasing lets "PDF" find "pdf", but ".pdf" with its dot misses and yields the
		// default; a null extension throws NullPointerException.
		String mimeType = mimeTypes.get(extension.toLowerCase());

		return (null == mimeType) ? DEFAULT_MIME_TYPE : mimeType;
	}
}
