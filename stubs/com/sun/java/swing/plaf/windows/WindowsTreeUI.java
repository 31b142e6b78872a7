/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsTreeUI, which only JDKs for Windows hold.
 * It gives ConnectionComponent the two tree handles it puts into UIManager: a small box with a
 * minus (expanded) and with a plus (collapsed). It is not the Windows look and feel.
 */
package com.sun.java.swing.plaf.windows;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class WindowsTreeUI {

	private static final int SIZE = 9;

	public static class ExpandedIcon implements Icon {
		/**
		 * Always a plain box; the JDK class follows the active Windows theme.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.WHITE);
			g.fillRect(x, y, SIZE - 1, SIZE - 1);
			g.setColor(Color.GRAY);
			g.drawRect(x, y, SIZE - 1, SIZE - 1);
			g.setColor(Color.BLACK);
			g.drawLine(x + 2, y + SIZE / 2, x + SIZE - 3, y + SIZE / 2);
		}

		public int getIconWidth() {
			return SIZE;
		}

		public int getIconHeight() {
			return SIZE;
		}
	}

	public static class CollapsedIcon extends ExpandedIcon {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			super.paintIcon(c, g, x, y);
			g.drawLine(x + SIZE / 2, y + 2, x + SIZE / 2, y + SIZE - 3);
		}
	}
}
