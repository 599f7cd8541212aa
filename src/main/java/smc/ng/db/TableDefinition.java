/*
 * Holds a table name and a map from column names to types, and turns them into a create table
 * statement. For example, a table account with the single column userId integer becomes "create
 * table account ( _id integer primary key, userId integer )".
 */
package smc.ng.db;

import java.util.HashMap;
import java.util.Map;

public class TableDefinition {

    private String name;
    /**
     * This is a HashMap, so the columns come out in hash order, not the order they were added, and
     * adding a name again replaces its type.
     */
    private Map<String, String> columns = new HashMap<String, String>();

    public TableDefinition(String name) {
        this.name = name;
    }

    public void addColumn(String name, String type) {
        columns.put(name, type);
    }

    public String getName() {
        return name;
    }

    /**
     * Construct sql to create the table.
     */
    public String toSql() {
        // A table with no columns gives null instead of a statement.
        if (columns.isEmpty()) {
            return null;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("create table " + name + " ( _id integer primary key");

        for (String column : columns.keySet()) {
            sql.append(", " + column + " " + columns.get(column));
        }

        sql.append(" )");

        return sql.toString();
    }

    /**
     * Returns the map itself, so changes made by callers show up in toSql.
     */
    public Map<String, String> getColumns() {
        return columns;
    }

}
