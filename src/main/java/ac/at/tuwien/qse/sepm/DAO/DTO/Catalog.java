/*
 * Holds one catalog name, set once in the constructor and read back.
 */
package ac.at.tuwien.qse.sepm.DAO.DTO;

public class Catalog {
	private String name;

	public Catalog(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
