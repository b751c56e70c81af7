/*
 * A SQL string plus a step that binds its arguments to a binder.
 */
package db.query;

import binding.ArgumentBinder;

public interface SqlStatement {
    void bindArgs(ArgumentBinder binder);

    String getSql();
}
