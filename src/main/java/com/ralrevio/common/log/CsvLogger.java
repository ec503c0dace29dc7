/*
 * Writes a CSV file row by row: Builder collects headers, opens a plain or gzip-compressed file,
 * writes the header row and returns a CsvLogger. Callers set cells by header, call newLine to
 * write the row and blank every cell, then call close. Each cell, the last included, is followed
 * by a comma, so headers a and b give "a,b," and then a newline.
 */
package com.ralrevio.common.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class CsvLogger {

	/**
	 * Holds one value per header, in header order; an empty string means the cell was not set for
	 * this row.
	 */
	private final List<Object> cellValues = new ArrayList<>();

	private final Writer writer;

	private final List<Object> columnHeaders;

	private CsvLogger(Writer aWriter, List<Object> aColumnHeaders) {
		writer = aWriter;
		columnHeaders = aColumnHeaders;
		for (int i = 0, ii = columnHeaders.size(); i < ii; i++) {
			cellValues.add("");
		}
	}

	public void close() {
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void newLine() {
		try {
			writeCsvLine(writer, cellValues);
		} catch (IOException e) {
			e.printStackTrace();
		}
		resetValues();
	}

	/**
	 * Matches headers with equals, so with duplicate headers only the first one can be set; a null
	 * value is stored as an empty cell.
	 */
	public void setCell(Object aColumnHeader, Object aColumnValue) {
		int columnIndex = columnHeaders.indexOf(aColumnHeader);
		if (columnIndex == -1) {
			throw new IllegalArgumentException("Column not found " + aColumnHeader);
		}

		String value = aColumnValue != null ? aColumnValue.toString() : "";
		cellValues.set(columnIndex, value);
	}

	private void resetValues() {
		for (int i = 0, ii = cellValues.size(); i < ii; i++) {
			cellValues.set(i, "");
		}
	}

	private static void writeCsvLine(Writer aWriter, List<Object> aRowCells) throws IOException {
		for (Object cell : aRowCells) {
			aWriter.write(escapeCsv(cell.toString()));
			aWriter.write(",");
		}
		aWriter.write("\n");
	}

	/**
	 * Quotes only a value holding a comma, double quote, CR or LF, doubling inner quotes, so a"b
	 * becomes "a""b".
	 */
	static String escapeCsv(String aValue) {
		if (aValue.indexOf(',') == -1 && aValue.indexOf('"') == -1 && aValue.indexOf('\n') == -1
				&& aValue.indexOf('\r') == -1) {
			return aValue;
		}
		return "\"" + aValue.replace("\"", "\"\"") + "\"";
	}

	public static class Builder {

		private final boolean zip;

		private final List<Object> columnHeaders = new ArrayList<>();

		private final File file;

		/**
		 * 
		 * @param aZip - if true, will append ".zip" to file name when created
		 */
		public Builder(File aFile, boolean aZip) {
			file = aFile;
			zip = aZip;
		}

		public Builder addColumn(Object aColumnHeader) {
			columnHeaders.add(aColumnHeader);
			return this;
		}

		public CsvLogger build() throws IOException {
			OutputStream outputOutputStream = null;

			if (zip) {
				// Gzip data goes to the given path plus ".zip"; the OutputStreamWriter below uses
				// the platform default charset.
				File zipFile = new File(file.getAbsolutePath() + ".zip");
				FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
				outputOutputStream = new GZIPOutputStream(new BufferedOutputStream(fileOutputStream));
			} else {
				outputOutputStream = new FileOutputStream(file);
			}

			Writer newWriter = new OutputStreamWriter(outputOutputStream);
			writeCsvLine(newWriter, columnHeaders);
			return new CsvLogger(newWriter, columnHeaders);
		}
	}
}
