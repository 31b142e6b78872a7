/*
 * Default table model that makes every cell read-only.
 */
package ac.at.tuwien.qse.sepm.gui.table;

import javax.swing.table.DefaultTableModel;

public class HistoryTableModel extends DefaultTableModel {
  @Override
  public boolean isCellEditable(int row, int col) {
    return false;
  }
}
