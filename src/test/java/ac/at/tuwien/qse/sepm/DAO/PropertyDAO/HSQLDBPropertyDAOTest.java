package ac.at.tuwien.qse.sepm.DAO.PropertyDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ac.at.tuwien.qse.sepm.DAO.IPropertyDAO;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.util.Arrays;

import org.junit.Test;

public class HSQLDBPropertyDAOTest {

	@Test
	public void propertiesRoundTripAndKeysAreUnique() throws Exception {
		IPropertyDAO dao = (IPropertyDAO) BeanFactory.getInstance().getBean("PropertyDAO");
		String key = "p" + System.nanoTime();
		dao.setProperty(key, Arrays.asList("Metal", 42));
		assertEquals(Arrays.asList("Metal", 42), dao.getProperty(key));
		try {
			dao.setProperty(key, "zweimal");
			fail();
		} catch (PropertyDAOException e) {
			assertEquals(Arrays.asList("Metal", 42), dao.getProperty(key));
		}
		dao.deleteProperty(key);
		assertNull(dao.getProperty(key));
		try {
			dao.deleteProperty(key);
			fail();
		} catch (PropertyDAOException e) {
		}
	}
}
