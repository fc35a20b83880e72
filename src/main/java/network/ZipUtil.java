/*
 * Extracts zip archives into a folder, refusing any entry whose path would land outside that
 * folder.
 */
package network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Zip archives.
 */
public class ZipUtil {
	/**
	 * Extracts every entry of the archive under folderPath, creating the folders it needs.
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		File folder = new File(folderPath);
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				// Canonical paths settle any "..": for folder /d, an entry "../x" gives /x, which
				// fails the prefix check and aborts the extraction. The separator stops /d2 from
				// passing as /d.
				if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
					throw new ZipException("entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Entries can come without their folder entries, so each file's parent folders are
				// made first.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				// Copies 8 KB at a time until read reports end of stream.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
