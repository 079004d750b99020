package com.pelbevik.commonServices.excel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Builds HSSF (.xls) workbooks from lists of beans, one sheet per inner list, reading columns
 * through public getters found by reflection.
 */
public class ExcelUtil<T> {
	public HSSFWorkbook getExcel(ArrayList<ArrayList<T>> list, ArrayList<Hashtable<String, String>> titulos)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// Creamos un nuevo libro de trabajo vacío
		HSSFWorkbook wb = new HSSFWorkbook();

		HSSFCellStyle estiloCabecera = creaEstilo(wb, "Tahoma", 14, true);
		
		HSSFCellStyle estiloDatos = creaEstilo(wb, "Tahoma", 10, false);

		// Sheets are named "0", "1", ... by index; an empty inner list yields an empty sheet with
		// no header row.
		for (int h = 0; h < list.size(); h++) {
			
			Hashtable<String, String> titles = null;
			// Title maps are matched to sheets by position; sheets beyond the end of titulos, or a
			// null titulos, keep the derived field names.
			if (titulos != null && titulos.size() > h){
				titles = titulos.get(h);
			}
			
			ArrayList<T> hoja = list.get(h);
			
			HSSFSheet sheet = wb.createSheet(String.valueOf(h));

			for (int r = 0; r < hoja.size(); r++) {
				T registro = hoja.get(r);

				// Getters and field names are taken from each record, so a mixed-type list gets
				// columns from whichever class each row has, while the header follows only the
				// first record.
				ArrayList<Method> getters = getGetters(registro);

				Hashtable<String, String> campos = getFields(registro);

				// The header is written at row 0 and data at r + 1, so record 0 lands in row 1 and
				// record n in row n + 1.
				if (r == 0) {// Cabecera
					// Creamos una fila
					HSSFRow row = sheet.createRow(r);

					// Column order follows getMethods(), which has no guaranteed order, so header
					// and data only agree because both loops use the same getters list.
					for (int c = 0; c < getters.size(); c++) {
						// Creamos una celda en esta fila
						HSSFCell cell = row.createCell(c);

						cell.setCellStyle(estiloCabecera);

						// The header key is the getter name turned into a field name, e.g.
						// getNombre becomes nombre, then looked up in titles, falling back to the
						// field name itself.
						String titulo = campos.get(getters.get(c).getName());
						
						if (titles != null){
							titulo = titles.get(titulo) == null ? titulo : titles.get(titulo);
						}
						
						cell.setCellValue(new HSSFRichTextString(titulo));
					}
				}

				// Creamos una fila
				HSSFRow row = sheet.createRow(r + 1);

				for (int c = 0; c < getters.size(); c++) {
					// Creamos una celda en esta fila
					HSSFCell cell = row.createCell(c);
					cell.setCellStyle(estiloDatos);

					Method getter = getters.get(c);
					getter.setAccessible(true);

					Object value = getter.invoke(registro);

					if (value != null)
						if (value instanceof Date) {

							GregorianCalendar cal = new GregorianCalendar();

							cal.setTime((Date) value);

							String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

							// Day and month are padded to two digits, e.g. 5 March 2021 becomes
							// "05/03/2021"; everything is written as text, so Excel does not see
							// dates or numbers.
							dia = dia.length() == 1 ? "0" + dia : dia;

							// Calendar.MONTH empieza en 0
							String mes = String.valueOf(cal.get(Calendar.MONTH) + 1);

							mes = mes.length() == 1 ? "0" + mes : mes;

							String anyo = String.valueOf(cal.get(Calendar.YEAR));

							cell.setCellValue(
									new HSSFRichTextString(dia + "/" + mes + "/" + anyo));

						} else if (value instanceof String && ((String) value).length() == 1) {

							// Only one-character strings are mapped: "S" becomes "Si" and "N"
							// becomes "No"; any other single character is written as it is.
							value = ((String) value).equals("S") ? "Si" : value;
							value = ((String) value).equals("N") ? "No" : value;

							cell.setCellValue(new HSSFRichTextString(value.toString()));
						} else {
							cell.setCellValue(new HSSFRichTextString(value.toString()));
						}
					else
						cell.setCellValue(new HSSFRichTextString(""));
				}

			}

		}

