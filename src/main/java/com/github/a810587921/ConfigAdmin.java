/*
 * Wraps the plugin's configuration: reloadConfig writes the default file if absent, reloads it and
 * caches the integer list under "Wrench", which getWrench returns.
 */
package com.github.a810587921;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigAdmin{
	private WrenchLog plugin;
	private FileConfiguration config;
	private List<Integer> item;
	
	public ConfigAdmin(WrenchLog plugin)
	{
		this.plugin = plugin;
	}
	
	public void reloadConfig()
	{
		plugin.saveDefaultConfig();
		plugin.reloadConfig();
		config = plugin.getConfig();
			
		item = config.getIntegerList("Wrench");
	}
	public List<Integer> getWrench()
	{
		return item;
	}
}
