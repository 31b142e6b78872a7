/*
 * Builds the panel for one database connection: a tree of tables and their columns on the left, a
 * tab pane with an SQL view and a schema view on the right, and a read-only status area at the
 * bottom. The constructor hands the panel to GUIHelper.buildGUI, then fills and expands the tree,
 * so buildGUI must already have created topNode, jtTables and the delegator. Picking a table in
 * the tree, or switching tabs after one was picked, passes the table name to both table views. Run
 * commands execute the trimmed query and record it in the delegator's history.
 */
package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.core.DelegatorException;
import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import com.sun.java.swing.plaf.windows.WindowsTreeUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.xml.XmlBeanFactory;

/**
 * Component zum Verwalten von einer oder mehreren Verbindungen
 * 
 */
public class ConnectionComponent extends JPanel implements StructuredContainer, TreeSelectionListener, ActionListener {
	
	private static Logger log = Logger.getLogger(ConnectionComponent.class);
	private IDelegator delegator;
	
	private JPanel pnlLeftTree;
	private JPanel pnlRightView;
	private JPanel pnlRightSqlView;
	private JPanel pnlRightSchemaView;
	private JPanel pnlRightTableView;
	private JPanel pnlBottomStatus;
	private JPanel pnlSchemaView;
	private JSplitPane spStatusMain;
	private JSplitPane spLeftTreeRightView;
	private JSplitPane spRightSqlViewRightTableView;
	private JTree jtTables;
	/**
	 * Static, so each initComponents call replaces it; code that reads
	 * ConnectionComponent.txtStatus sees the status area of the most recently initialised panel.
	 */
	public static JTextArea txtStatus;
	private SQLTextComponent txtSql;
	private SQLTableComponent tblSql;
	private SchemaTableComponent tblSchema;
	private DefaultMutableTreeNode topNode;
	private JTabbedPane jtpSqlSchema;
	/**
	 * Name of the table last picked in the tree; it stays null until then, which keeps the tab
	 * listener from passing anything to the views.
	 */
	private String selectedNode = null;
	
	/**
	 * Konstruktor der ConnectionComponent
	 */
	public ConnectionComponent() 
	{
		GUIHelper.getInstance().buildGUI(this);
		createNodes(topNode);
		expandAll(jtTables);
	}

	/**
	 * initialisiert die Komponenten
	 */
	public void initComponents() 
	{
		// The delegator comes from the Spring bean factory under the name "Delegator";
		// createNodes, refreshTableTree and actionPerformed all depend on it.
		XmlBeanFactory xbf = BeanFactory.getInstance();
		delegator = (IDelegator)xbf.getBean("Delegator");
		
		UIManager.put("Tree.expandedIcon", new WindowsTreeUI.ExpandedIcon());
		UIManager.put("Tree.collapsedIcon", new WindowsTreeUI.CollapsedIcon());
		
		// The root shows the connection name; refreshTableTree later relabels this same node with
		// setUserObject, so the JTree keeps its root object.
		topNode = new DefaultMutableTreeNode(delegator.getCurrentConnectionName());
		pnlLeftTree = new JPanel(new BorderLayout());
		jtTables = new JTree(topNode);
		
		pnlRightView = new JPanel();
		pnlRightSqlView = new JPanel(new BorderLayout(4, 4));
		pnlRightSchemaView = new JPanel();
		pnlRightTableView = new JPanel(new BorderLayout());
		pnlBottomStatus = new JPanel(new BorderLayout());
		
		txtStatus = new JTextArea("== LOGGING-START ==");
		pnlSchemaView = new JPanel(new BorderLayout());
		txtSql = new SQLTextComponent();
		
		tblSql = new SQLTableComponent();
		tblSchema = new SchemaTableComponent();
		
		jtpSqlSchema = new JTabbedPane(JTabbedPane.TOP);
	}

