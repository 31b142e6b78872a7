package ac.at.tuwien.qse.sepm.gui;

import static org.junit.Assert.assertEquals;

import ac.at.tuwien.qse.sepm.DelegatorTest;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class ConnectionComponentTest extends DelegatorTest {

	@Test
	public void executedQueryIsRecordedUnderTheCurrentConnection() throws Exception {
		delegator.createConnection(save("alpha"));
		save("beta");
		delegator.executeSQL("CREATE TABLE CITY(NAME VARCHAR(20))");

		ConnectionComponent component = new ConnectionComponent();
		component.setQuery("SELECT * FROM CITY");
		component.actionPerformed(new ActionEvent(component, 0, "exec_query"));

		Object[][] alpha = delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG, "alpha");
		assertEquals(1, alpha.length);
		assertEquals("SELECT * FROM CITY", alpha[0][3]);
		assertEquals(0, delegator.searchCommandHistory(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG, "beta").length);
	}
}
