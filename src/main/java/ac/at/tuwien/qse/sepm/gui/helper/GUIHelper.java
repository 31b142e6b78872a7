/*
 * Central Swing helper kept as a lazily created singleton. It holds shared window sizes, image
 * file names and resource-bundle keys, and offers dialogs for messages, exceptions and file
 * selection. Containers implementing StructuredContainer are assembled by buildGUI, which calls
 * their four build steps in a fixed order. Localized labels come from one ResourceBundle, loaded
 * for the locale built from language and country when the instance is created. The static file
 * dialogs share getSelectedPath to turn the chooser result into an absolute path or null, and the
 * import dialogs limit the choices with the inner IOFileFilter.
 */
package ac.at.tuwien.qse.sepm.gui.helper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

/**
 * Die Klasse GUIHelper bildet ein SingletonDesignPattern und enthält alle Resourcen
 * die oft benötigt werden, wie static-Strings für Buttonbezeichnungen. Er stellt Methoden bereit
 * die z.B. Fehlermeldungen anzeigen, oder sich um alle komplizierten DesignAspekte kümmert, wie
 * z.B. um die DateitypErkennung für den ImportExportFileBrowser.
 *<br/>
 *
 */
public class GUIHelper {

  /**
   * Width by height in pixels; for example, the main frame is 800 wide and 600 high.
   */
  public static Dimension dimMainFrame = new Dimension(800, 600);
  public static Dimension dimInitDialog = new Dimension(280, 300);
  public static Dimension dimHistoryDialog = new Dimension(500, 300);
  public static Dimension dimSchemaDialog = new Dimension(650, 400);

  //Image-Strings
  public static String STR_IMAGE_TABELLE_NEU = "tabelleneu.png";
  /**
   * Image names like these are resolved by createToolBarButton under /images/ on the classpath.
   */
  public static String STR_IMAGE_TABELLE_BEARBEITEN = "tabellebearbeiten.png";
  public static String STR_IMAGE_TABELLE_LOESCHEN = "tabelleloeschen.png";
  public static String STR_IMAGE_DATENSATZ_NEU = "datensatzneu.png";
  public static String STR_IMAGE_DATENSATZ_BEARBEITEN = "datensatzbearbeiten.png";
  public static String STR_IMAGE_DATENSATZ_LOESCHEN = "datensatzloeschen.png";
  public static String STR_IMAGE_COMMIT = "commit.png";
  public static String STR_IMAGE_ROLLBACK = "rollback.png";
  public static String STR_IMAGE_LOG = "loganzeigen.png";
  public static String STR_IMAGE_HILFE = "info.png";

  /**
   * These are read only once, when the singleton builds its Locale, so assigning new values
   * afterwards does not change the bundle that is already loaded.
   */
  public static String language = "de";
  public static String country = "DE";

  /**
   * These are keys, not labels: each is looked up in the bundle returned by getResourceBundle to
   * get the text for the current language.
   */
  public static String strMenuDatei = "MenuDatei";
  public static String strMenuExport = "MenuExport";
  public static String strMenuImport = "MenuImport";
  public static String strMenuNeu = "MenuNeu";
  public static String strMenuAnsicht = "MenuAnsicht";
  public static String strMenuOptionen = "MenuOptionen";
  public static String strMenuHilfe = "MenuHilfe";

  public static String strMenuVerbindung = "MenuVerbindung";
  public static String strMenuLF = "MenuLF";

  public static String strMenuItemNeuTabelle = "MenuItemNeuTabelle";

  public static String strMenItemDateiImportCSV = "MenuItemDateiImportCVS";
  public static String strMenItemDateiImportSQL = "MenuItemDateiImportSQL";
  public static String strMenItemDateiExportCSV = "MenuItemDateiExportCVS";
  public static String strMenItemDateiExportSQL = "MenuItemDateiExportSQL";
  public static String strMenItemDateiVerbindungNeu = "MenuItemDateiVerbindungNeu";
  public static String strMenItemDateiSchliessen = "MenuItemDateiSchliessen";
  public static String strMenItemDateiVerbindungBeenden = "MenuItemDateiVerbindungBeenden";

  public static String strCbxMenItemAnsichtSchema = "CbxMenuItemAnsichtSchema";
  public static String strCbxMenItemAnsichtSql = "CbxMenuItemAnsichtSql";
  public static String strCbxMenItemAnsichtDatensicht = "CbxMenuItemAnsichtDatensicht";
  public static String strCbxMenItemAnsichtDbOutput = "CbxMenuItemAnsichtDbOutput";

  public static String strMenItemOptionenLFSystem = "MenuItemOptionenLFSystem";
  public static String strMenItemOptionenLFMotif = "MenuItemOptionenLFMotif";
  public static String strMenItemOptionenLFMetal = "MenuItemOptionenLFMetal";
  public static String strCbxMenItemOptionenAutocommit = "CbxMenuItemOptionenAutocommit";
  public static String strMenItemOptionenFilter = "MenuItemOptionenFilter";