	/**
	 * ordnet die Komponenten an
	 */
	public void arrangeComponents() 
	{
		setLayout(new BorderLayout());
		
		pnlBottomStatus.add(new JScrollPane(txtStatus, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		pnlLeftTree.add(new JScrollPane(jtTables, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		
		pnlRightSqlView.add(txtSql,BorderLayout.CENTER);
		spRightSqlViewRightTableView = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlRightSqlView, pnlRightTableView);
		
		spLeftTreeRightView = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pnlLeftTree, jtpSqlSchema);
	    spStatusMain = new JSplitPane(JSplitPane.VERTICAL_SPLIT, spLeftTreeRightView, pnlBottomStatus);
	    
	    // The order of adding fixes the tab indices: the SQL view is index 0 and the schema view
	    // is index 1. The tab listener, addRow, deleteRow and updateRow all test for index 0.
	    jtpSqlSchema.add("SQL-Sicht", spRightSqlViewRightTableView);
	    jtpSqlSchema.add("Schema-Sicht", tblSchema);
	    
	    pnlRightTableView.add(tblSql, BorderLayout.CENTER);
	    
	    add(spStatusMain, BorderLayout.CENTER);
	}

	/**
	 * nimmt Anpassungen an den Komponenten vor
	 */
	public void adaptComponents() 
	{
		spStatusMain.setOneTouchExpandable(true);
		spLeftTreeRightView.setOneTouchExpandable(true);
		spRightSqlViewRightTableView.setOneTouchExpandable(true);
		
		pnlRightSqlView.setMinimumSize(new Dimension(100, 76));
		
		txtStatus.setEditable(false);
	}

	/**
	 * setzt die notwendigen Listeners
	 */
	public void setListeners() 
	{
		jtTables.addTreeSelectionListener(this);
		txtSql.addActionListener(this);
		txtSql.setActionCommands("");
		// On a tab switch the current table is set again on both views, so the newly shown view
		// matches the tree selection. Before any table is picked, nothing is set.
		jtpSqlSchema.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) 
			{
				if(selectedNode!=null)
				{
					String info = "";
					if(jtpSqlSchema.getSelectedIndex()==0)
						info += "changed to SQL-View";
					else
						info += "changed to Schema-View for Table " + selectedNode;
					log.info(info);
					tblSchema.setTable(selectedNode);
					tblSql.setTable(selectedNode);
				}
			}
		});
	}
	
	/**
	 * erstellt alle Tabellen-Knoten
	 * @param top
	 */
	private void createNodes(DefaultMutableTreeNode top) 
	{
		DefaultMutableTreeNode tableNode = null;
		DefaultMutableTreeNode columnNode = null;
		
		// For each table, types[j] is paired with columns[j], giving nodes such as "id | INTEGER".
		// If either lookup throws, an error dialog is shown and the table node is left without
		// children; the loop goes on with the next table.
		String[] tables = delegator.getTableNames();
		String[] columns = null;
		String[] types = null;
		for(int i = 0; i<tables.length;i++)
		{
			tableNode = new DefaultMutableTreeNode(tables[i]);
			top.add(tableNode);
			try
			{
				columns = delegator.getColumnNames(tables[i]);
				types = delegator.getColumnTypes(tables[i]);
			}
			catch(DelegatorException e)
			{
				GUIHelper.showException("Auf die Tabelle konnte nicht zugegriffen werden", e);
				continue;
			}
			for(int j = 0; j<columns.length; j++)
			{
				columnNode = new DefaultMutableTreeNode(columns[j]+" | "+types[j]);
				tableNode.add(columnNode);
			}
		}
	}

	/**
	 * klappt alle Knoten des Tabellen-Baums auf
	 * @param tree
	 */
	public void expandAll(JTree tree) 
	{
		// getRowCount grows as rows expand, so the loop also reaches rows that earlier expansions
		// revealed. For example, with a root and two tables, expanding the root adds two rows, and
		// expanding each table adds its column rows.
		for (int row = 0; row < tree.getRowCount(); row++) 
			tree.expandRow(row);
	}

	/**
	 * Teilt den Frame nach festen Proportionalangaben auf
	 */
	public void initRelativeDividerLocations() 
	{
		// Proportional divider locations depend on the split pane's current size, so this only has
		// an effect once the frame is laid out. A resize weight of 1.0 gives all extra height to
		// the upper part, so the status area keeps its height.
		spRightSqlViewRightTableView.setDividerLocation(0.65);
		spStatusMain.setDividerLocation(0.9);
		spStatusMain.setResizeWeight(1.0);
		spLeftTreeRightView.setDividerLocation(0.22);
	}

	/**
	 * implementierte Methode von TreeSelectionListener, die auf die Auswahl einer Tabelle
	 * im Baum auf der linken Seite reagiert
	 */
	public void valueChanged(TreeSelectionEvent e) 
	{
		TreePath selection = e.getPath();
		// A path count of 2 means the root plus a table node. Clicking the root (count 1) or a
		// column node (count 3) leaves the selection and the views unchanged.
		if(selection.getPathCount()==2)
		{
			selectedNode = selection.getLastPathComponent().toString();
			log.info("selecting Table " + selectedNode);
			tblSchema.setTable(selectedNode);
			tblSql.setTable(selectedNode);
		}
	}
	
	/**
	 * Getter für den aktuell ausgewählten Knoten
	 * @return der aktuell ausgewählte Knoten
	 */
	public String getSelectedNode() 
	{
		return selectedNode;
	}
	
	/**
	 * Aktualisiert die gesamte Jtree-Struktur
	 */
	public void refreshTableTree() 
	{
		log.debug("refreshing Connection Tree");
		// The tree is rebuilt in place under the same root. updateUI makes the JTree redraw the
		// new children, and expandAll opens them again.
		topNode.removeAllChildren();
		topNode.setUserObject(delegator.getCurrentConnectionName());
		createNodes(topNode);
		jtTables.updateUI();
		expandAll(jtTables);
	}
	
	/**
	 * Setter für ein SQL-Befehl
	 * @param query
	 */
	public void setQuery(String query)
	{
		txtSql.setQuery(query);
	}
	
	/**
	 * Getter für ein SQL-Befehl
	 * @return der String des SQL-Befehls
	 */
	public String getQuery()
	{
		return txtSql.getQuery();
	}
	
	/**
	 * fügt neuen Datensatz hinzu
	 */
	public void addRow()
	{
		// Index 0 is the SQL tab, so edits are refused there and passed to the schema table only
		// when the schema tab is shown.
		if(jtpSqlSchema.getSelectedIndex()==0)
			JOptionPane.showMessageDialog(this, "Bearbeiten nur in Schema-Sicht möglich!", "Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
		else
			tblSchema.addRow();
	}
	
	/**
	 * löscht den selektierten Datensatz
	 */
	public void deleteRow()
	{
		if(jtpSqlSchema.getSelectedIndex()==0)
			JOptionPane.showMessageDialog(this, "Bearbeiten nur in Schema-Sicht möglich!", "Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
		else
			tblSchema.deleteRow();
	}
	
	/**
	 * aktualisiert den selektierten Datensatz
	 */
	public void updateRow()
	{
		if(jtpSqlSchema.getSelectedIndex()==0)
			JOptionPane.showMessageDialog(this, "Bearbeiten nur in Schema-Sicht möglich!", "Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
		else
			tblSchema.updateRow(null);
	}

	/**
	 * implementierte Methode von ActionListener um das Ausführen von SQL-Befehlen
	 * bzw. das Aufrufen des Verlaufs, sofern gewünscht, durchzuführen
	 */
	public void actionPerformed(ActionEvent e) 
	{
		String ev = e.getActionCommand();
		if(ev.equals("exec_query")) 
		{
			// The same trimmed text is run and then recorded. The history entry's Connection
			// carries only the current connection name, and its other fields are null.
			tblSql.execute(txtSql.getQuery().trim());
			
			Connection actualCon = new Connection(delegator.getCurrentConnectionName(), null, null, null, null);
			
			delegator.addToCommandHistory(txtSql.getQuery().trim(),actualCon);
		}
		else if(ev.equals("history"))
			new HistoryView(this);
    }

}
