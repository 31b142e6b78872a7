/*
 * Builds and runs the main window of a database manager: a menu bar, a toolbar and a central panel
 * holding one connection component. The frame is its own action and item listener. It routes
 * toolbar and menu events by action command, or by event source for import and export, to that
 * connection component, the delegator bean and the import/export bean. initComponents must run
 * before arrangeComponents, adaptComponents and setListeners, since those use the fields it
 * creates. Closing the window disposes it and calls Main.shutdown.
 */
package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.Main;
import ac.at.tuwien.qse.sepm.core.DelegatorException;
import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.core.services.IImportExport;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

//TODO show this exception stuff to user!
//TODO javadoc

/**
 * Must be modified each time another component is added to a frame.
 */
public class MainView extends JFrame implements StructuredContainer, ActionListener, ItemListener {

    private static Logger log = Logger.getLogger(MainView.class);

    
	private JMenuBar menuBar;
	private JToolBar toolBar;

	//JMenu - application
	//##########################################################
	private JMenu menuDatei;
	private JMenu menuDateiVerbindung;
	private JMenu menuDateiExportieren;
	private JMenu menuDateiImportieren;
	private JMenu menuDateiNeu;
	
	//JMenu - architecture
	//##########################################################
	private JMenu menuAnsicht;
	
	//JMenu - settings
	//##########################################################
	private JMenu menuOptionen;
	private JMenu menuOptionenLF;
	
	//JMenu - about
	//##########################################################
	private JMenu menuHilfe;
	
	
	//JMenuItems - application
	//##########################################################
	private JMenuItem menuItmDateiNeuTabelle;
	private JMenuItem menuItmDateiImportCSV;
	private JMenuItem menuItmDateiImportSQL;
	private JMenuItem menuItmDateiExportCSV;
	private JMenuItem menuItmDateiExportSQL;
	private JMenuItem menuItmDateiVerbindungNeu;
	private JMenuItem menuItmDateiVerbindungBeenden;
	private JMenuItem menuItmDateiSchliessen;
	
	//JMenuItems - architecture
	//##########################################################
	private JCheckBoxMenuItem cbxMenuItmAnsichtSchema;
	private JCheckBoxMenuItem cbxMenuItmAnsichtSql;
	private JCheckBoxMenuItem cbxMenuItmAnsichtDatensicht;
	private JCheckBoxMenuItem cbxMenuItmAnsichtDbOutput;
	
	//JMenuItems - settings
	//##########################################################
	private JMenuItem menuItmOptionenFilter;
	private JCheckBoxMenuItem cbxMenuItmOptionenAutocommit;
	private JRadioButtonMenuItem rbMenuItmOptionenLFSystem;
	private JRadioButtonMenuItem rbMenuItmOptionenLFMotif;
	private JRadioButtonMenuItem rbMenuItmOptionenLFMetal;
	
	//JMenuItems - about
	//##########################################################
	private JMenuItem menuItmHilfeInfo;
	
		
	//#######################################################
	//Buttons
	//JButtons - Tabelle
	//##########################################################
	private JButton btnTabelleNeu;
	private JButton btnTabelleBearbeiten;
	private JButton btnTabelleLoeschen;
	
	//JButtons - Daten
	//##########################################################
	private JButton btnCommit;
	private JButton btnRollback;
	
	//JButtons - Datensätze
	//##########################################################
	private JButton btnDatensatzNeu;
	private JButton btnDatensatzBearbeiten;
	private JButton btnDatensatzLoeschen;
	
	//JButtons - Logdatei
	//##########################################################
	private JButton btnLogdatei;
	
	//JButtons - SQLHilfe
	//##########################################################
	private JButton btnSQLHilfe;
	
	
	//#######################################################
	//Further components
	
	private ButtonGroup bgLookAndFeel;
	
	private JPanel pnlBase;
	
	/**
	 * Holds the connection panes whose divider locations are initialised together;
	 * arrangeComponents puts only the element at index 0 on screen.
	 */
	private Vector<ConnectionComponent> connectionPanes;
	/**
	 * The same object as connectionPanes.elementAt(0); every table, row, import and export action
	 * works on this field, not on the vector.
	 */
	private ConnectionComponent connectionComponent1;
	
	/**
	 * Fetched by bean name at the end of the constructor and null until then; commit, rollback,
	 * autocommit, delete and select all go through it.
	 */
	private IDelegator delegator;
	private IImportExport importExport;