  public static String strMenItemHilfeInfo = "MenuItemHilfeInfo";

  public static String STR_HISTORY_COLUMN_VERBINDUNG = "Verbindung";
  public static String STR_HISTORY_COLUMN_DATUM = "Datum";
  public static String STR_HISTORY_COLUMN_QUERY = "Query";
  public static String STR_HISTORY_COLUMN_ID = "ID";
  public static String STR_HISTORY_COLUMN_ALL = "GetAll";


  /**
   * Action command values that record whether the details button in showException will show or
   * hide the stack trace on its next click.
   */
  private static final String SHOW_DETAILS = "showDetails";
  private static final String HIDE_DETAILS = "hideDetails";

  /**
   * Created on the first getInstance call and reused after that. The static dialogs that build an
   * IOFileFilter use this field as the enclosing instance, so getInstance must have run before
   * they are called.
   */
  private static GUIHelper guiHelper;

  public static GUIHelper getInstance() {
    if (guiHelper == null) {
      guiHelper = new GUIHelper();
    }
    return guiHelper;
  }


/************************************************************************************************************************************************
*                                                 Helpermethods for the GUI
*************************************************************************************************************************************************/
  private Locale currentLocale = new Locale(language, country);
  /**
   * ResourceBundle.getBundle looks up MessagesBundle for the locale and falls back to less
   * specific bundles. If none is found it throws MissingResourceException, which makes building
   * the singleton fail.
   */
  private ResourceBundle messages = ResourceBundle.getBundle("MessagesBundle", currentLocale);

  /**
   * The container's build steps run in this order because components must exist before they are
   * arranged, adapted and given listeners.
   */
  public void buildGUI(StructuredContainer container){
	    container.initComponents();
	    container.arrangeComponents();
	    container.adaptComponents();
	    container.setListeners();
  }

  /**
   * Damit die englische und deutsche Oberfläche ermöglicht werden kann, werden die Bezeichnungen
   * nicht in den Panels selbst gesetzt, sondern in einer Ressource/Resourcen
   */
  public ResourceBundle getResourceBundle(){
    return messages;
  }

  /**
   * Setzt die Größen Dimension für alle ComboBoxen
   */
  public void setComboBoxSize(JComboBox cmb) {
    // Fixes the preferred size at 20 by 20 pixels, so layout managers that honor preferred size
    // keep every combo box this size regardless of its content.
    Dimension comboBoxDim = new Dimension(20, 20);
    cmb.setPreferredSize(comboBoxDim);
  }

  public void setButtonDesign(AbstractButton btn) {
    // Gives every button the same 95 by 20 preferred size and a bold 11-point Arial font, so
    // buttons line up uniformly.
    Dimension buttonDim = new Dimension(95, 20);
    btn.setPreferredSize(buttonDim);
    Font btnFont = new Font("Arial", Font.BOLD, 11);
    btn.setFont(btnFont);


  }

  public JButton createToolBarButton(String imageName, String toolTipText) {
	  // The leading slash makes getResource resolve the path from the classpath root rather than
	  // from this class's package.
	  String imgLocation = "/images/" + imageName;
	  URL imageURL = this.getClass().getResource(imgLocation);
	  JButton button = new JButton();
	  button.setToolTipText(toolTipText);
	  // An empty border and a non-opaque background leave only the icon visible, as on a toolbar.
	  button.setBorder(BorderFactory.createEmptyBorder());
	  button.setOpaque(false);
	  // A missing image is only reported on stderr; the button is still returned, with a tooltip
	  // but no icon or text.
	  if (imageURL != null) { //image found
		  button.setIcon(new ImageIcon(imageURL));
	  } else { //no image found
		  System.err.println("Resource not found: " + imgLocation);
	  }

	  return button;
  }

/**
 * Display the given String in an information dialog
 */

