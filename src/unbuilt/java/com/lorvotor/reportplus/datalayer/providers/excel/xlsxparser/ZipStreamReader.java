/*
 * Finds a named entry in a zip archive held by a resettable stream, scanning again from the start
 * on each call. getStreamForEntry returns a zip stream positioned at the entry's data, or reports
 * a missing entry or I/O error to the error callback and returns null. existsEntry only tests for
 * the entry and closes its scan.
 */
package com.lorvotor.reportplus.datalayer.providers.excel.xlsxparser;

import com.lorvotor.controls.CPError;
import com.lorvotor.controls.ErrorBlock;
import com.lorvotor.controls.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipStreamReader {

    private final InputStream stream;

    public ZipStreamReader(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStreamForEntry(String entry, ErrorBlock errorBlock) {

        try {
            ZipEntry zipEntry = null;

            ZipInputStream zipInputStream = prepareZipInputStream();

            try {
                zipEntry = getEntry(zipInputStream, entry);
            } finally {
                // Closed only when no entry was found or scanning threw; on success the caller
                // reads and closes the returned stream.
                if (zipEntry == null)
                    zipInputStream.close();
            }

            if (zipEntry != null)
                return zipInputStream;

            if (errorBlock != null)
                errorBlock.invoke(new CPError("zip file entry " + entry + " not found."));
        } catch (IOException e) {

            LoggerFactory.getInstance().getLogger().error("GetStreamForEntry failed with exception: {}", e);

            if (errorBlock != null)
                errorBlock.invoke(CPError.createError(e));
        }

        return null;
    }

    private ZipEntry getEntry(ZipInputStream zipInputStream, String entry) throws IOException {
        ZipEntry zipEntry;
        // Sequential scan; the first entry whose name matches exactly wins.
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            if (zipEntry.getName().equals(entry))
                return zipEntry;
        }
        return null;
    }

    public boolean existsEntry(String entry) {
        try (ZipInputStream stream = prepareZipInputStream()) {
            return getEntry(stream, entry) != null;
        } catch (IOException e) {
            LoggerFactory.getInstance().getLogger().error("existsEntry failed with exception: {}", e);
            return false;
        }
    }

    private ZipInputStream prepareZipInputStream() throws IOException {
        // Requires the underlying stream to reset back to the start of the archive; if it cannot,
        // reset throws IOException, which both callers catch.
        stream.reset();
        return new ZipInputStream(new CloseShieldInputStream(stream));
    }

}