	/**
	 * Builds the GUI, shows the frame and fetches the delegator and import/export beans.
	 */
	public MainView() {
		
		// The frame passes itself as the StructuredContainer. initRelativeDividerLocations below
		// iterates connectionPanes, so that vector must already be created and filled by the time
		// this call returns.
		GUIHelper.getInstance().buildGUI(this);
				
		setSize(GUIHelper.dimMainFrame);
		setTitle("HSQLDB-Manager");
		// Closing only disposes the frame. The windowClosed listener added below fires after
		// dispose, both for the window's close button and for the "schliessen" command, and only
		// then does Main.shutdown run.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// A null argument centres the frame on the screen.
		setLocationRelativeTo(null);
		setVisible(true);
		
		// Runs after the frame is sized and shown and asks every connection pane in the vector to
		// set its dividers.
		initRelativeDividerLocations();
		
		// Both beans are looked up by name and cast; a bean of another type would throw
		// ClassCastException here.
		delegator = (IDelegator) BeanFactory.getInstance().getBean("Delegator");
		importExport = (IImportExport) BeanFactory.getInstance().getBean("ImportExport");
		
		addWindowListener(new WindowAdapter(){
		public void windowClosed(WindowEvent e){
				Main.shutdown();
		}
	  });
	}

	/**
	 * all our stuff will be initialized here
	 */
	public void initComponents() {
		// Every menu label comes from this bundle, and getString throws MissingResourceException
		// for a key the bundle lacks.
		ResourceBundle messages = GUIHelper.getInstance().getResourceBundle();
				
		
		menuBar = new JMenuBar();
		
			//JMenu - application
			//##########################################################
			menuDatei = new JMenu(messages.getString(GUIHelper.strMenuDatei));
			menuDateiNeu = new JMenu(messages.getString(GUIHelper.strMenuNeu));
			menuItmDateiNeuTabelle = new JMenuItem(messages.getString(GUIHelper.strMenuItemNeuTabelle));
			menuDateiImportieren = new JMenu(messages.getString(GUIHelper.strMenuImport));
			menuItmDateiImportCSV = new JMenuItem(messages.getString(GUIHelper.strMenItemDateiImportCSV));
			menuItmDateiImportSQL = new JMenuItem(messages.getString(GUIHelper.strMenItemDateiImportSQL));
			menuDateiExportieren = new JMenu(messages.getString(GUIHelper.strMenuExport));
			menuItmDateiExportCSV = new JMenuItem(messages.getString(GUIHelper.strMenItemDateiExportCSV));
			menuItmDateiExportSQL = new JMenuItem(messages.getString(GUIHelper.strMenItemDateiExportSQL));
			
			menuDateiVerbindung = new JMenu(messages.getString(GUIHelper.strMenuVerbindung));
			menuItmDateiVerbindungNeu = new JMenuItem(messages.getString(GUIHelper.strMenItemDateiVerbindungNeu));
			menuItmDateiVerbindungBeenden = new JMenuItem(messages.getString(GUIHelper.strMenItemDateiVerbindungBeenden));
			menuItmDateiSchliessen = new JMenuItem(messages.getString(GUIHelper.strMenItemDateiSchliessen));
			
			//JMenu - architecture
			//##########################################################
			menuAnsicht = new JMenu(messages.getString(GUIHelper.strMenuAnsicht));
			cbxMenuItmAnsichtSchema = new JCheckBoxMenuItem(messages.getString(GUIHelper.strCbxMenItemAnsichtSchema));
			cbxMenuItmAnsichtSql = new JCheckBoxMenuItem(messages.getString(GUIHelper.strCbxMenItemAnsichtSql));
			cbxMenuItmAnsichtDatensicht = new JCheckBoxMenuItem(messages.getString(GUIHelper.strCbxMenItemAnsichtDatensicht));
			cbxMenuItmAnsichtDbOutput = new JCheckBoxMenuItem(messages.getString(GUIHelper.strCbxMenItemAnsichtDbOutput));
			
			//JMenu - settings
			//##########################################################
			menuOptionen = new JMenu(messages.getString(GUIHelper.strMenuOptionen));
			cbxMenuItmOptionenAutocommit = new JCheckBoxMenuItem(messages.getString(GUIHelper.strCbxMenItemOptionenAutocommit));
			menuItmOptionenFilter = new JMenuItem(messages.getString(GUIHelper.strMenItemOptionenFilter));
			menuOptionenLF = new JMenu(messages.getString(GUIHelper.strMenuLF));
			rbMenuItmOptionenLFSystem = new JRadioButtonMenuItem(messages.getString(GUIHelper.strMenItemOptionenLFSystem));
			rbMenuItmOptionenLFMotif = new JRadioButtonMenuItem(messages.getString(GUIHelper.strMenItemOptionenLFMotif));
			rbMenuItmOptionenLFMetal = new JRadioButtonMenuItem(messages.getString(GUIHelper.strMenItemOptionenLFMetal));
			
			//JMenu - about
			//##########################################################
			menuHilfe = new JMenu(messages.getString(GUIHelper.strMenuHilfe));
			menuItmHilfeInfo = new JMenuItem(messages.getString(GUIHelper.strMenItemHilfeInfo));
					
			
			GUIHelper helper = GUIHelper.getInstance();
			toolBar = new JToolBar();
			
			//JButtons - Tabelle
			//##########################################################
			btnTabelleNeu = helper.createToolBarButton(GUIHelper.STR_IMAGE_TABELLE_NEU, "Neue Tabelle");
			btnTabelleBearbeiten = helper.createToolBarButton(GUIHelper.STR_IMAGE_TABELLE_BEARBEITEN, "Tabelle bearbeiten");
			btnTabelleLoeschen = helper.createToolBarButton(GUIHelper.STR_IMAGE_TABELLE_LOESCHEN, "Tabelle löschen");

			//JButtons - Daten
			//##########################################################
			btnCommit = helper.createToolBarButton(GUIHelper.STR_IMAGE_COMMIT, "Commit");
			btnRollback = helper.createToolBarButton(GUIHelper.STR_IMAGE_ROLLBACK, "Rollback");
			
			//JButtons - Datensätze
			//##########################################################
			btnDatensatzNeu = helper.createToolBarButton(GUIHelper.STR_IMAGE_DATENSATZ_NEU, "Neuer Datensatz");
			btnDatensatzBearbeiten = helper.createToolBarButton(GUIHelper.STR_IMAGE_DATENSATZ_BEARBEITEN, "Datensatz bearbeiten");
			btnDatensatzLoeschen = helper.createToolBarButton(GUIHelper.STR_IMAGE_DATENSATZ_LOESCHEN, "Datensatz löschen");
			
			//JButtons - Logdatei
			//##########################################################
			btnLogdatei = helper.createToolBarButton(GUIHelper.STR_IMAGE_LOG, "Log-Datei anzeigen");
			
			//JButtons - SQLHilfe
			//##########################################################
			btnSQLHilfe = helper.createToolBarButton(GUIHelper.STR_IMAGE_HILFE, "SQL-Hilfe");
						
			// BorderLayout lets the first connection pane, added at CENTER in arrangeComponents,
			// fill the whole panel.
			pnlBase = new JPanel(new BorderLayout());
						
			// Starts empty; arrangeComponents adds the first pane.
			connectionPanes = new Vector<ConnectionComponent>();

			// The group makes the three look-and-feel radio items mutually exclusive, so selecting
			// one deselects the previous one and fires item events for both.
			bgLookAndFeel = new ButtonGroup();
			bgLookAndFeel.add(rbMenuItmOptionenLFMetal);
			bgLookAndFeel.add(rbMenuItmOptionenLFMotif);
			bgLookAndFeel.add(rbMenuItmOptionenLFSystem);
	}
	
