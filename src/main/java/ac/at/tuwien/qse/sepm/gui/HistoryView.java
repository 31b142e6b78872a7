package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;
import ac.at.tuwien.qse.sepm.gui.listener.PopupListener;
import ac.at.tuwien.qse.sepm.gui.table.HistoryTableModel;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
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

import org.springframework.beans.factory.xml.XmlBeanFactory;

/**
 * Modal dialog that lists the command history. A double-click or "Auswählen" hands the query of
 * the pressed row to the ConnectionComponent and closes the dialog.
 */
public class HistoryView extends JDialog implements StructuredContainer
{
	//	 components
	private JLabel lblSpalte;
	private JLabel lblQuery;
	
	private JComboBox cmbSpalte;
	private JTextField txtQuery;
	private JButton btnSuche;	
	
	private JPanel pnlBase;
	private JTable historyTbl;
	private HistoryTableModel historyTblMdl;
	private JScrollPane sp;
	
	private GridBagLayout gbl;
	private GridBagConstraints gbc;
	
	// popup for table-rows
	private PopupListener popupListener;
	private JPopupMenu popupMenu;
	private JMenuItem itmAuswaehlen;
	private JMenuItem itmEntfernen;
	/**
	 * Row under the last mouse press, read by chooseAndClose. It is -1 when nothing was hit. It is
	 * kept apart from the table's selection model, which is used only for deleting.
	 */
	private int selectedRow = -1;
	/**
	 * Model index of the query column. It matches the fourth entry of dataSpalteTbl (ID,
	 * Verbindung, Datum, Query).
	 */
	private static int QUERY_COLUMN = 3;
	
	// delegator
	private IDelegator delegator;
	
	// hilfsvektoren
	private Vector<String> dataSpalteTbl;
	/**
	 * Columns offered for searching in the combo box. They leave out the ID, which dataSpalteTbl
	 * keeps as the hidden first table column.
	 */
	private Vector<String> dataSpalte;
	
	// komponentenanbindung
	private ConnectionComponent conComp;
	
	/**
	 * Order matters: the delegator is fetched before getData, which calls it. setVisible(true) on
	 * a modal dialog blocks until dispose, so the constructor returns only once the dialog has
	 * closed.
	 */
	public HistoryView(ConnectionComponent conComp)
	{			
		// initialize components
		GUIHelper.getInstance().buildGUI(this);
		
		// hole referenz auf (start-)con-comp
		this.conComp = conComp;
		
		// get bean from beanfactory
		XmlBeanFactory factory 	= BeanFactory.getInstance();
		this.delegator			= (IDelegator)factory.getBean("Delegator");
		
		// hole kompletten Suchbestand
		getData(GUIHelper.STR_HISTORY_COLUMN_ALL,"");
		
		// set title
		setTitle("SQL-History");
		
		// set size
		setSize(GUIHelper.dimHistoryDialog);			
		
		// center dialog
		setLocationRelativeTo(null);
		
		// set modality
		setModal(true);
		
		// show dialog
		setVisible(true);	
	}
	
	@Override
	public void initComponents() 
	{
		// create labels
		this.lblSpalte = new JLabel("Spalte:");
		this.lblQuery = new JLabel("Query:");
		
		// create and fill vectors
		this.dataSpalte = new Vector<String>();
		this.dataSpalte.add(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG);
		this.dataSpalte.add(GUIHelper.STR_HISTORY_COLUMN_DATUM);
		this.dataSpalte.add(GUIHelper.STR_HISTORY_COLUMN_QUERY);
		
		this.dataSpalteTbl = new Vector<String>();
		this.dataSpalteTbl.add(GUIHelper.STR_HISTORY_COLUMN_ID);
		this.dataSpalteTbl.add(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG);
		this.dataSpalteTbl.add(GUIHelper.STR_HISTORY_COLUMN_DATUM);		
		this.dataSpalteTbl.add(GUIHelper.STR_HISTORY_COLUMN_QUERY);
		
		// create combobox and textfield
		this.cmbSpalte = new JComboBox<String>(this.dataSpalte);
		this.txtQuery = new JTextField();
		
		// create button
		this.btnSuche = new JButton("Suche...");
		
		// create basepanel
		this.pnlBase = new JPanel();
		
		// create popup menu
		this.popupMenu = new JPopupMenu();
		this.popupListener = new PopupListener(popupMenu);
		
		// create layout
		this.gbl = new GridBagLayout();
		
		// create history
		this.historyTblMdl = new HistoryTableModel();
		this.historyTbl = new JTable(historyTblMdl);
		this.sp = new JScrollPane(historyTbl);
		
		// create menu items
		this.itmAuswaehlen = new JMenuItem("Auswählen");
		this.itmEntfernen = new JMenuItem("Entfernen");
	}

