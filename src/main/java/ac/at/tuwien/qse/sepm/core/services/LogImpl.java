package ac.at.tuwien.qse.sepm.core.services;

import ac.at.tuwien.qse.sepm.gui.ConnectionComponent;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Implementation von ILog 
 */
public class LogImpl implements ILog {

	/**
	 * schreibt das im Statusbereich gesammelte Logging (LoggingAppender) in die Datei filePath
	 */
	public boolean exportLog(String filePath) {
		try 
		{
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filePath)));
			out.print(ConnectionComponent.txtStatus.getText());
			out.flush();
			out.close();
			return true;
		}
		catch (IOException io) { return false; }
	}

}
