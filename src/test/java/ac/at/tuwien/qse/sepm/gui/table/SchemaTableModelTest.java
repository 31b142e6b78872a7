/*
 * The column class comes from the first row's cell. It is Object while the model is empty, and
 * Boolean once insertRow(-1) adds a row whose PK cell is a Boolean.
 */
package ac.at.tuwien.qse.sepm.gui.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SchemaTableModelTest {

	@Test
	public void columnClassComesFromTheFirstRowOrIsObject() {
		SchemaTableModel model = new SchemaTableModel();
		model.addColumn("PK");
		assertEquals(Object.class, model.getColumnClass(0));
		model.insertRow(-1);
		assertEquals(Boolean.class, model.getColumnClass(0));
	}
}
