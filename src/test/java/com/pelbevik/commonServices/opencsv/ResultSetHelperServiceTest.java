/*
 * Loads one row into an unnamed in-memory H2 database and checks the column names and the row text
 * returned through the ResultSetHelper interface.
 */
package com.pelbevik.commonServices.opencsv;

import static org.junit.Assert.assertArrayEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class ResultSetHelperServiceTest {
	@Test
	public void columnNamesAndRowValuesAsStrings() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:h2:mem:");
		con.createStatement().execute("CREATE TABLE persona (id INT, nombre VARCHAR(20), alta DATE, nota VARCHAR(10))");
		PreparedStatement ps = con.prepareStatement("INSERT INTO persona VALUES (?, ?, ?, ?)");
		ps.setInt(1, 7);
		ps.setString(2, "Juan");
		ps.setDate(3, java.sql.Date.valueOf("2021-03-05"));
		ps.setString(4, null);
		ps.executeUpdate();
		ResultSet rs = con.createStatement().executeQuery("SELECT * FROM persona");

		ResultSetHelper helper = new ResultSetHelperService();
		// H2 stores unquoted identifiers in upper case.
		assertArrayEquals(new String[] { "ID", "NOMBRE", "ALTA", "NOTA" }, helper.getColumnNames(rs));
		rs.next();
		// The expected text pins the date format, and it shows that SQL NULL becomes an empty
		// string.
		assertArrayEquals(new String[] { "7", "Juan", "05-Mar-2021", "" }, helper.getColumnValues(rs));
		con.close();
	}
}
