package ac.at.tuwien.qse.sepm.core.services;

import ac.at.tuwien.qse.sepm.gui.ConnectionComponent;

import java.io.File;

/**
 * Implementation von ILog 
 */
public class LogImpl implements ILog {

	/**
	 * schreibt das im Statusbereich gesammelte Logging (LoggingAppender) in die Datei filePath
	 */
	public boolean exportLog(String filePath) {
		// txtStatus is only set once a ConnectionComponent has been built.
		return ImportExportImpl.writeFile(new File(filePath), ConnectionComponent.txtStatus.getText());
	}

}
