/*
 * Declares one accessor through which an implementing component exposes its JTable.
 */
package ac.at.tuwien.qse.sepm.gui;

import javax.swing.JTable;

public interface TableComponent {

	public JTable getTable();
	
}
