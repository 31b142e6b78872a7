package ac.at.tuwien.qse.sepm.core.services;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Implementation von IImportExport
 * 
 */
public class ImportExportImpl implements IImportExport
{
	
	private static Logger log = Logger.getLogger(ImportExportImpl.class);
	
	/**
	 * implementierte Methoden von IImportExport
	 */
	public void exportCSV(Object[][] tableData, String filepath) 
	{
		String data = "";
		for(int x = 0; x < tableData.length; x++) 
		{
			for(int y = 0; y < tableData[x].length; y++) 
			{
				// Cells are joined by string concatenation, so a null cell is written as the text
				// null. No header line is written.
				data += tableData[x][y];
				if(y != tableData[x].length-1)
					data += ",";
			}
			data += "\n";
		}
		if(writeFile(new File(filepath), data))
			log.info("CVS-Export erfolgreich");
		else
			log.info("CVS-Export fehlgeschlagen: " + filepath + " kann nicht geschrieben werden");
	}


	public void exportSQL(Object[][] tableData, String tblName, String filepath)
	{
		String data = "";
		for(Object[] row : tableData) 
		{
			data += "INSERT INTO " + tblName + " VALUES(";
			for(Object o : row) 
				data += (o == null ? "null" : quoteLiteral(o.toString())) + ",";
			// Drops the comma after the last value, e.g. VALUES('a','1', becomes VALUES('a','1');
			data = data.substring(0, data.length()-1)+");\n";
		}
		if(writeFile(new File(filepath), data))
			log.info("SQL-Export erfolgreich");
		else
			log.info("SQL-Export fehlgeschlagen: " + filepath + " kann nicht geschrieben werden");
	}

	public String importCSV(String tablename, String filepath) 
	{
		String output = "";
		String data = readFile(new File(filepath));
		if(data == null)
		{
			log.info("CVS-Import fehlgeschlagen: " + filepath + " kann nicht gelesen werden");
			return "";
		}
		// StringTokenizer merges consecutive delimiters, so blank lines produce no insert
		// statement.
		StringTokenizer tok = new StringTokenizer(data, "\n");
		String buf = "";
		while(tok.hasMoreElements()) 
		{
			buf = tok.nextToken();
			if(buf==null)
				break;
			output += "insert into " + tablename + " values(" + formatInput(buf) + ");\n";
		}
		log.info("CVS-Import erfolgreich");
		return output;
	}

	public String importSQL(String filepath) 
	{
		String data = readFile(new File(filepath));
		if(data == null)
		{
			log.info("SQL-Import fehlgeschlagen: " + filepath + " kann nicht gelesen werden");
			return "";
		}
		log.info("SQL-Import erfolgreich");
		return data;
	}
	
	/**
	 * implementierte Hilfsmethode um die gegebenen Dateiinhalte ordnungsgemäß zu formatieren
	 * @param input
	 * @return formatierter String
	 */
	private String formatInput(String input) 
	{
		String formatted = "";
		// split mit Limit -1 behaelt leere Felder, damit die Werte in ihrer Spalte bleiben
		String[] tok = input.split(",", -1);
		String splitted = "";
		for(int k = 0; k < tok.length; k++) 
		{
			splitted = tok[k];
			// The length check keeps a field made of a single quote character from counting as
			// quoted. Outer quotes are stripped and the value requoted, e.g. "it's" becomes
			// 'it''s'.
			if(splitted.length() >= 2 && splitted.startsWith("'") && splitted.endsWith("'"))
				formatted += quoteLiteral(splitted.substring(1, splitted.length()-1));
			else if(splitted.length() >= 2 && splitted.startsWith("\"") && splitted.endsWith("\""))
				formatted += quoteLiteral(splitted.substring(1, splitted.length()-1));
			else 
			{
				try 
				{
					// Anything Double accepts, e.g. 3, -2.5 or 1e3, is kept unquoted. An empty
					// field fails here and ends up as ''.
					new Double(splitted);
					formatted += splitted;
				}
				catch(NumberFormatException num) {
					// true and false in any letter case stay unquoted as boolean literals.
					if(splitted.toLowerCase().equals("true") || splitted.toLowerCase().equals("false"))
						formatted += splitted;
					else
						formatted += quoteLiteral(splitted);
				}
			}
			if(k < tok.length - 1)
				formatted += ",";
		}
		return formatted;
	}
	
	/**
	 * setzt den Wert als SQL-Zeichenkettenliteral in einfache Hochkommas
	 * @param value
	 * @return der Wert als SQL-Zeichenkettenliteral
	 */
	private String quoteLiteral(String value)
	{
		// Doubling single quotes keeps the value inside one literal: it's becomes 'it''s'.
		return "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * implementierte Hilfsmethode um den String dataString in die Datei file zu schreiben
	 * @param file
	 * @param dataString
	 * @return ob Schreiben erfolgreich
	 */
	static boolean writeFile(File file, String dataString) 
	{
		try 
		{
			// FileWriter overwrites an existing file at this path. Only an IOException here makes
			// the method return false.
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			out.print(dataString);
			out.flush();
			out.close();
			return true;
		}
		catch (IOException io) { return false; }
	}
	
	/**
	 * implementierte Hilfsmethode um den String aus der Datei file zu lesen
	 * @param file
	 * @return gelesener String, null wenn die Datei nicht gelesen werden kann
	 */
	private String readFile(File file) 
	{
		try 
		{
			FileReader reader = new FileReader(file);
			BufferedReader buf = new BufferedReader(reader);
			String output = "";
			String line = "";
			// readLine strips line endings and each line gets "\n" back, so CRLF input comes back
			// with "\n" and always ends with a newline.
			while((line=buf.readLine())!=null) 
				output += line+"\n";
			buf.close();
			return output;
		}
		catch (FileNotFoundException par) {}
		catch (IOException f) {}
		// null marks an unreadable file. The public import methods turn it into an empty string.
		return null;
	}
}
