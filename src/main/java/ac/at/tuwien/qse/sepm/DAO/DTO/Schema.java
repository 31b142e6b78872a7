/*
 * Holds a schema name together with the name of the catalog it belongs to.
 */
package ac.at.tuwien.qse.sepm.DAO.DTO;

public class Schema {
	private String name;
	private String catalog;

	public Schema(String name, String catalog) {
		this.name = name;
		this.catalog = catalog;
	}

	public String getName() {
		return name;
	}
	public String getCatalog() {
		return catalog;
	}
}