	@Override
	public void arrangeComponents() 
	{
		// set layout- und gridbagconstraints objecte	
		setLayout(new BorderLayout());
		
		// add basepanel to dialog
		add(pnlBase, BorderLayout.CENTER);	
		
		// create history tabelle
		pnlBase.setLayout(gbl);
		// One constraints object is reused for every cell, so insets and fill carry over from cell
		// to cell unless they are reset.
		gbc = new GridBagConstraints();
		
		// set label Spalte
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(3,3,3,3);
		pnlBase.add(lblSpalte,gbc);
		
		// set combobox Spalte
		gbc.gridx++;
		gbc.weightx = 0.5;	
		gbc.weighty = 0;
		pnlBase.add(cmbSpalte,gbc);
		
		// set label Query
		gbc.gridx++;
		gbc.weightx = 0;
		pnlBase.add(lblQuery,gbc);
		
		// set queryfield 
		gbc.gridx++;
		gbc.weightx = 1;
		pnlBase.add(txtQuery,gbc);
		
		// set button Suche
		gbc.gridx++;
		gbc.weightx = 0;
		pnlBase.add(btnSuche,gbc);
		
		
			
		// set tabelle		
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		// The table spans the five cells of the row above: label, combo, label, field and button.
		gbc.gridwidth = 5;
		pnlBase.add(sp,gbc);
	}

	@Override
	public void adaptComponents() 
	{
		historyTblMdl.addColumn(GUIHelper.STR_HISTORY_COLUMN_ID);
		historyTblMdl.addColumn(GUIHelper.STR_HISTORY_COLUMN_VERBINDUNG);
		historyTblMdl.addColumn(GUIHelper.STR_HISTORY_COLUMN_DATUM);		
		historyTblMdl.addColumn(GUIHelper.STR_HISTORY_COLUMN_QUERY);	
		
			Object[] row = {"Inhalt 1","Inhalt 2","Inhalt 3"};	
		
			for(int i=0;i<100;i++)				
			historyTblMdl.addRow(row.clone());		
		
		// title for panel
		pnlBase.setBorder(BorderFactory.createTitledBorder("History-Suche"));
		
		// add menu items to popup menu
		popupMenu.add(itmAuswaehlen);
		popupMenu.addSeparator();	
		popupMenu.add(itmEntfernen);
		
		// set button sizes 
		btnSuche.setMaximumSize(new Dimension(90,20));
		btnSuche.setMinimumSize(new Dimension(90,20));
		
		// set combobox size
		cmbSpalte.setMaximumSize(new Dimension(20,20));
		cmbSpalte.setMinimumSize(new Dimension(20,20));
		
		// preselect item
		cmbSpalte.setSelectedItem(GUIHelper.STR_HISTORY_COLUMN_QUERY);
	}

