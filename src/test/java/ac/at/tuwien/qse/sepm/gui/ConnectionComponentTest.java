/*
 * Builds the Swing components on the delegator's current connection and checks what they show: the
 * schema tree, a query result with no rows, and the history entry an executed query leaves.
 */
package ac.at.tuwien.qse.sepm.gui;

import static org.junit.Assert.assertEquals;

import ac.at.tuwien.qse.sepm.DelegatorTest;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Test;

public class ConnectionComponentTest extends DelegatorTest {

	/**
	 * Searches nested containers depth first and returns the first JTree found, or null if there
	 * is none.
	 */
	private static JTree findTree(Container container) {
		for (Component child : container.getComponents()) {
			JTree tree = child instanceof JTree ? (JTree) child
					: child instanceof Container ? findTree((Container) child) : null;
			if (tree != null)
				return tree;
		}
		return null;
	}

	@Test
	public void treeListsTablesWithColumnsAndTypes() throws Exception {
		connect("tree");
		delegator.executeSQL("CREATE TABLE CITY(ID INTEGER, NAME VARCHAR(20))");

		TreeNode root = (TreeNode) findTree(new ConnectionComponent()).getModel().getRoot();
		// The root carries the connection name and its children are tables; column nodes read NAME
		// | TYPE.
		assertEquals("tree", root.toString());
		assertEquals(1, root.getChildCount());
		assertEquals("CITY", root.getChildAt(0).toString());
		assertEquals("NAME | VARCHAR", root.getChildAt(0).getChildAt(1).toString());
	}

	@Test
	public void queryWithoutRowsShowsOnlyTheColumnNames() throws Exception {
		connect("empty");
		delegator.executeSQL("CREATE TABLE CITY(ID INTEGER, NAME VARCHAR(20))");
		SQLTableComponent table = new SQLTableComponent();
		table.execute("SELECT * FROM CITY");
		// With no rows, the table still receives the column names.
		assertEquals(0, table.getTable().getRowCount());
		assertEquals("NAME", table.getTable().getColumnName(1));
	}

	@Test
	public void executedQueryIsRecordedUnderTheCurrentConnection() throws Exception {
		// alpha is saved and made current, then beta is only saved. So the recorded connection
		// must follow the current one, not the one saved last.
		delegator.createConnection(save("alpha"));
		save("beta");
		delegator.executeSQL("CREATE TABLE CITY(NAME VARCHAR(20))");

		ConnectionComponent component = new ConnectionComponent();
		component.setQuery("SELECT * FROM CITY");
		// Triggers execution through the exec_query action command.
		component.actionPerformed(new ActionEvent(component, 0, "exec_query"));

		Object[][] alpha = delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG, "alpha");
		assertEquals(1, alpha.length);
		// Cell 3 of a search row holds the query text.
		assertEquals("SELECT * FROM CITY", alpha[0][3]);
		assertEquals(0, delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG, "beta").length);
	}
}
