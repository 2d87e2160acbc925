package com.obbetia.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Define and manage a platform. Platform contains one or more modual. Modual contains one or more function.
 *
 */
public abstract class Platform extends Modual
{
	/** Platform model */
	protected String model = null;

	/** Modual list */
	protected HashMap<String, Modual> modualList = new HashMap<String, Modual>();

	/**
	 * Construction function
	 * @param model platform model
	 * @param type platform type
	 * @param context context information
	 */
	public Platform(String model, String type, Context context)
	{
		// The platform is its own platform, so getPlatform answers the same way on a platform as
		// on its moduals.
		super(context);
		this.model = model;
		setType(type);
		setPlatform(this);
	}

	/**
	 * Return model
	 * @return model
	 */
	public String getModelName()
	{
		return model;
	}

	/**
	 * Register modual into platform
	 * @param modual modual to register
	 */
	protected void regModual(Modual modual)
	{
		// Copies the modual's functions as they are at this moment. Functions the modual registers
		// later are not copied, and a name the platform already has is overwritten.
		for (Map.Entry<String, ModualFunction> entry : modual.getList().entrySet())
		{
			functionList.put(entry.getKey(), entry.getValue());
		}
		// Keyed by type name, so a second modual of the same type replaces the first.
		modualList.put(modual.getTypeName(), modual);
		modual.setPlatform(this);
	}

	/**
	 * Remove modual
	 * @param type modual type
	 */
	protected void removeModual(String type)
	{
		// Only the modual entry goes; functions already copied into functionList stay callable.
		modualList.remove(type);
	}

	/**
	 * Get a set of configurations
	 * @param configSet configuration set
	 * @return configuration name list
	 */
	public ArrayList<String> getConfigNames(String configSet)
	{
		ArrayList<String> list = new ArrayList<String>();
		// Example: "SHOWUI,tv,audio" lists the UI names of moduals "tv" and "audio". The first
		// field is always skipped. With no comma, indexOf gives -1, so the whole string is used as
		// one type. Unknown types add nothing.
		boolean showUI = configSet.startsWith("SHOWUI");
		String[] configSets = configSet.substring(configSet.indexOf(',') + 1).split(",");
		for (int i = 0; i < configSets.length; i++)
		{
			Modual modual = modualList.get(configSets[i]);
			if (modual != null)
			{
				if (showUI)
				{
					for (int j = 0; j < modual.getUiList().size(); j++)
					{
						list.add(modual.getUiList().get(j));
					}
				}
				else
				{
					for (Map.Entry<String, ModualFunction> entry : modual.getList().entrySet())
					{
						list.add(entry.getKey());
					}
				}
			}
		}
		return list;
	}
}