	@Override
	public void setListeners() 
	{
		// listener for popup menu
		historyTbl.addMouseListener(popupListener);
		
		// listener for tabel (get selected row)
		historyTbl.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// rowAtPoint gives -1 when the press lands outside any row; chooseAndClose then
				// does nothing.
				selectedRow = historyTbl.rowAtPoint(e.getPoint());
			}
			
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount() == 2)
				{
					// mousePressed fires before mouseClicked, so selectedRow already holds the
					// double-clicked row.
					chooseAndClose();
				}
			}
		});
		
		// listener for "auswählen"-Item
		itmAuswaehlen.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				chooseAndClose();
			}			
		});
		
		// listener for "entfernen"-Item
		itmEntfernen.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{				
				// get dialog message
				String message = "";
				// The prompt depends on how many rows are selected. Deleting uses all selected
				// rows, not selectedRow.
				if(historyTbl.getSelectedRows().length>1)
					message = "Sollen alle " +
							historyTbl.getSelectedRows().length + 
							" Queries wirklich gelöscht werden?";
				else
					message = "Soll die Query wirklich gelöscht werden?";
				
				// frage nach löschung. falls ja -> lösche
				if(GUIHelper.showDeleteMsg(message) == JOptionPane.YES_OPTION)				
					deleteCommandData(historyTbl.getSelectedRows());
			}			
		});	
		
		// listener for "suchen"-button
		btnSuche.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				fireRequest();
			}			
		});
	}	

	/**
	 * method fires the request
	 */
	private void fireRequest()
	{
		// checke ob query leer ist: ja -> alle, nein -> suche
		if(txtQuery.getText().equals(""))
			getData(GUIHelper.STR_HISTORY_COLUMN_ALL,"");
		else
			getData(cmbSpalte.getSelectedItem().toString(),
					txtQuery.getText());
	}
	
	/**
	 * Methode wählt auswahl aus und schließt dialog
	 */
	private void chooseAndClose()
	{
		// keine Zeile getroffen (rowAtPoint liefert -1)
		if(selectedRow < 0)
			return;
		this.conComp.setQuery(historyTblMdl.getValueAt(selectedRow, QUERY_COLUMN).toString());
		dispose();
	}
	
	/**
	 * Method posts the userinput and gets the data
	 * @param spalte
	 * @param query
	 */
	private void getData(String spalte, String query)
	{
		// spalte is the combo text, or STR_HISTORY_COLUMN_ALL together with an empty query when
		// the search field is empty.
		Object[][] data = delegator.searchCommandHistory(spalte, query);
		// setDataVector replaces both rows and columns, so the table rebuilds its columns.
		// formatTable must therefore run after every load.
		this.historyTblMdl.setDataVector(data,dataSpalteTbl.toArray()); 
		formatTable();
	}
	
	/**
	 * method to delete rows
	 * @param rows to delete
	 */
	private void deleteCommandData(int[] rows)
	{
		int[] idsToDelete = new int[rows.length];
		
		for(int i=0; i<rows.length; i++)
		{
			// Column 0 holds the ID, hidden in the view but kept in the model. The cast expects
			// Integer values in the search result.
			idsToDelete[i] = (Integer)historyTblMdl.getValueAt(rows[i], 0);
		}
		
		// The reload below reuses the current combo and field values, so the same filter stays
		// applied after deleting.
		delegator.deleteFromCommandHistory(idsToDelete);
		
		// Aktualisiere View
		fireRequest();		
	}
	
	/**
	 * set table layout
	 */
	private void formatTable()
	{		
		//hide id column
		this.historyTbl.getColumn(GUIHelper.STR_HISTORY_COLUMN_ID).setMinWidth(0);
		// A min and max width of 0 hide the ID column while keeping it in the model for deletion.
		this.historyTbl.getColumn(GUIHelper.STR_HISTORY_COLUMN_ID).setMaxWidth(0);
		
		// set column with 
		this.historyTbl.getColumnModel().getColumn(1).setPreferredWidth(50);
		this.historyTbl.getColumnModel().getColumn(2).setPreferredWidth(50);
		this.historyTbl.getColumnModel().getColumn(QUERY_COLUMN).setPreferredWidth(200);
	}	
}
