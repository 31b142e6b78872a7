package ac.at.tuwien.qse.sepm.helper;

import java.util.ArrayList;

/**
 * Constant class, which has all important constants
 */
public class Constant {
	/**
	 * Classpath resource names, resolved through ClassPathResource.
	 */
	public final static String BEANS ="./beans.xml";
	public final static String BEANS_TESTING = "./beansTEST.xml";
	
	//Sql Runner Constants
	public final static int SQL_HISTORY_LIMIT = 40;

	//Default String for PropertyDB
	public final static String PropertyDBName = "HSQLDBManagerPropertyDatabase";

	/**
	 * Constant list with all datatypes whose values are put in single quotes in SQL.
	 */
	public final static ArrayList<String> QUOTED_TYPES = createQuotedTypes();

	/**
	 * Names are upper case, and contains() on this list is case-sensitive, so lookups must match
	 * this exact spelling.
	 */
	public static ArrayList<String> createQuotedTypes(){
		ArrayList<String> quotedTypes = new ArrayList<String>();
		quotedTypes.add("VARCHAR");
		quotedTypes.add("VARCHAR_IGNORECASE");
		quotedTypes.add("CHAR");
		quotedTypes.add("CHARACTER");
		quotedTypes.add("LONGVARCHAR");
		quotedTypes.add("DATE");
		quotedTypes.add("TIME");
		quotedTypes.add("TIMESTAMP");
		quotedTypes.add("DATETIME");
		quotedTypes.add("BINARY");
		quotedTypes.add("VARBINARY");
		quotedTypes.add("LONGVARBINARY");
		return quotedTypes;
	}
}
