// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.jdbc.common.internal;

import java.sql.Statement;

/** Holds one statement. */
public class StatementHolder {
    private final Statement statement;

    public StatementHolder(Statement statement) { this.statement = statement; }

    public Statement getStatement() { return statement; }
}
