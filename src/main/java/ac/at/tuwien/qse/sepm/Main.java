/*
 * Starts the desktop application. It sets the system look and feel and shows the connection
 * dialog. The main window opens only if a connection was made; otherwise shutdown releases the
 * bean singletons and exits. Look-and-feel failures are only logged and the default stays in use.
 */
package ac.at.tuwien.qse.sepm;

import ac.at.tuwien.qse.sepm.gui.InitConnectionView;
import ac.at.tuwien.qse.sepm.gui.MainView;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;
import ac.at.tuwien.qse.sepm.helper.LoggingAppender;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

public class Main {
	
	private static Logger log = Logger.getLogger(Main.class);
	
	public static void main(String[] args) {
		log.info("Start Application");
		
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			log.debug("ClassNotFoundException");
		} catch (InstantiationException e) {
			log.debug("InstantiationException");
		} catch (IllegalAccessException e) {
			log.debug("IllegalAccessException");
		} catch (UnsupportedLookAndFeelException e) {
			log.debug("UnsupportedLookAndFeelException");
		}
		
		InitConnectionView view = new InitConnectionView();
		boolean connected = view.isConnected();
		
		if(connected){
			@SuppressWarnings("unused")
			MainView mainWindow = new MainView();
		}else{
			shutdown();
		}
		
		log.info("GUI started");
		// Attached only after the windows are created, so earlier log events never reach this
		// appender.
		Logger.getRootLogger().addAppender(new LoggingAppender());
	}
		
	public static void shutdown() {
		// Releases the singleton beans before System.exit ends the JVM.
		BeanFactory.getInstance().destroySingletons();
		System.exit(0);
	}
	
}
