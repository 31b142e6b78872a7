package ac.at.tuwien.qse.sepm.core.services;

/**
 * Interface des Business Layers zum Exportieren des Loggings
 * 
 */
public interface ILog {
	
	/**
	 * exportiert das Logging in eine Textdatei
	 * 
	 * @param filePath - Dateipfad
	 * @return boolean
	 */
	public boolean exportLog(String filePath);
}
