/*
 * Provides a database's name, version and table definitions to whatever uses it.
 */
package smc.ng.db;

import java.util.List;

public interface DatabaseConfig {

    public String getName();

    public int getVersion();

    public List<TableDefinition> getTables();

}
