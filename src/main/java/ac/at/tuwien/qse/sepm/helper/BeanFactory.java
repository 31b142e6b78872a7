/*
 * Lazily builds one Spring XML bean factory from the classpath beans file and returns that same
 * cached instance on later calls.
 */
package ac.at.tuwien.qse.sepm.helper;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class BeanFactory {

	private static XmlBeanFactory beanFactory = null;

	public static XmlBeanFactory getInstance() {
		if (beanFactory == null) {
			beanFactory = new XmlBeanFactory(new ClassPathResource(Constant.BEANS));
		}
		return beanFactory;
	}

}
