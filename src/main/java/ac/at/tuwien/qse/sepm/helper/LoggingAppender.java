/*
 * A log4j appender that adds each INFO message on a new line to the connection component's static
 * status text area and scrolls it to the end.
 */
package ac.at.tuwien.qse.sepm.helper;

import ac.at.tuwien.qse.sepm.gui.ConnectionComponent;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class LoggingAppender extends AppenderSkeleton {

	@Override
	protected void append(LoggingEvent event) {
        // Exact level match, so events at every other level are dropped.
        if(event.getLevel()==Level.INFO) {
        	ConnectionComponent.txtStatus.append("\n"+event.getRenderedMessage());
        	// Moving the caret near the end keeps the newest line in view.
        	ConnectionComponent.txtStatus.setCaretPosition(ConnectionComponent.txtStatus.getText().length()-1);
        }
	}

	@Override
	public void close() {}

	@Override
	public boolean requiresLayout() {
		// The rendered message is used directly, so no layout is applied.
		return false;
	}

}
