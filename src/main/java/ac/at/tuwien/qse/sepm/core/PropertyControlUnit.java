package ac.at.tuwien.qse.sepm.core;

/**
 * manages the properties of the tool 
 *
 */
public class PropertyControlUnit {
	
	/**
	 * Sets the property with the given value
	 * @param value Property which should be set
	 */
	protected void setProperty(Object value){

	}
	
	/**
	 * Gets the Property with the given key
	 * @param key Key to specify the property to get
	 * @return Object with the values from the property
	 */
	protected Object getProperty(String key){
		// Returns null for every key.
		return null;
	}

}
