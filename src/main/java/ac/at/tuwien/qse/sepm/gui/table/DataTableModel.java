/*
 * Swing table model that shows one database table through the delegator and writes cell edits back
 * one row at a time. setValueAt snapshots the edited row and collects its edits into a pending new
 * row. updateData then inserts that row if the snapshot was all null, and otherwise updates it. It
 * then replaces the row with what getNewRow returns. Pending edits are flushed when the list
 * selection changes, before a table switch and before a refresh. Sorting, filtering and refresh
 * replace the data vector with rows from the delegator, and sort also tracks the sorted column and
 * direction.
 */
package ac.at.tuwien.qse.sepm.gui.table;

import ac.at.tuwien.qse.sepm.core.DelegatorException;
import ac.at.tuwien.qse.sepm.core.DelegatorImpl;
import ac.at.tuwien.qse.sepm.core.IDelegator;
import ac.at.tuwien.qse.sepm.gui.helper.GUIHelper;
import ac.at.tuwien.qse.sepm.helper.BeanFactory;


import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.xml.XmlBeanFactory;

public class DataTableModel extends DefaultTableModel implements ListSelectionListener{

  private static Logger log = Logger.getLogger(DataTableModel.class);

  XmlBeanFactory xbf;
  IDelegator delegator;
  Object[] oldrow;
  Object[] newrow;
  /**
   * Index of the row with unflushed edits, or -1 when none is pending; oldrow and newrow only hold
   * meaningful data while this is not -1.
   */
  int changedRow;

  public static String ASCENDING = "\u2191";
  public static String DESCENDING = "\u2193";
  public static String UNDEFINED = "";
  private int sortColumn = -1;
  private String mode = UNDEFINED;

  public DataTableModel() {
    xbf = BeanFactory.getInstance();
    // The bean named Delegator must be a DelegatorImpl, or the cast throws ClassCastException.
    delegator = (DelegatorImpl) xbf.getBean("Delegator");
    changedRow = -1;
  }

