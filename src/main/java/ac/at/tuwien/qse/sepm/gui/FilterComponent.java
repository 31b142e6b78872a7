package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * FilterComponent für die GUI
 * 
 */
public class FilterComponent extends JPanel implements StructuredContainer,  ActionListener, PopupMenuListener, TableModelListener {
	
	
	private GridBagLayout filterLayout;
	private GridBagConstraints filterConstraints;
	private JTextField filterField;
	private JLabel filterLabel;
	private TableComponent tableComponent;
	private JPopupMenu menu;
	private Vector<Vector> data; //alle Zeilen der Tabelle, auch die weggefilterten
	private Vector<Vector> filtered; //die zuletzt angezeigten gefilterten Zeilen
	private Vector<Vector> filteredRows; //deren Zeilen beim Filtern
	private String[] filterText;
	
	/**
	 * Konstruktor der FilterComponent
	 * @param tableComponent
	 * @param menu
	 */
	public FilterComponent(TableComponent tableComponent, JPopupMenu menu)
	{
		this.menu = menu;
		menu.addPopupMenuListener(this);
		this.tableComponent = tableComponent;
		GUIHelper.getInstance().buildGUI(this);
		
	}
	
	/**
	 * initialisiert die FilterComponent
	 */
	public void initComponents() 
	{
		filterLayout = new GridBagLayout();
		filterConstraints = new GridBagConstraints();
		filterField = new JTextField("", 6);
		filterLabel = new JLabel("Filter: ");
	}

	/**
	 * ordnet die Komponenten an
	 */
	public void arrangeComponents() 
	{
		setLayout(filterLayout);
		
		filterConstraints.insets = new Insets(3,10,3,1);
		add(filterLabel, filterConstraints);

		filterConstraints = new GridBagConstraints();
		filterConstraints.insets = new Insets(3,1,3,10);
		filterConstraints.gridy++;
		filterConstraints.weightx = 1;
		filterConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(filterField, filterConstraints);
	}
	
	/**
	 * 
	 * @return gibt den aktuell geschriebenen Filter zurück
	 */
	public String getFilter()
	{
		return filterField.getText().trim();
	}

	/**
	 * Keine Anpassungen nötig
	 */
	public void adaptComponents() {}
	
	/**
	 * setzt die Listeners dieser Component
	 */
	public void setListeners() 
	{
		filterField.addActionListener(this);
	}

	/**
	 * implementierte Methode von ActionListener um die Filterung durchzuführen
	 */
	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent act) 
	{
		
		Vector<Vector> shown = ((DefaultTableModel) tableComponent.getTable().getModel()).getDataVector();
		// Identity comparison. If the model no longer holds the vector set by the last filter run,
		// the table was reloaded.
		if(shown != filtered)
			data = shown; //neue Tabellendaten: sie sind der ungefilterte Stand
		else
		{
			//seit dem Filtern geloeschte Zeilen entfernen, hinzugefuegte aufnehmen
			for(Vector row : filteredRows)
				if(!shown.contains(row))
					data.remove(row);
			// Rows are matched by equals, so of several identical rows only the first match is
			// removed or found.
			for(Vector row : shown)
				if(!data.contains(row))
					data.add(row);
		}
		// The popup's top-left corner picks the column. It must open over a column, because
		// columnAtPoint returns -1 otherwise and elementAt would fail.
		int x = (int) (menu.getLocationOnScreen().getX() - tableComponent.getTable().getLocationOnScreen().getX());
		int y = (int) (menu.getLocationOnScreen().getY()- tableComponent.getTable().getLocationOnScreen().getY());
		Point point = new Point(x,y);
		int column = tableComponent.getTable().columnAtPoint(point); //erhält Spalte
		
		//entfernt Zeilen, deren Wert in der Spalte den Filterstring nicht enthält
		List<Integer> toRemove = new ArrayList<Integer>();
		int i=0;
		for(Vector row : data)
		{
			// Case-sensitive substring match. An empty filter keeps every row, and null cells are
			// compared as the text "null".
			if(!String.valueOf(row.elementAt(column)).contains(filterField.getText()))
				toRemove.add(i);
			i++;
		}
		// Indices are collected first, so data is not changed while it is being iterated.
		Vector newData = new Vector();
		for(int j = 0; j < data.size(); j++)
		{
			if(!toRemove.contains(j))
				newData.add(data.elementAt(j));
		}
		//Erneuert die Tabellen-Daten
		Vector<String> columnNames = new Vector<String>();
		for(int j = 0; j <tableComponent.getTable().getColumnCount(); j++)
			columnNames.add(tableComponent.getTable().getColumnName(j));
				
		((DefaultTableModel) tableComponent.getTable().getModel()).setDataVector(newData, columnNames);
		// filtered keeps the exact vector given to the model for the identity test. filteredRows
		// is a copy, because the model's vector changes when rows are added or deleted.
		filtered = newData;
		filteredRows = new Vector<Vector>(newData);
		tableComponent.getTable().repaint();
		menu.setVisible(false);
		// Each run filters all of data on one column only, so the stored filters of other columns
		// are cleared. filterText must already be set by the popup opening.
		for(int j=0; j<filterText.length; j++)
		{
			if(j==column)
				filterText[j] = filterField.getText();
			else
				filterText[j] = "";
		}
	}

	/**
	 * nicht benötigt
	 */
	public void popupMenuCanceled(PopupMenuEvent arg0) {}

	/**
	 * nicht benötigt
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {}

	/**
	 * implementierte Methode von PopupMenuListener, die beim Öffnen den gespeicherten Filter der Spalte ins Filterfeld setzt
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) 
	{
		// Sized to the current column count on first open. tableChanged resets it, so a new table
		// gets a new array.
		if(filterText==null)
			filterText = new String[tableComponent.getTable().getColumnCount()];
		// Deferred so the popup is placed on screen before its position is read.
		SwingUtilities.invokeLater(new Runnable(){
		     public void run(){
		    	 while(!menu.isVisible()) {}; //wartet, bis das Menü sichtbar ist
					int x = (int) (menu.getLocationOnScreen().getX() - tableComponent.getTable().getLocationOnScreen().getX());
					int y = (int) (menu.getLocationOnScreen().getY()- tableComponent.getTable().getLocationOnScreen().getY());
					Point point = new Point(x,y);
					int column = tableComponent.getTable().columnAtPoint(point); //erhält Spalte
					filterField.setText((filterText[column]!=null)?filterText[column]:"");
		       }
		    });
	}


	/**
	 * setzt die gespeicherten Filter zurück, wenn sich die Tabellendaten ändern
	 */
	public void tableChanged(TableModelEvent e){
		data = ((DefaultTableModel) tableComponent.getTable().getModel()).getDataVector();
		// The next popup opening allocates an array for the new column count.
		filterText = null;
	}
}
