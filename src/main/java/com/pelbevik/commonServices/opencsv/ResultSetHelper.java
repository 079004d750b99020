package com.pelbevik.commonServices.opencsv;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Converts rows of a JDBC ResultSet into string arrays for CSV output.
 */
public interface ResultSetHelper 
{
    /***************************************************************************
     * Return the column names as an array of strings from the ResultSet
     * 
     * @param resultSet
     *            Initalised resultset
     * @return Array of column names as strings
     * @throws SQLException
     ***************************************************************************/
    String[] getColumnNames(final ResultSet resultSet) throws SQLException;
  
    /***************************************************************************
     * Return a single string array containing the converted values of the
     * current row of the ResultSet.
     * 
     * @param resultSet 
     *            Initalised ResultSet
     * @return Converted values from resultSet
     * @throws SQLException
     * @throws IOException
     ***************************************************************************/
    String[] getColumnValues(final ResultSet resultSet)
            throws SQLException, IOException;
}