	/**
	 * Places the components created in initComponents. Menu and toolbar entries appear in the
	 * order they are added here, not the order in which they were created.
	 */
	public void arrangeComponents() {
		
			//creating menu
			//##########################################################
			menuBar.add(menuDatei);
			
				//JMenu - application
				//##########################################################
				menuDatei.add(menuDateiNeu);

					//JMenu - application
					//##########################################################
					menuDateiNeu.add(menuItmDateiNeuTabelle);
						
				menuDatei.add(menuDateiImportieren);
				
					//JMenu - application
					//##########################################################
					menuDateiImportieren.add(menuItmDateiImportCSV);
					menuDateiImportieren.add(menuItmDateiImportSQL);
					
				menuDatei.add(menuDateiExportieren);

					//JMenu - application
					//##########################################################
					menuDateiExportieren.add(menuItmDateiExportCSV);
					menuDateiExportieren.add(menuItmDateiExportSQL);
					
				
				menuDatei.add(menuDateiVerbindung);
				menuDateiVerbindung.add(menuItmDateiVerbindungNeu);
				menuDateiVerbindung.add(menuItmDateiVerbindungBeenden);				
				
				menuDatei.add(menuItmDateiSchliessen);
				
			menuBar.add(menuAnsicht);

			// The view items are shown in this order, which differs from their creation order.
			menuAnsicht.add(cbxMenuItmAnsichtDatensicht);
			menuAnsicht.add(cbxMenuItmAnsichtSql);
			menuAnsicht.add(cbxMenuItmAnsichtDbOutput);
			menuAnsicht.add(cbxMenuItmAnsichtSchema);

			menuBar.add(menuOptionen);

			menuOptionen.add(menuOptionenLF);
			
			menuOptionenLF.add(rbMenuItmOptionenLFMetal);
			menuOptionenLF.add(rbMenuItmOptionenLFMotif);
			menuOptionenLF.add(rbMenuItmOptionenLFSystem);
			
			menuOptionen.add(cbxMenuItmOptionenAutocommit);
												
			menuBar.add(menuHilfe);
			
				//JMenu - about
				//##########################################################
				menuHilfe.add(menuItmHilfeInfo);
					
					
			//adding buttons to the toolbar
			toolBar.add(btnTabelleNeu);
			toolBar.add(btnTabelleBearbeiten);
			toolBar.add(btnTabelleLoeschen);
			toolBar.addSeparator();
			toolBar.add(btnCommit);
			toolBar.add(btnRollback);
			toolBar.addSeparator();
			toolBar.add(btnDatensatzNeu);
			toolBar.add(btnDatensatzBearbeiten);
			toolBar.add(btnDatensatzLoeschen);
			toolBar.addSeparator();
			toolBar.add(btnLogdatei);
			toolBar.add(btnSQLHilfe);
					
			// The toolbar goes to PAGE_START and pnlBase to CENTER, so the connection pane takes
			// all the space the toolbar leaves.
			getContentPane().setLayout(new BorderLayout());
			
			//The first Connection Pane
			connectionComponent1 = new ConnectionComponent();
			connectionPanes.add(connectionComponent1);
			
			pnlBase.add(connectionPanes.elementAt(0), BorderLayout.CENTER);
			
			getContentPane().add(pnlBase, BorderLayout.CENTER);
			//Finally adding menuBar to the main frame
			setJMenuBar(menuBar);
			
			//adding buttons at the top
			getContentPane().add(toolBar, BorderLayout.PAGE_START);			
	}
	
