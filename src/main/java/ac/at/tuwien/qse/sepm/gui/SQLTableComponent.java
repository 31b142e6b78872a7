/*
 * Shows rows in a Swing table whose model is refilled either from a query result or from a named
 * table, and lets the user hide single columns through a header popup menu and show them all
 * again. initComponents creates every field the other methods use, so it has to run before them. A
 * column is hidden by saving its widths in a map keyed by column identifier and then shrinking the
 * column to zero width. "Alle einblenden" writes the saved widths back. Loading a table clears the
 * map, but executing a query does not.
 */
package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.core.DelegatorException;
import ac.at.tuwien.qse.sepm.core.DelegatorImpl;
import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;
import ac.at.tuwien.qse.sepm.gui.listener.PopupListener;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Seitenpanel, das mit Tabellendaten befuellt werden kann.
 * Die Daten kommen aus einer SQL-Abfrage oder aus einer
 * ausgewaehlten Tabelle.
 */
public class SQLTableComponent extends JPanel implements StructuredContainer, TableComponent {
	private JTable tblSql;
	private JScrollPane scrollPane;
	private DefaultTableModel tblMdlSql;
	private JPopupMenu popupHeaderMenu;
	private JPopupMenu popupBodyMenu;
	private JMenuItem itmAusblenden;
	private JMenuItem itmAlleEinblenden;
	private PopupListener popupHeaderListener;
	private PopupListener popupBodyListener;
	private FilterComponent filterComponent;
	/**
	 * Maps a column identifier to the widths it had before hiding, as {min, max, preferred}; a key
	 * is present only while that column is collapsed.
	 */
	private HashMap<String, int[]> ausgeblendet;

	public SQLTableComponent() {
		GUIHelper.getInstance().buildGUI(this);
	}

	public void initComponents() {
		tblSql = new JTable();
		tblMdlSql = new DefaultTableModel();
		scrollPane = new JScrollPane(tblSql, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		popupHeaderMenu = new JPopupMenu();
		popupBodyMenu = new JPopupMenu();
		popupHeaderListener = new PopupListener(popupHeaderMenu);
		popupBodyListener = new PopupListener(popupBodyMenu);
		// The filter component is given this panel and the body popup menu; adaptComponents later
		// adds it to that menu.
		filterComponent = new FilterComponent(this, popupBodyMenu);
		itmAusblenden = new JMenuItem("Ausblenden");
		itmAlleEinblenden = new JMenuItem("Alle einblenden");
		ausgeblendet = new HashMap<String, int[]>();
	}

	public void arrangeComponents() {
		this.setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	public void adaptComponents() {
		tblMdlSql.addColumn("Willkommen!");
		Object[] row = {"Bitte Tabelle links ausw\u00e4hlen oder Query eingeben!"};
		tblMdlSql.addRow(row);
		// The single "Willkommen!" cell stays as a placeholder until execute or setTable replaces
		// the data vector.
		tblSql.setModel(tblMdlSql);
		popupHeaderMenu.add(itmAusblenden);
		popupHeaderMenu.addSeparator();
		popupHeaderMenu.add(itmAlleEinblenden);
		popupBodyMenu.add(filterComponent);
	}

	public void setListeners() {
		tblSql.addMouseListener(popupBodyListener);
		tblSql.getTableHeader().addMouseListener(popupHeaderListener);

		//Listener fuer "Alle einblenden" Menuitem.
		itmAlleEinblenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only columns currently in the table are visited, so map entries for identifiers
				// no longer present are left in place.
				for(int i = 0; i < tblSql.getColumnCount(); i++) {
					String columnIdentifier = tblSql.getColumnModel().getColumn(i).getIdentifier().toString();
					if(ausgeblendet.get(columnIdentifier) != null) {
						//0. Index: Min-Width, 1. Max-Width, 2. Pref-Width
						int[] minMaxWidth = ausgeblendet.get(columnIdentifier);
						tblSql.getColumn(columnIdentifier).setMinWidth(minMaxWidth[0]);
						tblSql.getColumn(columnIdentifier).setMaxWidth(minMaxWidth[1]);
						tblSql.getColumn(columnIdentifier).setPreferredWidth(minMaxWidth[2]);
						// Dropping the entry marks the column as visible, so hiding it again saves
						// fresh widths.
						ausgeblendet.remove(columnIdentifier);
					}
				}
				tblSql.revalidate();
			}//actionPerformed()
		});//itmAlleEinblendenListener
		//Listener fuer "Ausblenden" Menuitem.
		itmAusblenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//An welchem Index befindet sich die auszublendende Spalte?
				int columnIndexClicked = tblSql.getTableHeader().getColumnModel().getColumnIndexAtX(popupHeaderListener.getXY().x);
				String columnIdentifier = "";
				try {
					//Identifier der angeklickten Spalte
					columnIdentifier = tblSql.getTableHeader().getColumnModel().getColumn(columnIndexClicked).getIdentifier().toString();
				}//try
				catch(ArrayIndexOutOfBoundsException ex) {
					GUIHelper.showErrorMsg("Keine Spalte zum Ausblenden vorhanden!");
					return;
				}//catch

				//Breiten merken, dann Spalte ausblenden.
				ausgeblendet.put(columnIdentifier, new int[]{	tblSql.getColumn(columnIdentifier).getMinWidth(),
																tblSql.getColumn(columnIdentifier).getMaxWidth(),
																tblSql.getColumn(columnIdentifier).getPreferredWidth()});
				// The minimum is lowered first because TableColumn never lets the maximum width
				// drop below the minimum.
				tblSql.getColumn(columnIdentifier).setMinWidth(0);
				tblSql.getColumn(columnIdentifier).setMaxWidth(0);
			}//actionPerformed()
		});//itmAusblenden
	}

	public void execute(String query) {
		// Row 0 of the returned array holds the column names and the remaining rows hold data.
		IDelegator delegator = (IDelegator) BeanFactory.getInstance().getBean("Delegator");
		Object[][] temp = delegator.executeSQL(query, true);

		//Spaltennamen der abgefragten Tabelle holen.
		Object[] columnNames = new Object[temp[0].length];
		// Example: for {{"id","name"},{1,"a"},{2,"b"}} the columns become id and name, and
		// copyOfRange from index 1 yields the two data rows.
		for(int i = 0; i < columnNames.length; i++) {
			columnNames[i] = temp[0][i];
		}//for
		//Spalten und Daten setzen (ab der zweiten Zeile).
		tblMdlSql.setDataVector(Arrays.copyOfRange(temp, 1, temp.length), columnNames);
	}

	public void setTable(String tableName) {
		// The bean is cast to DelegatorImpl here because selectTable and getColumnNames are called
		// on it directly.
		DelegatorImpl delegator = (DelegatorImpl)BeanFactory.getInstance().getBean("Delegator");
		try {
			// setDataVector makes the table rebuild its columns with default widths, so the saved
			// widths are discarded afterwards; if a DelegatorException occurs, the old data stays
			// and the map is still cleared.
			tblMdlSql.setDataVector(delegator.selectTable(tableName), delegator.getColumnNames(tableName));
		} catch (DelegatorException e) {
			GUIHelper.showException("Auf die Tabelle konnte nicht zugegriffen werden", e);
		}
		//Ausgeblendete Spalten zuruecksetzen.
		ausgeblendet = new HashMap<String, int[]>();
	}	
	
	@Override
	public JTable getTable() {
		// Returns the live table instance that callers act on.
		return this.tblSql;
	}

}//SQLTableComponent
