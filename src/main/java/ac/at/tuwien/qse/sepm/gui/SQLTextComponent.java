/*
 * Provides a panel with a scrollable SQL text area and two buttons, "Ausführen" and "History",
 * placed in a grid panel on its right. A caller registers a single ActionListener for both buttons
 * and tells them apart by the action commands "exec_query" and "history". getQuery and setQuery
 * read and replace the whole text.
 */
package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SQLTextComponent extends JPanel implements StructuredContainer {
	private JPanel pnlField;
	private JPanel pnlButtons;
	private JTextArea tfSQL;
	private JButton btnAusfuehren;
	private JButton btnHistory;

	public SQLTextComponent() {
		GUIHelper.getInstance().buildGUI(this);
	}

	public void initComponents() {
		tfSQL = new JTextArea();
		btnAusfuehren = new JButton("Ausf\u00FChren");
		btnHistory = new JButton("History");
		pnlField = new JPanel(new BorderLayout());
		pnlButtons = new JPanel();
	}

	public void arrangeComponents() {
		this.setLayout(new BorderLayout());
		pnlField.add(new JScrollPane(tfSQL, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
									 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
					 BorderLayout.CENTER);
		add(pnlField, BorderLayout.CENTER);
		//Buttons exakt platzieren
		GridBagLayout gbl = new GridBagLayout();
		pnlButtons.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		pnlButtons.add(btnAusfuehren, gbc);
		// gridx starts as GridBagConstraints.RELATIVE (-1), so the increment makes it 0 while
		// gridy stays relative, which places History below Ausführen in the first column.
		gbc.gridx++;
		pnlButtons.add(btnHistory, gbc);
		add(pnlButtons, BorderLayout.EAST);
	}

	public void adaptComponents() {
		tfSQL.setBorder(BorderFactory.createEtchedBorder());
		// Ausführen is given twice the height of History, matching the stacked layout.
		btnAusfuehren.setPreferredSize(new Dimension(95, 50));
		btnHistory.setPreferredSize(new Dimension(95, 25));
	}

	/**
	 * No listeners are installed here; the owner attaches them through addActionListener.
	 */
	public void setListeners() {
	}

	public void addActionListener(ActionListener al) {
		btnAusfuehren.addActionListener(al);
		btnHistory.addActionListener(al);
	}//addActionListener()

	public void setActionCommands(String commands) {
		// The commands argument is not read; both commands are fixed, and the owner's listener
		// compares against these exact strings.
		btnAusfuehren.setActionCommand("exec_query");
		btnHistory.setActionCommand("history");
	}

	/**
	 * @return aktuellen Inhalt des SQL-Feldes als String.
	 */
	public String getQuery() {
		return tfSQL.getText();
	}

	/**
	 * @param query Inhalt des SQL-Feldes.
	 */
	public void setQuery(String query) {
		tfSQL.setText(query);
	}
}//SQLTextComponent