		return wb;
	}

	/**
	 * Each call adds a new font and cell style to the workbook, so it is called once per style and
	 * the result is reused for every cell.
	 */
	@SuppressWarnings("deprecation")
	private HSSFCellStyle creaEstilo(HSSFWorkbook wb, String nomFuente, int tamanoFuente, boolean esNegrita) {
		// Creamos un estilo nuevo de fuente
		HSSFFont fuente = wb.createFont();

		// Le definimos el tamaño
		fuente.setFontHeightInPoints((short) tamanoFuente);

		// Le definimos la fuente
		fuente.setFontName(nomFuente);
		
		if (esNegrita) {
			// Le definimos el ancho de fuente
			fuente.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		}

		// Creamos un estilo de celda nuevo
		HSSFCellStyle estilo = wb.createCellStyle();

		// Y le definimos la fuente anterior
		estilo.setFont(fuente);

		return estilo;

	}

	/**
	 * Any public method whose name starts with "get" counts as a column, including inherited ones,
	 * except getClass, getDel and any name starting with getAdt.
	 */
	private ArrayList<Method> getGetters(Object obj) {
		ArrayList<Method> getters = new ArrayList<Method>();

		Method[] todos = obj.getClass().getMethods();

		for (Method m : todos) { // Solo los métodos que empiezan por get, salvo los excluidos
			
			boolean takeIt = true;
			takeIt = m.getName().equals("getClass") ? false : takeIt;
			takeIt = m.getName().equals("getDel") ? false : takeIt;
			takeIt = m.getName().startsWith("getAdt") ? false : takeIt;
			
			if (m.getName().startsWith("get") && takeIt){
				getters.add(m);
			}
		}

		return getters;
	}

	private Hashtable<String, String> getFields(Object obj) {

		ArrayList<Method> getters = getGetters(obj);

		Hashtable<String, String> gettersNames = new Hashtable<String, String>();

		for (int i = 0; i < getters.size(); i++) {
			String name = getters.get(i).getName();

			// Lower-cases the fourth character and keeps the rest, so getFechaAlta maps to
			// fechaAlta; a method named exactly "get" would throw here.
			name = name.substring(3, 4).toLowerCase();

			name += getters.get(i).getName().substring(4, getters.get(i).getName().length());

			gettersNames.put(getters.get(i).getName(), name);
		}

		return gettersNames;
	}

	public void saveWorkbookToFile(HSSFWorkbook wb, String file) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException, FileNotFoundException, IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
	}
	
	public void saveWorkbookToFile(ArrayList<ArrayList<T>> list, String file, ArrayList<Hashtable<String, String>> titulos)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, FileNotFoundException,
			IOException {

		HSSFWorkbook wb = getExcel(list, titulos);

		saveWorkbookToFile(wb, file);
	}
	
	/***************************************************************************
	 * Get Excel Output Stream from a array list of items
	 * 
	 * @param list
	 *            Array of item
	 * @return Excel stream
	 * @throws SQLException 
	 * @throws Exception 
	 ***************************************************************************/
	public ByteArrayOutputStream getExcelOutputStream(ArrayList<ArrayList<T>> list, ArrayList<Hashtable<String, String>> titulos)
			throws SQLException, Exception {

		// Get workbook
		HSSFWorkbook wb = getExcel(list,titulos);

		// Write to output stream
		ByteArrayOutputStream ret = new ByteArrayOutputStream();
		// The whole workbook is buffered in memory before returning.
		wb.write(ret);

		return ret;
	}

	/***************************************************************************
	 * Get Excel bytes from a array list of items
	 * 
	 * @param list
	 *            Array of item
	 * @return Excel bytes
	 * @throws SQLException 
	 * @throws Exception 
	 ***************************************************************************/
	public byte[] getExcelBytes(ArrayList<ArrayList<T>> list, ArrayList<Hashtable<String, String>> titulos)
			throws SQLException, Exception {

		// Get output stream
		ByteArrayOutputStream out = getExcelOutputStream(list, titulos);

		// Write to byte array
		byte[] bytes = out.toByteArray();

		return bytes;
	}

	
	/***************************************************************************
	 * Get Excel input stream from a array list of items
	 * 
	 * @param list
	 *            Array of item
	 * @return Excel stream
	 * @throws SQLException 
	 * @throws Exception 
	 ***************************************************************************/
	public ByteArrayInputStream getExcelIntutStream(ArrayList<ArrayList<T>> list, ArrayList<Hashtable<String, String>> titulos)
			throws SQLException, Exception {

		// Get bytes
		byte[] bytes = getExcelBytes(list,titulos);

		ByteArrayInputStream ret = new ByteArrayInputStream(bytes);

		return ret;
	}

}
