/*
 * Pins down GenericFilter's two entry points against four fixed people. The single-field form
 * takes one text, a field name and three flags. The array form pairs criteria with fields by
 * position and takes * wildcards, a case flag and an AND/OR flag. Results are compared through
 * nombres, which reduces a list to its sorted names plus its size.
 */
package com.pelbevik.commonServices.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TreeSet;

import org.junit.Test;

public class GenericFilterTest {
	public static class Persona {
		private String nombre;
		private Date fecha;
		private String nota;

		/**
		 * Every date is 5 March of the given year, since month 2 is March in GregorianCalendar.
		 */
		public Persona(String nombre, int anyo, String nota) {
			this.nombre = nombre;
			this.fecha = new GregorianCalendar(anyo, 2, 5).getTime();
			this.nota = nota;
		}

		public String getNombre() {
			return nombre;
		}

		public Date getFecha() {
			return fecha;
		}

		public String getNota() {
			return nota;
		}

		public String toString() {
			return nombre;
		}
	}

	private ArrayList<Persona> personas = new ArrayList<Persona>(Arrays.asList(new Persona("Juan", 2021, "x"),
			new Persona("Mariana", 2019, "x"), new Persona("Ana", 2020, null), new Persona("Pedro", 2020, "x")));

	/**
	 * The trailing size catches duplicates that the TreeSet would collapse, giving for example
	 * "[Ana]1".
	 */
	private String nombres(ArrayList<Persona> list) {
		TreeSet<String> ret = new TreeSet<String>();
		for (Persona p : list) {
			ret.add(p.nombre);
		}
		return ret.toString() + list.size();
	}

	@Test
	public void filterMatchesOneFieldByPosition() throws Exception {
		assertEquals("[Ana]1", nombres(GenericFilter.filter("Ana", "nombre", false, false, true, personas)));
		assertEquals("[Mariana]1", nombres(GenericFilter.filter("Ma", "nombre", true, false, true, personas)));
		assertEquals("[Juan]1", nombres(GenericFilter.filter("an", "nombre", false, true, true, personas)));
		assertEquals("[Juan, Mariana]2", nombres(GenericFilter.filter("an", "nombre", true, true, true, personas)));
	}

	@Test
	public void filterCaseDatesNullsAndMissingGetters() throws Exception {
		assertEquals(0, GenericFilter.filter("ana", "nombre", false, false, true, personas).size());
		assertEquals("[Ana]1", nombres(GenericFilter.filter("ana", "nombre", false, false, false, personas)));
		// Dates are matched as dd/MM/yyyy text.
		assertEquals("[Juan]1", nombres(GenericFilter.filter("05/03/2021", "fecha", false, false, true, personas)));
		// An empty criterion in contains mode keeps everyone whose field is non-null, so Ana, with
		// a null nota, drops out.
		assertEquals("[Juan, Mariana, Pedro]3", nombres(GenericFilter.filter("", "nota", true, true, true, personas)));
		// A field with no getter gives an empty result instead of an exception.
		assertEquals(0, GenericFilter.filter("", "edad", true, true, true, personas).size());
	}

	@Test
	public void filterArraysTakeWildcardsAndJoinByAndOrOr() throws Exception {
		String[] nombre = { "nombre" };
		assertEquals("[Juan]1", nombres(GenericFilter.filter(new String[] { "*an" }, nombre, true, false, personas)));
		assertEquals("[Mariana]1", nombres(GenericFilter.filter(new String[] { "Ma*" }, nombre, true, false, personas)));
		assertEquals("[Ana, Juan, Mariana, Pedro]4",
				nombres(GenericFilter.filter(new String[] { "*" }, nombre, true, false, personas)));
		String[] campos = { "nombre", "fecha" };
		// The fourth flag false joins criteria by AND: only Juan has "an" in his name and a date
		// ending in 2021.
		assertEquals("[Juan]1",
				nombres(GenericFilter.filter(new String[] { "*an*", "*2021" }, campos, true, false, personas)));
		String[] porNombre = { "nombre", "nombre" };
		// With the fourth flag true the criteria join by OR, here both against nombre.
		assertEquals("[Juan, Mariana, Pedro]3",
				nombres(GenericFilter.filter(new String[] { "*an*", "P*" }, porNombre, true, true, personas)));
		assertEquals("[Juan, Mariana]2",
				nombres(GenericFilter.filter(new String[] { "*an*", "Juan" }, porNombre, true, true, personas)));
		// With one criterion for two fields and no name equal to "nombre", AND is expected to keep
		// all four people and OR to keep none.
		assertEquals(4, GenericFilter.filter(nombre, campos, true, false, personas).size());
		assertEquals(0, GenericFilter.filter(nombre, campos, true, true, personas).size());
	}

	@Test
	public void filterArraysLeaveTheCallersCriteriaAsGiven() throws Exception {
		String[] criterios = { "*an*" };
		String[] nombre = { "nombre" };
		assertEquals("[Juan, Mariana]2", nombres(GenericFilter.filter(criterios, nombre, true, false, personas)));
		assertEquals("[Juan, Mariana]2", nombres(GenericFilter.filter(criterios, nombre, true, false, personas)));
		assertArrayEquals(new String[] { "*an*" }, criterios);
	}
}
