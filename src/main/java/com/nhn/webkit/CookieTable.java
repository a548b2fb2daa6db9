/*
 * Holds one cookie row whose public fields are filled from a database Cursor, matching each field
 * name to a column name by reflection. The constructor reads the cursor's current row at once, so
 * the cursor must already be on a row. Fields with no matching column keep their previous value.
 */
package com.nhn.webkit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class CookieTable {
    public String host_key;//domain;
    public String path;
    public String name;
    public String value;
    public long expires_utc;
    public int secure;
    public int httponly;
    public int persistent;
    int[] cindex; 
    
    public CookieTable(Cursor cur) {
    	Field[] fields = getClass().getFields();
    	cindex = new int[fields.length];
    	setData(this, cur);
    }
         
    // Fills the public fields of obj from the cursor columns of the same name
    @TargetApi(11)
    public void setData(Object obj, Cursor cur) {
		// getFields returns only public fields, so the package-private cindex is never matched to
		// a column.
		Field[] fields = obj.getClass().getFields();
		cindex = new int[fields.length];
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();
			int idx = cur.getColumnIndex(name);
			// getColumnIndex gives -1 when no column has this name, and the field is then left
			// untouched.
			if (idx == -1) continue;

			field.setAccessible(true);
			Class<?> c = field.getType();
			try {
				// Primitive fields are read with typed getters; primitives other than int, long,
				// float and double are left unchanged.
				if(c.isPrimitive()) {
					if (c.getName().equals("int")) {
						field.setInt(obj, cur.getInt(idx));
					} else if (c.getName().equals("long")) {
						field.setLong(obj, cur.getLong(idx));
					} else if (c.getName().equals("float")) {
						field.setFloat(obj, cur.getFloat(idx));
					} else if (c.getName().equals("double")) {
						field.setDouble(obj, cur.getDouble(idx));
					}
				} else {
					// Reference fields follow the column's storage type: an INTEGER column is
					// stored as a boxed long, while NULL and FLOAT columns are skipped. If the
					// field and column types do not match, set throws, and the field stays unset
					// after the error is printed.
					switch (cur.getType(idx)) {
					case Cursor.FIELD_TYPE_STRING:
						field.set(obj, cur.getString(idx));
						break;
					case Cursor.FIELD_TYPE_BLOB:
						field.set(obj, cur.getBlob(idx));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						field.set(obj, cur.getLong(idx));
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Refills this object from the cursor's current row, e.g. after moving the cursor to the next
	 * row.
	 */
	public void setData(Cursor cur) {
		setData(this, cur);
	}      
}
