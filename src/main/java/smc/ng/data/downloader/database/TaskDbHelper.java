/*
 * Builds the helper for the download database. create() describes the downloadtask table column by
 * column, then hands the private constructor a config that names download.db, version 1 and that
 * single table. Because the constructor is private, callers must go through create().
 */
package smc.ng.data.downloader.database;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import smc.ng.db.DatabaseConfig;
import smc.ng.db.DatabaseHelper;
import smc.ng.db.TableDefinition;

/**
 * The download database: one "downloadtask" table, a row per task.
 */
public class TaskDbHelper extends DatabaseHelper {

	private TaskDbHelper(Context context, DatabaseConfig config) {
		super(context, config);
	}

	public static TaskDbHelper create(Context context) {
		// The definition is final so the anonymous config below can capture it and return it from
		// getTables().
		final TableDefinition table = new TableDefinition("downloadtask");
		table.addColumn("uuid", "text");
		table.addColumn("url", "text");
		table.addColumn("label", "text");
		table.addColumn("contenttype", "integer");
		table.addColumn("videoid", "integer");
		table.addColumn("filename", "text");
		table.addColumn("directory", "text");
		table.addColumn("isfinished", "text");
		table.addColumn("size", "integer");
		table.addColumn("curlength", "integer");
		table.addColumn("type", "text");
		table.addColumn("header", "text");
		// The application context is passed so the helper does not hold on to the Activity or
		// Service that called create().
		return new TaskDbHelper(context.getApplicationContext(), new DatabaseConfig() {
			@Override
			public String getName() {
				return "download.db";
			}

			@Override
			public int getVersion() {
				return 1;
			}

			@Override
			public List<TableDefinition> getTables() {
				return Collections.singletonList(table);
			}
		});
	}
}
