package ac.at.tuwien.qse.sepm.gui;

import ac.at.tuwien.qse.sepm.DAO.DTO.Connection;
import ac.at.tuwien.qse.sepm.Main;
import ac.at.tuwien.qse.sepm.core.DelegatorException;
import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.gui.helper.StructuredContainer;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.springframework.beans.factory.xml.XmlBeanFactory;

/**
 * Modal dialog for picking a saved connection or entering a new one. isConnected tells whether a
 * connection was made before the dialog closed.
 */
public class InitConnectionView extends JDialog 
							    implements StructuredContainer, ActionListener
{
	private JPanel pnlBase;
	private JPanel pnlVerbindung;
	private JPanel pnlEinstellungen;
	private JPanel pnlButtons;
	
	private JLabel lblAuswahl;
	private JLabel lblName;
	private JLabel lblDBTyp;
	private JLabel lblDBLocation;
	private JLabel lblBenutzer;
	private JLabel lblPasswort;
	
	private JComboBox cmbAuswahl;
	private JComboBox cmbDBTyp;
	
	private JTextField txtName;
	private JTextField txtDBLocation;
	private JTextField txtBenutzer;
	private JPasswordField ptxtPasswort;
	
	private JButton btnVerbinden;
	private JButton btnAbbrechen;
	
	private GridBagLayout gbl;
	private GridBagConstraints gbc;
	
	// hilfsvariablen
	private IDelegator delegator;
	/**
	 * The values being edited. restore replaces this with the chosen history entry, and
	 * getViewValues fills it from the fields.
	 */
	private Connection connection = new Connection();
	private boolean connected;
	
	public InitConnectionView()
	{
		// init dialog
		this.setTitle("Verbindung herstellen");
		this.setSize(GUIHelper.dimInitDialog);
		
		// init components
		GUIHelper.getInstance().buildGUI(this);
		
		// get delegator
		XmlBeanFactory factory = BeanFactory.getInstance();
		this.delegator 	= (IDelegator)factory.getBean("Delegator");
		
		// fill combobox mit atuellen daten
		List<Connection> conns = null;
		try
		{
			// A null is inserted at index 0 below as the empty first choice. restore turns that
			// choice into a new Connection. If loading fails, an error is shown and Main.shutdown
			// is called.
			conns = this.delegator.getConnectionHistory();			
		} 
		catch (DelegatorException e)
		{
			GUIHelper.showException("Fehler beim Verbinden zur Property Datenabnk!", e);
			Main.shutdown();
		}
		
		// fuege null hinzu
		conns.add(0,null);
		
		// setze cmb-model
		cmbAuswahl.setModel(new DefaultComboBoxModel(conns.toArray()));
		
		// show dialog
		setLocationRelativeTo(null);
		// Modal is set before setVisible, so setVisible blocks until dispose.
		this.setModal(true);
		this.setVisible(true);		
	}

	@Override
	public void initComponents() 
	{
		// panels
		this.pnlBase 		  = new JPanel();
		this.pnlVerbindung	  = new JPanel();
		this.pnlEinstellungen = new JPanel();
		this.pnlButtons 	  = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		// labels
		this.lblAuswahl 	 = new JLabel("Auswahl:");
		this.lblName		 = new JLabel("Name:");
		this.lblDBTyp 	  	 = new JLabel("DB-Typ:");
		this.lblDBLocation   = new JLabel("DB-Location:");
		this.lblBenutzer 	 = new JLabel("Benutzer:");
		this.lblPasswort 	 = new JLabel("Passwort:");
		
		// comboboxes  (Database types entsprechend erweitern)
		this.cmbAuswahl	  	 = new JComboBox();
		// setViewValues only takes effect for a stored type that is one of these items. A
		// non-editable combo ignores any other value.
		this.cmbDBTyp	  	 = new JComboBox(new Object[]{"hsqldb"});
		
		// textfields  
		this.txtName 		 = new JTextField();
		this.txtDBLocation	 = new JTextField();
		this.txtBenutzer	 = new JTextField();
		
		// password-textfield
		this.ptxtPasswort	 = new JPasswordField();
		
		// buttons
		this.btnVerbinden	 = new JButton("Verbinden");
		this.btnAbbrechen 	 = new JButton("Abbrechen");
		
		// gridbaglayout
		this.gbl = new GridBagLayout();
	}

	@Override
	public void arrangeComponents() 
	{		
		// basepanel nehmt dialog ein
		this.setLayout(new BorderLayout());
		add(pnlBase,BorderLayout.CENTER);
		
		// constraints 
		this.gbc = new GridBagConstraints();
		
		// setze base-panel-layout
		pnlBase.setLayout(gbl);
		
		// setze verbindings-panel
		gbc.gridx = 0;
		gbc.gridy = 0;	
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(3,3,3,3);
		pnlBase.add(pnlVerbindung,gbc);
		
		// setze einstellungs-panel
		gbc.gridy++;		
		pnlBase.add(pnlEinstellungen,gbc);
		
		// setze button-panel
		gbc.gridy++;
		gbc.weighty = 0;
		pnlBase.add(pnlButtons,gbc);
		
		// ##################
		// verbindungs-panel
		// ##################
		
		// erzeuge neues layout
		gbl = new GridBagLayout();
		// erzeuge neue constraints
		gbc = new GridBagConstraints();
		
		// setze verbindungs-panel-layout
		pnlVerbindung.setLayout(gbl);	
		
		// label auswahl
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3,3,3,3);
		pnlVerbindung.add(lblAuswahl,gbc);
		
		// cmbAuswahl
		gbc.gridx++;
		gbc.weightx = 1;
		pnlVerbindung.add(cmbAuswahl,gbc);
		
		// label name
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		pnlVerbindung.add(lblName,gbc);
		
		// txt name
		gbc.gridx++;
		gbc.gridy=1;
		gbc.weightx = 1;
		pnlVerbindung.add(txtName,gbc);
		
		// ########################
		// einstellungs-panel
		// ########################
		
		// erzeuge neues layout
		gbl = new GridBagLayout();
		// erzeuge neue constraints
		gbc = new GridBagConstraints();
		
		// setze layout
		pnlEinstellungen.setLayout(gbl);
		
		// setze lblDBTyo
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3,3,3,3);
		pnlEinstellungen.add(lblDBTyp,gbc);
		
		// setze cmbDBTyp
		gbc.gridx++;
		gbc.weightx = 1;
		pnlEinstellungen.add(cmbDBTyp,gbc);
		
		// setze lblDBLocation
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		pnlEinstellungen.add(lblDBLocation,gbc);
		
		// setze txtDBLocation
		gbc.gridx++;
		gbc.weightx = 1;
		pnlEinstellungen.add(txtDBLocation,gbc);
		
		// setze lblBenutzer
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		pnlEinstellungen.add(lblBenutzer,gbc);
		
		// setze txtBenutzer
		gbc.gridx++;
		gbc.weightx = 1;
		pnlEinstellungen.add(txtBenutzer,gbc);
		
		// setze lblPasswort
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0;
		pnlEinstellungen.add(lblPasswort,gbc);
		
		// setze txtPasswort
		gbc.gridx++;
		gbc.weightx = 1;
		pnlEinstellungen.add(ptxtPasswort,gbc);
		
		// setze button-panel
		pnlButtons.add(btnVerbinden);
		pnlButtons.add(btnAbbrechen);
	}

	@Override
	public void adaptComponents() 
	{
		// setze pnl verbindungen titel
		pnlVerbindung.setBorder(BorderFactory.createTitledBorder("Verbindung"));	
		
		// einstellungs-Panel
		pnlEinstellungen.setBorder(BorderFactory.createTitledBorder("Einstellungen"));
		
		// cmb combobox design
		GUIHelper.getInstance().setComboBoxSize(cmbAuswahl);
		GUIHelper.getInstance().setComboBoxSize(cmbDBTyp);
		
		// button design
		GUIHelper.getInstance().setButtonDesign(btnVerbinden);
		GUIHelper.getInstance().setButtonDesign(btnAbbrechen);
	}

	@Override
	public void setListeners() 
	{
		// listener for buttons
		btnVerbinden.addActionListener(this);
		btnAbbrechen.addActionListener(this);
		// Choosing an entry in cmbAuswahl fills all fields through restore.
		cmbAuswahl.addActionListener(this);		
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// stopp wenn dialog abgebrochen wird
		if(e.getSource().equals(btnAbbrechen))
		{
			// do not connect
			dispose();
		}
		
		// verbinde wenn auf verbinden geklickt wird
		else if(e.getSource().equals(btnVerbinden))
		{
			// starte de verbindung
			connect();
		}		
		// wenn in combo-box ein anderes item gewählt wurde
		else if(e.getSource().equals(cmbAuswahl))
		{
			// restore connection
			restore();
		}
	}
	
	/**
	 * Method restos the connectionvalues 
	 */
	private void restore()
	{
		// null is the empty first entry. Replacing it with a new Connection clears the fields.
		connection = (Connection)cmbAuswahl.getSelectedItem();
		
		if(connection == null)
			connection = new Connection();
		
		// set view values
		setViewValues();
	}
	
	/**
	 * Method to connect to db 
	 */
	private void connect()
	{			
		// get view attribute
		getViewValues();
		
		// Only a complete connection is tried; otherwise a message appears and the dialog stays
		// open. After a successful connect, a connection with a non-empty name is saved. It is
		// added when the name is unused, or else the stored one with that name is overwritten. An
		// empty or null name saves nothing.
		if(connection.checkComplete())
		{
			// try to connect to the database
			try
			{
				// on success, mark as connected
				delegator.createConnection(connection);
				// This is reached only when createConnection returned without throwing.
				connected = true;
			}			
			catch(Exception e)
			{
				// on error, show exception
				GUIHelper.showException("Verbindungsfehler aufgetreten", e);
				// Returning here skips saving and keeps the dialog open for another try, with
				// connected unchanged.
				return;
			}
			
			// wenn erfolgreich verbunden wurde, 
			// und ein name angegeben
			if(connection.getName()!=null)
				if(connection.getName().length()>0)
				{
					// wenn der anegegebene name noch nicht
					// in verwendung ist
					if(delegator.uniqueConnectionName(connection) == true)
						// fuege dann verbindung hinzu
						delegator.addConnectionToHistory(connection);
					else
						// ansonsten überschreibe mit neuen weten
						delegator.updateConnection(connection);
				}			

			// close dialog
			dispose();	
		}
		else
			// show msg
			GUIHelper.getInstance().showErrorMsg("Bitte befüllen sie " +
					"folgende Felder: DB-Location, Benutzer, Passwort");
	}
		
	/**
	 * converts componente attribute to connection-object attribute
	 */
	private void getViewValues()
	{
		// connection may be the very object held in the combo model, so it is changed in place.
		connection.setName(txtName.getText());
		connection.setDbType((String)cmbDBTyp.getSelectedItem());
		connection.setDbLocation(txtDBLocation.getText());
		connection.setUser(txtBenutzer.getText());
		// getPassword returns a char array, which is turned into a String for the Connection.
		connection.setPassword(new String(ptxtPasswort.getPassword()));
	}
	
	/**
	 * Method to restore values to yhe view
	 */
	private void setViewValues()
	{
		// This is the reverse of getViewValues, field for field.
		this.txtName.setText(connection.getName());
		this.cmbDBTyp.setSelectedItem(connection.getDbType());
		this.txtDBLocation.setText(connection.getDbLocation());
		this.txtBenutzer.setText(connection.getUser());
		this.ptxtPasswort.setText(connection.getPassword());
	}

	/**
	 * @return returns the connected flag
	 */
	public boolean isConnected() 
	{
		// This is true once createConnection has succeeded in this dialog, or after
		// setConnected(true).
		return connected;
	}	

	/**
	 * Setter for connected
	 * @param connected
	 */
	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}	
}
