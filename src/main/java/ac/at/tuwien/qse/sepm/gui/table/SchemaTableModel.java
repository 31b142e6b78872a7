/*
 * Table model for editing column definitions. Each row holds a key flag, name, type, size,
 * nullable flag, foreign key, an extra attribute and a running counter. Rows either start blank
 * from insertRow or are built from existing Column objects, and deletions are confirmed through
 * GUIHelper.showDeleteMsg.
 */
package ac.at.tuwien.qse.sepm.gui.table;

import ac.at.tuwien.qse.sepm.DAO.DTO.Column;
import ac.at.tuwien.qse.sepm.core.DelegatorImpl;
import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class SchemaTableModel extends DefaultTableModel {

  private static Logger log = Logger.getLogger(SchemaTableModel.class);
  /**
   * Running counter stored in the last cell of each new row; removals never lower it, so its
   * values stay distinct within the model.
   */
  private int rowCount = 0;
  private Object[] empty;
  private static final long serialVersionUID = -4195103425321065244L;
  private IDelegator delegator = (DelegatorImpl) BeanFactory.getInstance().getBean("Delegator");

  public void insertRow(int rowPosition) { // insert row in tableModel
    // Blank row placed below rowPosition; its Boolean and Integer values give those columns their
    // classes through getColumnClass.
    empty = new Object[] { new Boolean(false), "", "", 0, new Boolean(false), "", "",
      rowCount++ };
    super.insertRow(rowPosition + 1, empty);
  }

  public void insertRowsFromExistingTable(Column[] cols) { // insert rows from existing table
    int row = 0;
    for (Column c : cols) {
      String extra;
      // Only one extra attribute fits. Auto-increment wins over unique, which wins over a
      // CURRENT_TIMESTAMP default; for example, a unique auto-increment column shows
      // AUTO_INCREMENT.
      if (c.isAutoincrement()) {
        extra = "AUTO_INCREMENT";
      } else if (c.isUnique()) {
        extra = "UNIQUE";
      } else if (c.getDefaultValue() != null
              && c.getDefaultValue().equals("CURRENT_TIMESTAMP")) {
        extra = c.getDefaultValue();
      } else {
        extra = "";
      }
      // Rows are inserted at 0, 1, 2 and so on, so they keep the order of cols and come ahead of
      // any rows already present.
      super.insertRow(row, new Object[] { new Boolean(c.isPrimaryKey()), c.getName(),
        c.getType(), c.getColumnSize(), new Boolean(c.isNullable()), c.getForeignKey(), extra,
        rowCount++ });
      row++;
    }
  }

  public void removeRows(int[] selection) { // removes row in tableModel
    String message = "";
    if (selection.length > 1) {
      message = "Sollen alle " + selection.length + " Spaltendefinitionen wirklich gelöscht werden?";
    } else {
      message = "Soll die Spaltendefinition wirklich gelöscht werden?";
    }

    // For OK, showDeleteMsg returns OK_OPTION, which equals YES_OPTION, so OK confirms the
    // removal.
    if (GUIHelper.showDeleteMsg(message) == JOptionPane.YES_OPTION) {
      // remove from the end so the remaining indices stay valid
      for (int i = selection.length - 1; i >= 0; i--) {
        int rowIndex = selection[i];
        log.debug("delete row with id " + rowIndex);
        super.removeRow(rowIndex);
      }
    }
  }

  @Override
  public Class getColumnClass(int column) {
    // returns the column class based on the first row data, if exists
    Object value = getRowCount() > 0 ? getValueAt(0, column) : null;

    // With no rows, every column reports Object; otherwise a JTable can pick a matching renderer,
    // such as a checkbox for Boolean cells.
    return value == null ? Object.class : value.getClass();
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // if the column name is ID we should not be able to edit the cell
    if (this.getColumnName(column).equals("ID")) {
      return false;
    }
    return super.isCellEditable(row, column);
  }

}
