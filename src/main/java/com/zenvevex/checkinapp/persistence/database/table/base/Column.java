package com.zenvevex.checkinapp.persistence.database.table.base;

/**
 * A column's name and its SQL type with any constraint, e.g. "INTEGER PRIMARY KEY".
 */
public class Column {

    private final String name;
    private final String type;

    public Column( String name, String type ){
        this.name = name;
        this.type = type;
    }

    public String getName(){
        return name;
    }

    public String getType(){
        return type;
    }
}
