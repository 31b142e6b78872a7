/*
 * A mutable bean for one stored history row, filled through setters. conid holds the connection
 * name, for example order in the tests, and time holds the date as dd.MM.yyyy text.
 */
package ac.at.tuwien.qse.sepm.DAO.PropertyDAO;

/**
 * Eintrag der Command-History: eine ausgefuehrte Query einer Verbindung
 */
public class HistoryEntry {
    private int id;
    private String conid;
    private String query;
    private String time;

    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }

    public String getConid() {
	return conid;
    }

    public void setConid(String conid) {
	this.conid = conid;
    }

    public String getQuery() {
	return query;
    }

    public void setQuery(String query) {
	this.query = query;
    }

    public String getTime() {
	return time;
    }

    public void setTime(String time) {
	this.time = time;
    }
}
