/*
 * Presents a database table through DataTableModel for viewing and editing. A press on a header
 * sorts by that column, and the header renderer appends the model's sort mode to that column's
 * title. A body popup menu offers refresh, add, edit, delete and a filter component. The panel is
 * its own ActionListener and dispatches on action command strings: its menu items send add,
 * delete, update and refresh, and it also handles "filter" and "delFilter". The model is
 * registered as the table's selection listener as well.
 */
package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;
import ac.at.tuwien.qse.sepm.gui.listener.PopupListener;
import ac.at.tuwien.qse.sepm.gui.table.DataTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class SchemaTableComponent extends JPanel implements StructuredContainer, ActionListener, TableComponent {
	private JTable tblSchema;
	private JScrollPane spSchema;
	private DataTableModel tblMdlSchema;

	private JPopupMenu popupBodyMenu;
	private PopupListener popupBodyListener;
	private FilterComponent filterComponent;

	private JMenuItem menuItmAdd;
	private JMenuItem menuItmDelete;
	private JMenuItem menuItmUpdate;
	private JMenuItem menuItmRefresh;

	public SchemaTableComponent() {
		GUIHelper.getInstance().buildGUI(this);
	}

	public void initComponents() {
		// The table is bound to this model once, and all later data changes go through
		// tblMdlSchema.
		tblMdlSchema = new DataTableModel();
		tblSchema = new JTable(tblMdlSchema);
		spSchema = new JScrollPane(tblSchema);

		popupBodyMenu = new JPopupMenu();
		popupBodyListener = new PopupListener(popupBodyMenu);
		filterComponent = new FilterComponent(this, popupBodyMenu);

		menuItmAdd = new JMenuItem("Hinzuf\u00FCgen");
		menuItmDelete = new JMenuItem("L\u00F6schen");
		menuItmUpdate = new JMenuItem("Bearbeiten");
		menuItmRefresh = new JMenuItem("Aktualisieren");
	}

	public void adaptComponents() {
		popupBodyMenu.add(menuItmRefresh);
		popupBodyMenu.addSeparator();
		popupBodyMenu.add(menuItmAdd);
		popupBodyMenu.add(menuItmUpdate);
		popupBodyMenu.add(menuItmDelete);
		popupBodyMenu.add(filterComponent);

		tblMdlSchema.addColumn("Bitte Tabelle links ausw\u00e4hlen");
		tblSchema.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
			// A single JTableHeader is created on the first paint and reused; its default renderer
			// draws every header cell.
			private JTableHeader header = null;

			public Component getTableCellRendererComponent(JTable table, Object value,
														   boolean isSelected, boolean hasFocus,
														   int row, int column)
			{
				if(header == null)
					header = new JTableHeader();

				// Only the column equal to getSortColumn is marked: unless the mode equals
				// UNDEFINED, a space and the mode are appended, so "Name" becomes "Name " followed
				// by the mode.
				if(column == tblMdlSchema.getSortColumn() && !tblMdlSchema.getMode().equals(DataTableModel.UNDEFINED))
					value = value + " " + tblMdlSchema.getMode();

				return header.getDefaultRenderer()
							 .getTableCellRendererComponent(
								table, value, isSelected, hasFocus, row, column);
			}//getTableCellRendererComponent()

		});//renderer

		// Layout is done here because arrangeComponents is empty; add without a constraint puts
		// the scroll pane in the BorderLayout center.
		this.setLayout(new BorderLayout());
		add(spSchema);
	}
	
	public void arrangeComponents() {
		//unused
	}

	public void setListeners() {
		tblSchema.addMouseListener(popupBodyListener);

		tblSchema.getTableHeader().addMouseListener(new MouseAdapter() {
			//Tabelle nach gedrueckter Spalte sortieren.
			public void mousePressed(MouseEvent evt) {
				// columnAtPoint gives -1 for a press outside every column, and that value goes to
				// sort unchanged.
				tblMdlSchema.sort(tblSchema.columnAtPoint(evt.getPoint()));
			}//mousePressed()
		});

		menuItmAdd.addActionListener(this);
		menuItmAdd.setActionCommand("add");
		menuItmDelete.addActionListener(this);
		menuItmDelete.setActionCommand("delete");
		menuItmUpdate.addActionListener(this);
		menuItmUpdate.setActionCommand("update");
		menuItmRefresh.addActionListener(this);
		menuItmRefresh.setActionCommand("refresh");
		// Every row selection change is reported to the model.
		tblSchema.getSelectionModel().addListSelectionListener(tblMdlSchema);
	}

	/**
	 * Setzt die Tabelle, deren Daten angezeigt werden sollen.
	 * 
	 * @param name Name der anzuzeigenden Tabelle.
	 */
	public void setTable(String name) {
		tblMdlSchema.setTable(name);
	}//setTable()

	public void deleteRow() {
		// The selected row indices go to removeRows unchanged, and only after the user confirms
		// the dialog.
		int[] selection = tblSchema.getSelectedRows();
		if(selection.length == 0) {
			JOptionPane.showMessageDialog(this, "Bitte w\u00E4hlen Sie die zu l\u00F6schenden Zeilen!",
										  "Ung\u00FCltige Eingabe", JOptionPane.ERROR_MESSAGE);
		}//if
		else {
			String message = "";
			// With three rows selected, for example, the prompt reads "Sollen alle 3 Datensätze
			// wirklich gelöscht werden?".
			if(selection.length > 1)
				message = "Sollen alle " + selection.length + " Datens\u00E4tze wirklich gel\u00F6scht werden?";
			else
				message = "Soll der Datensatz wirklich gel\u00F6scht werden?";
			if(GUIHelper.showDeleteMsg(message) == JOptionPane.OK_OPTION)
				tblMdlSchema.removeRows(selection);
		}//else
	}//deleteRow()

	public void addRow() {
		// With nothing selected getSelectedRow is -1, which is passed on to insertRow as is.
		tblMdlSchema.insertRow(tblSchema.getSelectedRow());
	}//addRow()

	/**
	 * A null point edits the selected cell; otherwise the point must be in table coordinates and
	 * chooses the cell beneath it.
	 */
	public void updateRow(Point select) {
		if(select == null)
			tblSchema.editCellAt(tblSchema.getSelectedRow(), tblSchema.getSelectedColumn());
		else
			tblSchema.editCellAt(tblSchema.rowAtPoint(select), tblSchema.columnAtPoint(select));
	}//updateRow()

	public void actionPerformed(ActionEvent ae) {
		String e = ae.getActionCommand();

		if(e.equals("add"))
			addRow();
		else if(e.equals("delete"))
			deleteRow();
		else if(e.equals("update")) {
			//Wenn noch kein Feld bearbeitet wurde, muss das Popupmenu erst deaktiviert werden,
			//um bearbeitet werden zu koennen.
			Point select = null;
			// If the popup is already hidden, it is shown again so its screen position can be
			// read; subtracting the table's screen position gives the point in table coordinates
			// where the menu opened.
			if(!popupBodyMenu.isVisible()) {
				popupBodyMenu.setVisible(true);
				select = new Point(	popupBodyMenu.getLocationOnScreen().x - tblSchema.getLocationOnScreen().x,
									popupBodyMenu.getLocationOnScreen().y - tblSchema.getLocationOnScreen().y);
			}
			// The hide is queued so it runs after the current event, whether or not the popup was
			// reopened above.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					popupBodyMenu.setVisible(false);
				}
			});
			repaint();
			// If the popup was still visible, select stays null and the currently selected cell is
			// edited.
			updateRow(select);
		}
		else if(e.equals("refresh")) {
			tblMdlSchema.refresh();
			repaint();
		}
		else if(e.equals("delFilter")) {
			tblMdlSchema.resetFilter();
			repaint();
		}
		else if(e.equals("filter")){
			// The filter targets the column under the filter component's screen position,
			// converted into table coordinates, using the text returned by getFilter.
			tblMdlSchema.applyFilter(	tblSchema.columnAtPoint(new Point(
									filterComponent.getLocationOnScreen().x - tblSchema.getLocationOnScreen().x,
									filterComponent.getLocationOnScreen().y - tblSchema.getLocationOnScreen().y)),
									filterComponent.getFilter());

			popupBodyMenu.setVisible(false);
			repaint();
		}
	}//actionPerformed()

	@Override
	public JTable getTable() {
		// Returns the live table instance that callers act on.
		return this.tblSchema;
	}
}//SchemaTableComponent