  /**
   * es wird der wert einer bestimmten Zelle aktualisiert; bei der ersten Änderung werden die ursprüngliche
   * und die geänderte Zeile gemerkt, bis updateData sie übernimmt
   */
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // First edit since the last flush: the whole row is copied before it changes, so updateData
    // can both compare against it and restore it.
    if (changedRow == -1) {
      oldrow = new Object[this.getColumnCount()];
      for (int i = 0; i < this.getColumnCount(); i++) {
        oldrow[i] = this.getValueAt(rowIndex, i);
      }
      newrow = oldrow.clone();
      newrow[columnIndex] = aValue;
      changedRow = rowIndex;
      super.setValueAt(aValue, rowIndex, columnIndex);
    } else {
      // Later edits only change newrow by column index, so a pending row has to be flushed before
      // a different row is edited; valueChanged does this when the selection moves.
      newrow[columnIndex] = aValue;
      super.setValueAt(aValue, rowIndex, columnIndex);
    }
  }

  /**
   * es wird ein update/insert Pattern durchgezogen, wenn eine Zeile geändert wurde (changedRow > -1)
   */
  public void updateData() {
    if (changedRow > -1) {
      // A row whose snapshot is entirely null, such as one added by insertRow, counts as new. For
      // example, an old row of {null,null} leads to insertData, while {5,null} leads to
      // updateData.
      boolean insert = true;
      for (int i = 0; i < this.getColumnCount(); i++) {
        if (oldrow[i] != null) {
          insert = false;
        }
      }
      try {
        if (insert) {
          delegator.insertData("", newrow);
        } else {
          delegator.updateData("", oldrow, newrow);
        }
        // The row is reloaded from the delegator so that values filled in by the database show in
        // the table; super.setValueAt bypasses the edit tracking above.
        Object[] tablerow = delegator.getNewRow(newrow);
        for (int i = 0; i < this.getColumnCount(); i++) {
          super.setValueAt(tablerow[i], changedRow, i);
        }
      } catch (Exception e) {
      	// On any failure the snapshot is written back, so the view matches the unchanged data.
      	GUIHelper.showException("Werte ungültig!", e);
        for (int i = 0; i < this.getColumnCount(); i++) {
          super.setValueAt(oldrow[i], changedRow, i);
        }
      } finally {
        // Cleared in every case so that the next edit starts a fresh snapshot.
        changedRow = -1;
      }
    }
  }

  /**
   * legt eine neue Zeile in der jeweiligen Tabelle mit NULL-Werten an
   *
   * @param row
   */
  public void insertRow(int row) {
    Object[] empty = new Object[this.getColumnCount()];
    for (int i = 0; i < this.getColumnCount(); i++) {
      empty[i] = null;
    }
    // The new row goes below the given one: insertRow(3) adds it at index 4, and insertRow(-1)
    // adds it at the top.
    row++;
    super.insertRow(row, empty);
  }

  /**
   * setzt die aktuelle tabelle und füllt diese mit den daten der Datenbank
   *
   * @param name
   */
  public void setTable(String name) {
  	sortColumn = -1;
  	mode = UNDEFINED;
    // Pending edits belong to the old table, so they are flushed before its data is replaced.
    updateData();
    try{
    	this.setDataVector(delegator.selectTable(name),delegator.getColumnNames(name));
    	}catch(DelegatorException e){
    		GUIHelper.showException("Auf die Tabelle konnte nicht zugegriffen werden", e);
    	}
  }

  public void removeRows(int[] selection) {
    Object[] delrow = new Object[this.getColumnCount()];
    boolean emptyrow;
    // Walks the selection from its end so that removing a row does not shift indices still to be
    // processed, provided the indices are ascending.
    for (int i = selection.length - 1; i >= 0; i--) {
      try {
        emptyrow = true;
        for (int j = 0; j < this.getColumnCount(); j++) {
          delrow[j] = this.getValueAt(selection[i], j);
          // Rows with only null or empty-string cells are removed from the view without asking the
          // delegator.
          if (delrow[j] != null && !delrow[j].toString().equals("")) {
            emptyrow = false;
          }
        }
        if (!emptyrow && !delegator.deleteData(delrow)) {
          // die Zeile bleibt in der Ansicht, da sie auch in der Datenbank bleibt
          GUIHelper.showErrorMsg("Datensatz konnte nicht gelöscht werden!");
          continue;
        }
        super.removeRow(selection[i]);
      } catch (Exception e) {
      }
    }
  }

  public void sort(int column){

  	if(column != sortColumn){
  		sortColumn = column;
  		mode = ASCENDING;
  	}else{
  		// Repeated clicks on the same column alternate between ASCENDING and DESCENDING, and a new
  		// column always starts at ASCENDING. Only the column name is passed to the delegator.
  		if(mode.equals(ASCENDING)){mode=DESCENDING;}else{mode=ASCENDING;}
  	}
  	try{
  	  dataVector = convertToVector(delegator.sortTable(this.getColumnName(column)));
  	  fireTableDataChanged();
  	} catch(DelegatorException e){
  		GUIHelper.showException("Auf die Tabelle konnte nicht zugegriffen werden", e);
  	}
  }



  public void applyFilter(int column, String restriction){
  	try{
      // The column name and the restriction text are sent to the delegator, and the filtered
      // result replaces the current rows.
      dataVector = convertToVector(delegator.filterTable("", this.getColumnName(column), restriction));
  	} catch(DelegatorException e){
  		GUIHelper.showException("Filter ungültig!", e);
  	}
  }

  public void resetFilter(){
  	try{
  	  dataVector = convertToVector(delegator.resetFilter());
  	} catch(DelegatorException e){
  		GUIHelper.showException("Auf die Tabelle konnte nicht zugegriffen werden", e);
  	}
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return true;
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    updateData();
  }

	public int getSortColumn() {
		return sortColumn;
	}

	public String getMode() {
		return mode;
	}

public void refresh(){
	// Pending edits are committed first, so the reloaded rows include them.
	this.updateData();
	try{
		dataVector = convertToVector(delegator.refreshTable());
		fireTableDataChanged();
	} catch(DelegatorException e){
		GUIHelper.showException("Auf die Tabelle konnte nicht zugegriffen werden", e);
	}
}

}