	/**
	 * Sets the default selections: system look and feel plus all four view check boxes. Autocommit
	 * is left unchecked, so no delegator call is made from here. Whether selecting the radio item
	 * already triggers itemStateChanged depends on whether setListeners has registered the
	 * listener yet.
	 */
	public void adaptComponents() {
		rbMenuItmOptionenLFSystem.setSelected(true);
			cbxMenuItmAnsichtDatensicht.setSelected(true);
			cbxMenuItmAnsichtDbOutput.setSelected(true);
			cbxMenuItmAnsichtSchema.setSelected(true);
			cbxMenuItmAnsichtSql.setSelected(true);

	}
	
	/**
	 * Connects the controls to actionPerformed and itemStateChanged. The action commands set here
	 * are the exact strings that actionPerformed compares against.
	 */
	public void setListeners() {
		//JMenuItems
			//JMenuItems - application
			menuItmDateiNeuTabelle.addActionListener(this);
			// The menu item and the toolbar button share this command, so both open the same
			// schema view.
			menuItmDateiNeuTabelle.setActionCommand("newTable");
			menuItmDateiVerbindungNeu.addActionListener(this);
			menuItmDateiVerbindungNeu.setActionCommand("newConnection");
		
			//JButtons listener
			//##########################################################
			
			//Table
			//##########################################################
			btnTabelleNeu.addActionListener(this);
			btnTabelleNeu.setActionCommand("newTable");
			btnTabelleBearbeiten.addActionListener(this);
			btnTabelleBearbeiten.setActionCommand("editTable");
			btnTabelleLoeschen.addActionListener(this);
			btnTabelleLoeschen.setActionCommand("deleteTable");
			
			//Records
			//##########################################################
			btnDatensatzNeu.addActionListener(this);
			btnDatensatzNeu.setActionCommand("addRow");
			btnDatensatzLoeschen.addActionListener(this);
			btnDatensatzLoeschen.setActionCommand("deleteRow");
			btnDatensatzBearbeiten.addActionListener(this);
			btnDatensatzBearbeiten.setActionCommand("updateRow");
			
			//Commit - Rollback
			//##########################################################
			btnCommit.addActionListener(this);
			btnCommit.setActionCommand("commit");
			btnRollback.addActionListener(this);
			btnRollback.setActionCommand("rollback");
			
			//JCheckBoxMenuItems, JRadioButtonMenuItem 
			//##########################################################
			
			cbxMenuItmOptionenAutocommit.addItemListener(this);
			rbMenuItmOptionenLFMetal.addItemListener(this);
			rbMenuItmOptionenLFMotif.addItemListener(this);
			rbMenuItmOptionenLFSystem.addItemListener(this);
			menuItmDateiSchliessen.addActionListener(this);
			menuItmDateiSchliessen.setActionCommand("schliessen");
			
			// No action command is set for these four items, so Swing reports their label text as
			// the command. actionPerformed therefore recognises them by event source instead.
			menuItmDateiImportCSV.addActionListener(this);
			menuItmDateiImportSQL.addActionListener(this);
			menuItmDateiExportCSV.addActionListener(this);
			menuItmDateiExportSQL.addActionListener(this);
	}

