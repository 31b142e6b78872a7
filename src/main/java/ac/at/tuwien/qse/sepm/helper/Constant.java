package ac.at.tuwien.qse.sepm.helper;

import java.util.ArrayList;

/**
 * Constant class, which has all important constants
 */
public class Constant {
	public final static String BEANS ="./beans.xml";
	public final static String BEANS_TESTING = "./beansTEST.xml";
	
	//Sql Runner Constants
	public final static int SQL_HISTORY_LIMIT = 40;

	//Default String for PropertyDB
	public final static String PropertyDBName = "HSQLDBManagerPropertyDatabase";

	/**
	 * Constant liste with all Datatypes which has a comma in standart-create-sql-table-view.
	 */
	public final static ArrayList<String> ADRESS_WITH_COMMA = createAWC();

	public static ArrayList<String> createAWC(){
		ArrayList<String> awc = new ArrayList<String>();
		awc.add("VARCHAR");
		awc.add("VARCHAR_IGNORECASE");
		awc.add("CHAR");
		awc.add("CHARACTER");
		awc.add("LONGVARCHAR");
		awc.add("DATE");
		awc.add("TIME");
		awc.add("TIMESTAMP");
		awc.add("DATETIME");
		awc.add("BINARY");
		awc.add("VARBINARY");
		awc.add("LONGVARBINARY");
		return awc;
	}
}
