package ac.at.tuwien.qse.sepm.core;

import ac.at.tuwien.qse.sepm.DAO.DTO.Column;
import ac.at.tuwien.qse.sepm.DAO.DTO.Table;
import ac.at.tuwien.qse.sepm.DAO.DatabaseDAO.DatabaseDAOException;
import ac.at.tuwien.qse.sepm.DAO.IDatabaseDAO;
import ac.at.tuwien.qse.sepm.helper.Constant;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * formats tables to display the to be shown table
 * 
 */
public class ViewControlUnit {
	
	/// currently active filter
	private String activeFilter;
	/// whole columnNames
	private ArrayList<String> columns;
	/// active tablename 
	private String tablename;
	/// column which is sorting the table
	private String sortcol;
	/// Sorting the table ascending	
	boolean asc;
	/// DAO to execute the SQL queries
	private IDatabaseDAO dao;
	
	
	/**
	 * private method to create the sorting order
	 * @return String with the sorting order
	 */
	private String createSortOrder(){
		// An empty sortcol means no ORDER BY. sortcol must be non-null, so setTable must run
		// first.
		if(!sortcol.equals("")){
			if(this.asc){
				return "ORDER BY " + this.sortcol + " ASC";
			} else{
				return "ORDER BY " + this.sortcol + " DESC";
			}
		} else{
			return "";
		}
	}
	
	/**
	 * sort the current table; sorting by the same column again toggles the direction
	 * @param param column to sort by
	 * @return  sorted table
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	protected Object[][] sortTable(String param) throws DelegatorException{
		// For example, sorting by NAME twice gives ASC and then DESC; switching to another column
		// starts at ASC again.
		if(param.equals(this.sortcol)){
			this.asc = !this.asc;
		} else{
			this.asc = true;
		}
		this.sortcol = param;
		return this.refreshTable();
	}
	
	/**
	 * sets the current filter to no filter
	 */
	protected void resetFilter(){
		this.activeFilter = "";
	}
	
	/**
	 * filters the table for the right input and set the activeFilter 
	 * @param col column
	 * @param param searching key
	 * @return two dimensional array out of the table
	 * @throws DelegatorException 
	 */
	protected Object[][] filterTable(String col, String param) throws DelegatorException{
		String type = "";
		String newFilter = "";
		// get the datatype of the searched column
		// by using DatabaseDAO columns
		try{
			List<Column> temp = this.dao.getColumns(new Table(tablename.toUpperCase(), null, null, null));
			int i = 0;
			// Column names are compared exactly, including case.
			while(i<temp.size() && !temp.get(i).getName().equals(col)){
				++i;
			}
			if(i<temp.size() && temp.get(i).getName().equals(col)){
				type = temp.get(i).getType();
			}
		} catch (DatabaseDAOException e){

		}
		// if type not found or not available in database, refresh table
		if(type.equals("")){
			// An unknown column or a failed lookup leaves the filter unchanged and just reloads.
			return this.refreshTable();
		}
		// extend the activeFilter for the new column
		if(this.activeFilter.length()==0){
			this.activeFilter = "WHERE " + col;
		} else{
			this.activeFilter = this.activeFilter + " AND " + col;
		}
		// append the condition for param depending on the column type
		if(!Constant.QUOTED_TYPES.contains(type)){
			// Only the first character counts as operator. For example, ">5" gives "AGE >5", and
			// "7" falls back to "AGE =7".
			String operator = param.length() > 0 ? param.substring(0, 1) : "";
			int i = 0;
			if(operator.equals("<") || operator.equals(">") || operator.equals("=")){
				++i;
			} else{
				//TODO make some popup: error: wrong input: no operator found
				operator = "=";
			}
			// add the processed values to the SQL filter command if they are valid
			if(param.substring(i).matches("[0-9]+[\\.]?[0-9]*|[\\.][0-9]+")){
				this.activeFilter = this.activeFilter + ' ' + operator + param.substring(i);
			} else{
				// delete the appended filter because there is an exception
				if(this.activeFilter.length() == 6 + col.length()){
					this.activeFilter = "";
				} else{
					this.activeFilter = this.activeFilter.substring(0, this.activeFilter.length() - (5 + col.length()));
				}
				throw new DelegatorException("Ungültige Eingabe für Spalte " + col + ":\n" + param + "nicht auf Spalte des Typs "
						+ type + " anwendbar");
			}
		} else{
			// quotes are doubled so the value stays inside the SQL string literal
			this.activeFilter = this.activeFilter + " like '%" + param.replace("'", "''") + "%'";
		}
		return this.refreshTable();
	}
	
	/**
	 * refreshes the table view. Applies sort and filter methods.
	 * @return two dimensional table to display
	 * @throws DelegatorException gets thrown if the table could not be read
	 */
	protected Object[][] refreshTable() throws DelegatorException{
		Object[][] ret = null;
		Vector<Object[]> row = new Vector<Object[]>();
		Object[] temp = null;
		// columns must hold at least one name, since get(0) requires setTable to have loaded them.
		int dimx = this.columns.size();
		int i=0, j=0;
		String cols = this.columns.get(0);
		for(i=1; i< dimx; i++){
			cols = cols + ", " + this.columns.get(i);
		}
		try{
			// select the table plus filtering and sorting order
			ResultSet res = this.dao.executeQuery("SELECT " + cols + " FROM " + this.tablename + " " + this.activeFilter 
					+ " " + this.createSortOrder() + ";");
			// transform ResultSet to array, column by column and row by row
			while(res.next()){
				temp = new Object[dimx];
				for(i=0; i<dimx; i++){
					temp[i] = res.getObject(i+1);
				}
				row.add(temp);
			}
			i = 0;
			ret = new Object[row.size()][dimx];
			for(Object[] record : row) {
				for(j=0; j< dimx; j++){
					ret[i][j] = record[j];
				}
				i++;
			}
			// Closes the statement behind the ResultSet once all rows are copied.
			res.getStatement().close();
		} catch(Exception e){
			// Keeps the original exception as cause.
			throw new DelegatorException("Tabelle " + this.tablename + " konnte nicht gelesen werden", e);
		}
		return ret;
	}
	
	/**
	 * Set all important properties to display the right table
	 * @param key tablename
	 * @param databaseDAO the dao to execute the queries
	 * @throws DelegatorException gets thrown if the columns of the table could not be read
	 */
	protected void setTable(String key, IDatabaseDAO databaseDAO) throws DelegatorException{
		// reset filter, table and set sorting to default
		this.tablename = key;
		this.activeFilter = "";
		this.sortcol = "";
		this.asc = true;
		this.dao = databaseDAO;
		try{
			// The column lookup uses the upper-cased name, while refreshTable queries with the
			// name as given.
			List<Column> temp = this.dao.getColumns(new Table(this.tablename.toUpperCase(), null, null, null));
			this.columns = new ArrayList<String>();
			for(Column c : temp){
				this.columns.add(c.getName());
			}
		} catch(DatabaseDAOException e){
			throw new DelegatorException("Auf die Tabelle konnte nicht zugegriffen werden", e);
		}
	}

}