	/**
	 * Touches every pane in the vector, unlike the other handlers, which use connectionComponent1
	 * only.
	 */
	private void initRelativeDividerLocations() {
		for(ConnectionComponent conPane:connectionPanes)
			conPane.initRelativeDividerLocations();
	}
	
	/**
	 * Refreshes only the first pane's table tree, after a new connection or a table deletion.
	 */
	public void refreshConnectionComponentTree(){
		connectionComponent1.refreshTableTree();
	}
	
	/**
	 * Each command string is checked with its own if, and the strings are distinct, so at most one
	 * branch matches. The import/export checks that follow compare the event source instead and
	 * run regardless of the command.
	 */
	public void actionPerformed(ActionEvent e){

		String command = e.getActionCommand();
		
		// The new table dialog gets this frame, presumably as its owner, and no selection.
		if (command.equals("newTable")){
			new SchemaView(this);
		}
		
		if (command.equals("newConnection")){
			new InitConnectionView();
			//the tree shows the tables of the connection that is now open
			refreshConnectionComponentTree();
		}
		
		if (command.equals("editTable")){
			// Editing needs a selected tree node; with none, an error dialog is shown and no
			// schema view opens.
			if (connectionComponent1.getSelectedNode() == null)
				JOptionPane.showMessageDialog(this, "Bitte wählen Sie eine Tabelle aus!", "Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
			else
				new SchemaView(this, connectionComponent1.getSelectedNode());
		}
		
		if (command.equals("deleteTable")){
			if (connectionComponent1.getSelectedNode() == null)
				JOptionPane.showMessageDialog(this, "Bitte wählen Sie eine Tabelle aus!", "Ungültige Eingabe", JOptionPane.ERROR_MESSAGE);
			else {
				// The table name is concatenated into the prompt. Only OK_OPTION deletes; Cancel
				// or closing the dialog returns another value and nothing happens.
				int result = JOptionPane.showConfirmDialog(this, "Die Tabelle " + connectionComponent1.getSelectedNode() + " wirklich löschen?", "Bitte bestätigen...", JOptionPane.OK_CANCEL_OPTION);
				if (result == JOptionPane.OK_OPTION){
					try {
						// The tree is refreshed only after a successful delete; on
						// DelegatorException it keeps showing the old tables.
						delegator.deleteTable(connectionComponent1.getSelectedNode());
						//refresh the schema tree
						refreshConnectionComponentTree();
					} catch (DelegatorException ex) {
						// Any DelegatorException gets this one message, which points to constraint
						// violations as the probable cause.
						JOptionPane.showMessageDialog(this, "Fehler beim löschen der Tabelle\n" +
											"Überprüfen Sie mögliche Constraintsverletzungen!", "Error", JOptionPane.ERROR_MESSAGE);	
					}
				}
			}
		}
		// Row actions are handled entirely by the connection component; this frame does no
		// selection check for them.
		if (command.equals("addRow")){
			connectionComponent1.addRow();
		}
		if (command.equals("deleteRow")){
			connectionComponent1.deleteRow();
		}
		if (command.equals("updateRow")){
			connectionComponent1.updateRow();
		}
		// Commit and rollback go straight to the delegator.
		if (command.equals("commit")){
			delegator.commit();
		}
		if (command.equals("rollback")){
			delegator.rollback();
		}
		
		// dispose triggers windowClosed and thus Main.shutdown, the same as closing the window.
		if (command.equals("schliessen")){
			dispose();
		}
		
		//file export/import stuff
		String filepath = "";
		// Each dialog call assigns filepath inside the condition; a null path skips the file
		// operation, so the initial empty string is never used.
		if (e.getSource().equals(menuItmDateiImportCSV)){
			
			if ((filepath = GUIHelper.showImportCSVDialog(this, connectionComponent1.getSelectedNode())) != null){
				// The imported text is handed to the connection component as its query via
				// setQuery.
				String importData = importExport.importCSV(connectionComponent1.getSelectedNode(), filepath);
				connectionComponent1.setQuery(importData);
			}
		}
		
		else if (e.getSource().equals(menuItmDateiExportCSV)){
			
			if ((filepath = GUIHelper.showExportCSVDialog(this, connectionComponent1.getSelectedNode())) != null){
				try {
					// The table contents are read through the delegator before writing; if
					// selectTable throws, no file is written and the error is shown through
					// GUIHelper.
					importExport.exportCSV(delegator.selectTable(connectionComponent1.getSelectedNode()), filepath);
				} catch (DelegatorException ex) {
					GUIHelper.showException("Auf die Tabelle konnte nicht zugegriffen werden", ex);
				}
			}
		}
		else if (e.getSource().equals(menuItmDateiImportSQL)){
			
			// SQL import needs no selected table, so only the frame is passed to the dialog.
			if ((filepath = GUIHelper.showImportSQLDialog(this)) != null){
				String importData = importExport.importSQL(filepath);
				connectionComponent1.setQuery(importData);
			}
		}
		
		else if (e.getSource().equals(menuItmDateiExportSQL)){
			if ((filepath = GUIHelper.showExportSQLDialog(this, connectionComponent1.getSelectedNode())) != null){
				try {
					// The SQL export gets both the table data and the table name, unlike the CSV
					// export.
					importExport.exportSQL(delegator.selectTable(connectionComponent1.getSelectedNode()), connectionComponent1.getSelectedNode(), filepath);
				} catch (DelegatorException ex) {
					GUIHelper.showException("Auf die Tabelle konnte nicht zugegriffen werden", ex);
				}
			}
		}
		
	}

	public void itemStateChanged(ItemEvent e) {
		
		// Sources are compared in turn; only one branch runs for each event.
		if (e.getSource().equals(cbxMenuItmOptionenAutocommit)){
			// SELECTED turns autocommit on and DESELECTED turns it off, so the delegator follows
			// the check box state.
			if (e.getStateChange() == ItemEvent.SELECTED)
				delegator.setAutoCommit(true);
			else
				delegator.setAutoCommit(false);
		}
		else if (e.getSource().equals(rbMenuItmOptionenLFMetal)){
			try {
				// getStateChange is not checked, so the deselection event of the previous choice
				// also runs its branch. The look and feel that remains is whichever event arrives
				// last.
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				// Re-applies the UI delegates only to this frame's component tree; other open
				// windows keep their old look until they are updated.
				SwingUtilities.updateComponentTreeUI(this);
			} catch (ClassNotFoundException | InstantiationException
					| IllegalAccessException | UnsupportedLookAndFeelException e1) {
				// keep the current look and feel
			}
		}
		else if (e.getSource().equals(rbMenuItmOptionenLFMotif)){
			try {
				// If this class is not on the runtime, the exception is swallowed; the Motif item
				// stays selected while the previous look and feel remains active.
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
				SwingUtilities.updateComponentTreeUI(this);
			} catch (ClassNotFoundException | InstantiationException
					| IllegalAccessException | UnsupportedLookAndFeelException e1) {
				// keep the current look and feel
			}
		}
		else if (e.getSource().equals(rbMenuItmOptionenLFSystem)){
			try {
				// UIManager returns the class name of the platform's native look and feel.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				SwingUtilities.updateComponentTreeUI(this);
			} catch (ClassNotFoundException | InstantiationException
					| IllegalAccessException | UnsupportedLookAndFeelException e1) {
				// keep the current look and feel
			}
		}
		
	}

}
