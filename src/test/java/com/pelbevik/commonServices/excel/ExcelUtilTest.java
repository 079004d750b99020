/*
 * Checks that ExcelUtil turns a list of record lists into an HSSF workbook with one sheet per
 * list. It also checks that the in-memory workbook, file, byte array and stream outputs all read
 * back to the same content. Each test builds fresh input through hojas and titulos and hands the
 * result to compruebaLibro, which holds every expectation about sheet names, headers and cell
 * text. The last test also watches the process's open file descriptor count across repeated saves.
 */
package com.pelbevik.commonServices.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

public class ExcelUtilTest {
	/**
	 * Record with three stored fields plus getDel and getAdtUsuario, which have no field behind
	 * them; compruebaLibro expects exactly three columns, so those two getters must not produce
	 * cells.
	 */
	public static class Registro {
		private String nombre;
		private String activo;
		private Date fecha;

		public Registro(String nombre, String activo, Date fecha) {
			this.nombre = nombre;
			this.activo = activo;
			this.fecha = fecha;
		}

		public String getNombre() {
			return nombre;
		}

		public String getActivo() {
			return activo;
		}

		public Date getFecha() {
			return fecha;
		}

		public String getDel() {
			return "del";
		}

		public String getAdtUsuario() {
			return "adt";
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ExcelUtil<Registro> util = new ExcelUtil<Registro>();

	/**
	 * Two sheets: the first holds a full record and one with a null date, and the second is empty
	 * so the test can check that an empty list still yields a sheet.
	 */
	private ArrayList<ArrayList<Registro>> hojas() {
		ArrayList<Registro> hoja = new ArrayList<Registro>();
		// Months are zero-based in GregorianCalendar, so (2021, 2, 5) is 5 March 2021, expected
		// back as "05/03/2021".
		hoja.add(new Registro("Juan", "S", new GregorianCalendar(2021, 2, 5).getTime()));
		hoja.add(new Registro("X", "N", null));
		return new ArrayList<ArrayList<Registro>>(Arrays.asList(hoja, new ArrayList<Registro>()));
	}

	/**
	 * The list holds one map, so only the first sheet gets titles, and only nombre is renamed.
	 */
	private ArrayList<Hashtable<String, String>> titulos() {
		Hashtable<String, String> titulos = new Hashtable<String, String>();
		titulos.put("nombre", "Nombre");
		return new ArrayList<Hashtable<String, String>>(Arrays.asList(titulos));
	}

	/** Row r of the sheet as header text to cell text. */
	private Hashtable<String, String> fila(HSSFSheet sheet, int r) {
		// Every cell is read as string text, so numeric or date-typed cells would fail here;
		// getLastCellNum is one past the last cell index, so c covers each header cell.
		Hashtable<String, String> ret = new Hashtable<String, String>();
		HSSFRow cabecera = sheet.getRow(0);
		for (int c = 0; c < cabecera.getLastCellNum(); c++) {
			ret.put(cabecera.getCell(c).getStringCellValue(), sheet.getRow(r).getCell(c).getStringCellValue());
		}
		return ret;
	}

	private void compruebaLibro(HSSFWorkbook wb) {
		assertEquals(2, wb.getNumberOfSheets());
		HSSFSheet sheet = wb.getSheet("0");
		// getLastRowNum is zero-based: 2 means the header row plus the two records.
		assertEquals(2, sheet.getLastRowNum());
		Hashtable<String, String> juan = fila(sheet, 1);
		assertEquals(3, juan.size());
		assertEquals("Juan", juan.get("Nombre"));
		// "S" and "N" are expected as "Si" and "No", and fields without a title keep the field
		// name as their header.
		assertEquals("Si", juan.get("activo"));
		assertEquals("05/03/2021", juan.get("fecha"));
		Hashtable<String, String> x = fila(sheet, 2);
		assertEquals("X", x.get("Nombre"));
		assertEquals("No", x.get("activo"));
		// A null date is expected as empty cell text, not a missing cell.
		assertEquals("", x.get("fecha"));
		// The empty list gives a sheet with no rows at all, not even a header.
		assertEquals(0, wb.getSheet("1").getPhysicalNumberOfRows());
	}

	@Test
	public void getExcelWritesHeaderAndRecordsPerSheet() throws Exception {
		compruebaLibro(util.getExcel(hojas(), titulos()));
	}

	@Test
	public void saveWorkbookToFileWritesTheWorkbookInBothForms() throws Exception {
		File uno = tmp.newFile("uno.xls");
		File dos = tmp.newFile("dos.xls");
		util.saveWorkbookToFile(util.getExcel(hojas(), titulos()), uno.getPath());
		util.saveWorkbookToFile(hojas(), dos.getPath(), titulos());
		compruebaLibro(new HSSFWorkbook(new FileInputStream(uno)));
		compruebaLibro(new HSSFWorkbook(new FileInputStream(dos)));
	}

	@Test
	public void bytesAndStreamsReadBackAsTheWorkbook() throws Exception {
		compruebaLibro(new HSSFWorkbook(new ByteArrayInputStream(util.getExcelBytes(hojas(), titulos()))));
		compruebaLibro(new HSSFWorkbook(new ByteArrayInputStream(util.getExcelOutputStream(hojas(), titulos()).toByteArray())));
		compruebaLibro(new HSSFWorkbook(util.getExcelIntutStream(hojas(), titulos())));
	}

	@Test
	public void saveWorkbookToFileLeavesNoFileOpen() throws Exception {
		// The cast works only on a JVM running on a Unix-like system; elsewhere it throws
		// ClassCastException.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		String file = tmp.newFile("f.xls").getPath();
		long antes = os.getOpenFileDescriptorCount();
		// Forty saves in all, with null titles; one leaked descriptor per save would raise the
		// count by 40, while the margin of 20 absorbs unrelated descriptors opened meanwhile.
		for (int i = 0; i < 20; i++) {
			util.saveWorkbookToFile(util.getExcel(hojas(), null), file);
			util.saveWorkbookToFile(hojas(), file, null);
		}
		assertTrue(os.getOpenFileDescriptorCount() - antes < 20);
	}
}
