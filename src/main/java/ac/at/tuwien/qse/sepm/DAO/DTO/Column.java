/*
 * Carries the metadata of one table column, as getTableInformation returns it: type and size,
 * nullability, key roles, default value, auto-increment and uniqueness. All values are fixed at
 * construction and never change afterwards. The constructor takes fourteen arguments by position,
 * and several neighbours share a type, so callers must keep that exact order.
 */
package ac.at.tuwien.qse.sepm.DAO.DTO;

public class Column {
	private String name;
	private String type;
	/**
	 * For a VARCHAR created with length 0, the tests read back 2000 here.
	 */
	private int columnSize;
	private int decimalDigits;
	private boolean nullable;
	private String remarks;
	private boolean primaryKey;
	/**
	 * Names the referenced column as TABLE.COLUMN, for example COUNTRY.ID in the tests.
	 */
	private String foreignKey;
	private String table;
	private String schema;
	private String catalog;
	private boolean autoincrement;
	private String defaultValue;
	private boolean unique;

	public Column(String name, String type, int columnSize, int decimalDigits, boolean nullable, String remarks,
			boolean primaryKey, String foreignKey, String table, String schema, String catalog,
			boolean autoincrement, String defaultValue, boolean unique) {
		this.name = name;
		this.type = type;
		this.columnSize = columnSize;
		this.decimalDigits = decimalDigits;
		this.nullable = nullable;
		this.remarks = remarks;
		this.primaryKey = primaryKey;
		this.foreignKey = foreignKey;
		this.table = table;
		this.schema = schema;
		this.catalog = catalog;
		this.autoincrement = autoincrement;
		this.defaultValue = defaultValue;
		this.unique = unique;
	}

	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public int getColumnSize() {
		return columnSize;
	}
	public boolean isNullable() {
		return nullable;
	}
	public boolean isPrimaryKey() {
		return primaryKey;
	}
	public String getForeignKey() {
		return foreignKey;
	}
	public boolean isAutoincrement() {
		return autoincrement;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public boolean isUnique() {
		return unique;
	}
}
