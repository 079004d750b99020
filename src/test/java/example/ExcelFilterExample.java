/*
 * Builds four fixed people and keeps those whose name matches the second argument. It then writes
 * the full list and the matches as two sheets of the file named by the first argument, and prints
 * the matches. Both arguments are required, since a missing one throws
 * ArrayIndexOutOfBoundsException.
 */
package example;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import com.pelbevik.commonServices.excel.ExcelUtil;
import com.pelbevik.commonServices.filters.GenericFilter;

/**
 * Filters a few people by name and saves all of them and the filtered ones as two sheets.
 * Arguments: the .xls file to write and a filter text such as *an*.
 */
public class ExcelFilterExample {
	public static class Persona {
		private String nombre;
		private String activo;
		private Date fechaAlta;

		/**
		 * fechaAlta must be in dd/MM/yyyy form; any other text throws ParseException.
		 */
		public Persona(String nombre, String activo, String fechaAlta) throws Exception {
			this.nombre = nombre;
			this.activo = activo;
			this.fechaAlta = new SimpleDateFormat("dd/MM/yyyy").parse(fechaAlta);
		}

		public String getNombre() {
			return nombre;
		}

		public String getActivo() {
			return activo;
		}

		public Date getFechaAlta() {
			return fechaAlta;
		}

		public String toString() {
			return nombre + " " + activo + " " + new SimpleDateFormat("dd/MM/yyyy").format(fechaAlta);
		}
	}

	public static void main(String[] args) throws Exception {
		ArrayList<Persona> personas = new ArrayList<Persona>();
		personas.add(new Persona("Juan", "S", "05/03/2021"));
		personas.add(new Persona("Mariana", "N", "17/11/2019"));
		personas.add(new Persona("Pedro", "S", "01/01/2020"));
		personas.add(new Persona("Ana", "N", "28/02/2022"));

		// Both flags false make the match case-insensitive, with AND over the single criterion, so
		// "*an*" keeps Juan, Mariana and Ana.
		ArrayList<Persona> filtradas = GenericFilter.filter(new String[] { args[1] }, new String[] { "nombre" }, false,
				false, personas);

		ArrayList<ArrayList<Persona>> hojas = new ArrayList<ArrayList<Persona>>();
		hojas.add(personas);
		hojas.add(filtradas);

		Hashtable<String, String> titulos = new Hashtable<String, String>();
		titulos.put("nombre", "Nombre");
		titulos.put("fechaAlta", "Fecha de alta");
		// One title map per sheet, matched by position, and both entries are the same Hashtable;
		// activo has no title, so its header stays the field name.
		ArrayList<Hashtable<String, String>> titulosHojas = new ArrayList<Hashtable<String, String>>();
		titulosHojas.add(titulos);
		titulosHojas.add(titulos);

		new ExcelUtil<Persona>().saveWorkbookToFile(hojas, args[0], titulosHojas);

		// Each line comes from toString, for example "Juan S 05/03/2021".
		for (Persona p : filtradas) {
			System.out.println(p);
		}
		System.out.println("Written: " + args[0]);
	}
}
