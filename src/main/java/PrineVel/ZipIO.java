/*
 * Builds a zip archive in memory from named byte entries, and reads entries back from a supplied
 * archive; static helpers do the same for a single entry in one call. An instance writes into its
 * own buffer until getcompressedData finishes the archive. It reads by alternating hasMoreEntry,
 * which advances to the next entry, with nextEntry, which returns that entry's bytes.
 */
package PrineVel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip helper class for compressing and uncompressing
 * archives of entities.
 *
 */
public class ZipIO {
	
	public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 0000-B00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private byte[] m_compressedContent = null;
	private ZipEntry m_zipEntry  = null;
	private ZipInputStream m_zis = null;
	private ByteArrayOutputStream m_bos = new ByteArrayOutputStream();
	private ZipOutputStream m_zos = new ZipOutputStream(m_bos);

	public ZipIO() {
		m_zos.setMethod(ZipOutputStream.DEFLATED);
	}

	public ZipIO(byte[] compressedContent) {
		this();
		setCompressedData(compressedContent);
	}
	
	/**
	 * Finishing writes the archive's central directory and returns the whole buffer; an
	 * IOException yields null instead.
	 */
	public final byte[] getcompressedData() {
		if (m_bos == null) {
			return null;
		}
		try {
			m_zos.finish();
		} catch (IOException e) {
			return null;
		}
		return m_bos.toByteArray();
	}

	public final void setCompressedData(byte[] compressedContent) {
		m_compressedContent = compressedContent;
		// Replaces the reader with one over the new bytes; reading starts with the next
		// hasMoreEntry call.
		ByteArrayInputStream bis = new ByteArrayInputStream(m_compressedContent);
		m_zis = new ZipInputStream(bis);
	}

	

	public final void compressEntity(String entryName, byte[] stuff) throws IOException {
		ZipEntry entry = new ZipEntry(entryName);
		// Each call appends one deflated entry to the same archive, with its uncompressed size
		// recorded up front.
		entry.setSize(stuff.length);
		m_zos.putNextEntry(entry);
		m_zos.write(stuff);
		m_zos.closeEntry();
	}

	public static final byte[] unCompress(byte[] compressedContent) throws IOException {
		byte[] retval = null;
		ByteArrayInputStream bis = new ByteArrayInputStream(compressedContent);
		ZipInputStream zis = new ZipInputStream(bis); 
		ZipEntry ze = null;
		// Only the first entry is read, and an archive with no entries gives null.
		ze = zis.getNextEntry();

		if(ze == null) {
			return retval;
		}
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream itemData = new ByteArrayOutputStream();
		int len = -1;
		// ZipInputStream.read returns -1 at the end of the current entry, so the loop stops there.
		while((len = zis.read(buffer)) > -1) {
			itemData.write(buffer,0,len);
		}
		zis.close();
		return itemData.toByteArray();
	}
	public static final byte[] compressData(String entryName, byte[] compressData) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		zos.setMethod(ZipOutputStream.DEFLATED);
		ZipEntry entry = new ZipEntry(entryName);
		entry.setSize(compressData.length);
		zos.putNextEntry(entry);
		zos.write(compressData);
		zos.closeEntry();
		// finish writes the central directory without closing the stream, so the returned byte
		// array is a complete archive.
		zos.finish();
		return bos.toByteArray();
	}

	public final byte[] nextEntry() throws IOException {
		byte[] retval = null;
		// Returns null until hasMoreEntry has found an entry; the loop then reads only up to the
		// end of that entry.
		if (m_zis == null || m_zipEntry == null) {
			return retval;
		}
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream itemData = new ByteArrayOutputStream();
		int len = -1;
		while((len = m_zis.read(buffer)) > -1) {
			itemData.write(buffer,0,len);
		}
		return itemData.toByteArray();
	}
	
	public final boolean hasMoreEntry() {
		if (this.m_compressedContent == null) {
			return false;
		}
		if (this.m_zis == null) {
			return false;
		}
		try {
			// Moves the reader to the next entry; a read error is rethrown unchecked, and null
			// means the archive is exhausted.
			this.m_zipEntry = m_zis.getNextEntry();
		}
		catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		if (this.m_zipEntry == null) {
			return false;
		}
		return true;
	}


}
