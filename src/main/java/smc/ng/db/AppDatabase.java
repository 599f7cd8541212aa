/*
 * Singleton that describes the app's database through DatabaseConfig and owns the DatabaseHelper
 * built from that description. The constructor passes this object to the helper, which can then
 * ask for the name, the version and the tables. getInstance builds a new instance when there is
 * none, when it has no helper, or when the helper reports it is closed, so callers after a close
 * get a fresh helper. Its context comes from AppContext, so AppContext.setContext must run before
 * the first call, because the constructor calls getApplicationContext on that context. getTables
 * builds six table definitions, and each one becomes a create statement with an _id primary key
 * through TableDefinition.toSql.
 */
package smc.ng.db;

import android.content.Context;

import smc.ng.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AppDatabase implements DatabaseConfig {

    private static AppDatabase instance = null;

    private final String name = "yuetv.db";
    private final int version = 1;
    private DatabaseHelper helper = null;

    /**
     * Create the database helper.
     */
    private AppDatabase(Context context) {
        // The application context is used so that the helper never holds on to the context of a
        // single screen.
        helper = new DatabaseHelper(context.getApplicationContext(), this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public List<TableDefinition> getTables() {

        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        List<TableDefinition> tables = new ArrayList<TableDefinition>();

        // Columns are given as name and type strings, and those types are copied as written into
        // the create statement.
        TableDefinition account = new TableDefinition("account");
        account.addColumn("userId", "integer");
        account.addColumn("loginType", "text");
        account.addColumn("loginStatus", "integer");
        account.addColumn("json_set", "text");
        account.addColumn("message_json_set", "text");
        tables.add(account);

        /**
         * 首页tabs 缓存的表
         */
        TableDefinition homeTabs = new TableDefinition("home_tabs");
        homeTabs.addColumn("type","text");
        homeTabs.addColumn("tabs","text");
        tables.add(homeTabs);

        /**
         * 收藏
         */
        TableDefinition favorite = new TableDefinition("favorite");
        favorite.addColumn("favoriteId","integer");
        favorite.addColumn("status", "integer");
        favorite.addColumn("sectionId", "integer");
        favorite.addColumn("contentId", "integer");
        favorite.addColumn("contentType", "integer");
        favorite.addColumn("json_set","text");
        favorite.addColumn("feeflag","integer");
        favorite.addColumn("demandType","integer");
        tables.add(favorite);

        /**
         * 预约
         */
        TableDefinition reserve = new TableDefinition("reserve");
        reserve.addColumn("reserveId","integer");
        reserve.addColumn("status", "integer");
        reserve.addColumn("sectionId", "integer");
        reserve.addColumn("reserveTime", "text");
        reserve.addColumn("channelId", "integer");
        reserve.addColumn("json_set","text");
        tables.add(reserve);

        /**
         * 点赞
         */
        TableDefinition praise = new TableDefinition("praise");
        praise.addColumn("userId","integer");
        praise.addColumn("contentId", "integer");
        praise.addColumn("contentType","integer");
        // Here the type is written as long, not integer, and that word goes into the statement
        // unchanged.
        praise.addColumn("praiseTime","long");
        tables.add(praise);

        /**
         * 播放记录
         */
        TableDefinition playRecord = new TableDefinition("play_record");
        playRecord.addColumn("userId","integer");
        playRecord.addColumn("demandType", "integer");
        playRecord.addColumn("feeFlag", "integer");
        playRecord.addColumn("contentId", "integer");
        playRecord.addColumn("contentType", "integer");
        playRecord.addColumn("validTime", "long");
        playRecord.addColumn("json_set", "text");
        tables.add(playRecord);

        /**
         * 支付账号
         */
        TableDefinition payAccount = new TableDefinition("pay_account");
        payAccount.addColumn("phone","text");
        payAccount.addColumn("regTime","long");
        payAccount.addColumn("registration","integer");
        tables.add(payAccount);


        return tables;
    }

    /**
     * Synchronized on the class, so two threads can't both build an instance when none is usable.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null || instance.helper == null || instance.helper.isClosed()) {
            // A closed or missing helper leads to a new instance; the old one is no longer
            // referenced here.
            instance = new AppDatabase(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Synchronized on the instance, which is a different lock from the one getInstance holds.
     */
    public synchronized DatabaseHelper getHelper() {
        return helper;
    }


}
