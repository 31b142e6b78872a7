/*
 * Shows a modal dialog where the user defines a table's columns in an editable grid, either empty
 * for a new table or filled, given a name, from the delegator's information on an existing table.
 * Each constructor fetches the delegator, passes the dialog to GUIHelper.buildGUI, and sets the
 * save button's command to "store" or "update" before showing the dialog. actionPerformed
 * dispatches on the command string: add and delete change the rows in the model, while saving
 * first validates every row with checkComplete and then asks the delegator to create or update the
 * table. For an update, the edited rows are passed together with a copy of the rows taken at load
 * time and the old table name.
 */
package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.DAO.DTO.Column;
import ac.at.tuwien.qse.sepm.core.DelegatorException;
import ac.at.tuwien.qse.sepm.core.DelegatorImpl;
import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;
import ac.at.tuwien.qse.sepm.gui.listener.PopupListener;
import ac.at.tuwien.qse.sepm.gui.table.SchemaTableModel;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dieser Dialog ermöglicht dem Benutzer das Erstellen oder Bearbeiten einer
 * Tabelle
 */
public class SchemaView extends JDialog implements StructuredContainer,
		ActionListener {

	/**
	 * Choices for the Extras column; checkComplete compares these names as text, so renaming a
	 * constant changes which checks apply to a row.
	 */
	public enum extras {
		AUTO_INCREMENT, UNIQUE, CURRENT_TIMESTAMP
	}

	private static Logger log = Logger.getLogger(SchemaView.class);
	private JPanel pnlBase;
	private JPanel pnlEigenschaften;
	private JPanel pnlSpalten;
	private JPanel pnlButtons;

	private JLabel lblTabellenname;

	private JTextField txtTabellenname;
	private JTextField txtLength;

	private JButton btnSpeichern;
	private JButton btnAbbrechen;

	private JTable tblSchema;
	private JScrollPane spSchema;
	private SchemaTableModel tblMdlSchema;

	private JComboBox cmbTyp;
	private JComboBox cmbFK;
	private JComboBox cmbExtras;

	// Rechtsklick-Menü
	private JPopupMenu popupBodyMenu;
	private PopupListener popupBodyListener;
	private JMenuItem menuItmAddOneRow;
	private JMenuItem menuItmDelete;

	private String[] dataTypes;

	/**
	 * Separate copy of the rows as loaded in edit mode; stays null in create mode and is only read
	 * when saving with the "update" command.
	 */
	private Vector<Vector<Object>> oldTblData;

	/**
	 * Name the table had when the dialog opened; null in create mode, passed to updateTable as the
	 * first argument while the text field holds the possibly changed name.
	 */
	private String oldTblName = null;

	// referenz zum mainview damit refreshConnectionComponentTree gecalled
	// werden kann damit das mainview immer uptodate ist
	private MainView mainView;

	private IDelegator delegator;

	/**
	 * Konstruktor für den Create Table Modus
	 * 
	 * @param mainView
	 */
	public SchemaView(MainView mainView) {
		// referenz zum controler holen
		initBean();

		this.mainView = mainView;

		GUIHelper.getInstance().buildGUI(this);

		setTitle("Tabellenschema anlegen");
		setSize(GUIHelper.dimSchemaDialog);

		tblMdlSchema.insertRow(-1); // initial, damit man nicht immer zuerst
									// eine zeile einfügen muss bevor man eine
									// änderung tätigen kann

		// Listener sollten bei allen modi einheitlich gesetzt werden
		btnSpeichern.addActionListener(this);
		// Set before setVisible because a modal dialog's setVisible blocks until the dialog is
		// closed; the command decides whether saving creates or updates.
		btnSpeichern.setActionCommand("store");

		// GUI Fenster sichtbar machen
		setLocationRelativeTo(null); // null damit das fenster mittig
										// angezeigt wird
		setModal(true);
		setVisible(true);
	}

	/**
	 * Konstruktur für den Modus Tabelle bearbeiten
	 * 
	 * @param mainView
	 * @param tblName
	 */
	public SchemaView(MainView mainView, String tblName) {
		// referenz zum controler holen
		initBean();

		this.mainView = mainView;

		GUIHelper.getInstance().buildGUI(this);

		setTitle("Tabellenschema bearbeiten");
		setSize(GUIHelper.dimSchemaDialog);

		// tableName eintragen
		txtTabellenname.setText(tblName);

		// tableInfo von controler holen
		Column[] tblInfo = delegator.getTableInformation(tblName);

		// Info in tabelle eintragen
		tblMdlSchema.insertRowsFromExistingTable(tblInfo);

		// EventualVariable mit altem schema speichern um Unterschiede
		// erkennen zu können
		oldTblData = cpy(tblMdlSchema.getDataVector());

		// TableNamen speichern
		oldTblName = tblName;

		// Listener sollten bei allen modi einheitlich gesetzt werden
		btnSpeichern.addActionListener(this);
		// The snapshot taken above holds its own row vectors, so grid edits and the length
		// rewriting in checkComplete leave it as loaded.
		btnSpeichern.setActionCommand("update");

		// GUI Fenster sichtbar machen
		setLocationRelativeTo(null); // null damit das fenster mittig
										// angezeigt wird
		setModal(true);
		setVisible(true);

	}

	private void initBean() {
		// The bean is cast to DelegatorImpl but kept as IDelegator; it is fetched before buildGUI
		// is called because initComponents reads delegator for the type list and the primary keys.
		delegator = (DelegatorImpl) BeanFactory.getInstance().getBean(
				"Delegator");
	}

	@Override
	public void initComponents() {

		pnlBase = new JPanel();
		pnlEigenschaften = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlSpalten = new JPanel(new BorderLayout());
		pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		lblTabellenname = new JLabel("Tabellenname:");

		txtTabellenname = new JTextField(14); // 14 spalten breit
		txtLength = new JTextField(5);

		btnSpeichern = new JButton("Speichern");
		btnAbbrechen = new JButton("Abbrechen");

		tblMdlSchema = new SchemaTableModel();
		tblSchema = new JTable(tblMdlSchema);
		spSchema = new JScrollPane(tblSchema);
		// Supported types fill the Typ editor; the empty entry added below lets a cell hold no
		// type, which checkComplete rejects.
		dataTypes = this.delegator.getSupportedDataTypes();
		cmbTyp = new JComboBox<String>(dataTypes);
		// Each existing primary key becomes a foreign-key choice; the empty entry added below
		// means no foreign key, and checkComplete treats any other value as a foreign key that may
		// not be NULL.
		cmbFK = new JComboBox<Object>(this.delegator.getAllPrimaryKeys()
				.toArray());
		cmbExtras = new JComboBox<extras>(extras.values());

		// rechts Klick menu
		tblSchema.setRowHeight(tblSchema.getRowHeight() + 4);
		// addItem appends, so the empty choice sits after the real entries in each list.
		cmbTyp.addItem("");
		cmbFK.addItem("");
		cmbExtras.addItem("");
		popupBodyMenu = new JPopupMenu();
		popupBodyListener = new PopupListener(popupBodyMenu);

		menuItmAddOneRow = new JMenuItem("Hinzufügen");
		menuItmDelete = new JMenuItem("Löschen");
	}

	@Override
	public void arrangeComponents() {
		setLayout(new BorderLayout());
		add(pnlBase, BorderLayout.CENTER);
		pnlBase.setLayout(new BorderLayout());

		pnlBase.add(pnlEigenschaften, BorderLayout.NORTH);
		pnlBase.add(pnlSpalten, BorderLayout.CENTER);
		pnlBase.add(pnlButtons, BorderLayout.SOUTH);

		pnlEigenschaften.add(lblTabellenname);
		pnlEigenschaften.add(txtTabellenname);

		pnlSpalten.add(spSchema, BorderLayout.CENTER);

		pnlButtons.add(btnSpeichern);
		pnlButtons.add(btnAbbrechen);

		popupBodyMenu.add(menuItmAddOneRow);
		popupBodyMenu.add(menuItmDelete);
	}

	@Override
	public void adaptComponents() {

		// The order here fixes the indices used everywhere else: 0 PK, 1 name, 2 type, 3 length, 4
		// null, 5 FK, 6 extras, 7 ID.
		tblMdlSchema.addColumn("PK");
		tblMdlSchema.addColumn("Field-Name");
		tblMdlSchema.addColumn("Typ");
		tblMdlSchema.addColumn("Length");
		tblMdlSchema.addColumn("Null");
		tblMdlSchema.addColumn("FK");
		tblMdlSchema.addColumn("Extras");
		tblMdlSchema.addColumn("ID");

		tblSchema.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// Boolean cells, PK and Null, are edited with check boxes.
		tblSchema.setDefaultEditor(Boolean.class, new DefaultCellEditor(
				new JCheckBox()));
		tblSchema.getColumnModel().getColumn(2)
				.setCellEditor(new DefaultCellEditor(cmbTyp));
		tblSchema.getColumnModel().getColumn(3)
				.setCellEditor(new DefaultCellEditor(txtLength));
		tblSchema.getColumnModel().getColumn(5)
				.setCellEditor(new DefaultCellEditor(cmbFK));
		tblSchema.getColumnModel().getColumn(6)
				.setCellEditor(new DefaultCellEditor(cmbExtras));

		tblSchema.getColumnModel().getColumn(0).setMaxWidth(25);
		tblSchema.getColumnModel().getColumn(0).setPreferredWidth(25);
		tblSchema.getColumnModel().getColumn(1).setMaxWidth(170);
		tblSchema.getColumnModel().getColumn(1).setPreferredWidth(150);
		tblSchema.getColumnModel().getColumn(2).setMaxWidth(150);
		tblSchema.getColumnModel().getColumn(3).setPreferredWidth(120);
		tblSchema.getColumnModel().getColumn(3).setMaxWidth(60);
		tblSchema.getColumnModel().getColumn(3).setPreferredWidth(60);
		tblSchema.getColumnModel().getColumn(4).setMaxWidth(50);
		tblSchema.getColumnModel().getColumn(4).setPreferredWidth(40);
		// Widths of 0 hide the ID column on screen; it stays in the model and in the row vectors
		// handed to the delegator.
		tblSchema.getColumnModel().getColumn(7).setMaxWidth(0);
		tblSchema.getColumnModel().getColumn(7).setMinWidth(0);
		tblSchema.getColumnModel().getColumn(7).setPreferredWidth(0);

		pnlEigenschaften.setBorder(BorderFactory
				.createTitledBorder("Eigenschaften"));
		pnlSpalten.setBorder(BorderFactory.createTitledBorder("Spalten"));

		GUIHelper.getInstance().setButtonDesign(btnSpeichern);
		GUIHelper.getInstance().setButtonDesign(btnAbbrechen);

	}

	@Override
	public void setListeners() {
		btnAbbrechen.addActionListener(this);
		btnAbbrechen.setActionCommand("cancel");

		// The right-click menu with add and delete opens through this listener on the table.
		tblSchema.addMouseListener(popupBodyListener);

		menuItmAddOneRow.addActionListener(this);
		menuItmAddOneRow.setActionCommand("addOneRow");
		menuItmDelete.addActionListener(this);
		menuItmDelete.setActionCommand("delete");

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The branches below are separate ifs rather than else-ifs; each command string matches at
		// most one of them.
		String ac = e.getActionCommand();

		if (ac.equals("addOneRow")) {
			// The selected row gives the position; with no selection getSelectedRow returns -1,
			// the same value the create constructor passes for its first row.
			tblMdlSchema.insertRow(tblSchema.getSelectedRow());
		}

		if (ac.equals("delete")) {
			// Deleting is refused if nothing is selected or if no row would remain, e.g. 3 rows
			// with all 3 selected gives 3 - 3 = 0, which is below 1.
			int[] selection = tblSchema.getSelectedRows();
			if (selection.length == 0) {
				JOptionPane.showMessageDialog(this,
						"Bitte wählen Sie die zu löschenden Zeilen!",
						"Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
			} else if (tblSchema.getRowCount() - (selection.length) < 1) {
				JOptionPane
						.showMessageDialog(this,
								"Eine Tabelle muss mindestens eine Spalte beinhalten!",
								"Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
			} else {
				tblMdlSchema.removeRows(selection);
			}
		}

		// den gerade bearbeiteten Wert uebernehmen, bevor gespeichert wird
		if ((ac.equals("store") || ac.equals("update")) && tblSchema.isEditing())
			tblSchema.getCellEditor().stopCellEditing();

		// The live data vector is handed to the delegator; on a failed check or a
		// DelegatorException the dialog stays open with the input intact, otherwise the main
		// view's tree is refreshed and the dialog closes.
		if (ac.equals("store")) {
			Vector<Vector<Object>> tblData = tblMdlSchema.getDataVector();
			if (checkComplete(tblData)) {
				log.debug("check input complete");
				try {
					this.delegator.createTable(txtTabellenname.getText(),
							tblData);
				} catch (DelegatorException ex) {
					GUIHelper.showException("Es ist ein Fehler aufgetreten!",
							ex);
					return;
				}
				// speichern
				// muss ich hier nur refreshConnectionComponentTree callen?
				// oder machen das die updates automatisch?
				mainView.refreshConnectionComponentTree();
				dispose();
			}
		}

		if (ac.equals("update")) {
			Vector<Vector<Object>> tblData = tblMdlSchema.getDataVector();
			// pk = 0, columnName = 1, type = 2,
			// size = 3, null = 4, fk = 5,
			// extras = 6, id = 7
			// {Boolean, Object, Object, Object, Boolean, Object, Object, Object}

			if (checkComplete(tblData)) {
				log.debug("check input complete");

				// The update only goes ahead if the user answers yes to the data-loss warning; any
				// other answer leaves the dialog open with the edits kept.
				if (GUIHelper
						.showDeleteMsg("Bitte beachten Sie, das durch das Bearbeiten der Tabelle Datensätze,\nbzw der Inhalt der gesamten Tabelle, verloren gehen kann!") == JOptionPane.YES_OPTION) {
					try {
						// Arguments: old name, new name from the text field, edited rows, rows as
						// loaded.
						this.delegator.updateTable(
								oldTblName,
								txtTabellenname.getText(),
								tblData,
								this.oldTblData);
					} catch (DelegatorException ex) {
						GUIHelper.showException("Es ist ein Fehler aufgetreten!",
								ex);
						return;
					}
					mainView.refreshConnectionComponentTree();
					dispose();
				}
			}
		}

		// Cancel closes without saving anything.
		if (ac.equals("cancel")) {
			dispose();
		}
	}

	/**
	 * Checks the table name, then each row in order, showing a message for the first failure and
	 * returning false; row numbers in messages start at 1 because i is raised before the checks.
	 * It can also change the data: a length given as text is replaced by its Integer value.
	 */
	private boolean checkComplete(Vector<Vector<Object>> tblData) {
		if (txtTabellenname.getText().matches("[a-zA-Z_0-9]+") == false) {
			JOptionPane.showMessageDialog(this,
					"Ungültiger Tabellenname!\nErlaubte Zeichen: a-z, A-Z, 0-9, _",
					"Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		Vector<Object> vN;
		Vector<Object> v = null;
		int i = 0;
		for (Iterator<Vector<Object>> iterator = tblData.iterator(); iterator
				.hasNext();) {
			v = iterator.next();
			i++;
			// check PK darf nicht NULL sein
			// pk = 0, columnName = 1, type = 2,
			// size = 3, null = 4, fk = 5,
			// extras = 6, id = 7
			// {Boolean, Object, Object, Object, Boolean, Object, Object, Object}

			if ((Boolean) v.elementAt(0) == true
					&& (Boolean) v.elementAt(4) == true) {
				JOptionPane.showMessageDialog(this,
						"Ein PrimaryKey darf nicht NULL sein - Zeile " + i,
						"Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// A non-empty FK cell marks a foreign key, which may not be nullable; the empty string
			// is the no-FK choice from the combo box.
			if (v.elementAt(5).equals("") == false
					&& (Boolean) v.elementAt(4) == true) {
				JOptionPane.showMessageDialog(this,
						"Ein ForeignKey darf nicht NULL sein - Zeile " + i,
						"Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
				return false;

			}

			// AUTO_INCREMENT is accepted only on BIGINT or INTEGER columns.
			if (v.elementAt(6).toString().equals("AUTO_INCREMENT")) {
				if (!v.elementAt(2).toString().equals("BIGINT")
						&& !v.elementAt(2).toString().equals("INTEGER")) {
					JOptionPane
							.showMessageDialog(
									this,
									"Eine Spalte mit AUTO_INCREMENT darf nur vom Typ INTEGER, oder BIGINT sein! - Zeile "
											+ i, "Ungültige Eingabe",
									JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			// Außerdem darf Feld bei UNIQUE oder AUTO_INCREMENT nicht Null sein!
			if (v.elementAt(6).toString().equals("UNIQUE")
					|| v.elementAt(6).toString().equals("AUTO_INCREMENT")) {
				// Reached for the UNIQUE or AUTO_INCREMENT extras; the Null flag must be
				// unchecked.
				if ((Boolean) v.elementAt(4)) {
					JOptionPane
							.showMessageDialog(
									this,
									"Eine Spalte mit "
											+ v.elementAt(6)
											+ " darf nicht NULL sein - Zeile "
											+ i, "Ungültige Eingabe",
									JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			// CURRENT_TIMESTAMP requires the type TIME or TIMESTAMP.
			if (v.elementAt(6).toString().equals("CURRENT_TIMESTAMP")) {
				if (!v.elementAt(2).equals("TIME")
						&& !v.elementAt(2).toString().equals("TIMESTAMP")) {
					JOptionPane
							.showMessageDialog(
									this,
									"Eine Spalte mit "
											+ v.elementAt(6)
											+ " muss den Typ TIME oder TIMESTAMP haben - Zeile "
											+ i, "Ungültige Eingabe",
									JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			// columnName

			String name = (String) v.elementAt(1);

			// A name must be non-empty and use only ASCII letters, digits and underscore, e.g.
			// "order id" fails on the space.
			if (name.matches("[a-zA-Z_0-9]+") == false) {
				JOptionPane
						.showMessageDialog(
								this,
								"Jede Spalte benötigt einen gültigen Namen!\nErlaubte Zeichen: a-z, A-Z, 0-9, _"
										+ " - Zeile " + i,
								"Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// spaltennamen eindeutig?
			for (Iterator<Vector<Object>> iterator2 = tblData.iterator(); iterator2
					.hasNext();) {
				vN = iterator2.next();
				// The reference comparison skips only this row itself; names are compared
				// lowercased, so "Id" and "id" in two rows are rejected, reported with the outer
				// row's number.
				if (vN != v) { // sich selbst nicht überprüfen
					if (((String) vN.elementAt(1)).toLowerCase().equals(
							((String) v.elementAt(1)).toLowerCase())) {
						JOptionPane.showMessageDialog(this,
								"Spaltennamen müssen eindeutig sein - Zeile "
										+ i, "Ungültige Eingabe",
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}

			// The empty entry of the Typ combo box counts as no type.
			if (((String) v.elementAt(2)).equals("")) {
				JOptionPane.showMessageDialog(this,
						"Jede Spalte benötigt einen Typ - Zeile " + i,
						"Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			int l;
			try {
				// An Integer cell is used as it is; otherwise the cell's text is parsed, e.g. "20"
				// becomes 20 and is written back so the delegator receives an Integer, while text
				// such as "abc" fails.
				l = (Integer) v.elementAt(3);
			} catch (Exception exc) {
				try {
					l = Integer.parseInt(v.elementAt(3).toString());
					v.set(3, l);
				} catch (Exception exc2) {
					JOptionPane.showMessageDialog(this,
							"Die Länge muss eine ganze Zahl sein - Zeile " + i,
							"Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			// Negative lengths are rejected; the message describes 0 as meaning the maximum.
			if (l > Integer.MAX_VALUE || l < 0) {
				JOptionPane
						.showMessageDialog(
								this,
								"Länge muss zwischen 0 (=MAX) und "
										+ Integer.MAX_VALUE + "sein - Zeile "
										+ i, "Ungültige Eingabe",
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// Reached only when every row passed all checks.
		return true;
	}

	/**
	 * Builds a new outer vector and a new vector for each row, so rows added, removed or set in
	 * the model do not change the copy; the cell objects themselves are shared.
	 */
	private Vector<Vector<Object>> cpy(Vector<Vector<Object>> tmp) {
		Vector<Vector<Object>> result = new Vector<Vector<Object>>();
		int i = 0;
		for (Vector<Object> v : tmp) {
			result.add(new Vector<Object>());
			for (Object o : v) {
				result.elementAt(i).add(o);
			}
			i++;
		}
		return result;
	}
}
