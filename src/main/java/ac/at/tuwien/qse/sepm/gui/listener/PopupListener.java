package ac.at.tuwien.qse.sepm.gui.listener;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * MouseListener, der beim Popup-Trigger der Plattform das Popupmenu an der Mausposition anzeigt
 */
public class PopupListener extends MouseAdapter {
	private JPopupMenu popupMenu;
	/**
	 * Starts at (0,0) and keeps the last trigger point until the next popup opens.
	 */
	private Point xy = new Point();

	public PopupListener(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	/**
	 * Press and release are both checked because platforms differ in which event is the popup
	 * trigger.
	 */
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if(e.isPopupTrigger()) {
			xy = e.getPoint();
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * @return Position des Klicks, der das Popupmenu geoeffnet hat
	 */
	public Point getXY() {
		return xy;
	}
}
