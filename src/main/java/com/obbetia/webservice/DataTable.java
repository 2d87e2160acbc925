/*
 * A row and column table whose typed getters are built on getStringData, plus reflection that
 * copies a row into a plain object's public fields. Subclasses supply getStringData, getRowCount
 * and getColumnNames. Every getter, printAsString and transferRowToItem go through these three, so
 * overriding them is enough. Field lists are cached per class in a shared map guarded by its own
 * lock.
 */
package com.obbetia.webservice;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A table of rows returned by a remote call (or read locally). The defaults describe an empty
 * table; SoapDataTable and LocalDataTable override the row and table methods, and the conversions
 * here read through getStringData: "" gives 0, false or a null date.
 */
public abstract class DataTable
{
	/** Public fields per class, filled by addClassFields or on the first transferRowToItem. */
	private static final Map<Class<?>, Field[]> classFields = new HashMap<Class<?>, Field[]>();

	public String getStringData(int row, String column)
	{
		return "";
	}

	public int getIntData(int row, String column)
	{
		String str = getStringData(row, column);
		// Any other non-integer text, such as "12.5", throws NumberFormatException.
		return str.equals("") ? 0 : Integer.parseInt(str);
	}

	public boolean getBoolData(int row, String column)
	{
		String str = getStringData(row, column);
		// Only "true", in any case, gives true; "1" or "yes" give false.
		return str.equals("") ? false : Boolean.parseBoolean(str);
	}

	public Date getDateData(int row, String column)
	{
		// The full timestamp format goes first because the date-only pattern would also accept the
		// start of a full timestamp and drop the time.
		Date d = getDateData(row, column, "yyyy-MM-dd HH:mm:ss");
		if (d == null)
		{
			d = getDateData(row, column, "yyyy-MM-dd");
		}
		return d;
	}

	public Date getDateData(int row, String column, String format)
	{
		String str = getStringData(row, column);
		if (str.equals(""))
			return null;
		try
		{
			// A new formatter per call, since SimpleDateFormat is not thread-safe; it parses in
			// the default time zone.
			return new SimpleDateFormat(format).parse(str);
		} catch (ParseException e)
		{
			return null;
		}
	}

	public int getRowCount()
	{
		return 0;
	}

	public String[] getColumnNames()
	{
		return new String[0];
	}

	public String printAsString()
	{
		String[] columns = getColumnNames();
		StringBuilder str = new StringBuilder("Column: ");
		// One header line of column names, then one line per row of "name: value" cells separated
		// by tabs.
		for (String c : columns)
			str.append(c).append(' ');
		str.append('\n');
		for (int i = 0; i < getRowCount(); ++i)
		{
			for (String c : columns)
				str.append(c).append(": ").append(getStringData(i, c)).append('\t');
			str.append('\n');
		}
		return str.toString();
	}

	/**
	 * Copies the row into the item's public int, String and Date fields of the same names as the
	 * table's columns. Fields without a column keep their values.
	 */
	public void transferRowToItem(int row, Object item)
	{
		Field[] fields = fieldsOf(item.getClass());
		for (String column : getColumnNames())
		{
			// Every column is compared with every field, and a matching field of any type other
			// than int, String or Date is left alone.
			for (Field f : fields)
			{
				if (!f.getName().equals(column))
					continue;
				try
				{
					if (f.getType() == int.class)
						f.setInt(item, getIntData(row, column));
					else if (f.getType() == String.class)
						f.set(item, getStringData(row, column));
					else if (f.getType() == Date.class)
						f.set(item, getDateData(row, column));
				} catch (IllegalAccessException e)
				{
					e.printStackTrace();
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Caches the public fields of the named class for transferRowToItem.
	 */
	public static void addClassFields(String className)
	{
		try
		{
			fieldsOf(Class.forName(className));
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private static Field[] fieldsOf(Class<?> clazz)
	{
		synchronized (classFields)
		{
			Field[] fs = classFields.get(clazz);
			if (fs == null)
			{
				java.util.List<Field> list = new java.util.ArrayList<Field>();
				// getFields includes inherited public fields; static and final ones are left out
				// because a row cannot be written into them.
				for (Field f : clazz.getFields())
					if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
						list.add(f);
				fs = list.toArray(new Field[list.size()]);
				classFields.put(clazz, fs);
			}
			return fs;
		}
	}
}
