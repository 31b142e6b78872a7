/*
 * Describes one table by its name plus remarks, catalog and schema. The tests build one with only
 * a name and null for the rest.
 */
package ac.at.tuwien.qse.sepm.DAO.DTO;

public class Table {
	private String name;
	private String remarks;
	private String catalog;
	private String schema;

	public Table(String name, String remarks, String catalog, String schema) {
		this.name = name;
		this.remarks = remarks;
		this.catalog = catalog;
		this.schema = schema;
	}

	public String getName() {
		return name;
	}
	public String getCatalog() {
		return catalog;
	}
	public String getSchema() {
		return schema;
	}
}
