package com.obbetia.webservice;

import java.util.Date;
import java.util.List;

/**
 * Function call result. One object map to a php function call result
 */
public abstract class RemoteCallResult
{
	/**
	 * Shared result that RemoteClient.callFunc returns for asynchronous calls. All its conversions
	 * give the defaults below and its error code is 0, so it reports no error.
	 */
	static RemoteCallResult NULL = new RemoteCallResult()
	{
	};
	private int errorCode = 0;
	private String errorMessage = "";

	protected RemoteCallResult()
	{
	}

	protected RemoteCallResult(int error_code, String error_message)
	{
		errorCode = error_code;
		errorMessage = error_message;
	}

	/**
	 * Get String of function result.
	 */
	@Override
	public String toString()
	{
		// Base conversions return neutral values ("", 0, false, null). Subclasses override only
		// the ones their payload supports.
		return "";
	}

	/**
	 * Get int of function result.
	 */
	public int toInt()
	{
		return 0;
	}

	/**
	 * Get boolean of function result.
	 */
	public boolean toBoolean()
	{
		return false;
	}

	/**
	 * Generic method to get a complex data type from the function result.
	 * Usually it is an array like result.
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> T toObject(Class<T> clazz) throws Exception
	{
		return null;
	}

	/**
	 * Get a List of function result.
	 * 
	 * @throws Exception
	 */
	public <T> List<T> toList(Class<T> clazz) throws Exception
	{
		return null;
	}

	public Date toDate()
	{
		return null;
	}

	public Date toDate(String format)
	{
		return null;
	}

	/**
	 * A collection of function result
	 */
	public DataTable toDataTable()
	{
		return null;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

}
