package ac.at.tuwien.qse.sepm.core.services;

/**
 * Implementation von ILog 
 */
public class LogImpl implements ILog {

	public boolean exportLog(String filePath) {
		// TODO Implement Logging
		return false;
	}

}