  public static void showInfoMsg(String message) {
	  // The message is used both as the dialog text and as its title.
	  JOptionPane.showMessageDialog(null, message, message, JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showErrorMsg(String message) {
	  JOptionPane.showMessageDialog(null, message, message, JOptionPane.ERROR_MESSAGE);
  }

  public static int showDeleteMsg(String message) {
	  // Returns OK_OPTION or CANCEL_OPTION, or CLOSED_OPTION when the dialog is closed; OK_OPTION
	  // has the same value, 0, as YES_OPTION.
	  return JOptionPane.showConfirmDialog(null, message, "Bitte bestätigen...", JOptionPane.OK_CANCEL_OPTION);
  }

  public static String showImportSQLDialog(Component parent) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("(PL)SQL importieren");
    // IOFileFilter is an inner class, so it needs guiHelper as its enclosing instance; the filter
    // accepts names ending in plsql or sql.
    chooser.setFileFilter(guiHelper.new IOFileFilter(new String[] {"plsql", "sql"}, ".(pl)sql"));
    int returnVal = chooser.showOpenDialog(parent);
    return getSelectedPath(returnVal, chooser);
  }

  public static String showImportCSVDialog(Component parent, String tableName) {
    // A null table name means no target table is selected, so the user is told and no chooser
    // opens; null is returned, the same as for a cancel.
    if (tableName == null){
      GUIHelper.showErrorMsg("Bitte wählen Sie eine Tabelle in die importiert werden soll!");
      return null;
    }
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("CVS importieren");
    chooser.setFileFilter(guiHelper.new IOFileFilter(new String[] {"csv"}, ".csv"));
    int returnVal = chooser.showOpenDialog(parent);
    return getSelectedPath(returnVal, chooser);
  }

  public static String showExportSQLDialog(Component parent, String tableName) {
    if (tableName == null){
      GUIHelper.showErrorMsg("Bitte wählen Sie eine Tabelle die exportiert werden soll!");
      return null;
    }
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("(PL)SQL exportieren");
    // Allows a directory as well as a file to be chosen, so the returned path may name either.
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    int returnVal = chooser.showSaveDialog(parent);
    return getSelectedPath(returnVal, chooser);
  }

  public static String showExportCSVDialog(Component parent, String tableName) {
    if (tableName == null){
      GUIHelper.showErrorMsg("Bitte wählen Sie eine Tabelle die exportiert werden soll!");
      return null;
    }
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("CSV exportieren");
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    int returnVal = chooser.showSaveDialog(parent);
    return getSelectedPath(returnVal, chooser);
  }

  /**
   * Returns the absolute path only for APPROVE_OPTION; cancel and error both give null.
   */
  private static String getSelectedPath(int returnVal, JFileChooser chooser) {
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      return chooser.getSelectedFile().getAbsolutePath();
    }
    return null;
  }

  /**
   * Filters a file chooser by file-name suffix; the description is the text the chooser shows in
   * its filter list.
   */
  class IOFileFilter extends FileFilter {
    protected String[] extensions;
    private String description;

    public IOFileFilter(String[] extensions, String description) {
      this.extensions = extensions;
      this.description = description;
    }

    @Override
    public boolean accept(File f) {
        // Directories always pass, so the user can still navigate into folders.
        if (f.isDirectory()) {
            return true;
        }

        String fileName = f.getName();
        if (fileName != null) {
          for (String extension : extensions) {
            // This is a plain, case-sensitive suffix test with no dot. With {"plsql","sql"}, a.sql
            // and a.plsql pass, a.SQL does not, and a.mysql passes as well.
            if (fileName.endsWith(extension)) {
              return true;
            }
          }
          return false;
        }
        return false;
      }

      /**
       * The description of this filter
       */
      @Override
      public String getDescription() {
        return description;
      }

  }

  /**
   * Builds an error dialog whose stack trace stays hidden until the button is pressed. The trace
   * is printed into a byte buffer and shown in a read-only text area inside a scroll pane.
   */
  public static void showException(String msg, Exception e) {
    final JOptionPane pane = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE);
    final JDialog dialog = pane.createDialog(msg);
    final JTextArea area = new JTextArea(10, 30);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // Autoflush is on, so the trace is already in the buffer when it is read; the bytes are
    // decoded with the platform default charset.
    e.printStackTrace(new PrintStream(stream, true));
    area.setVisible(false);
    area.setEditable(false);
    area.setText(new String(stream.toByteArray()));
    area.setFont(new Font("SansSerif", Font.PLAIN, 10));
    final JButton button = new JButton("Details einblenden");
    button.setActionCommand(SHOW_DETAILS);

    final JScrollPane scp = new JScrollPane();
    scp.setVisible(false);
    button.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The button's action command holds the toggle state: SHOW_DETAILS means the details
            // are hidden and this click reveals them.
            if (button.getActionCommand().equals(SHOW_DETAILS)) {
                button.setText("Details ausblenden");
                button.setActionCommand(HIDE_DETAILS);
                area.setVisible(true);
                scp.setVisible(true);
                // pack resizes the dialog to fit the scroll pane that has just become visible or
                // hidden.
                dialog.pack();
            } else {
                button.setText("Details einblenden");
                button.setActionCommand(SHOW_DETAILS);
                area.setVisible(false);
                scp.setVisible(false);
                dialog.pack();
            }
        }
    });

    JPanel pnl = new JPanel();
    pnl.add(button);
    scp.getViewport().add(area);
    // The button goes to the east and the trace area to the south of the option pane that
    // createDialog already placed in the dialog.
    dialog.add(pnl, BorderLayout.EAST);

    dialog.add(scp, BorderLayout.SOUTH);
    dialog.pack();
    // createDialog returns a modal dialog, so this call blocks until the user closes it.
    dialog.setVisible(true);
  }
}
