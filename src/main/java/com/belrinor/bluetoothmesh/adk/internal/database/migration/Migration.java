/*
 * One upgrade step from getPreviousVersion to getNewVersion; migrate returns whether it succeeded.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.migration;

public interface Migration {
    boolean migrate();

    String getPreviousVersion();

    String getNewVersion();
}
