package ac.at.tuwien.qse.sepm.gui.helper;

/**
 * Implemented by panels built through GUIHelper.buildGUI, which calls these methods in declared
 * order.
 */
public interface StructuredContainer {

  /**
   * Teil eins der Erstellung des GUIs
   */
  public void initComponents();

  public void arrangeComponents();

  public void adaptComponents();

  /**
   * Registriert die Listener der Steuerelemente.
   */
  public void setListeners();
}
